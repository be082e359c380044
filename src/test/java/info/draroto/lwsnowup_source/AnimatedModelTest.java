/*
 * Checks key-frame timing: the first getUpdatedAnimation call sets the start, each later call
 * gives the current and next frames' vertex indices, the fraction into the frame and its easing,
 * and paused time is dropped.
 */
package info.draroto.lwsnowup_source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** A key-framed model: frames in order with their durations and easing, standing still, pausing. */
public class AnimatedModelTest {

    /**
     * Three key frames give two steps: 10 to 20 over 1000 ms with easing 0, and 20 to 30 over 2000
     * ms with easing 1.
     */
    private static AnimatedModel model() {
        AnimatedModel model = new AnimatedModel();
        model.setKeyFrameVertexIndices(new int[] {10, 20, 30});
        model.setKeyFrameDurations(new int[] {1000, 2000});
        model.setKeyFrameEasing(new int[] {0, 1});
        return model;
    }

    @Test
    public void keyFramesAdvanceInOrderWithTheirDurationsAndEasing() {
        AnimatedModel model = model();
        model.getUpdatedAnimation(100);
        assertArrayEquals("linear, half of frame 0", new float[] {10, 20, 0.5f, 0},
                model.getUpdatedAnimation(600), 1e-6f);
        // 2100 is 2000 ms after the start, 1000 ms into frame 1 of 2000, yet the expected fraction
        // is 0.25, not 0.5, under easing 1.
        assertArrayEquals("ease in, half of frame 1", new float[] {20, 30, 0.25f, 1},
                model.getUpdatedAnimation(2100), 1e-6f);
        assertEquals(2000f / 3000f, model.getPercentComplete(), 1e-6f);
        assertArrayEquals("past the end it loops", new float[] {10, 20, 0, 0},
                model.getUpdatedAnimation(3200), 1e-6f);
    }

    @Test
    public void theStationaryModelHoldsTheFirstFrame() {
        assertArrayEquals(new float[] {10, 10, 0, 0}, model().getStationaryModel(), 0f);
    }

    @Test
    public void pauseAndResumeLeaveOutThePausedTime() {
        AnimatedModel model = model();
        model.getUpdatedAnimation(0);
        model.getUpdatedAnimation(250);
        model.pause();
        assertNull(model.getUpdatedAnimation(400));
        model.resume();
        model.getUpdatedAnimation(10000);
        // 250 ms before the pause and 250 ms after the call at 10000 make 500 ms, half of frame 0.
        assertArrayEquals(new float[] {10, 20, 0.5f, 0}, model.getUpdatedAnimation(10250), 1e-6f);
    }
}
