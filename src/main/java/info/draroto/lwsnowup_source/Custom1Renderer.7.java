/*
 * Draws an animated winter scene of pine trees and falling snow globs through the GLSurfaceView
 * renderer callbacks. onSurfaceCreated only reads the saved settings. onSurfaceChanged then sizes
 * the viewport and projection, places the camera, and rebuilds the scene arrays unless the
 * renderer is resuming with arrays already filled. It also compiles the shader programs and fixes
 * the tree model matrices for the new aspect ratio. offsetsWereChanged and setupCamera both write
 * mViewMatrix from the shared cameraMaxX range, so setupCamera must run before scrolling offsets
 * arrive for the horizontal range to be valid.
 */
package info.draroto.lwsnowup_source;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Custom1Renderer implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener {
    
    /**
     * Scene objects for the trees; rebuilt in onSurfaceChanged when it is null, empty or the
     * renderer is not returning from a pause.
     */
    private AnimatedModel[] treeArray;
    
    /**
     * Scratch values shared by both snow launch methods: the last spin direction (+1 or -1) and
     * rotation amount handed to startFalling.
     */
    private int randomAxisZ = 0;
    private int randomRotateAmount = 0;
    private float randomVariation = 1f;
    /**
     * Intermediate steps of the speed variation in the older launch method, kept as fields rather
     * than locals.
     */
    double shiftedAmountToChange = 0;
    double ran = 0;
    double variationAmount = 0;
    double amountToChange = 0;
    
    int skyTypeSetting = 1;
    int skySpeedSetting = 5;

    private float speedOfLeaves;
    private float leafSpeedVariation;
    
    private int speedOfSnowSetting;
    private int amountOfSnowGlobSpinSetting;
    
    /**
     * View matrix written by setupCamera and offsetsWereChanged; projection matrix written by
     * onSurfaceChanged via frustumM.
     */
    private float[] mViewMatrix;
    private float[] mProjectionMatrix;
    
    private int paidOrFree;
    
    private SnowFlakeGlob[] snowFlakeGlobArray;
    
    private int numSnowFlakeGlobsSetting;
    private boolean showSnow;
    
    private int stringOfLightsStyle;
    private int stringOfLightsDurationSetting;
    
    float[] pineTree1ModelMatrix;
    float[] pineTree2ModelMatrix;
    float[] pineTree3ModelMatrix;
    float[] pineTree4ModelMatrix;
    float[] pineTree5ModelMatrix;
    float[] pineTree6ModelMatrix;
    
    float[] centeredModelMatrix;
    
    boolean useDayToNight;
    boolean useActualTime;

    boolean showSun;
    boolean showMoon;
    boolean showTrees;
    
    /**
     * Horizontal camera travel limits, symmetric around zero; cameraMinX is always the negation of
     * cameraMaxX.
     */
    private float cameraMaxX;
    private float cameraMinX;

    private float screenWidth;
    private float screenHeight;
    
    /**
     * Eye depth used by setupCamera when it builds the view matrix.
     */
    private float cameraZ;

    private float screenAspectX;
    private float oldScreenWidth;
    
    private float cameraXCurrent;

    /**
     * Last home-screen scroll fraction from offsetsWereChanged, reused by setupCamera so a surface
     * change keeps the current scroll position.
     */
    private float currentXOffset;
    
    private int simpleProgramHandle;
    private int simpleProgramMVPMatrixHandle;
    private int simpleProgramPositionHandle;
    private int simpleProgramTextureUniformHandle;
    private int simpleProgramTexCoordinateHandle;
    
    private int solidColorProgramHandle;
    private int solidColorProgramMVPMatrixHandle;
    private int solidColorProgramPositionHandle;
    private int solidColorProgramColorHandle;
    
    private int testTriangleProgramHandle;
    private int testTriangleProgramMVPMatrixHandle;
    private int testTriangleProgramPositionHandle;
    private int testTriangleProgramColorHandle;
    
    private int testPointProgramHandle;
    private int testPointProgramMVPMatrixHandle;
    private int testPointProgramPositionHandle;
    private int testPointProgramColorHandle;
    private int testPointProgramTextureHandle;
    
    /**
     * When true, onSurfaceChanged keeps existing non-empty snow and tree arrays instead of
     * recreating and repositioning them.
     */
    private boolean returningFromPause;

    private long currentGlobalTime;
    private long lastFrameTime;
    private long totalTime;
    private int numFrames;   

    private int fpsCount;
    private int fpsAverageNum;
    
    private int framesPerSecondLimit;
    
    /**
     * Per-axis scale factors from onSurfaceChanged that shrink the longer screen dimension to the
     * shorter one; for example, 1080x1920 gives multiplyHeight 0.5625 and multiplyWidth 1.
     */
    private float multiplyHeight;
    private float multiplyWidth;
    
    private boolean showLights;
    private boolean showSwayingTrees;
    
    private int dayDurationSetting;
    
    private boolean showSanta;
    private boolean showNativityStar;
    
    private final Context mActivityContext;
    
    /**
     * In preview mode the camera is pinned to the middle of its horizontal range and scroll
     * offsets are not applied by setupCamera.
     */
    private boolean isPreview;
    
    /**
     * Launches one snow glob from a random point near the camera plane toward a random point
     * deeper in the scene, with random duration, spin direction, spin amount and starting angle.
     */
    private void animateSnowFlakeGlobRandomPositionRotation(int snowFlakeNum)
    {        
        float startingPointX;
        float startingPointY;
        float startingPositionZ;
        float endingPositionZ;
        
        float endingPointX;
        float endingPointY;
        
        long randomDuration;
        
        float startingAngle;
        
        float startingMinX = -45;
        float startingMaxX = 45;
        float startingMinY = -30;
        float startingMaxY = 30;
        
        //range of sideways movement while falling
        float endingMinX = -10;
        float endingMaxX = 10;
        float endingMinY = -8;
        float endingMaxY = 8;
        
        float endingZ = 65;
        
        // Start X is uniform in [-45, 45) and start Y in [-30, 30).
        startingPointX = (float) (Math.random() * (startingMaxX - startingMinX) + startingMinX);
        
        startingPointY = (float) (Math.random() * (startingMaxY - startingMinY) + startingMinY);
        
        // Globs always travel from depth 3 to depth 65.
        startingPositionZ = 3;

        endingPositionZ = endingZ;

        // The drift distance can be negative; the range below then has min above max, but the
        // formula still yields a value between the two, so the end point always stays within the
        // absolute drift of the start. For example, start X 20 and drift -4 give an end X between
        // 16 and 24.
        float randomDistanceX =
        		(float) (Math.random() * (endingMaxX - endingMinX) + endingMinX);

        float randomDistanceY =
        		(float) (Math.random() * (endingMaxY - endingMinY) + endingMinY);
        
        float randomRangeMinX = startingPointX - randomDistanceX;
        float randomRangeMaxX = startingPointX + randomDistanceX;
        
        endingPointX = (float) (Math.random() * (randomRangeMaxX - randomRangeMinX) + randomRangeMinX);
        
        randomRangeMinX = startingPointY - randomDistanceY;
        randomRangeMaxX = startingPointY + randomDistanceY;
        
        endingPointY = (float) (Math.random() * (randomRangeMaxX - randomRangeMinX) + randomRangeMinX);
        
        randomDuration = calculateNewSnowFlakeGlobRandomDuration();
        
        // Picks a clockwise or counter-clockwise spin with equal odds.
        if(Math.random() < 0.5)
        {
            randomAxisZ = 1;
        }
        else
        {
            randomAxisZ = -1;
        }
        
        randomRotateAmount = calculateNewSnowFlakeGlobRandomRotation();
        
        // Whole degrees from 0 to 359, stored as a float.
        startingAngle = (int) ((Math.random() * 360));
        
        // An out-of-range index or empty slot launches nothing, but randomAxisZ and
        // randomRotateAmount have still been overwritten.
        if(snowFlakeNum < snowFlakeGlobArray.length && snowFlakeGlobArray[snowFlakeNum] != null)
        {
            snowFlakeGlobArray[snowFlakeNum].startFalling(
       			 startingPointX, startingPointY, startingPositionZ,
       			 endingPointX, endingPointY, endingPositionZ,
       			 randomDuration, randomAxisZ, randomRotateAmount, startingAngle);
        }
    }
    
    /**
     * Does the same launch as the method above, additionally derives a per-launch speed into
     * randomVariation, and returns the chosen start point as {x, y, z}.
     */
    private float[] animateSnowFlakeGlobRandomPositionRotation_old(int snowFlakeNum)
    {        
        if(leafSpeedVariation > 0)
        {
            // variationAmount is leafSpeedVariation * 9.8, and the shifted amount lies in
            // [-variationAmount, 0), so the speed only ever decreases from speedOfLeaves before
            // clamping. Example: speed 5, variation 0.5, random 0.5 give 4.9, 2.45, -2.45 and a
            // speed of 2.55.
            ran = Math.random();
            variationAmount = (leafSpeedVariation) * 9.8;
            amountToChange = variationAmount * ran;
            shiftedAmountToChange = amountToChange - variationAmount;
            
            randomVariation = (float) (speedOfLeaves + shiftedAmountToChange);
            
            // A speed below 0.2 is mirrored and lifted, so -1 becomes 1.2; a speed above 10 is
            // reduced by just 0.2.
            if(randomVariation < 0.2) 
            { 
                randomVariation = (float) (Math.abs(randomVariation) + 0.2);
            }
            else if(randomVariation > 10) 
            { 
                randomVariation = randomVariation - 0.2f;
            }
        }
        else
        {
            randomVariation = speedOfLeaves;
        }
        
        float startingMinX = -45;
        float startingMaxX = 45;
        float startingMinY = -30;
        float startingMaxY = 30;
        
        float endingMinX = -10;
        float endingMaxX = 10;
        float endingMinY = -8;
        float endingMaxY = 8;
        
        float startingPositionZ = 3;
        float endingPositionZ = 65;
        
        float startingPointX = (float) (Math.random() * (startingMaxX - startingMinX) + startingMinX);
        float startingPointY = (float) (Math.random() * (startingMaxY - startingMinY) + startingMinY);
        
        float randomDistanceX =
        		(float) (Math.random() * (endingMaxX - endingMinX) + endingMinX);
        float randomDistanceY =
        		(float) (Math.random() * (endingMaxY - endingMinY) + endingMinY);
        
        float randomRangeMinX = startingPointX - randomDistanceX;
        float randomRangeMaxX = startingPointX + randomDistanceX;
        
        float endingPointX = (float) (Math.random() * (randomRangeMaxX - randomRangeMinX) + randomRangeMinX);
        
        randomRangeMinX = startingPointY - randomDistanceY;
        randomRangeMaxX = startingPointY + randomDistanceY;
        
        float endingPointY = (float) (Math.random() * (randomRangeMaxX - randomRangeMinX) + randomRangeMinX);
        
        long randomDuration = calculateNewSnowFlakeGlobRandomDuration();
        
        if(Math.random() < 0.5)
        {
            randomAxisZ = 1;
        }
        else
        {
            randomAxisZ = -1;
        }
        
        randomRotateAmount = calculateNewSnowFlakeGlobRandomRotation();
        
        float startingAngle = (int) ((Math.random() * 360));
        
        if(snowFlakeNum < snowFlakeGlobArray.length && snowFlakeGlobArray[snowFlakeNum] != null)
        {
            snowFlakeGlobArray[snowFlakeNum].startFalling(
       			 startingPointX, startingPointY, startingPositionZ,
       			 endingPointX, endingPointY, endingPositionZ,
       			 randomDuration, randomAxisZ, randomRotateAmount, startingAngle);
        }
        
        // A fresh array per call, so callers may keep it.
        float[] coordinateArrayToReturn = new float[3];
        
        coordinateArrayToReturn[0] = startingPointX;
        coordinateArrayToReturn[1] = startingPointY;
        coordinateArrayToReturn[2] = startingPositionZ;
        
        return coordinateArrayToReturn;
    }
    
    /**
     * Both shader getters read the raw resource text through the context given to the renderer.
     */
    protected String getVertexShader(final int resourceID)
    {
        return RawResourceReader.readTextFileFromRawResource(mActivityContext, resourceID);
    }
    
    protected String getFragmentShader(final int resourceID)
    {
        return RawResourceReader.readTextFileFromRawResource(mActivityContext, resourceID);
    }
    
    /**
     * Only settings are loaded here; all GL objects are created in onSurfaceChanged, which follows
     * every surface creation.
     */
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) 
    {                                
        loadSharedPreferences();
    }
    
    /**
     * Builds fixed model matrices for six trees and one centered object. Because each Matrix call
     * post-multiplies, vertices are scaled first, then rotated about Z, then translated. A Z scale
     * of 0 flattens each tree onto its depth plane.
     */
    private void prepareStaticModelMatrices()
    {
        // Equals (1.6 - aspect) * 6. For aspect 0.5625 this is about 6.2, which moves the left
        // outer tree from -45 to about -38.8 and lowers it by about 3.7. It is 0 at aspect 1.6 and
        // negative for wider screens, which pushes the outer trees outward.
        float xShift = ((float) (1 - (screenAspectX - 0.6))) * 6;       //horizontal shift of the outer trees, depending on the screen aspect

        Matrix.setIdentityM(pineTree2ModelMatrix, 0);
        Matrix.translateM(pineTree2ModelMatrix, 0, -45 + xShift, 0 - (0.6f * xShift), 24);
        Matrix.scaleM(pineTree2ModelMatrix, 0, 3f, 3f, 0f);
        
        Matrix.setIdentityM(pineTree5ModelMatrix, 0);
        Matrix.translateM(pineTree5ModelMatrix, 0, 17, -15, 28);
        Matrix.rotateM(pineTree5ModelMatrix, 0, 140, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(pineTree5ModelMatrix, 0, 3f, 3f, 0f);

        Matrix.setIdentityM(pineTree4ModelMatrix, 0);
        Matrix.translateM(pineTree4ModelMatrix, 0, 45 - xShift, 3, 24);
        Matrix.rotateM(pineTree4ModelMatrix, 0, 180, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(pineTree4ModelMatrix, 0, 3f, 3f, 0f);

        Matrix.setIdentityM(pineTree6ModelMatrix, 0);
        Matrix.translateM(pineTree6ModelMatrix, 0, -19, 21, 30);
        Matrix.rotateM(pineTree6ModelMatrix, 0, -45, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(pineTree6ModelMatrix, 0, 3f, 3f, 0f);

        Matrix.setIdentityM(pineTree1ModelMatrix, 0);
        Matrix.translateM(pineTree1ModelMatrix, 0, -27 + xShift, -31 + 0, 26);
        Matrix.rotateM(pineTree1ModelMatrix, 0, 90, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(pineTree1ModelMatrix, 0, 3f, 3f, 0f);

        Matrix.setIdentityM(pineTree3ModelMatrix, 0);
        Matrix.translateM(pineTree3ModelMatrix, 0, 27 - xShift, 35, 26);
        Matrix.rotateM(pineTree3ModelMatrix, 0, 270, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(pineTree3ModelMatrix, 0, 3f, 3f, 0f);

        // Only lifted to depth 10, with no rotation or scale.
        Matrix.setIdentityM(centeredModelMatrix, 0);
        Matrix.translateM(centeredModelMatrix, 0, 0, 0, 10);
    }
    
    /**
     * Reads every setting from the private settings file, falling back to the default after each
     * key when that key is missing; the keys must match those written by
     * saveSettingsToSharedPreferences.
     */
    private void loadSharedPreferences()
    {
        SharedPreferences sp = mActivityContext.getSharedPreferences("soloCrowdLWSnowUp1settings", Context.MODE_PRIVATE);

        numSnowFlakeGlobsSetting = sp.getInt("numSnowFlakeGlobsSetting", 5);
        speedOfSnowSetting = sp.getInt("speedOfSnowSetting", 5);
        amountOfSnowGlobSpinSetting = sp.getInt("amountOfSnowGlobSpinSetting", 5);
        // The default of 9 replaces the field initializer of 1 on every load.
        skyTypeSetting = sp.getInt("skyTypeSetting", 9);
        skySpeedSetting = sp.getInt("skySpeedSetting", 5);
        stringOfLightsDurationSetting = sp.getInt("stringOfLightsDurationSetting", 5);
        stringOfLightsStyle = sp.getInt("stringOfLightsStyle", 11);
        useDayToNight = sp.getBoolean("useDayToNight", false);
        useActualTime = sp.getBoolean("useActualTime", false);
        dayDurationSetting = sp.getInt("dayDurationSetting", 5);
        showSun = sp.getBoolean("showSun", true);
        showMoon = sp.getBoolean("showMoon", true);
        showTrees = sp.getBoolean("showTrees", true);
        showSwayingTrees = sp.getBoolean("showSwayingTrees", true);
        showSanta = sp.getBoolean("showSanta", false);
        showNativityStar = sp.getBoolean("showNativityStar", false);
        showSnow = sp.getBoolean("showSnow", true);
        showLights = sp.getBoolean("showLights", false);
        framesPerSecondLimit = sp.getInt("framesPerSecondLimit", 30);
    }   
    
    /**
     * Writes every setting back under the same keys; commit writes synchronously on the calling
     * thread.
     */
    private void saveSettingsToSharedPreferences()
    {        
        SharedPreferences sp = mActivityContext.getSharedPreferences("soloCrowdLWSnowUp1settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        
        editor.putInt("numSnowFlakeGlobsSetting", numSnowFlakeGlobsSetting);
        editor.putInt("speedOfSnowSetting", speedOfSnowSetting);
        editor.putInt("amountOfSnowGlobSpinSetting", amountOfSnowGlobSpinSetting);
        editor.putInt("skyTypeSetting", skyTypeSetting);
        editor.putInt("skySpeedSetting", skySpeedSetting);
        editor.putInt("stringOfLightsDurationSetting", stringOfLightsDurationSetting);
        editor.putInt("stringOfLightsStyle", stringOfLightsStyle);
        editor.putBoolean("useDayToNight", useDayToNight);
        editor.putBoolean("useActualTime", useActualTime);
        editor.putInt("dayDurationSetting", dayDurationSetting);
        editor.putBoolean("showSun", showSun);
        editor.putBoolean("showMoon", showMoon);
        editor.putBoolean("showTrees", showTrees);
        editor.putBoolean("showSwayingTrees", showSwayingTrees);
        editor.putBoolean("showSanta", showSanta);
        editor.putBoolean("showNativityStar", showNativityStar);
        editor.putBoolean("showSnow", showSnow);
        editor.putBoolean("showLights", showLights);
        editor.putInt("framesPerSecondLimit", framesPerSecondLimit);
        editor.commit();
    }
    
    /**
     * Derives the horizontal camera range from screenAspectX, so it must run after
     * onSurfaceChanged has set the aspect.
     */
    private void setupCamera()
    {        
        if(screenAspectX >= 1.6)     //wide screen no horizontal movement to camera
        {
            cameraMaxX = 0;
        }
        else    //smaller screen horizontal movement to camera
        {
            // Linear in aspect and reaching 0 at aspect 1.6, so the range shrinks smoothly to the
            // wide-screen case. For aspect 0.5625 the camera can move 20.75 units either way.
            cameraMaxX = (-20) * screenAspectX + 32;                                        
        }

        cameraMinX = -cameraMaxX;
        
        if(!isPreview)
        {
            //separate portion of range for screen scrolling
            float newXValue = (cameraMaxX * 2 * (float) currentXOffset) - cameraMaxX;

            // Set the camera position (View matrix)
            Matrix.setLookAtM(mViewMatrix, 0, newXValue, 0.0f, cameraZ, newXValue, 0f, 0f, 0.0f, 1.0f, 0.0f);
        }
        else
        {
            //the preview always uses the middle of the range
            float newXValue = (cameraMaxX * 2 * (float) 0.5f) - cameraMaxX;

            // Set the camera position (View matrix)
            Matrix.setLookAtM(mViewMatrix, 0, newXValue, 0.0f, cameraZ, newXValue, 0f, 0f, 0.0f, 1.0f, 0.0f);
        }
    }

    @Override        
    public void onSurfaceChanged(GL10 glUnused, int width, int height)
    {     
        // The width comparison only records the new width in oldScreenWidth.
        screenWidth = width;
        screenHeight = height;
        
        if(screenWidth != oldScreenWidth)
        {
            oldScreenWidth = screenWidth;
        }
        
        // Must be set before setupCamera and prepareStaticModelMatrices, which both depend on it.
        screenAspectX = screenWidth / screenHeight;
        
        // Set the OpenGL viewport to the same size as the surface.
        GLES20.glViewport(0, 0, (int)screenWidth, (int)screenHeight);
        
        // Create a new perspective projection matrix. The height will stay the same
        // while the width will vary as per aspect ratio.
        final float ratio = screenWidth / screenHeight;  
        // The frustum keeps a height of 2 at the near plane and widens or narrows with the aspect;
        // anything farther than 50 from the eye is clipped.
        final float left = -ratio;
        final float right = ratio;
        final float bottom = -1;
        final float top = 1;
        final float near = 1.0f;
        final float far = 50.0f;
        
        // An aspect of exactly 1 is handled separately, so both factors are 1 for square surfaces.
        if(screenAspectX < 1)                           //portrait screens
        {
            multiplyWidth = 1;
            multiplyHeight = screenWidth  / screenHeight;
        }
        else if(screenAspectX == 1)                     //square screens
        {
            multiplyWidth = 1;
            multiplyHeight = 1;
        }
        else                                            //landscape screens
        {
            multiplyWidth = screenHeight  / screenWidth;
            multiplyHeight = 1;
        }
        
        Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near, far);
        
        setupCamera();
          
        // Set the background clear color to black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        // Disable back face culling.
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        // Disable depth testing
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // Enable alpha blending
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        
        // GL programs and textures are redone on every surface change, since the surface may come
        // with a new GL context. Scene arrays are rebuilt only when not resuming or when missing.
        loadTexturesWhenNeeded();
        
        if(!returningFromPause || snowFlakeGlobArray == null || snowFlakeGlobArray.length < 1)
        {   
            setupSnowFlakeGlobArray();
            
            placeAllSnowFlakeGlobsInStartingPosition();
        }
        
        if(!returningFromPause || treeArray == null || treeArray.length < 1)
        {   
            // Lights are rebuilt together with the trees, so they are also reset only when the
            // tree array is recreated.
            setupTreeArray();
            
            setupSwayingLightsArray();
            setupStringOfLightsArray();
            
            placeAllAnimatedTreesInStartingPosition();
        }

        prepareModelVerticesAndTextureCoordinates();
        
        // These programs are prepared only when paidOrFree is 2; the simple, point sprite,
        // animated and scrolling tint programs are always prepared.
        if(paidOrFree == 2)
        {
            prepareSolidColorProgram();
            prepareScrollingProgram();
            prepareAnimatedPointSpriteProgram();
            prepareFadingProgram();
            prepareTintProgram();
        }
        
        prepareSimpleProgram();
        preparePointSpriteProgram();
        prepareAnimatedProgram();
        
        prepareScrollingTintProgram();
        
        prepareStaticModelMatrices();
    }
    
    /**
     * Called with the launcher's scroll fractions; only xOffset is used.
     */
    public void offsetsWereChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
        int xPixelOffset, int yPixelOffset) 
    {
        currentXOffset = xOffset;
        float newXValue2;
        
        // An offset of exactly 0 is stored in currentXOffset but leaves the view matrix unchanged
        // until the next setupCamera. This path uses a fixed eye depth of 50 rather than cameraZ.
        if(xOffset > 0)        //left to right
        {
            //separate portion of range for screen scrolling
            newXValue2 = (cameraMaxX * 2 * xOffset) - cameraMaxX;
            
            // Set the camera position (View matrix)
            Matrix.setLookAtM(mViewMatrix, 0, newXValue2, 0.0f, 50, newXValue2, 0f, 0f, 0.0f, 1.0f, 0.0f);
            
            cameraXCurrent = newXValue2;
        }
    }
    
    /**
     * Averages frame rate over fpsAverageNum whole seconds. The first call only stamps the clock;
     * each later call adds the elapsed time and counts one frame.
     */
    private void outputFPS()
    {
        if(currentGlobalTime == 0)
        {
            currentGlobalTime = SystemClock.uptimeMillis();
            lastFrameTime = currentGlobalTime;
        }
        else
        {                
            currentGlobalTime = SystemClock.uptimeMillis();
            totalTime = totalTime + (currentGlobalTime - lastFrameTime);
            numFrames = numFrames + 1;

            // Each time a second has built up, the time total restarts at 0, so any time past 1000
            // ms is dropped. After fpsAverageNum such seconds, integer division prints the mean;
            // for example, 150 frames over 5 seconds prints 30.
            if(totalTime >= 1000)
            {                    
                totalTime = 0;
                fpsCount = fpsCount+1;

                if(fpsCount >=fpsAverageNum)
                {
                    System.out.println("N123, fps average = " + (numFrames/fpsAverageNum));
                    numFrames = 0;
                    fpsCount = 0;
                }
            }

            lastFrameTime = currentGlobalTime;
        }
    }
    
    /**
     * Compiles and links the textured shader pair, binding the attribute names at link time, then
     * looks up the uniform and attribute locations that draw calls use.
     */
    private void prepareSimpleProgram()
    {
        final String vertexShader = getVertexShader(R.raw.solo_simple_vshader);  
        final String fragmentShader = getFragmentShader(R.raw.solo_simple_fshader);
              
        final int vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        final int fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
         
        simpleProgramHandle = createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, 
                new String[] {"a_Position", "a_TexCoordinate"});                                                                                                   
         
        simpleProgramMVPMatrixHandle = GLES20.glGetUniformLocation(simpleProgramHandle, "u_MVPMatrix");  
        simpleProgramPositionHandle = GLES20.glGetAttribLocation(simpleProgramHandle, "a_Position");         
        simpleProgramTextureUniformHandle = GLES20.glGetUniformLocation (simpleProgramHandle, "u_Texture");
        simpleProgramTexCoordinateHandle = GLES20.glGetAttribLocation (simpleProgramHandle, "a_TexCoordinate");  
    }
    
    /**
     * Same steps as the simple program, but vertex colors replace the texture, so there is no
     * texture handle.
     */
    private void prepareSolidColorProgram()
    {
        final String vertexShader = getVertexShader(R.raw.solid_color_vshader);  
        final String fragmentShader = getFragmentShader(R.raw.solid_color_fshader);
              
        final int vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        final int fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
         
        solidColorProgramHandle = createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, 
                new String[] {"a_Position", "a_Color"});                                                                                                   
         
        solidColorProgramMVPMatrixHandle = GLES20.glGetUniformLocation(solidColorProgramHandle, "u_MVPMatrix");  
        solidColorProgramPositionHandle = GLES20.glGetAttribLocation(solidColorProgramHandle, "a_Position");         
        solidColorProgramColorHandle = GLES20.glGetAttribLocation(solidColorProgramHandle, "a_Color");         	 
    }
    
    /**
     * Builds a program with position and color attributes, keeping its handles in the testTriangle
     * fields.
     */
    private void prepareTestTriangleProgram()
    {
        final String vertexShader = getVertexShader(R.raw.test_triangle_vshader);  
        final String fragmentShader = getFragmentShader(R.raw.test_triangle_fshader);
              
        final int vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        final int fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
         
        testTriangleProgramHandle = createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, 
                new String[] {"a_Position", "a_Color"});                                                                                                   
         
        testTriangleProgramMVPMatrixHandle = GLES20.glGetUniformLocation(testTriangleProgramHandle, "u_MVPMatrix");  
        testTriangleProgramPositionHandle = GLES20.glGetAttribLocation(testTriangleProgramHandle, "a_Position");         
        testTriangleProgramColorHandle = GLES20.glGetAttribLocation(testTriangleProgramHandle, "a_Color");         	 
    }
    
    /**
     * Like the triangle program, but also looks up a u_Texture sampler location.
     */
    private void prepareTestPointProgram()
    {
        final String vertexShader = getVertexShader(R.raw.test_point_vshader);  
        final String fragmentShader = getFragmentShader(R.raw.test_point_fshader);
              
        final int vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        final int fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
         
        testPointProgramHandle = createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, 
                new String[] {"a_Position", "a_Color"});                                                                                                   
         
        testPointProgramMVPMatrixHandle = GLES20.glGetUniformLocation(testPointProgramHandle, "u_MVPMatrix");  
        testPointProgramPositionHandle = GLES20.glGetAttribLocation(testPointProgramHandle, "a_Position"); 
        testPointProgramColorHandle = GLES20.glGetAttribLocation(testPointProgramHandle, "a_Color");  
        testPointProgramTextureHandle = GLES20.glGetUniformLocation(testPointProgramHandle, "u_Texture");	 
    }

}
