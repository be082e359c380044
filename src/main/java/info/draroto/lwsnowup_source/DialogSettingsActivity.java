/*
 * Shows a bottom-anchored, undimmed settings dialog over the live wallpaper, filled from the
 * shared preferences file and kept in step with the renderer. onCreate picks a layout by screen
 * width and sizes its scroll view. loadSharedPreferences then reads every setting into the fields,
 * and setAllControls copies them into the checkboxes, counter labels and radio buttons. Each
 * control handler first asks the static Custom1Renderer instance to change the setting, then
 * mirrors the change locally. Checkbox clicks reread the preferences instead. Every handler that
 * talks to the renderer does nothing when that instance is null.
 */
package info.draroto.lwsnowup_source;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

public class DialogSettingsActivity extends Activity {
	
	// ********************************************
	// ********************************************
	// 	Settings Dialog
	// ********************************************
	//  Shows the live wallpaper settings stored in the shared
	//  preferences and forwards every change to Custom1Renderer.
	// ********************************************	
	// ********************************************
	
	private Custom1Renderer parent;  
	
	// consts
	
	private final int blueSkyChosenSkyType = 1;
	/**
	 * Sky type codes 1 to 10 are what controlShowSky receives and what setAllControls matches
	 * against skyTypeSetting; the loaded default of 9 selects stormy light clouds.
	 */
	private final int twoCloudsChosenSkyType = 2;
	private final int whispyCloudsChosenSkyType = 3;		
	private final int thickCloudsChosenSkyType = 4;
	private final int stormyCloudsChosenSkyType = 5;		
	private final int sunriseChosenSkyType = 6;
	private final int starsChosenSkyType = 7;		
	private final int nightCloudsChosenSkyType = 8;
	private final int stormyLightCloudsChosenSkyType = 9;
	private final int whiteSkyChosenSkyType = 10;
	
	// settings
	private int numSnowFlakeGlobsSetting;	
	/**
	 * Local counters follow the handlers' bounds: snow amount and lights duration step within
	 * 1..10, while snow speed, spin, sky speed and day duration step within 0..10. A value loaded
	 * outside these ranges is shown as is and can only be stepped back toward them.
	 */
	private int speedOfSnowSetting;	
	private int amountOfSnowGlobSpinSetting;
	private int skyTypeSetting;
	private int skySpeedSetting;
	private int stringOfLightsDurationSetting;
	/**
	 * The stored lights style packs the colour into the number: values below 10 are white styles
	 * and 10 or more are coloured, so the default 11 is coloured style 1.
	 */
	private int stringOfLightsStyle;
	/**
	 * The style number shown in the dialog is stringOfLightsStyle with the colour offset of 10
	 * removed; the plus and minus handlers step only this copy, within 0..8.
	 */
	private int stringOfLightsStyleVisual;
	
	private int dayDurationSetting;	
	
	/**
	 * Stepped within 10..30 by the FPS handlers; it defaults to 30 when the key is missing.
	 */
	private int framesPerSecondLimit;
	
	private boolean useDayToNight;
	private boolean useActualTime;
	private boolean showSun;
	private boolean showMoon;
	private boolean showTrees;
	private boolean showSwayingTrees;
	private boolean showSanta;
	private boolean showNativityStar;
	private boolean showSnow;
	/**
	 * Read only to decide, together with the style, which lights radio button starts checked.
	 */
	private boolean showLights;
	
	
	// Shared Preferences
	final public static String SHARED_PREFS_NAME="soloCrowdLWSnowUp1settings";	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    
        
        // * * * * * * * * * * * * * * * *
        // Handle Layout Spacing
        // * * * * * * * * * * * * * * * *
        Window window = getWindow();
        // Gravity is set on a copy of the window attributes and written back, so the dialog sits
        // at the bottom of the screen.
        WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		
		// Clearing FLAG_DIM_BEHIND leaves the wallpaper behind the dialog undimmed.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		/* Set Window Title Bar off */
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        // * * * * * * * * * * * * * * * *
		
		parent = Custom1Renderer.custom1Renderer;
	    
