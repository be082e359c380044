/*
 * Runs the wallpaper through WallpaperHost. bind() creates Custom1WallpaperService and an engine
 * with a 1080x1920 surface, and show() and scrollTo() pass visibility and offsets to the engine.
 * runFor() lets time pass, and frames() reads the count of buffer swaps.
 * Custom1Renderer.custom1Renderer is read after binding to reach the renderer in use. Each session
 * is destroyed in finally, whether or not the assertions pass.
 */
package info.draroto.lwsnowup_source;

import static info.draroto.lwsnowup_source.WallpaperHost.field;
import static info.draroto.lwsnowup_source.WallpaperHost.frames;
import static info.draroto.lwsnowup_source.WallpaperHost.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallpaper as Android binds it: Custom1WallpaperService, its engine and GL thread, the renderer. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

    @Test
    public void theWallpaperRunsInTheShippedEdition() throws Exception {
        WallpaperHost.Session session = WallpaperHost.bind(false);
        try {
            // Frames are counted as a difference because the counter is static and is never reset.
            int before = frames();
            session.show(true);
            runFor(1000);
            Custom1Renderer renderer = Custom1Renderer.custom1Renderer;
            assertTrue("frames are presented", frames() - before > 5);
            assertTrue("onDrawFrame moves the renderer's time", (Long) field(renderer, "currentLocalTime") > 0);
            assertEquals(1, field(renderer, "paidOrFree"));
            assertNull("edition 1 listens to no settings", field(renderer, "mPrefs"));
        } finally {
            session.destroy();
        }
    }

    @Test
    public void anInterruptEndsTheRetriesForAWindowThatGivesNoSurface() throws Exception {
        // The factory is called on its own thread with no window, which the EGL here rejects. The
        // thread is a daemon so that a hang cannot keep the JVM alive, and it is interrupted 50 ms
        // after it starts.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLSurface[] surface = {EGL10.EGL_NO_SURFACE};
        Thread creating = new Thread(() -> surface[0] = new DefaultWindowSurfaceFactory()
                .createWindowSurface(egl, egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY), null, null));
        creating.setDaemon(true);
        creating.start();
        Thread.sleep(50);
        creating.interrupt();
        creating.join(2000);
        assertFalse("the retries end", creating.isAlive());
        assertNull(surface[0]);
    }

    @Test
    public void scrollingPansTheCameraAndAPreviewStaysCentred() throws Exception {
        WallpaperHost.Session session = WallpaperHost.bind(false);
        try {
            session.show(true);
            runFor(300);
            // view[12] is the x translation of the view matrix, so the camera sits at -view[12].
            // The array is fetched once, so the second check relies on the renderer updating it in
            // place.
            float[] view = (float[]) field(Custom1Renderer.custom1Renderer, "mViewMatrix");
            assertEquals("offset 0: the left end of the range", 20.75f, view[12], 0.01f);
            session.scrollTo(1f);
            runFor(300);
            assertEquals("offset 1: the right end", -20.75f, view[12], 0.01f);
        } finally {
            session.destroy();
        }

        // A preview engine, never scrolled, is expected to keep the camera at x 0.
        WallpaperHost.Session preview = WallpaperHost.bind(true);
        try {
            preview.show(true);
            runFor(300);
            float[] view = (float[]) field(Custom1Renderer.custom1Renderer, "mViewMatrix");
            assertEquals("a preview sits in the middle", 0f, view[12], 0.01f);
        } finally {
            preview.destroy();
        }
    }

    @Test
    public void hidingPausesAndShowingResumesWithTheSettingsReloaded() throws Exception {
        WallpaperHost.Session session = WallpaperHost.bind(false);
        try {
            session.show(true);
            runFor(500);
            Custom1Renderer renderer = Custom1Renderer.custom1Renderer;
            session.show(false);
            // The 200 ms let a frame already in flight finish before the count is taken.
            runFor(200);
            int hiddenFrames = frames();
            runFor(500);
            assertEquals("no frames while hidden", hiddenFrames, frames());
            assertTrue((Boolean) field(renderer, "isPaused"));

            // The setting is written to the service's preferences while the wallpaper is hidden;
            // showing it again must reload that setting.
            session.service.getSharedPreferences(Custom1Renderer.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                    .edit().putInt("skyTypeSetting", 3).commit();
            session.show(true);
            runFor(500);
            assertTrue("frames again", frames() > hiddenFrames);
            assertFalse((Boolean) field(renderer, "isPaused"));
            assertEquals("the setting saved while hidden", 3, renderer.skyTypeSetting);
        } finally {
            session.destroy();
        }
    }
}
