/*
 * Holds the settings and GL texture state for an animated winter scene, and lets callers change
 * those settings one step at a time. Each control method flips a flag or moves a setting within
 * fixed bounds, then calls saveSettingsToSharedPreferences. The day and sky speed controls also
 * shift their animation's start and end times so that the animation stays at the same percent
 * complete under the new duration. Textures are created lazily: a negative handle means not yet
 * created, and a second group of textures loads only when paidOrFree is 2. Bitmaps are decoded
 * with a retry loop that raises inSampleSize after each OutOfMemoryError.
 */
package info.draroto.lwsnowup_source;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;

/**
 * One object serves both as the GLSurfaceView renderer and as the shared-preference change
 * listener, so the settings fields below are shared by both roles and by the control methods.
 */
public class Custom1Renderer implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener
{
    //
    // Private variables
    //
    private final Context mActivityContext;
    //
    // Texture handles for atlas, tree, light, sky, and other textures
    private int textureAtlas01DataHandle;
    /**
     * loadTexturesWhenNeeded creates a texture only while its handle is below zero, so a negative
     * value here means "load me". Any value of 0 or above is kept as it is, and that texture is
     * never created.
     */
    private int snowFlake00TextureDataHandle;
    private int cloudSky01TextureDataHandle;       
    private int darkClouds01TextureDataHandle;
    private int pineTree1and3TextureDataHandle;
    private int pineTree2TextureDataHandle;
    private int pineTree4TextureDataHandle;
    private int holidayLight02TextureDataHandle;
    private int santaTextureDataHandle;
    private int nightCloudsTextureDataHandle;
    private int whispyCloudsTextureDataHandle;
    private int thickCloudsTextureDataHandle;
    private int starsTextureDataHandle;
    //
    private StringOfLights[] stringOfLightsArray;
    /**
     * Unlike the lights array, this array and its entries are null-checked when snow is paused, so
     * a partly filled array is tolerated there.
     */
    private SnowFlakeGlob[] snowFlakeGlobArray;
    private boolean showSnow;
    //
    private boolean showSwayingTrees;
    private boolean showNativityStar;
    private boolean showSanta;
    //
	int skyTypeSetting = 1;
    /**
     * The sky speed controls keep this between 0 and 10 and use it to index skyDurationArray and
     * starDurationArray, so both arrays need at least 11 entries.
     */
    int skySpeedSetting = 5;
    // how quickly various objects travel and rotate
    int [] skyDurationArray;
    int [] starDurationArray;
    //
    // Random factor used for snow flake glob durations and rotations
    double ran = 0;
    //
    private int stringOfLightsDurationSetting;
    //
    private int [] possibleSnowFlakeGlobDurationsArray; // index into possible durations is snow speed setting
    /**
     * The spin controls keep amountOfSnowGlobSpinSetting between 0 and 10, so this array needs at
     * least 11 entries.
     */
    private int [] possibleSnowFlakeGlobRotationsArray; // index into possible rotations is snow glob spin setting
    private int speedOfSnowSetting;
    private int amountOfSnowGlobSpinSetting;
    //
    boolean useDayToNight;
    boolean useActualTime;
    boolean showSun;
    boolean showMoon;
    boolean showTrees;
    //
    private long currentLocalTime;
    /**
     * The FPS controls keep this between 10 and 30.
     */
    private int framesPerSecondLimit;
    //
    private boolean useMoreSnow;
    private boolean useLessSnow;
    private boolean showLights;
    //
	private int stringOfLightsStyle;
    //
    private int dayDurationSetting;
    private long [] dayDurationArray; // index into possible durations is day duration setting
    /**
     * End is always kept as start plus duration. The percent complete is multiplied by the
     * duration when the animation is re-anchored, so it is treated as a fraction of one cycle.
     */
    private long dayAnimationStartTime;
    private long dayAnimationEndTime;
    private long dayAnimationDuration;
    private float dayAnimationPercentComplete;
    //
    private long cloudAnimationStartTime;
    private long cloudAnimationEndTime;
    private long cloudAnimationDuration;
    private float cloudAnimationPercentComplete;
    //
    private long starAnimationStartTime;
    private long starAnimationEndTime;
    private long starAnimationDuration;
    private float starAnimationPercentComplete;
    //
    private int paidOrFree;