		// The no-title request above runs before setContentView below, which Android requires for
		// requestWindowFeature to take effect.
		boolean useWide = false;
		int tempWidth, tempHeight;
		
	    
	    // getWidth and getHeight give the display size in pixels, which drives both the layout
	    // choice and the scroll view size.
	    Display display = getWindowManager().getDefaultDisplay(); 
	    tempHeight = display.getHeight();
	    tempWidth = display.getWidth();
	    
		// With useWide false, the choice rests on width alone: a 480-pixel-wide display gets the
		// narrow layout, and a 720-pixel one gets the wide layout.
		if ( (tempWidth < 550) && (useWide == false)) {
			setContentView(R.layout.dialog_settings_layout);
		} else {
			// wider screens use the wide layout
			setContentView(R.layout.dialog_settings_layout_wide);
		}
		
		// Both layouts must contain this scroll view. It is sized to the full display width and
		// 80% of the height, so a 1280-pixel-tall display gives 1024.
		ScrollView tempScrollView = (ScrollView) findViewById(R.id.scrollView_settings);  
		ViewGroup.LayoutParams tempParams = tempScrollView.getLayoutParams();
		tempParams.width = tempWidth;
		tempParams.height = (int)(tempHeight * .80f);
		tempScrollView.setLayoutParams(tempParams);
        
        // Loading must come after setContentView, because setAllControls looks up views in the
        // layout just inflated.
        loadSharedPreferences();
        
    }
    
  /**
   * The lifecycle hooks only call the superclass; nothing is saved or reloaded on pause or resume.
   */
  @Override
    public void onPause() {
        super.onPause();        
    }
    
    @Override
    public void onResume() {
        super.onResume();              
    }    

    /**
     * Writes each setting back under the same keys loadSharedPreferences reads, in one editor
     * batch; the derived stringOfLightsStyleVisual is not stored.
     */
    private void saveSettingsToSharedPreferences() {
    	SharedPreferences tempSharedPrefs = getSharedPreferences(
    			SHARED_PREFS_NAME,
    			MODE_PRIVATE); 	
    	SharedPreferences.Editor tempEditor = tempSharedPrefs.edit(); 

    	tempEditor.putInt("numSnowFlakeGlobsSetting", numSnowFlakeGlobsSetting);
    	tempEditor.putInt("speedOfSnowSetting", speedOfSnowSetting);
	   	tempEditor.putInt("amountOfSnowGlobSpinSetting", amountOfSnowGlobSpinSetting);	   	
	   	tempEditor.putInt("skyTypeSetting", skyTypeSetting);	   	
	   	tempEditor.putInt("skySpeedSetting", skySpeedSetting);
	   	tempEditor.putInt("stringOfLightsDurationSetting", stringOfLightsDurationSetting);
	   	tempEditor.putInt("stringOfLightsStyle", stringOfLightsStyle);
	   	tempEditor.putBoolean("useDayToNight", useDayToNight);
	   	tempEditor.putBoolean("useActualTime", useActualTime);	   	
	   	tempEditor.putInt("dayDurationSetting", dayDurationSetting);
	   	tempEditor.putBoolean("showSun", showSun);
	   	tempEditor.putBoolean("showMoon", showMoon);
	   	tempEditor.putBoolean("showTrees", showTrees);
	   	tempEditor.putBoolean("showSwayingTrees", showSwayingTrees);
	   	tempEditor.putBoolean("showSanta", showSanta);
	   	tempEditor.putBoolean("showNativityStar", showNativityStar);
	   	tempEditor.putBoolean("showSnow", showSnow);
	   	tempEditor.putBoolean("showLights", showLights);

	   	tempEditor.putInt("framesPerSecondLimit", framesPerSecondLimit);	   			   			   			   	   			   
	   	
		// commit writes to storage synchronously on the calling thread, unlike apply.
		tempEditor.commit();
    }	
    
/**
 * One click handler serves all nine checkboxes, dispatched by view id. The renderer toggles the
 * setting, and the dialog then rereads the preferences rather than flipping its own field, so each
 * box shows whatever the renderer stored.
 */
