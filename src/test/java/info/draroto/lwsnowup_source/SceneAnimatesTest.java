/*
 * Runs Custom1Renderer under Robolectric by calling its GL callbacks directly and reading its
 * private fields through WallpaperHost.field. The first test draws 400 frames and checks four
 * things: the first snow glob moves, that glob is launched again after finishing, the first tree's
 * percent takes many values, and so does the day's percent. The second test shadows GLES20 to tie
 * each uniform location to the program that looked it up. It then draws 45 frames for each of the
 * 20 sky and day-to-night combinations and expects no uniform to be set while another program is
 * in use.
 */
package info.draroto.lwsnowup_source;

import static info.draroto.lwsnowup_source.WallpaperHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.SystemClock;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/** The scene animates: snow falls and is launched again, trees sway, the day moves. */
@RunWith(RobolectricTestRunner.class)
public class SceneAnimatesTest {

    @Test
    public void snowFallsTreesSwayAndTheDayMoves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The settings are committed before the renderer is built, so they are in place whenever
        // it reads them; day-to-night is switched on so that the day percent can change.
        context.getSharedPreferences(Custom1Renderer.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("useDayToNight", true).putInt("dayDurationSetting", 11).commit();
        Custom1Renderer renderer = new Custom1Renderer(context, 2);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);

        SnowFlakeGlob[] globs = (SnowFlakeGlob[]) field(renderer, "snowFlakeGlobArray");
        AnimatedModel[] trees = (AnimatedModel[]) field(renderer, "treeArray");
        // One frame is drawn first to give the baseline values that the loop's results are
        // compared with.
        renderer.onDrawFrame(null);
        float firstY = globs[0].getCurrentY();
        float firstTreePercent = trees[0].getPercentComplete();
        float firstDay = (Float) field(renderer, "percentOfDayComplete");

        Set<Float> treePercents = new HashSet<>();
        Set<Float> dayPercents = new HashSet<>();
        boolean relaunched = false;
        for (int frame = 0; frame < 400; frame++) {
            SystemClock.sleep(100);
            // A glob that was ready to drop before a frame and is not after it was launched again
            // by that frame.
            boolean wasDone = globs[0].isReadyToDrop;
            renderer.onDrawFrame(null);
            relaunched |= wasDone && !globs[0].isReadyToDrop;
            // Sets keep only distinct values, so more than 10 entries means the value kept
            // changing rather than sitting at a few states.
            treePercents.add(trees[0].getPercentComplete());
            dayPercents.add((Float) field(renderer, "percentOfDayComplete"));
        }
        // A delta of 0 makes any change at all pass.
        assertNotEquals(firstY, globs[0].getCurrentY(), 0f);
        assertTrue("a finished glob is launched again", relaunched);
        assertTrue("trees sway", treePercents.size() > 10);
        assertTrue("the day moves", dayPercents.size() > 10);
        assertNotEquals(firstDay, (Float) field(renderer, "percentOfDayComplete"), 0f);
    }

    /** Records the uniforms set through a location that the program in use does not own. */
    @Implements(GLES20.class)
    public static class ProgramCheckingGLES20 extends ShadowGLES20 {
        /**
         * These fields are static and never cleared in this class; this map ties each location
         * handed out to the program it was looked up for.
         */
        static final Map<Integer, Integer> programOfLocation = new HashMap<>();
        static final Set<String> misplaced = new TreeSet<>();
        static int programInUse;

        @Implementation
        protected static void glUseProgram(int program) {
            programInUse = program;
        }

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            // Each lookup gets a new location (1, 2, 3 and so on) whatever the name, so a location
            // belongs to exactly one program even when two programs share a uniform name.
            programOfLocation.put(programOfLocation.size() + 1, program);
            return programOfLocation.size();
        }

        @Implementation
        protected static void glUniform1i(int location, int x) {
            check(location);
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            check(location);
        }

        @Implementation
        protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
            check(location);
        }

        private static void check(int location) {
            // A location never handed out gives null here and so counts as misplaced too; only the
            // first Custom1Renderer frame on the stack is recorded, as method:line, and a call
            // with no renderer frame is dropped.
            if (!Integer.valueOf(programInUse).equals(programOfLocation.get(location))) {
                for (StackTraceElement caller : new Throwable().getStackTrace()) {
                    if (caller.getClassName().equals(Custom1Renderer.class.getName())) {
                        misplaced.add(caller.getMethodName() + ":" + caller.getLineNumber());
                        return;
                    }
                }
            }
        }
    }

    @Test
    @Config(shadows = ProgramCheckingGLES20.class)
    public void everySkyAndLayerSetsTheUniformsOfTheProgramInUse() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Custom1Renderer.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        for (int skyType = 1; skyType <= 10; skyType++) {
            for (boolean dayToNight : new boolean[] {false, true}) {
                prefs.edit().putInt("skyTypeSetting", skyType).putBoolean("useDayToNight", dayToNight)
                        .putInt("dayDurationSetting", 11).putBoolean("showLights", true)
                        .putBoolean("showSanta", true).putBoolean("showNativityStar", true).commit();
                Custom1Renderer renderer = new Custom1Renderer(RuntimeEnvironment.getApplication(), 2);
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, 1080, 1920);
                for (int frame = 0; frame < 45; frame++) {
                    SystemClock.sleep(100);
                    renderer.onDrawFrame(null);
                }
            }
        }
        // The sorted set prints as [] only when no renderer line set a uniform of another program;
        // otherwise the failure message lists each method:line once.
        assertEquals("[]", ProgramCheckingGLES20.misplaced.toString());
    }
}
