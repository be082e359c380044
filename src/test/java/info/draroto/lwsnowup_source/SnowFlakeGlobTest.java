/*
 * Drives SnowFlakeGlob with explicit times through updatePRB. falling() starts a glob whose first
 * update, at 5000, begins a 1000 ms fall from (0, 40, 10) toward (8, -40, 30).
 */
package info.draroto.lwsnowup_source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A falling snow glob: moving toward its target, finishing, speed changes, freezing, pausing. */
public class SnowFlakeGlobTest {

    private static SnowFlakeGlob falling() {
        SnowFlakeGlob glob = new SnowFlakeGlob();
        glob.startFalling(0, 40, 10, 8, -40, 30, 1000, 1, 90, 30);
        glob.updatePRB(5000);
        return glob;
    }

    @Test
    public void itMovesTowardItsTargetAndIsReadyToDropAtTheEnd() {
        SnowFlakeGlob glob = falling();
        glob.updatePRB(5250);
        // At 5250 a quarter of the fall is done: x is 0+8/4 = 2, y is 40-80/4 = 20, z is 10+20/4 =
        // 15 and the angle is 30+90/4 = 52.5.
        assertEquals(2f, glob.getCurrentX(), 1e-4f);
        assertEquals(20f, glob.getCurrentY(), 1e-4f);
        assertEquals(15f, glob.getCurrentZ(), 1e-4f);
        assertEquals(52.5f, glob.getCurrentAngle(), 1e-4f);
        assertFalse(glob.isReadyToDrop);
        glob.updatePRB(6000);
        assertTrue(glob.isReadyToDrop);
    }

    @Test
    public void setDurationKeepsThePercentDoneAndZeroFreezesIt() {
        SnowFlakeGlob glob = falling();
        glob.updatePRB(5500);
        // The glob is half done at 5500; with a 4000 ms duration the next 1000 ms add 0.25 to give
        // 0.75, and y is then 40-0.75*80 = -20.
        glob.setDuration(4000);
        assertEquals(0.5f, glob.getPercentComplete(), 1e-6f);
        glob.updatePRB(6500);
        assertEquals("the rest runs at the new speed", 0.75f, glob.getPercentComplete(), 1e-6f);

        glob.setDuration(0);
        glob.updatePRB(9000);
        assertEquals("frozen", 0.75f, glob.getPercentComplete(), 1e-6f);
        assertEquals(-20f, glob.getCurrentY(), 1e-4f);
    }

    @Test
    public void pauseLeavesOutThePausedTime() {
        SnowFlakeGlob glob = falling();
        glob.updatePRB(5100);
        glob.pause();
        glob.updatePRB(5800);
        glob.resume();
        // After resume only the 100 ms from 7000 to 7100 count, adding 0.1 to the 0.1 done by
        // 5100.
        glob.updatePRB(7000);
        glob.updatePRB(7100);
        assertEquals(0.2f, glob.getPercentComplete(), 1e-6f);
    }
}