public void onCheckClicked(View v) {

	if (parent != null) {
	    
	    // Check which checkbox was clicked
	    int tempId = v.getId();
	    if (tempId == R.id.checkBoxSnow) {
	        parent.controlShowHideSnow(); 
	    } else if (tempId == R.id.checkBoxSun) {
	        parent.controlShowHideSun(); 
	    } else if (tempId == R.id.checkBoxMoon) {
	        parent.controlShowHideMoon(); 
	    } else if (tempId == R.id.checkBoxSanta) {
	        parent.controlShowHideSanta(); 
	    } else if (tempId == R.id.checkBoxNativityStar) {
	        parent.controlShowHideNativityStar(); 
	    } else if (tempId == R.id.checkBoxTrees) {
	        parent.controlShowHideTrees(); 
	    } else if (tempId == R.id.checkBoxSwayingTrees) {
	        parent.controlSwayTrees(); 
	    } else if (tempId == R.id.checkBoxDayToNight) {
	        parent.controlDayToNight(); 
	    } else if (tempId == R.id.checkBoxActualTime) {
	        parent.controlUseActualTime(); 
	    }
	    
	    // The reload runs even for an unmatched id. It rebuilds every control, so counter labels
	    // are also reset to the preference values at this moment.
	    loadSharedPreferences();
	}
	    
	 
}

	 
	    
    /**
     * Copies the fields into the views. Every id looked up here must exist in whichever layout was
     * inflated, or the cast result is null and the call fails.
     */
    private void setAllControls() {
    	
    	CheckBox tempCheckBox = (CheckBox) findViewById(R.id.checkBoxSnow);  
    	tempCheckBox.setChecked(showSnow);
    	
    	tempCheckBox = (CheckBox) findViewById(R.id.checkBoxSun);  
    	tempCheckBox.setChecked(showSun);
    	
    	tempCheckBox = (CheckBox) findViewById(R.id.checkBoxMoon);  
    	tempCheckBox.setChecked(showMoon);
    	
    	tempCheckBox = (CheckBox) findViewById(R.id.checkBoxSanta);  
    	tempCheckBox.setChecked(showSanta);
    	
    	tempCheckBox = (CheckBox) findViewById(R.id.checkBoxNativityStar);  
    	tempCheckBox.setChecked(showNativityStar);
    	
    	tempCheckBox = (CheckBox) findViewById(R.id.checkBoxTrees);  
    	tempCheckBox.setChecked(showTrees);
    	
    	tempCheckBox = (CheckBox) findViewById(R.id.checkBoxSwayingTrees);  
    	tempCheckBox.setChecked(showSwayingTrees);
    	
    	tempCheckBox = (CheckBox) findViewById(R.id.checkBoxDayToNight);  
    	tempCheckBox.setChecked(useDayToNight);

       	tempCheckBox = (CheckBox) findViewById(R.id.checkBoxActualTime);  
       	tempCheckBox.setChecked(useActualTime);
       	
    	TextView tempTextView = (TextView) findViewById(R.id.textViewSnowAmount);  
        tempTextView.setText(String.valueOf(numSnowFlakeGlobsSetting));
        
    	tempTextView = (TextView) findViewById(R.id.textViewSnowSpeed);  
        tempTextView.setText(String.valueOf(speedOfSnowSetting));
        
    	tempTextView = (TextView) findViewById(R.id.textViewSnowRotationSpeed);  
        tempTextView.setText(String.valueOf(amountOfSnowGlobSpinSetting));

    	tempTextView = (TextView) findViewById(R.id.textViewLightsSpeed);  
        tempTextView.setText(String.valueOf(stringOfLightsDurationSetting));
        
    	tempTextView = (TextView) findViewById(R.id.textViewLightsStyle);  
    	// Strips the colour offset for display: style 13 shows as 3, and style 4 shows as 4.
    	if(stringOfLightsStyle < 10)
            	stringOfLightsStyleVisual  = stringOfLightsStyle;  
    	else
        	stringOfLightsStyleVisual  = stringOfLightsStyle - 10;  
        tempTextView.setText(String.valueOf(stringOfLightsStyleVisual));
        
    	tempTextView = (TextView) findViewById(R.id.textViewSkySpeed);  
        tempTextView.setText(String.valueOf(skySpeedSetting));
        
    	tempTextView = (TextView) findViewById(R.id.textViewDayToNightSpeed);  
        tempTextView.setText(String.valueOf(dayDurationSetting));
        
    	tempTextView = (TextView) findViewById(R.id.textViewFPS);  
        tempTextView.setText(String.valueOf(framesPerSecondLimit));
        
        RadioButton tempRadioButton;  
    	// When showLights is false, the "none" button is always checked. Otherwise a style below
    	// 10 checks white and 10 or more checks coloured; for example, style 11 with lights on
    	// checks coloured.
    	if(stringOfLightsStyle < 10 && showLights) {
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_lightsWhite);
			tempRadioButton.setChecked(true);		
    	} else if(stringOfLightsStyle > 9 && showLights) {			
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_lightsColored);
			tempRadioButton.setChecked(true);			
    	} else {			
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_lightsNone);
			tempRadioButton.setChecked(true);	
    	}
    	
    	// Only codes 1 to 10 check a sky button; any other stored value leaves the sky buttons as
    	// the layout declared them.
    	if(skyTypeSetting == blueSkyChosenSkyType) {    		
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_blueSky);
			tempRadioButton.setChecked(true);	
		} else if(skyTypeSetting == twoCloudsChosenSkyType) {
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_twoClouds);
			tempRadioButton.setChecked(true);	
		} else if(skyTypeSetting == whispyCloudsChosenSkyType) {
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_whispyClouds);
			tempRadioButton.setChecked(true);	
		} else if(skyTypeSetting == thickCloudsChosenSkyType) {
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_thickClouds);
			tempRadioButton.setChecked(true);	
		} else if(skyTypeSetting == stormyCloudsChosenSkyType) {
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_stormyClouds);
			tempRadioButton.setChecked(true);			
		} else if(skyTypeSetting == sunriseChosenSkyType) {
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_sunrise);
			tempRadioButton.setChecked(true);
		} else if(skyTypeSetting == starsChosenSkyType) {
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_stars);
			tempRadioButton.setChecked(true);
		} else if(skyTypeSetting == nightCloudsChosenSkyType) {
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_nightClouds);
			tempRadioButton.setChecked(true);
		} else if(skyTypeSetting == stormyLightCloudsChosenSkyType) {
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_stormyLightClouds);
			tempRadioButton.setChecked(true);
		} else if(skyTypeSetting == whiteSkyChosenSkyType) {
    		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_whiteSky);
			tempRadioButton.setChecked(true);
		}  
    	
    }
   
    /**
     * Defaults apply for each missing key. A first run gives 5 snow globs, sky type 9, lights
     * style 11, lights off and 30 fps. The method ends by refreshing all controls.
     */
    private void loadSharedPreferences() {		
		// Restore preferences
    	SharedPreferences tempSharedPrefs = getSharedPreferences(
    			SHARED_PREFS_NAME,
    			MODE_PRIVATE); 		

    	// Snow
    	numSnowFlakeGlobsSetting = tempSharedPrefs.getInt("numSnowFlakeGlobsSetting", 5);
       	speedOfSnowSetting = tempSharedPrefs.getInt("speedOfSnowSetting", 5);
       	amountOfSnowGlobSpinSetting = tempSharedPrefs.getInt("amountOfSnowGlobSpinSetting", 5);
       	// Sky
       	skyTypeSetting = tempSharedPrefs.getInt("skyTypeSetting", 9);
       	skySpeedSetting = tempSharedPrefs.getInt("skySpeedSetting", 5);
       	// Lights and day to night
       	stringOfLightsDurationSetting = tempSharedPrefs.getInt("stringOfLightsDurationSetting", 5);       	
       	stringOfLightsStyle = tempSharedPrefs.getInt("stringOfLightsStyle", 11);
       	useDayToNight = tempSharedPrefs.getBoolean("useDayToNight", false);
       	useActualTime = tempSharedPrefs.getBoolean("useActualTime", false);
       	dayDurationSetting= tempSharedPrefs.getInt("dayDurationSetting", 5);
       	// Object Set
       	
       	showSun = tempSharedPrefs.getBoolean("showSun", true);
       	showMoon = tempSharedPrefs.getBoolean("showMoon", true);
       	showTrees = tempSharedPrefs.getBoolean("showTrees", true);
       	showSwayingTrees = tempSharedPrefs.getBoolean("showSwayingTrees", true);
       	showSanta = tempSharedPrefs.getBoolean("showSanta", false);
       	showNativityStar = tempSharedPrefs.getBoolean("showNativityStar", false);
       	showSnow = tempSharedPrefs.getBoolean("showSnow", true);
       	showLights = tempSharedPrefs.getBoolean("showLights", false);
       	       	
       	framesPerSecondLimit = tempSharedPrefs.getInt("framesPerSecondLimit", 30);
              	
       	
       	setAllControls();

	}
    
	/**
	 * Closes the dialog without writing preferences; each change has already been sent to the
	 * renderer as it was clicked.
	 */
	public void onCloseClicked(View button) {
        finish();	    	 
	}
	
	/**
	 * The renderer is told to step on every click, but the local count and label change only
	 * within bounds, so at 1 a further minus leaves the label at 1.
	 */
	public void onMinusSnowClicked(View button) {
	    if (parent != null) {
	    	parent.controlSnowLess(); 
	    	if (numSnowFlakeGlobsSetting>1) {
	    		numSnowFlakeGlobsSetting--;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewSnowAmount);  
	            tempTextView.setText(String.valueOf(numSnowFlakeGlobsSetting));
	    	}

	    }
	}	
	
	/**
	 * The local count stops at 10, for example 9 becomes 10 and a further plus keeps 10, though
	 * the renderer is still called.
	 */
	public void onPlusSnowClicked(View button) {
	    if (parent != null) {
	    	parent.controlSnowMore(); 
	    	if (numSnowFlakeGlobsSetting<10) {
	    		numSnowFlakeGlobsSetting++;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewSnowAmount);  
	            tempTextView.setText(String.valueOf(numSnowFlakeGlobsSetting));
	    	}
	    }
	}		
    
	/**
	 * Raises the shown snow speed up to 10 after the renderer call.
	 */
	public void onFasterSnowClicked(View button) {
	    if (parent != null) {
	    	parent.controlSnowFaster();
	    	
	    	if (speedOfSnowSetting<10) {
	    		speedOfSnowSetting++;  
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewSnowSpeed);  
	            tempTextView.setText(String.valueOf(speedOfSnowSetting));
	    	}
	    }
	}
    
	
	/**
	 * Lowers the shown snow speed down to 0 after the renderer call.
	 */
	public void onSlowerSnowClicked(View button) {
	    if (parent != null) {
	    	parent.controlSnowSlower();
	    	
	    	if (speedOfSnowSetting>0) {
	    		speedOfSnowSetting--;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewSnowSpeed);  
	            tempTextView.setText(String.valueOf(speedOfSnowSetting));
	    	}	    	
	    }
	}
	
	
    
	/**
	 * Lowers the shown spin amount down to 0 after the renderer call.
	 */
	public void onMinusSnowRotationClicked(View button) {
	    if (parent != null) {
	    	parent.controlSnowRotationLess();
	    	
	    	if (amountOfSnowGlobSpinSetting>0) {
	    		amountOfSnowGlobSpinSetting--;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewSnowRotationSpeed);
	            tempTextView.setText(String.valueOf(amountOfSnowGlobSpinSetting));
	    	}
	    }
	}	
	
	/**
	 * Raises the shown spin amount up to 10 after the renderer call.
	 */
	public void onPlusSnowRotationClicked(View button) {
	    if (parent != null) {

	    	parent.controlSnowRotationMore();
	    	
	    	if (amountOfSnowGlobSpinSetting<10) {
	    		amountOfSnowGlobSpinSetting++;
	    		
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewSnowRotationSpeed);  
	            tempTextView.setText(String.valueOf(amountOfSnowGlobSpinSetting));
	           
	    	}
	    }
	}		
    
	/**
	 * "Faster" raises dayDurationSetting, up to 10, mirroring controlDayDurationFaster.
	 */
	public void onFasterDayToNightClicked(View button) {
	    if (parent != null) {
	    	parent.controlDayDurationFaster();
	    	if (dayDurationSetting<10) {
	    		dayDurationSetting++;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewDayToNightSpeed);  
	            tempTextView.setText(String.valueOf(dayDurationSetting));
	            
	    	}
	    }
	}
    
	
	/**
	 * "Slower" lowers dayDurationSetting, down to 0.
	 */
	public void onSlowerDayToNightClicked(View button) {
	    if (parent != null) {
	    	parent.controlDayDurationSlower();
	    	
	    	if (dayDurationSetting>0) {
	    		dayDurationSetting--;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewDayToNightSpeed);  
	            tempTextView.setText(String.valueOf(dayDurationSetting));
	    	}	    	
	    }
	}

	
	
	/**
	 * The lights radio handlers only notify the renderer. The style label and local fields are not
	 * recomputed until a checkbox click reloads the preferences.
	 */
	public void onClickedRadioLightsColored (View s) {
		if (parent != null)
		parent.controlLightsSetToColor();
	}
	
	public void onClickedRadioLightsWhite (View s) {
		if (parent != null)
		parent.controlLightsSetToWhite();
	}

	public void onClickedRadioLightsNone (View s) {
		if (parent != null)
		parent.controlLightsSetToNone();
	}
	
	
	/**
	 * Steps only the shown style, down to 0; stringOfLightsStyle and its colour offset stay as
	 * loaded.
	 */
	public void onMinusLightsClicked(View button) {
	    if (parent != null) {
	    	parent.controlStringOfLightsStyleMinus();
	    	
	    	if (stringOfLightsStyleVisual>0) {
	    		stringOfLightsStyleVisual--;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewLightsStyle);
	            tempTextView.setText(String.valueOf(stringOfLightsStyleVisual));
	    	}
	    }
	}	
	
	/**
	 * Steps the shown style up to 8; with the default coloured style 11 shown as 1, seven plus
	 * clicks reach 8.
	 */
	public void onPlusLightsClicked(View button) {
	    if (parent != null) {

	    	parent.controlStringOfLightsStylePlus();
	    	
	    	if (stringOfLightsStyleVisual<8) {
	    		stringOfLightsStyleVisual++;
	    		
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewLightsStyle);  
	            tempTextView.setText(String.valueOf(stringOfLightsStyleVisual));
	    	}
	    }
	}		
    
	/**
	 * Raises the shown blink duration up to 10.
	 */
	public void onFasterLightsClicked(View button) {
	    if (parent != null) {
	    	parent.controlBlinkingLightsFaster();
	    	
	    	if (stringOfLightsDurationSetting<10) {
	    		stringOfLightsDurationSetting++;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewLightsSpeed);  
	            tempTextView.setText(String.valueOf(stringOfLightsDurationSetting));
	    	}
	    }
	}
    
	
	/**
	 * Lowers the shown blink duration, but not below 1.
	 */
	public void onSlowerLightsClicked(View button) {
	    if (parent != null) {
	    	parent.controlBlinkingLightsSlower();
	    	
	    	if (stringOfLightsDurationSetting>1) {
	    		stringOfLightsDurationSetting--;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewLightsSpeed);  
	            tempTextView.setText(String.valueOf(stringOfLightsDurationSetting));
	    	}	    	
	    }
	}	
	
	
	/**
	 * Raises the shown sky speed up to 10.
	 */
	public void onFasterSkyClicked(View button) {
	    if (parent != null) {
	    	parent.controlSkySpeedFaster();
	    	
	    	if (skySpeedSetting<10) {
	    		skySpeedSetting++;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewSkySpeed);  
	            tempTextView.setText(String.valueOf(skySpeedSetting));
	    	}
	    }
	}
    
	
	/**
	 * Lowers the shown sky speed down to 0.
	 */
	public void onSlowerSkyClicked(View button) {
	    if (parent != null) {
	    	parent.controlSkySpeedSlower();
	    	
	    	if (skySpeedSetting>0) {
	    		skySpeedSetting--;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewSkySpeed);  
	            tempTextView.setText(String.valueOf(skySpeedSetting));
	    	}	    	
	    }
	}		

	
	/**
	 * Sky buttons are handled as two sets. Picking one of blue, two clouds, whispy, stormy light
	 * or white clears every button of the other set, so only one sky shows as checked.
	 */
	public void onClickedRadioBlueSky (View s) {
		if (parent != null) {
			parent.controlShowSky(blueSkyChosenSkyType);  
			unCheckAllRadio_SkyGroup2();
		}
	}
	
	public void onClickedRadioTwoClouds (View s) {
		if (parent != null) {
			parent.controlShowSky(twoCloudsChosenSkyType);  
			unCheckAllRadio_SkyGroup2();
		}
	}

	public void onClickedRadioWhispyClouds (View s) {
		if (parent != null) {
			parent.controlShowSky(whispyCloudsChosenSkyType);  
			unCheckAllRadio_SkyGroup2();
		}
	}
	
	public void onClickedRadioStormyLightClouds (View s) {
		if (parent != null) {
			parent.controlShowSky(stormyLightCloudsChosenSkyType);  
			unCheckAllRadio_SkyGroup2();
		}
	}
	
	public void onClickedRadioWhiteSky (View s) {
		if (parent != null) {
			parent.controlShowSky(whiteSkyChosenSkyType);  
			unCheckAllRadio_SkyGroup2();
		}
	}
	
	/**
	 * Picking one of thick, stormy, sunrise, stars or night clouds clears every button of the
	 * first set.
	 */
	public void onClickedRadioThickClouds (View s) {
		if (parent != null) {
			parent.controlShowSky(thickCloudsChosenSkyType);  
			unCheckAllRadio_SkyGroup1();
		}
	}

	public void onClickedRadioStormyClouds (View s) {
		if (parent != null) {
			parent.controlShowSky(stormyCloudsChosenSkyType);  
			unCheckAllRadio_SkyGroup1();
		}
	}

	public void onClickedRadioSunrise (View s) {
		if (parent != null) {
			parent.controlShowSky(sunriseChosenSkyType);  
			unCheckAllRadio_SkyGroup1();
		}
	}
	
	public void onClickedRadioStars (View s) {
		if (parent != null) {
			parent.controlShowSky(starsChosenSkyType);  
			unCheckAllRadio_SkyGroup1();
		}
	}

	public void onClickedRadioNightClouds (View s) {
		if (parent != null) {
			parent.controlShowSky(nightCloudsChosenSkyType);  
			unCheckAllRadio_SkyGroup1();
		}
	}
	
	/**
	 * Unchecks the five first-set sky buttons.
	 */
	private void unCheckAllRadio_SkyGroup1() {
		RadioButton tempRadioButton;  
		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_blueSky);
		tempRadioButton.setChecked(false);	
		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_twoClouds);
		tempRadioButton.setChecked(false);	
		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_whispyClouds);
		tempRadioButton.setChecked(false);	
		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_stormyLightClouds);
		tempRadioButton.setChecked(false);	
		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_whiteSky);
		tempRadioButton.setChecked(false);			
	}
	
	/**
	 * Unchecks the five second-set sky buttons.
	 */
	private void unCheckAllRadio_SkyGroup2() {
		RadioButton tempRadioButton;  
		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_thickClouds);
		tempRadioButton.setChecked(false);	
		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_stormyClouds);
		tempRadioButton.setChecked(false);	
		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_sunrise);
		tempRadioButton.setChecked(false);	
		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_stars);
		tempRadioButton.setChecked(false);	
		tempRadioButton = (RadioButton) findViewById(R.id.radioButton_nightClouds);
		tempRadioButton.setChecked(false);			
	}

	
	

	/**
	 * The local limit steps down to 10 at most, for example 11 becomes 10 and a further minus
	 * keeps 10.
	 */
	public void onMinusFPSClicked(View button) {
	    if (parent != null) {
	    	parent.controlFPSLimitMinus(); 
	    	if (framesPerSecondLimit>10) {
	    		framesPerSecondLimit--;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewFPS);  
	            tempTextView.setText(String.valueOf(framesPerSecondLimit));
	    	}

	    }
	}	
	
	/**
	 * The local limit steps up to 30, which is also the loaded default.
	 */
	public void onPlusFPSClicked(View button) {
	    if (parent != null) {
	    	parent.controlFPSLimitPlus(); 
	    	if (framesPerSecondLimit<30) {
	    		framesPerSecondLimit++;
	    		TextView tempTextView = (TextView) findViewById(R.id.textViewFPS);  
	            tempTextView.setText(String.valueOf(framesPerSecondLimit));
	    	}
	    }
	}		

}
