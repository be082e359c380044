/*
 * Runs the wallpaper under Robolectric with settings stored beforehand, opens
 * DialogSettingsActivity, and checks that it shows those values and that each click updates the
 * dialog, the stored preference and the running renderer together. It also checks the wide layout
 * and that clicks change nothing when no renderer is running; each test's wallpaper session is
 * destroyed afterwards.
 */
package info.draroto.lwsnowup_source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings dialog over the running wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class DialogSettingsTest {
    private SharedPreferences prefs;
    private WallpaperHost.Session session;

    @Before
    public void storeSettings() {
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Custom1Renderer.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes at once, so the values are stored before the wallpaper and the dialog read
        // them; 29 sits one below the limit of 30 so that plus can be checked at the cap.
        prefs.edit().putInt("numSnowFlakeGlobsSetting", 7).putBoolean("showSnow", false)
                .putInt("framesPerSecondLimit", 29).commit();
    }

    @After
    public void destroyWallpaper() {
        if (session != null) {
            session.destroy();
        }
    }

    private Custom1Renderer runWallpaper() throws Exception {
        session = WallpaperHost.bind(false);
        session.show(true);
        WallpaperHost.runFor(200);
        // The renderer is read from the static field that the running wallpaper is expected to
        // have set.
        return Custom1Renderer.custom1Renderer;
    }

    private static DialogSettingsActivity open() throws Exception {
        return (DialogSettingsActivity) WallpaperHost.launchSettings();
    }

    private static String text(DialogSettingsActivity dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredSettingsAndEachClickChangesRendererSettingAndDialog() throws Exception {
        Custom1Renderer renderer = runWallpaper();
        DialogSettingsActivity dialog = open();
        // Robolectric's default qualifiers give a narrow display, whose layout has no
        // tableLayout1_settings.
        assertNull("narrow display, narrow layout", dialog.findViewById(R.id.tableLayout1_settings));
        assertEquals("7", text(dialog, R.id.textViewSnowAmount));
        assertFalse(((CheckBox) dialog.findViewById(R.id.checkBoxSnow)).isChecked());

        dialog.findViewById(R.id.plusFPS).performClick();
        assertEquals("30", text(dialog, R.id.textViewFPS));
        assertEquals(30, prefs.getInt("framesPerSecondLimit", 0));
        // Reads the renderer's framesPerSecondLimit by name, so the click must reach the running
        // renderer and not only the stored preference.
        assertEquals(30, WallpaperHost.field(renderer, "framesPerSecondLimit"));
        dialog.findViewById(R.id.plusFPS).performClick();
        assertEquals("no further than 30", "30", text(dialog, R.id.textViewFPS));
        assertEquals(30, WallpaperHost.field(renderer, "framesPerSecondLimit"));

        // The two buttons are in different radio groups; stars sets sky type 7 and clears blue sky
        // in the other group.
        dialog.findViewById(R.id.radioButton_blueSky).performClick();
        dialog.findViewById(R.id.radioButton_stars).performClick();
        assertEquals(7, renderer.skyTypeSetting);
        assertEquals(7, prefs.getInt("skyTypeSetting", 0));
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButton_stars)).isChecked());
        assertFalse("the other group is cleared", ((RadioButton) dialog.findViewById(R.id.radioButton_blueSky)).isChecked());

        // The sun box toggles, so the test compares against whatever the renderer had before.
        boolean sunBefore = renderer.showSun;
        dialog.findViewById(R.id.checkBoxSun).performClick();
        assertEquals(!sunBefore, renderer.showSun);
        assertEquals(!sunBefore, prefs.getBoolean("showSun", sunBefore));
        assertEquals(!sunBefore, ((CheckBox) dialog.findViewById(R.id.checkBoxSun)).isChecked());
    }

    @Test
    public void aWideDisplayGetsTheWideLayout() throws Exception {
        // Set before launching so the activity inflates the resources for a 720dp-wide display.
        RuntimeEnvironment.setQualifiers("w720dp-h1280dp-mdpi");
        DialogSettingsActivity dialog = open();
        assertNotNull(dialog.findViewById(R.id.tableLayout1_settings));
        assertNotNull(dialog.findViewById(R.id.tableLayout2_settings));
    }

    @Test
    public void withNoRendererAClickChangesNothing() throws Exception {
        // Clears the static renderer so the dialog has none to change.
        Custom1Renderer.custom1Renderer = null;
        DialogSettingsActivity dialog = open();
        dialog.findViewById(R.id.minusFPS).performClick();
        dialog.findViewById(R.id.checkBoxSun).performClick();
        // Minus from the stored 29 would show 28, and the sun click must not be stored as false.
        assertEquals("29", text(dialog, R.id.textViewFPS));
        assertEquals(29, prefs.getInt("framesPerSecondLimit", 0));
        assertTrue(prefs.getBoolean("showSun", true));
    }
}
