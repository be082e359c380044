/*
 * Checks that the renderer and DialogSettingsActivity agree on the settings in both directions. A
 * first renderer is changed through its control methods, and the dialog, opened as the wallpaper
 * picker would open it, must then show each changed value. The preferences are then cleared and
 * the dialog's private save is invoked. A second renderer that loads what the dialog wrote must
 * hold the same value as the first in every field named in FIELDS.
 */
package info.draroto.lwsnowup_source;

import static info.draroto.lwsnowup_source.WallpaperHost.field;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The renderer and the dialog keep the settings under the same keys, both ways. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Names of private fields of Custom1Renderer compared by reflection; a name not declared in
     * that class makes the test throw rather than fail an assertion.
     */
    private static final String[] FIELDS = {"numSnowFlakeGlobsSetting", "speedOfSnowSetting",
            "amountOfSnowGlobSpinSetting", "skyTypeSetting", "skySpeedSetting", "stringOfLightsDurationSetting",
            "stringOfLightsStyle", "useDayToNight", "useActualTime", "dayDurationSetting", "showSun", "showMoon",
            "showTrees", "showSwayingTrees", "showSanta", "showNativityStar", "showSnow", "showLights",
            "framesPerSecondLimit"};

    /**
     * Both helpers cast the view they find, so an id of another widget type throws
     * ClassCastException.
     */
    private static String text(DialogSettingsActivity dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static boolean checked(DialogSettingsActivity dialog, int id) {
        return ((CheckBox) dialog.findViewById(id)).isChecked();
    }

    @Test
    public void whatTheRendererSavesTheDialogShowsAndWhatTheDialogSavesTheRendererLoads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(Custom1Renderer.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        Custom1Renderer first = new Custom1Renderer(context, 1);
        first.onSurfaceCreated(null, null);
        first.onSurfaceChanged(null, 1080, 1920);
        // Only controlSnowMore comes before a frame is drawn; the other controls act on a renderer
        // that has drawn once.
        first.controlSnowMore();
        first.onDrawFrame(null);
        first.controlSnowSlower();
        first.controlSnowRotationMore();
        first.controlShowSky(7);
        first.controlSkySpeedFaster();
        first.controlBlinkingLightsSlower();
        first.controlLightsSetToWhite();
        first.controlStringOfLightsStylePlus();
        first.controlDayToNight();
        first.controlUseActualTime();
        first.controlDayDurationSlower();
        first.controlShowHideSun();
        first.controlShowHideMoon();
        first.controlShowHideTrees();
        first.controlSwayTrees();
        first.controlShowHideSanta();
        first.controlShowHideNativityStar();
        first.controlShowHideSnow();
        first.controlFPSLimitMinus();

        DialogSettingsActivity dialog = (DialogSettingsActivity) WallpaperHost.launchSettings();
        assertEquals("6", text(dialog, R.id.textViewSnowAmount));
        assertEquals("4", text(dialog, R.id.textViewSnowSpeed));
        assertEquals("6", text(dialog, R.id.textViewSnowRotationSpeed));
        assertEquals("6", text(dialog, R.id.textViewSkySpeed));
        assertEquals("4", text(dialog, R.id.textViewLightsSpeed));
        assertEquals("2", text(dialog, R.id.textViewLightsStyle));
        assertEquals("4", text(dialog, R.id.textViewDayToNightSpeed));
        assertEquals("29", text(dialog, R.id.textViewFPS));
        // controlShowSky(7) is expected to leave the stars sky selected in the dialog.
        assertEquals(true, ((RadioButton) dialog.findViewById(R.id.radioButton_stars)).isChecked());
        assertEquals(true, ((RadioButton) dialog.findViewById(R.id.radioButton_lightsWhite)).isChecked());
        assertEquals(true, checked(dialog, R.id.checkBoxDayToNight));
        assertEquals(true, checked(dialog, R.id.checkBoxActualTime));
        assertEquals(false, checked(dialog, R.id.checkBoxSun));
        assertEquals(false, checked(dialog, R.id.checkBoxMoon));
        assertEquals(false, checked(dialog, R.id.checkBoxTrees));
        assertEquals(false, checked(dialog, R.id.checkBoxSwayingTrees));
        assertEquals(true, checked(dialog, R.id.checkBoxSanta));
        assertEquals(true, checked(dialog, R.id.checkBoxNativityStar));
        assertEquals(false, checked(dialog, R.id.checkBoxSnow));

        // Clearing first means the second renderer can only load what the dialog saves, not what
        // the first renderer wrote.
        prefs.edit().clear().commit();
        // The save method is private, so it is looked up by name and opened with setAccessible.
        Method save = DialogSettingsActivity.class.getDeclaredMethod("saveSettingsToSharedPreferences");
        save.setAccessible(true);
        save.invoke(dialog);
        Custom1Renderer second = new Custom1Renderer(context, 1);
        second.onSurfaceCreated(null, null);
        for (String name : FIELDS) {
            // The field name is the failure message, and values are compared with equals on their
            // boxed forms.
            assertEquals(name, field(first, name), field(second, name));
        }
    }
}
