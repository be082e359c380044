/*
 * Exercises StringOfLights with explicit times. string(style) builds 10 lights with a 1000 ms
 * cycle, and each light takes four floats, the first three read as red, green and blue, in the
 * array that getUpdatedStringOfLightColors returns.
 */
package info.draroto.lwsnowup_source;

import static info.draroto.lwsnowup_source.WallpaperHost.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A light string's colours per style, its cycle and its pause. */
public class StringOfLightsTest {

    private static StringOfLights string(int style) {
        StringOfLights lights = new StringOfLights();
        lights.numberOfLights = 10;
        lights.style = style;
        lights.setDuration(1000);
        return lights;
    }

    @Test
    public void whiteStylesLightInWhiteAndColourStylesInTheirPalette() {
        // Style 9 is left out of this loop and checked on its own below; sampling every 37 ms
        // gives 28 times across one cycle.
        for (int style : new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18}) {
            StringOfLights lights = string(style);
            boolean lit = false;
            boolean coloured = false;
            for (long time = 0; time < 1000; time += 37) {
                float[] colors = lights.getUpdatedStringOfLightColors(time);
                for (int light = 0; light < 10; light++) {
                    float r = colors[4 * light], g = colors[4 * light + 1], b = colors[4 * light + 2];
                    lit |= r + g + b > 0;
                    // A light counts as coloured as soon as its three channels differ; styles
                    // below 10 must never do so.
                    coloured |= r != g || g != b;
                }
            }
            assertTrue("style " + style + " lights up", lit);
            assertEquals("style " + style + (style < 10 ? " is white" : " is coloured"), style >= 10, coloured);
        }
        float[] constantColour = string(10).getUpdatedStringOfLightColors(0);
        // At time 0 style 10 gives its first five lights fixed colours: red, green, blue, (1, 0.4,
        // 0.12) and yellow, each with 1 in the fourth float.
        assertArrayEquals(new float[] {1, 0, 0, 1, 0, 1, 0, 1, 0, 0, 1, 1, 1, 0.4f, 0.12f, 1, 1, 1, 0, 1},
                java.util.Arrays.copyOf(constantColour, 20), 0f);
        assertArrayEquals("style 9 writes nothing", new float[40], string(9).getUpdatedStringOfLightColors(0), 0f);
    }

    @Test
    public void theCycleWrapsAndCounts() throws Exception {
        StringOfLights lights = string(0);
        lights.getUpdatedStringOfLightColors(5000);
        lights.getUpdatedStringOfLightColors(5600);
        assertEquals(0.6f, lights.getPercentComplete(), 1e-6f);
        lights.getUpdatedStringOfLightColors(6100);
        // At 6100 the cycle started at 5000 has run 1100 ms. The percent is expected back at
        // exactly 0, not 0.1, with count 1, and 6400 then gives 0.3 from the new start at 6100.
        assertEquals(0f, lights.getPercentComplete(), 0f);
        assertEquals(1, field(lights, "count"));
        lights.getUpdatedStringOfLightColors(6400);
        assertEquals(0.3f, lights.getPercentComplete(), 1e-6f);
    }

    @Test
    public void pausedGivesNullAndResumesAtTheInitialPercent() {
        StringOfLights lights = string(0);
        lights.setInitialPercentComplete(0.3f);
        lights.getUpdatedStringOfLightColors(0);
        lights.getUpdatedStringOfLightColors(200);
        lights.pause();
        // While paused no array is produced; after resume the first update restarts at the initial
        // 0.3.
        assertNull(lights.getUpdatedStringOfLightColors(300));
        lights.resume();
        lights.getUpdatedStringOfLightColors(9000);
        assertEquals(0.3f, lights.getPercentComplete(), 1e-6f);
    }
}