    //
    // Determine bitmap resize value from passed bitmaps
    //
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) 
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Expects options to already hold outHeight and outWidth from a bounds-only decode. The
        // ratio is taken on the shorter side and rounded rather than forced to a power of two. For
        // example, width 2048, height 1024, request 512x512: width is greater, so round(1024/512)
        // = 2. An image already within both limits gets 1.
        int inSampleSize = 1;
        //
        if (height > reqHeight || width > reqWidth) 
        {
            if (width > height) 
            {
                inSampleSize = Math.round((float)height / (float)reqHeight);
            } 
            else 
            {
                inSampleSize = Math.round((float)width / (float)reqWidth);
            }
        }
        return inSampleSize;
    }
    //
    // Loop back on itself to load large image and just catch exceptions.
    //
    public static boolean tryJpegRead(ImageView imageView, File imageFile) 
    {
        // Stays false when the file does not exist, or when every sample size from 1 to 9 runs out
        // of memory. Returns true as soon as one attempt sets the image.
        boolean returnValue = false;
        if (imageFile.exists())
        {
            int resampleMaximum = 10;
            BitmapFactory.Options o = new BitmapFactory.Options();
            
            // The loop tries inSampleSize 1 through 9, so each retry decodes a coarser image than
            // the one that failed.
            for (int resampleValue = 1; resampleValue < resampleMaximum; resampleValue++)
            {
                //
                //  If out of memory try again with a lower resolution
                //
                o.inSampleSize = resampleValue;
                // The bounds-only pass allocates no pixels and fills outHeight and outWidth. Those
                // values then become the target size for the scaled copy below.
                o.inJustDecodeBounds = true;
                //
                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), o);
                final int height = o.outHeight;
                final int width = o.outWidth;
                // 
                Log.d("ANDRO_ASYNC", String.format("going in h=%d w=%d resample = %d", height, width, o.inSampleSize));
                //
                o.inJustDecodeBounds = false;

                try
                {
                    // Both the decode and the scaled copy can throw OutOfMemoryError, and either
                    // one sends control to the catch, which retries with the next sample size.
                    final Bitmap tempBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), o);
                    imageView.setImageBitmap(Bitmap.createScaledBitmap(tempBitmap, width, height, true));
                    return (true);
                }
                catch (OutOfMemoryError e)
                {
                    Log.d("ANDRO_ASYNC", String.format("catch Out Of Memory error"));
                    // Requests a collection before the next, smaller decode, so memory freed by
                    // the failed attempt can be reused.
                    System.gc();
                    continue;
                }
            } //  end for loop
        }
        else  //if file missing
        { 
            Log.d("ANDRO_ASYNC", String.format("missing file %s",imageFile.getAbsolutePath()));
        }
        return (returnValue);
    }
    //
    // Load a bitmap resource, lowering the resolution after out of memory errors
    //
    public Bitmap safeLoadBitmap(int idToLoad)
    {
        // Uses the same retry scheme as tryJpegRead, but decodes an app resource and returns the
        // bitmap instead of displaying it.
        int resampleMaximum = 10;
        Bitmap tempBitmap = null;
        //
        BitmapFactory.Options o = new BitmapFactory.Options();
        
        for (int resampleValue = 1; resampleValue < resampleMaximum; resampleValue++)
        {
            //
            //  If out of memory try again with a lower resolution
            //
            o.inSampleSize = resampleValue;
            o.inJustDecodeBounds = true;
            o.inPurgeable = true;
            o.inInputShareable = true;
            //
            BitmapFactory.decodeResource(mActivityContext.getResources(), idToLoad, o);
            final int height = o.outHeight;
            final int width = o.outWidth;
            // 
            Log.d("ANDRO_ASYNC", String.format("going in h=%d w=%d resample = %d", height, width, o.inSampleSize));
            //
            o.inJustDecodeBounds = false; // return full image
            
            try
            {
                // The scaled copy replaces tempBitmap, so the unscaled decode is no longer
                // referenced once scaling succeeds.
                tempBitmap = BitmapFactory.decodeResource(mActivityContext.getResources(), idToLoad, o);
                tempBitmap = Bitmap.createScaledBitmap(tempBitmap, width, height, true);
                if (tempBitmap != null)
                {
                    return (tempBitmap);  // what we want if successfully loaded bitmap
                }
            }
            catch (OutOfMemoryError e)
            {
                Log.d("ANDRO_ASYNC", String.format("catch Out Of Memory error"));
                System.gc();
                continue;
            }
        } //  end resampleValue for loop
        // Reached only after all nine attempts threw. tempBitmap then holds whatever the last
        // assignment left: null if no decode ever finished, or an unscaled decode from an attempt
        // whose scaling ran out of memory. Callers must therefore check for null.
        return (tempBitmap);  // make best effort and also keep program from crashing
    }
    //
    // Handle user touch events
    //
    public void onTouchDown(float passedX, float passedY) 
    {   
        if (paidOrFree == 1) 
        {
        }
    } 
    //
    public void onTouchUp(float passedX, float passedY) 
    {   
    } 
    // Start SnowUpControl Methods
    //
    // Manage snow features
    //
    public void controlShowHideSnow()
    {
        // The new value is saved before the globs are paused or resumed.
        showSnow = !showSnow;
        saveSettingsToSharedPreferences();
        // When snow is turned off, every non-null glob is paused.
        if (showSnow == false && snowFlakeGlobArray != null)
        {
            for (int i = 0 ; i < snowFlakeGlobArray.length; i++)
            {
                if (snowFlakeGlobArray[i] != null){snowFlakeGlobArray[i].pause();}
            }
        }
        // When snow is turned on, every non-null glob is resumed.
        if (showSnow == true)
        {
            for (int i = 0 ; i < snowFlakeGlobArray.length; i++)
            {
                if (snowFlakeGlobArray[i] != null){snowFlakeGlobArray[i].resume();}
            }
        }
    }
    public void controlBlinkingLightsFaster()
    {
        // Keeps the blink setting at 10 or below. The string of lights is rebuilt through
        // setupStringOfLightsArray before saving, so the new duration takes effect. At the limit
        // nothing is rebuilt or saved.
        if (stringOfLightsDurationSetting < 10)
        {
            stringOfLightsDurationSetting ++;
            setupStringOfLightsArray();
            saveSettingsToSharedPreferences();
        }
    }
    public void controlBlinkingLightsSlower()
    {
        // Keeps the blink setting at 1 or above, rebuilding the lights and saving only when the
        // value changes.
        if (stringOfLightsDurationSetting > 1)
        {
            stringOfLightsDurationSetting --;
            setupStringOfLightsArray();
            saveSettingsToSharedPreferences();
        }
    }
    public void controlSnowMore()
    {
        // Only raises a request flag. No setting value changes here and nothing is saved.
        useMoreSnow = true;
    }
    public void controlSnowLess()
    {
        useLessSnow = true;
    }
    public void controlSnowRotationMore()
    {
        // Caps spin at 10. Unlike the speed controls, it saves even when the value is already at
        // its limit.
        if (amountOfSnowGlobSpinSetting < 10)
        {
            amountOfSnowGlobSpinSetting ++;
        }
        saveSettingsToSharedPreferences();
    }
    public void controlSnowRotationLess()
    {
        // Floors spin at 0, and also saves even when nothing changed.
        if (amountOfSnowGlobSpinSetting > 0)
        {
            amountOfSnowGlobSpinSetting --;
        }
        saveSettingsToSharedPreferences();
    }
    public void controlSnowFaster()
    {
        // Caps snow speed at 10 and saves only when the value changes.
        if (speedOfSnowSetting < 10)
        {
            speedOfSnowSetting ++;
            saveSettingsToSharedPreferences();
        }
    }
    public void controlSnowSlower()
    {
        // Floors snow speed at 0 and saves only on change.
        if (speedOfSnowSetting > 0)
        {
            speedOfSnowSetting --;
            saveSettingsToSharedPreferences();
        }
    }
    //
    public void controlDayDurationFaster()
    {
        // Moves to the next entry in dayDurationArray, up to index 10.
        if (dayDurationSetting < 10) {
            dayDurationSetting++;
            // Set the duration or cycle for a day and night before repeat
            dayAnimationDuration = (long)(dayDurationArray[dayDurationSetting]);
            // Re-anchors the day so the same fraction of it has already elapsed. For example, with
            // now = 1,000,000, percent complete 0.25 and a new duration of 30,000, start =
            // 1,000,000 − 7,500 = 992,500 and end = 1,022,500.
            dayAnimationStartTime = (long)(currentLocalTime - (dayAnimationDuration * dayAnimationPercentComplete));
            dayAnimationEndTime = dayAnimationStartTime + dayAnimationDuration;
            saveSettingsToSharedPreferences();
        }
    }
    public void controlDayDurationSlower()
    {
        // Mirrors the faster control, stopping at index 0 and re-anchoring the day in the same
        // way.
        if (dayDurationSetting > 0) 
        {
            dayDurationSetting--;
            // Set the duration or cycle for a day and night before repeat
            dayAnimationDuration = (long)(dayDurationArray[dayDurationSetting]);
            dayAnimationStartTime = (long)(currentLocalTime - (dayAnimationDuration * dayAnimationPercentComplete));
            dayAnimationEndTime = dayAnimationStartTime + dayAnimationDuration;
            saveSettingsToSharedPreferences();
        }
    }
    //
    public void controlShowHideTrees()
    {
        // Each show/hide toggle flips its flag and saves right away, so the stored settings always
        // match the current flag.
        showTrees = !showTrees;
        saveSettingsToSharedPreferences();
    }
    //
    public void controlSwayTrees() 
    {
        // Flips whether the trees sway and saves.
        showSwayingTrees = !showSwayingTrees;
        saveSettingsToSharedPreferences();
   }
    //
    public void controlShowHideSun() 
    {
        // Flips whether the sun is shown and saves.
        showSun = !showSun;
        saveSettingsToSharedPreferences();
    }
    //
    public void controlShowHideMoon() 
    {
        // Flips whether the moon is shown and saves.
        showMoon = !showMoon;
        saveSettingsToSharedPreferences();
    }
    //
    public void controlShowHideNativityStar()
    {
        // Flips whether the nativity star is shown and saves.
        showNativityStar = !showNativityStar;
        saveSettingsToSharedPreferences();
    }
    //
    public void controlShowHideSanta()
    {
        // Flips whether Santa is shown and saves.
        showSanta = !showSanta;
        saveSettingsToSharedPreferences();
    }
    //
    public void controlShowSky(int skyOptionSelected)
    {             
        //
        skyTypeSetting = skyOptionSelected;
        // Saves whatever option number the caller passed.
        saveSettingsToSharedPreferences();
    }
    //
    public void controlSkySpeedFaster() 
    {
        // Caps sky speed at 10. Clouds and stars are re-anchored separately, each with its own
        // duration array but the same index.
        if (skySpeedSetting < 10) 
        {
            skySpeedSetting++;
            //           
            // Keep the cloud and star animations at the same percent complete with the new durations
            cloudAnimationDuration = (long)(skyDurationArray[skySpeedSetting]);
            // Keeps the cloud animation at the same fraction complete under the new duration,
            // using the same arithmetic as the day re-anchor.
            cloudAnimationStartTime = (long)(currentLocalTime - (cloudAnimationDuration * cloudAnimationPercentComplete));
            cloudAnimationEndTime = cloudAnimationStartTime + cloudAnimationDuration;
            //
            starAnimationDuration = (long)(starDurationArray[skySpeedSetting]);
            // Applies the same re-anchor to the star animation.
            starAnimationStartTime = (long)(currentLocalTime - (starAnimationDuration * starAnimationPercentComplete));
            starAnimationEndTime = starAnimationStartTime + starAnimationDuration;
            //
            saveSettingsToSharedPreferences();
        }
    }
    //
    public void controlSkySpeedSlower() 
    {
        // Steps from 2..10 down to 1..9 and re-anchors both animations.
        if (skySpeedSetting > 1) 
        {
            skySpeedSetting--;
            //
            // Keep the cloud and star animations at the same percent complete with the new durations
            cloudAnimationDuration = (long)(skyDurationArray[skySpeedSetting]);
            cloudAnimationStartTime = (long)(currentLocalTime - (cloudAnimationDuration * cloudAnimationPercentComplete));
            cloudAnimationEndTime = cloudAnimationStartTime + cloudAnimationDuration;
            //
            starAnimationDuration = (long)(starDurationArray[skySpeedSetting]);
            starAnimationStartTime = (long)(currentLocalTime - (starAnimationDuration * starAnimationPercentComplete));
            starAnimationEndTime = starAnimationStartTime + starAnimationDuration;
            saveSettingsToSharedPreferences();
       }
        else
        {
            // The step from 1 to 0 only lowers the setting and saves. The cloud and star durations
            // keep their index-1 values until a later faster step from 0 to 1 re-anchors them.
            if (skySpeedSetting > 0)
            {
                skySpeedSetting--;
                saveSettingsToSharedPreferences();
            }
        }
    }
    //
    public void controlDayToNight() 
    {
        // Flips the day-to-night flag and saves.
        useDayToNight = !useDayToNight;
        saveSettingsToSharedPreferences();
    }
    //
    public void controlUseActualTime() 
    {
        // Flips the actual-time flag and saves.
        useActualTime = !useActualTime;
        saveSettingsToSharedPreferences();
    }
    //
  	public void controlStringOfLightsStylePlus()
  	{
  		// White styles rise up to 8, and colored styles rise from 10..17 up to 18. For example, 17
  		// becomes 18, while 8, 9, 18 and anything else return with no change and no save.
  		if (stringOfLightsStyle < 8)
  		{
  			stringOfLightsStyle ++;
  		}
  		else
  		{
  			if (stringOfLightsStyle >= 10 && stringOfLightsStyle < 18)
  			{
  				stringOfLightsStyle ++;
  			}
  			else
  			{
  			    return;
  			}
  		}
		// Pushes the new style into every string of lights before saving.
		for (int i = 0 ; i < stringOfLightsArray.length; i++)
		{
			stringOfLightsArray[i].style = stringOfLightsStyle;
		}
        saveSettingsToSharedPreferences();
  	}
  	//
    public void controlFPSLimitPlus()
    {
    	// Keeps the FPS limit at 30 or below and saves only when the value changes.
    	if (framesPerSecondLimit < 30)
    	{
    		framesPerSecondLimit ++;
    		saveSettingsToSharedPreferences();
    	}
    }
    public void controlFPSLimitMinus()
    {
    	// Keeps the FPS limit at 10 or above and saves only when the value changes.
    	if (framesPerSecondLimit > 10)
    	{
    		framesPerSecondLimit --;
    		saveSettingsToSharedPreferences();
    	}
    }
    public void controlStringOfLightsStyleMinus()
    {
    	// White styles 1..9 step down to 0..8, and any value above 10 steps down by one. Both 0
    	// and 10 are floors: they return without saving.
    	if (stringOfLightsStyle < 10 && stringOfLightsStyle > 0)
  		{
  			stringOfLightsStyle --;
  		}
  		else
  		{
  			// The colored branch takes any style above 10, so 11 becomes 10.
  			if (stringOfLightsStyle > 10)
  			{
  				stringOfLightsStyle --;
  			}
  			else
  			{
  			    return;
  			}
  		}
		// Pushes the lowered style into every string of lights before saving.
		for (int i = 0 ; i < stringOfLightsArray.length; i++)
		{
			stringOfLightsArray[i].style = stringOfLightsStyle;
		}
        saveSettingsToSharedPreferences();
    }
    public void controlLightsSetToColor()
    {
    	// Always makes the lights visible. A white style gains 10, so 3 becomes 13, while a
    	// colored style is left as it is. The method saves in every case.
    	showLights = true;
    	// Only white styles (9 or below) are shifted into the colored range and pushed to every
    	// string of lights.
    	if (stringOfLightsStyle <= 9)
    	{
    		stringOfLightsStyle = stringOfLightsStyle +10;
            for (int i = 0 ; i < stringOfLightsArray.length; i++)
            {
                stringOfLightsArray[i].style = stringOfLightsStyle;
            }
    	}    		
        saveSettingsToSharedPreferences();
    }
    //
    public void controlLightsSetToWhite()
    {
    	// Always makes the lights visible. A colored style loses 10, so 13 becomes 3. The method
    	// saves in every case.
    	showLights = true;
    	// Only colored styles (10 or above) are shifted back into the white range and pushed to
    	// every string of lights.
    	if (stringOfLightsStyle >= 10)
    	{
    		stringOfLightsStyle = stringOfLightsStyle - 10;
            for (int i = 0 ; i < stringOfLightsArray.length; i++)
            {
                stringOfLightsArray[i].style = stringOfLightsStyle;
            }
    	}
        saveSettingsToSharedPreferences();
    }
    //
    public void controlLightsSetToNone()
    {
    	// Hiding the lights keeps the style unchanged and saves only when the lights were visible.
    	if (showLights == true)
    	{
    		showLights = false;
            saveSettingsToSharedPreferences();
    	}    		
    }
    // Load each texture that has no handle yet
    private void loadTexturesWhenNeeded() 
    {
        //
        Bitmap tempBitmap;
        //
        // Load the texture atlas
        //
        if (textureAtlas01DataHandle < 0) 
        {
            // Every block below follows the same pattern, so repeated calls create each texture at
            // most once. If a bitmap comes back null, its handle stays negative and the next call
            // tries again. GL calls need a current context, so this must run on the renderer's
            // thread.
            tempBitmap = safeLoadBitmap(R.drawable.texture_atlas_snow_01);
            if (tempBitmap != null)
            {
            	// createTextureFromBitmap leaves the new texture bound, which is why the mipmap
            	// and filter calls that follow apply to it. Moving those calls ahead of this line
            	// would change a different texture.
            	textureAtlas01DataHandle = createTextureFromBitmap(tempBitmap);
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                // A mipmapped min filter needs the mipmaps generated on the line before. Without
                // them the texture would be incomplete.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);   
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                // Send the image back to be garbage collected so more memory available
                tempBitmap.recycle();
            }
        }
        //
        if (darkClouds01TextureDataHandle < 0) 
        {
            tempBitmap = safeLoadBitmap(R.drawable.dark_clouds_01_1024x512);
            if (tempBitmap != null)
            {
            	darkClouds01TextureDataHandle = createTextureFromBitmap(tempBitmap);
                // No mipmaps are generated for this texture, so it uses a min filter that does not
                // need them.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                // Send the image back to be garbage collected so more memory available
                tempBitmap.recycle();
            }
        }
        if (snowFlake00TextureDataHandle < 0) 
        {
            tempBitmap = safeLoadBitmap(R.drawable.snow_flake01);
            if (tempBitmap != null)
            {
            	snowFlake00TextureDataHandle = createTextureFromBitmap(tempBitmap);
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);   
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                // Send the image back to be garbage collected so more memory available
                tempBitmap.recycle();
            }
        }
        //
        if (pineTree2TextureDataHandle < 0) 
        {
            tempBitmap = safeLoadBitmap(R.drawable.pine_tree2_512x512);
            if (tempBitmap != null)
            {
            	pineTree2TextureDataHandle = createTextureFromBitmap(tempBitmap);
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);   
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                // Send the image back to be garbage collected so more memory available
                tempBitmap.recycle();
            }
        }
        //
        if (pineTree4TextureDataHandle < 0) 
        {
            tempBitmap = safeLoadBitmap(R.drawable.pine_tree4_512x512);
            if (tempBitmap != null)
            {
            	pineTree4TextureDataHandle = createTextureFromBitmap(tempBitmap);
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);   
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                // Send the image back to be garbage collected so more memory available
                tempBitmap.recycle();
            }
        }
        //
        if (pineTree1and3TextureDataHandle < 0) 
        {
            tempBitmap = safeLoadBitmap(R.drawable.pine_trees_1and3_512x512);
            if (tempBitmap != null)
            {
            	pineTree1and3TextureDataHandle = createTextureFromBitmap(tempBitmap);
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);   
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                // Send the image back to be garbage collected so more memory available
                tempBitmap.recycle();
                // A collection is requested only after the tree textures, once the free group has
                // finished loading.
                System.gc();
            }
        }  
        //
        if (paidOrFree == 2)
        {
        	//
        	if (holidayLight02TextureDataHandle < 0) 
            {
                tempBitmap = safeLoadBitmap(R.drawable.holiday_light02);
                if (tempBitmap != null)
                {
                	holidayLight02TextureDataHandle = createTextureFromBitmap(tempBitmap);
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);   
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                    // Send the image back to be garbage collected so more memory available
                    tempBitmap.recycle();
                }
            }
            //
            if (santaTextureDataHandle < 0) 
            {
                tempBitmap = safeLoadBitmap(R.drawable.santa02);
                if (tempBitmap != null)
                {
                	santaTextureDataHandle = createTextureFromBitmap(tempBitmap);
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);   
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                    // Send the image back to be garbage collected so more memory available
                    tempBitmap.recycle();
                }
            }
            //
            if (nightCloudsTextureDataHandle < 0) 
            {
                tempBitmap = safeLoadBitmap(R.drawable.night_clouds_seamless_png_1024x512);
                if (tempBitmap != null)
                {
                	nightCloudsTextureDataHandle = createTextureFromBitmap(tempBitmap);
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);   
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                    // Send the image back to be garbage collected so more memory available
                    tempBitmap.recycle();
                }
            }
            //
            if (cloudSky01TextureDataHandle < 0) 
            {
                tempBitmap = safeLoadBitmap(R.drawable.two_clouds_png_1024x512);
                if (tempBitmap != null)
                {
                	cloudSky01TextureDataHandle = createTextureFromBitmap(tempBitmap);
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);   
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                    // Send the image back to be garbage collected so more memory available
                    tempBitmap.recycle();
                }
            }
            //
            if (whispyCloudsTextureDataHandle < 0) 
            {
                tempBitmap = safeLoadBitmap(R.drawable.whispy_clouds_seamless_1024x512);
                if (tempBitmap != null)
                {
                	whispyCloudsTextureDataHandle = createTextureFromBitmap(tempBitmap);
                    // Like the dark clouds, this texture and the two after it skip mipmaps and use
                    // GL_NEAREST for minification.
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                    // Send the image back to be garbage collected so more memory available
                    tempBitmap.recycle();
                }
            }
            //
            if (thickCloudsTextureDataHandle < 0) 
            {
                tempBitmap = safeLoadBitmap(R.drawable.thick_clouds_seamless_jpg_1024x512);
                if (tempBitmap != null)
                {
                	thickCloudsTextureDataHandle = createTextureFromBitmap(tempBitmap);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                    // Send the image back to be garbage collected so more memory available
                    tempBitmap.recycle();
                }
            }
            //
            if (starsTextureDataHandle < 0) 
            {
                tempBitmap = safeLoadBitmap(R.drawable.stars_seamless_jpg_512x512);
                if (tempBitmap != null)
                {
                	starsTextureDataHandle = createTextureFromBitmap(tempBitmap);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);           
                    // Send the image back to be garbage collected so more memory available
                    tempBitmap.recycle();
                }
            }
        } //end if paidOrFree
    }
    //
    // Load the original bitmap without scaling
	public Bitmap loadBitmap(int resourceId) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Turning off inScaled stops the decoder from resizing the image for screen density, so
		// the bitmap keeps the resource's stored pixel size. There is no out-of-memory retry here,
		// unlike safeLoadBitmap.
		options.inScaled = false;

		final Bitmap loadedBitmap = BitmapFactory.decodeResource(mActivityContext.getResources(),
				resourceId, options);

		return loadedBitmap;
	}
    //
    // Create texture from passed bitmap
    private static int createTextureFromBitmap(Bitmap bitmap) 
    { 
        // Generates one texture name. When it is nonzero, the method binds it to GL_TEXTURE_2D and
        // uploads the bitmap as level 0, and leaves it bound for the caller's mipmap and filter
        // calls.
        final int[] textureHandle = new int[1]; 
        GLES20.glGenTextures(1, textureHandle, 0);         
        if (textureHandle[0] != 0) 
        { 
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]); 
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }         
        // A name of 0 means glGenTextures failed. The RuntimeException then reaches the caller,
        // because loadTexturesWhenNeeded does not catch it.
        if (textureHandle[0] == 0) 
        { 
            throw new RuntimeException("Error loading texture."); 
        }         
        return textureHandle[0]; 
    } 
    //
    // Random snow flake glob duration between 80% and 120% of the duration for the snow speed setting
    //
    private long calculateNewSnowFlakeGlobRandomDuration()
    {
    	// The factor falls in [0.8, 1.2). For example, a base of 10,000 with a random value of 0.5
    	// gives a factor of 1.0 and a duration of 10,000, and a random value of 0 gives 8,000. The
    	// long cast drops any fraction.
    	ran = Math.random() * .4 + .8f;
        long durationToPass = (long)(possibleSnowFlakeGlobDurationsArray[speedOfSnowSetting] * ran);
        return durationToPass;
    }
    //
    // Random snow flake glob rotation between 80% and 120% of the rotation for the spin setting
    //
    private int calculateNewSnowFlakeGlobRandomRotation()
    {
    	// Uses the same 0.8 to 1.2 factor applied to the spin entry. For example, 90 × 1.1 = 99.
    	// The int cast truncates toward zero, so with a base of 0 every rotation is 0.
    	ran = Math.random() * .4 + .8f;
        int rotationToPass = (int)((possibleSnowFlakeGlobRotationsArray[amountOfSnowGlobSpinSetting]) * ran);
        return rotationToPass;
    }
    //
}
