package info.draroto.lwsnowup_source;

import static info.draroto.lwsnowup_source.WallpaperHost.field;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The job "the scene animates": snow falls and is launched again, trees sway, the day moves. */
@RunWith(RobolectricTestRunner.class)
public class SceneAnimatesTest {

    @Test
    public void snowFallsTreesSwayAndTheDayMoves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(Custom1Renderer.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("useDayToNight", true).putInt("dayDurationSetting", 11).commit();
        Custom1Renderer renderer = new Custom1Renderer(context, 2);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);

        SnowFlakeGlob[] globs = (SnowFlakeGlob[]) field(renderer, "snowFlakeGlobArray");
        AnimatedModel[] trees = (AnimatedModel[]) field(renderer, "treeArray");
        renderer.onDrawFrame(null);
        float firstY = globs[0].getCurrentY();
        float firstTreePercent = trees[0].getPercentComplete();
        float firstDay = (Float) field(renderer, "percentOfDayComplete");

        Set<Float> treePercents = new HashSet<>();
        Set<Float> dayPercents = new HashSet<>();
        boolean relaunched = false;
        for (int frame = 0; frame < 400; frame++) {
            SystemClock.sleep(100);
            boolean wasDone = globs[0].isReadyToDrop;
            renderer.onDrawFrame(null);
            relaunched |= wasDone && !globs[0].isReadyToDrop;
            treePercents.add(trees[0].getPercentComplete());
            dayPercents.add((Float) field(renderer, "percentOfDayComplete"));
        }
        assertNotEquals(firstY, globs[0].getCurrentY(), 0f);
        assertTrue("a finished glob is launched again", relaunched);
        assertTrue("trees sway", treePercents.size() > 10);
        assertTrue("the day moves", dayPercents.size() > 10);
        assertNotEquals(firstDay, (Float) field(renderer, "percentOfDayComplete"), 0f);
    }
}
