/*
 * Drives an edition 2 renderer, set up with a 1080 by 1920 surface and one frame drawn, through
 * its control methods and private fields. It checks each setting's bounds and what is saved, the
 * two light-style ranges, snow changes taking effect on the next frame, the day's phase bounds and
 * time fraction, frame pacing, and calculateInSampleSize.
 */
package info.draroto.lwsnowup_source;

import static info.draroto.lwsnowup_source.WallpaperHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The renderer's rules: control bounds, light styles, snow amount, the day cycle. */
@RunWith(RobolectricTestRunner.class)
public class RendererRulesTest {
    private SharedPreferences prefs;
    private Custom1Renderer renderer;

    @Before
    public void runningRenderer() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences(Custom1Renderer.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        renderer = new Custom1Renderer(context, 2);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);
    }

    private int intField(String name) throws Exception {
        return (Integer) field(renderer, name);
    }

    /**
     * Writes a private field by reflection, letting tests fix the clock, the day speed and the fps
     * limit.
     */
    private void set(String name, Object value) throws Exception {
        Field f = Custom1Renderer.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(renderer, value);
    }

    /** Presses a control often enough to pass both ends and returns the lowest and highest seen. */
    private int[] range(Runnable down, Runnable up, String setting) throws Exception {
        for (int i = 0; i < 40; i++) down.run();
        int low = intField(setting);
        for (int i = 0; i < 40; i++) up.run();
        return new int[] {low, intField(setting)};
    }

    @Test
    public void controlsStayWithinTheirBoundsAndSave() throws Exception {
        int[] snowSpeed = range(renderer::controlSnowSlower, renderer::controlSnowFaster, "speedOfSnowSetting");
        assertEquals(0, snowSpeed[0]);
        assertEquals(10, snowSpeed[1]);
        int[] spin = range(renderer::controlSnowRotationLess, renderer::controlSnowRotationMore, "amountOfSnowGlobSpinSetting");
        assertEquals(0, spin[0]);
        assertEquals(10, spin[1]);
        int[] fps = range(renderer::controlFPSLimitMinus, renderer::controlFPSLimitPlus, "framesPerSecondLimit");
        assertEquals(10, fps[0]);
        assertEquals(30, fps[1]);
        int[] blink = range(renderer::controlBlinkingLightsSlower, renderer::controlBlinkingLightsFaster, "stringOfLightsDurationSetting");
        assertEquals(1, blink[0]);
        assertEquals(10, blink[1]);
        int[] day = range(renderer::controlDayDurationSlower, renderer::controlDayDurationFaster, "dayDurationSetting");
        assertEquals(0, day[0]);
        assertEquals(10, day[1]);
        // At day setting 10 the day animation lasts 8000 ms, and the setting is saved.
        assertEquals(8000L, field(renderer, "dayAnimationDuration"));
        assertEquals(10, prefs.getInt("dayDurationSetting", 0));

        // Sky speed has its own rule: below 1 only the setting changes, so speed 0 keeps speed 1's
        // durations; at 10 clouds take 10000 ms and stars 50000 ms.
        for (int i = 0; i < 40; i++) renderer.controlSkySpeedSlower();
        assertEquals("the last step goes from 1 to 0", 0, renderer.skySpeedSetting);
        assertEquals("keeping the durations of speed 1", 200000L, field(renderer, "cloudAnimationDuration"));
        renderer.controlSkySpeedFaster();
        assertEquals(1, renderer.skySpeedSetting);
        for (int i = 0; i < 40; i++) renderer.controlSkySpeedFaster();
        assertEquals(10, renderer.skySpeedSetting);
        assertEquals(10000L, field(renderer, "cloudAnimationDuration"));
        assertEquals(50000L, field(renderer, "starAnimationDuration"));
    }

    @Test
    public void lightStylesKeepToTheirRangesAndShiftByTen() throws Exception {
        // The default style is colour 11; white styles run 0 to 8 and colour styles 10 to 18, and
        // switching adds or removes 10 while keeping the position, so white 8 becomes colour 18.
        renderer.controlLightsSetToWhite();
        assertEquals("colour 11 becomes white 1", 1, intField("stringOfLightsStyle"));
        int[] white = range(renderer::controlStringOfLightsStyleMinus, renderer::controlStringOfLightsStylePlus, "stringOfLightsStyle");
        assertEquals(0, white[0]);
        assertEquals(8, white[1]);
        renderer.controlLightsSetToColor();
        assertEquals(18, intField("stringOfLightsStyle"));
        int[] colour = range(renderer::controlStringOfLightsStyleMinus, renderer::controlStringOfLightsStylePlus, "stringOfLightsStyle");
        assertEquals(10, colour[0]);
        assertEquals(18, colour[1]);
        StringOfLights[] strings = (StringOfLights[]) field(renderer, "stringOfLightsArray");
        assertEquals("every string takes the style", 18, strings[5].style);

        // None only hides the lights; style 18 stays set and stored, and choosing colour shows
        // them again with it.
        renderer.controlLightsSetToNone();
        assertFalse((Boolean) field(renderer, "showLights"));
        assertEquals("none keeps the style", 18, intField("stringOfLightsStyle"));
        assertEquals(18, prefs.getInt("stringOfLightsStyle", 0));
        renderer.controlLightsSetToColor();
        assertTrue((Boolean) field(renderer, "showLights"));
        assertEquals(18, intField("stringOfLightsStyle"));
    }

    @Test
    public void moreOrLessSnowIsAppliedOnTheNextFrameWithinOneToTen() throws Exception {
        int before = intField("numSnowFlakeGlobsSetting");
        // The change is only requested here; the next onDrawFrame applies it and saves it.
        renderer.controlSnowMore();
        assertEquals("nothing before the frame", before, intField("numSnowFlakeGlobsSetting"));
        renderer.onDrawFrame(null);
        assertEquals(before + 1, intField("numSnowFlakeGlobsSetting"));
        for (int i = 0; i < 20; i++) {
            renderer.controlSnowMore();
            renderer.onDrawFrame(null);
        }
        assertEquals(10, intField("numSnowFlakeGlobsSetting"));
        // At setting 10 the renderer draws 400 globs, and at setting 1 it draws 20.
        assertEquals(400, intField("numSnowFlakeGlobsToDraw"));
        for (int i = 0; i < 20; i++) {
            renderer.controlSnowLess();
            renderer.onDrawFrame(null);
        }
        assertEquals(1, intField("numSnowFlakeGlobsSetting"));
        assertEquals(20, intField("numSnowFlakeGlobsToDraw"));
        assertEquals(1, prefs.getInt("numSnowFlakeGlobsSetting", 0));
    }

    @Test
    public void theDayHasItsPhaseWindowsAndItsFractionLoops() throws Exception {
        float[] bounds = new float[8];
        String[] names = {"endOfNight", "startOfSunrise", "endOfSunrise", "startOfDay", "endOfDay",
                "startOfSunset", "endOfSunset", "startOfNight"};
        for (int i = 0; i < names.length; i++) bounds[i] = (Float) field(renderer, names[i]);
        // Night ends and sunrise starts at 0.2, sunrise ends and day starts at 0.3, day ends and
        // sunset starts at 0.7, and sunset ends and night starts at 0.8.
        float[] expected = {0.2f, 0.2f, 0.3f, 0.3f, 0.7f, 0.7f, 0.8f, 0.8f};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], expected[i], bounds[i], 1e-6f);

        Method percent = Custom1Renderer.class.getDeclaredMethod("getRealOrFakeTimeOfDayPercent");
        percent.setAccessible(true);
        set("dayDurationSetting", 11);
        set("currentLocalTime", 1000L);
        // With day setting 11 the test expects a 4000 ms day counted from local time 1000: 2000
        // gives 1000/4000 = 0.25, 4999 gives 3999/4000 = 0.99975, and 5000 wraps to 0.
        assertEquals(0f, (Float) percent.invoke(renderer), 0f);
        set("currentLocalTime", 2000L);
        assertEquals(0.25f, (Float) percent.invoke(renderer), 1e-6f);
        set("currentLocalTime", 4999L);
        assertEquals(0.99975f, (Float) percent.invoke(renderer), 1e-5f);
        set("currentLocalTime", 5000L);
        assertEquals("a new day starts", 0f, (Float) percent.invoke(renderer), 0f);

        set("useActualTime", true);
        Calendar now = Calendar.getInstance();
        // With useActualTime the fraction is seconds since midnight over 86400, so 18:00 gives
        // 64800/86400 = 0.75; the tolerance allows three seconds between the two readings.
        float clock = (now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60
                + now.get(Calendar.SECOND)) / 86400f;
        assertEquals("the wall clock's fraction", clock, (Float) percent.invoke(renderer), 3f / 86400f);
    }

    @Test
    public void framesAreLimitedToTheFpsSetting() throws Exception {
        set("framesPerSecondLimit", 10);
        // This frame sets the pace, so the three timed frames each wait out 100 ms at 10 per
        // second; 290 leaves 10 ms of slack.
        renderer.onDrawFrame(null);
        long start = System.nanoTime();
        for (int i = 0; i < 3; i++) renderer.onDrawFrame(null);
        long millis = (System.nanoTime() - start) / 1000000;
        assertTrue("3 frames at 10 per second take 300 ms, took " + millis, millis >= 290);
    }

    @Test
    public void calculateInSampleSizeRoundsTheShorterSide() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 2048;
        options.outHeight = 1024;
        // 2048 by 1024 and 1024 by 3072 both have a shorter side of 1024, twice 512, so both give
        // 2; with limits of 1024 by 4096 no reduction is needed.
        assertEquals(2, Custom1Renderer.calculateInSampleSize(options, 512, 512));
        options.outWidth = 1024;
        options.outHeight = 3072;
        assertEquals(2, Custom1Renderer.calculateInSampleSize(options, 512, 512));
        assertEquals("within both limits", 1, Custom1Renderer.calculateInSampleSize(options, 1024, 4096));
    }
}
