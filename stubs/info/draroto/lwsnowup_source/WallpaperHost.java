/*
 * Stand-in for what Android does when a user sets this live wallpaper, and the start of the
 * program here: `mvn -B test -Dtest=WallpaperHost`. It binds Custom1WallpaperService (the shipped
 * edition), asks it for an engine, gives the engine a 1080x1920 surface, shows it, moves
 * Robolectric's clock as real time passes, scrolls the home screen, hides and shows it, destroys
 * it, and prints what came back; while it runs, it opens the settings dialog and writes a
 * screenshot of it to target/settings-dialog.png. The tests use its steps too.
 */
package info.draroto.lwsnowup_source;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import javax.microedition.khronos.egl.EGLContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperHost {
    static final int WIDTH = 1080;
    static final int HEIGHT = 1920;

    /** A bound engine with the surface it was given. */
    static class Session {
        final Custom1WallpaperService service;
        final WallpaperService.Engine engine;
        final ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();

        Session(Custom1WallpaperService service) {
            this.service = service;
            this.engine = service.onCreateEngine();
        }

        void show(boolean visible) {
            engine.onVisibilityChanged(visible);
        }

        void scrollTo(float xOffset) {
            engine.onOffsetsChanged(xOffset, 0f, 0.25f, 0f, (int) (-xOffset * WIDTH), 0);
        }

        void destroy() {
            engine.onVisibilityChanged(false);
            engine.onSurfaceDestroyed(holder);
            engine.onDestroy();
        }
    }

    /** Binds the service on an ES 2.0 device, creates an engine and gives it its surface. */
    static Session bind(boolean preview) {
        Custom1WallpaperService service = Robolectric.setupService(Custom1WallpaperService.class);
        ConfigurationInfo device = new ConfigurationInfo();
        device.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(device);
        Session session = new Session(service);
        ((ShadowWallpaperEngine) Shadow.extract(session.engine)).setPreview(preview);
        session.engine.onCreate(session.holder);
        session.engine.onSurfaceCreated(session.holder);
        session.engine.onSurfaceChanged(session.holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        return session;
    }

    /** Lets real time pass and moves Robolectric's clock with it. */
    static void runFor(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 10) {
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
    }

    /**
     * Frames presented by the EGL stand-in. EGLContext.getEGL() loads it outside Robolectric's
     * sandbox, where this class can't name it, so its counter is read by reflection.
     */
    static int frames() throws ReflectiveOperationException {
        Object egl = EGLContext.getEGL();
        return ((AtomicInteger) egl.getClass().getField("framesPresented").get(null)).get();
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Starts the settings activity that the wallpaper's description names, as the picker's Settings does. */
    static Activity launchSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo wallpaper = context.getPackageManager()
                .queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        String settings = new WallpaperInfo(context, wallpaper).getSettingsActivity();
        Intent intent = new Intent().setClassName(context, settings);
        return Robolectric.buildActivity(Class.forName(settings).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Opens the settings dialog as the wallpaper picker's Settings does and writes a screenshot of
     * it; returns where.
     */
    static String openSettingsDialog() throws Exception {
        Activity dialog = launchSettings();
        View root = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/settings-dialog.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        dialog.finish();
        return root.getWidth() + "x" + root.getHeight() + " screenshot in " + png.getAbsolutePath();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void start() throws Exception {
        Session session = bind(false);
        Custom1Renderer renderer = Custom1Renderer.custom1Renderer;
        System.out.println("edition: " + field(renderer, "paidOrFree") + " (paidOrFree = \""
                + session.service.getString(info.draroto.lwsnowup_free.R.string.paidOrFree) + "\")");

        int before = frames();
        session.show(true);
        runFor(3000);
        System.out.println("shown 3 s: " + (frames() - before) + " frames presented");

        before = frames();
        for (int step = 0; step <= 20; step++) {
            session.scrollTo(step / 20f);
            runFor(100);
        }
        float[] view = (float[]) field(renderer, "mViewMatrix");
        System.out.println("scrolled from offset 0 to 1 in 2 s: " + (frames() - before)
                + " frames presented, camera x " + (-view[12]));

        System.out.println("settings dialog: " + openSettingsDialog());

        session.show(false);
        runFor(100); // the frame in flight when it was hidden
        before = frames();
        runFor(1000);
        System.out.println("hidden 1 s: " + (frames() - before) + " frames presented");

        before = frames();
        session.show(true);
        runFor(2000);
        System.out.println("shown again 2 s: " + (frames() - before) + " frames presented");

        System.out.println("settings: sky type " + renderer.skyTypeSetting + ", sky speed " + renderer.skySpeedSetting
                + ", day to night " + renderer.useDayToNight + ", sun " + renderer.showSun
                + ", moon " + renderer.showMoon + ", trees " + renderer.showTrees
                + ", snow globs setting " + field(renderer, "numSnowFlakeGlobsSetting")
                + ", FPS limit " + field(renderer, "framesPerSecondLimit"));
        session.destroy();
        System.out.println("destroyed: GL thread ended");
    }
}
