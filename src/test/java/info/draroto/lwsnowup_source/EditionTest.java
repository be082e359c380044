/*
 * Builds a renderer for edition 1 and one for edition 2 with lights, Santa and sky type 2 stored,
 * draws about three seconds of frames, then stores sky type 4. It checks which renderer animated
 * the lights, started Santa and picked up the change.
 */
package info.draroto.lwsnowup_source;

import static info.draroto.lwsnowup_source.WallpaperHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Edition 1 keeps its limits; only edition 2 (built here by the test) runs the lights and Santa and follows each change. */
@RunWith(RobolectricTestRunner.class)
public class EditionTest {

    private static Custom1Renderer run(int edition, SharedPreferences prefs) throws Exception {
        // Stored again before each renderer, so the second one starts from sky type 2 even though
        // the first run left 4.
        prefs.edit().putBoolean("showLights", true).putBoolean("showSanta", true).putInt("skyTypeSetting", 2).commit();
        Custom1Renderer renderer = new Custom1Renderer(RuntimeEnvironment.getApplication(), edition);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // 30 frames 100 ms apart by SystemClock, about three seconds.
        for (int frame = 0; frame < 30; frame++) {
            SystemClock.sleep(100);
            renderer.onDrawFrame(null);
        }
        // Stored after drawing, with no further frame, so only a renderer that listens for
        // preference changes can show 4.
        prefs.edit().putInt("skyTypeSetting", 4).commit();
        return renderer;
    }

    private static float lightsPercent(Custom1Renderer renderer) throws Exception {
        return ((StringOfLights[]) field(renderer, "stringOfLightsArray"))[0].getPercentComplete();
    }

    @Test
    public void edition1LeavesOutLightsAndSantaAndListensToNoChange() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Custom1Renderer.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        Custom1Renderer free = run(1, prefs);
        // 0.3 is where the lights start.
        assertEquals("the lights stand at their initial percent", 0.3f, lightsPercent(free), 1e-6f);
        assertEquals("Santa never starts", 0L, field(free, "santaStartTime"));
        assertEquals("no reload on a change", 2, free.skyTypeSetting);

        Custom1Renderer paid = run(2, prefs);
        assertNotEquals(0.3f, lightsPercent(paid), 1e-6f);
        assertNotEquals(0L, field(paid, "santaStartTime"));
        assertEquals("reloaded on the change", 4, paid.skyTypeSetting);
    }
}
