package info.draroto.lwsnowup_source;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that draws the snow scene: the sky, the sun, the moon, the trees, the lights and
 * the snow globs.
 */
public class Custom1Renderer implements GLSurfaceView.Renderer ,
        SharedPreferences.OnSharedPreferenceChangeListener
{

    /** the number of snowflakes to actually draw **/
    private int numSnowFlakeGlobsToDraw = 0;

    /** the strings of lights, swaying lights and trees **/
    private StringOfLights[] stringOfLightsArray;
    private AnimatedModel[] swayingLightsArray;
    private AnimatedModel[] treeArray;

    /** the sky type **/
    int skyTypeSetting = 1;

    /** speed of the snow **/
    private int speedOfSnowSetting;

    /** the amount of snowflake glob spin **/
    private int amountOfSnowGlobSpinSetting;

    /** the model matrix **/
    private float[] mModelMatrix;

    //Scrolling Program Variables
    private int scrollingMVPMatrixHandle;
    private int scrollingPositionHandle;
    private int scrollingTextureUniformHandle;
    private int scrollingTextureCoordinateHandle;

    /** the array to hold snowflake globs **/
    private SnowFlakeGlob[] snowFlakeGlobArray;

    /** the number of snowflake globs setting **/
    private int numSnowFlakeGlobsSetting;

    /** whether or not to show the snow **/
    private boolean showSnow;

    /** the array to hold the number of snowflake globs **/
    private int[] numSnowFlakeGlobsArray;

    /** whether or not to transition the sky from day to night **/
    boolean useDayToNight;

    /** whether or not to show the sun **/
    boolean showSun;

    /** whether or not to show the moon **/
    boolean showMoon;


    /** holds the time (in ms) of the last recorded time the gl thread ran **/
    private long lastRecordedGlobalTime;

    /** holds the amount of time passed since the last frame **/
    private long ellapsedTime;

    //Simple Program Variables
    private int simpleProgramHandle;

    //Animated Program Variables
    private int animatedProgramHandle;
    private int animatedProgramStartHandle;
    private int animatedProgramTargetHandle;
    private int animatedProgramPercentCompleteHandle;
    private int animatedProgramTextureHandle;
    private int animatedProgramTexCoordinateHandle;
    private int animatedProgramMVPMatrixHandle;
    private int animatedProgramTintRedHandle;
    private int animatedProgramTintGreenHandle;
    private int animatedProgramTintBlueHandle;

    //Point Sprite Program Variables
    private int pointSpriteProgramHandle;
    private int pointSpriteProgramMVPMatrixHandle;
    private int pointSpriteProgramPositionHandle;
    private int pointSpriteProgramPointScaleHandle;

    //Animated Point Sprite Program variables
    private int animatedPointSpriteProgramHandle;
    private int animatedPointSpriteProgramStartHandle;
    private int animatedPointSpriteProgramTargetHandle;
    private int animatedPointSpriteProgramPercentCompleteHandle;
    private int animatedPointSpriteProgramPositionHandle;
    private int animatedPointSpriteProgramTextureHandle;
    private int animatedPointSpriteProgramMVPMatrixHandle;
    private int animatedPointSpriteProgramColorHandle;
    private int animatedPointSpriteProgramPointScaleAttributeHandle;

    //Tint Program Variables
    private int tintProgramHandle;
    private int tintProgramMVPMatrixHandle;
    private int tintProgramPositionHandle;
    private int tintProgramTextureHandle;
    private int tintProgramTexCoordinateHandle;
    private int tintProgramTintRedHandle;
    private int tintProgramTintGreenHandle;
    private int tintProgramTintBlueHandle;

    //Scrolling Program Variables
    private int scrollingProgramHandle;
    private int scrollingProgramXOffsetHandle;
    private int scrollingProgramYOffsetHandle;

    //Scrolling Tint Program Variables
    private int scrollingTintProgramHandle;
    private int scrollingTintMVPMatrixHandle;
    private int scrollingTintPositionHandle;
    private int scrollingTintProgramXOffsetHandle;
    private int scrollingTintProgramYOffsetHandle;
    private int scrollingTintProgramTintRedHandle;
    private int scrollingTintProgramTintGreenHandle;
    private int scrollingTintProgramTintBlueHandle;
    private int scrollingTintTextureUniformHandle;
    private int scrollingTintTextureCoordinateHandle;

    //Fading Program Variables
    private int fadingProgramHandle;
    private int fadingAlphaHandle;
    private int fadingMVPMatrixHandle;
    private int fadingPositionHandle;
    private int fadingTextureUniformHandle;
    private int fadingTextureCoordinateHandle;

    /** boolean to hold whether or not the activity is paused **/
    private boolean isPaused;

    /** boolean to determine if the activity is returning from paused **/
    private boolean returningFromPause;

    /** longs to hold the global and local clocks and the frame limiter times **/
    private long currentGlobalTime, currentLocalTime;
    private long startTimeFrameLimit, endTimeFrameLimit, deltaTimeFrameLimit;

    /** frames per second limit **/
    private int framesPerSecondLimit;

    /** the active shader 'program' **/
    private int activeProgram;

    /** the z value of the trees (for calculating which snow globs to draw) **/
    private int treeZValueForSnow;

    /** the use more snow flag **/
    private boolean useMoreSnow;

    /** the use less snow flag **/
    private boolean useLessSnow;

    /** the old setting for speed of the leaves (used to detect changes) **/
    private int oldSpeedOfLeavesSetting;

    /** the old setting for amount of leaf spin (used to detect changes) **/
    private int oldAmountOfLeafSpinSetting;

    /** whether or not to draw the moon halo **/
    private boolean useMoonHalo;

    /** floats to hold time of day time-points (in percent format) **/
    private float startOfNight, endOfNight, startOfSunrise, percentOfDayComplete;

    /**
     * Initializes the animated shader program.
     */
    private void prepareAnimatedProgram(){
        String vertexShader = getVertexShader(R.raw.animated_vshader);
        String fragmentShader = getFragmentShader(R.raw.solo_tint_fshader);

        int vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        animatedProgramHandle = createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
                new String[] {"a_TexCoordinate", "a_Start", "a_Target"});

        //Get Uniform and Attrib locations
        animatedProgramMVPMatrixHandle = GLES20.glGetUniformLocation(animatedProgramHandle, "u_MVPMatrix");
        animatedProgramTextureHandle = GLES20.glGetUniformLocation(animatedProgramHandle, "u_Texture");
        animatedProgramTexCoordinateHandle = GLES20.glGetAttribLocation(animatedProgramHandle, "a_TexCoordinate");
        animatedProgramStartHandle = GLES20.glGetAttribLocation(animatedProgramHandle, "a_Start");
        animatedProgramTargetHandle = GLES20.glGetAttribLocation(animatedProgramHandle, "a_Target");
        animatedProgramPercentCompleteHandle = GLES20.glGetUniformLocation(animatedProgramHandle, "u_PercentComplete");

        animatedProgramTintRedHandle = GLES20.glGetUniformLocation(animatedProgramHandle, "u_TintRed");
        animatedProgramTintGreenHandle = GLES20.glGetUniformLocation(animatedProgramHandle, "u_TintGreen");
        animatedProgramTintBlueHandle = GLES20.glGetUniformLocation(animatedProgramHandle, "u_TintBlue");
    }

    /**
     * Initializes the point sprite shader program
     */
    private void preparePointSpriteProgram() {
        String vertexShader = getVertexShader(R.raw.point_sprite_vshader);
        String fragmentShader = getFragmentShader(R.raw.point_sprite_fshader);

        int vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        pointSpriteProgramHandle = createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
                new String[] {"a_Position"});

        //Get Uniform and Attrib Locations
        pointSpriteProgramMVPMatrixHandle = GLES20.glGetUniformLocation(pointSpriteProgramHandle, "u_MVPMatrix");
        pointSpriteProgramPositionHandle = GLES20.glGetAttribLocation(pointSpriteProgramHandle, "a_Position");
        pointSpriteProgramPointScaleHandle = GLES20.glGetUniformLocation(pointSpriteProgramHandle, "u_PointScale");
    }

    /**
     * Initializes the animated point sprite shader program
     */
    private void prepareAnimatedPointSpriteProgram(){
        String vertexShader = getVertexShader(R.raw.animated_point_sprite_vshader);
        String fragmentShader = getFragmentShader(R.raw.animated_point_sprite_color_fshader);

        int vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        animatedPointSpriteProgramHandle = createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
                new String[] {"a_Position", "a_Start", "a_Target", "a_Color", "a_PointScale"});

        //Get Uniform and Attrib locations
        animatedPointSpriteProgramMVPMatrixHandle = GLES20.glGetUniformLocation(animatedPointSpriteProgramHandle, "u_MVPMatrix");
        animatedPointSpriteProgramPositionHandle = GLES20.glGetAttribLocation(animatedPointSpriteProgramHandle, "a_Position");
        animatedPointSpriteProgramTextureHandle = GLES20.glGetUniformLocation(animatedPointSpriteProgramHandle, "u_Texture");
        animatedPointSpriteProgramStartHandle = GLES20.glGetAttribLocation(animatedPointSpriteProgramHandle, "a_Start");
        animatedPointSpriteProgramTargetHandle = GLES20.glGetAttribLocation(animatedPointSpriteProgramHandle, "a_Target");
        animatedPointSpriteProgramPercentCompleteHandle = GLES20.glGetUniformLocation(animatedPointSpriteProgramHandle, "u_PercentComplete");
        animatedPointSpriteProgramPointScaleAttributeHandle = GLES20.glGetAttribLocation(animatedPointSpriteProgramHandle, "a_PointScale");
        animatedPointSpriteProgramColorHandle = GLES20.glGetAttribLocation(animatedPointSpriteProgramHandle, "a_Color");
    }

    /**
     * Initializes the tint shader program.
     */
    private void prepareTintProgram(){
        String vertexShader = getVertexShader(R.raw.solo_simple_vshader);
        String fragmentShader = getFragmentShader(R.raw.solo_tint_fshader);

        int vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        tintProgramHandle = createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
                new String[] {"a_Position",  "a_TexCoordinate"});

        //Get Uniform and Attrib locations
        tintProgramMVPMatrixHandle = GLES20.glGetUniformLocation(tintProgramHandle, "u_MVPMatrix");
        tintProgramPositionHandle = GLES20.glGetAttribLocation(tintProgramHandle, "a_Position");
        tintProgramTextureHandle = GLES20.glGetUniformLocation(tintProgramHandle, "u_Texture");
        tintProgramTexCoordinateHandle = GLES20.glGetAttribLocation(tintProgramHandle, "a_TexCoordinate");

        tintProgramTintRedHandle = GLES20.glGetUniformLocation(tintProgramHandle, "u_TintRed");
        tintProgramTintGreenHandle = GLES20.glGetUniformLocation(tintProgramHandle, "u_TintGreen");
        tintProgramTintBlueHandle = GLES20.glGetUniformLocation(tintProgramHandle, "u_TintBlue");
    }

    /**
     * Initializes the scrolling texture shader program.
     */
    private void prepareScrollingProgram(){
        String vertexShader = getVertexShader(R.raw.solo_simple_vshader);
        String fragmentShader = getFragmentShader(R.raw.scrolling_sky_fshader);

        int vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        scrollingProgramHandle = createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
                new String[] {"a_Position",  "a_TexCoordinate", "u_XOffset", "u_YOffset"});

        //Get Uniform and Attrib locations
        scrollingMVPMatrixHandle = GLES20.glGetUniformLocation(scrollingProgramHandle, "u_MVPMatrix");
        scrollingPositionHandle = GLES20.glGetAttribLocation(scrollingProgramHandle, "a_Position");
        scrollingProgramXOffsetHandle = GLES20.glGetUniformLocation(scrollingProgramHandle, "u_XOffset");
        scrollingProgramYOffsetHandle = GLES20.glGetUniformLocation(scrollingProgramHandle, "u_YOffset");
        scrollingTextureUniformHandle = GLES20.glGetUniformLocation(scrollingProgramHandle, "u_Texture");
        scrollingTextureCoordinateHandle = GLES20.glGetAttribLocation(scrollingProgramHandle, "a_TexCoordinate");
    }

    /**
     * Initializes the ScrollingTintProgram
     */
    private void prepareScrollingTintProgram(){
        String vertexShader = getVertexShader(R.raw.solo_simple_vshader);
        String fragmentShader = getFragmentShader(R.raw.solo_scrolling_tint_fshader);

        int vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        scrollingTintProgramHandle = createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
                new String[] {"a_Position", "a_TexCoordinate"});

        //Get Uniform and Attrib locations
        scrollingTintMVPMatrixHandle = GLES20.glGetUniformLocation(scrollingTintProgramHandle, "u_MVPMatrix");
        scrollingTintPositionHandle = GLES20.glGetAttribLocation(scrollingTintProgramHandle, "a_Position");
        scrollingTintProgramXOffsetHandle = GLES20.glGetUniformLocation(scrollingTintProgramHandle, "u_XOffset");
        scrollingTintProgramYOffsetHandle = GLES20.glGetUniformLocation(scrollingTintProgramHandle, "u_YOffset");

        scrollingTintProgramTintRedHandle = GLES20.glGetUniformLocation(scrollingTintProgramHandle, "u_TintRed");
        scrollingTintProgramTintGreenHandle = GLES20.glGetUniformLocation(scrollingTintProgramHandle, "u_TintGreen");
        scrollingTintProgramTintBlueHandle = GLES20.glGetUniformLocation(scrollingTintProgramHandle, "u_TintBlue");

        scrollingTintTextureUniformHandle = GLES20.glGetUniformLocation(scrollingTintProgramHandle, "u_Texture");
        scrollingTintTextureCoordinateHandle = GLES20.glGetAttribLocation(scrollingTintProgramHandle, "a_TexCoordinate");
    }

    /**
     * Initializes the Fade Program
     */
    private void prepareFadingProgram(){
        String vertexShader = getVertexShader(R.raw.solo_simple_vshader);
        String fragmentShader = getFragmentShader(R.raw.solo_fading_fshader);

        int vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        fadingProgramHandle = createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle,
                new String[] {"a_Position", "a_TexCoordinate", "u_Alpha"});

        //Get Uniform and Attrib locations
        fadingMVPMatrixHandle = GLES20.glGetUniformLocation(fadingProgramHandle, "u_MVPMatrix");
        fadingPositionHandle = GLES20.glGetAttribLocation(fadingProgramHandle, "a_Position");
        fadingAlphaHandle = GLES20.glGetUniformLocation(fadingProgramHandle, "u_Alpha");
        fadingTextureUniformHandle = GLES20.glGetUniformLocation(fadingProgramHandle, "u_Texture");
        fadingTextureCoordinateHandle = GLES20.glGetAttribLocation(fadingProgramHandle, "a_TexCoordinate");
    }

    /**
     * This is called in onPause. It pauses all models and snow flakes
     */
    public void onPause() {
        //Handle the pause
        isPaused = true;

        if(snowFlakeGlobArray != null){
            for(int x = 0; x < snowFlakeGlobArray.length; x++){
                if(snowFlakeGlobArray[x] != null){
                    snowFlakeGlobArray[x].pause();
                }
            }
        }

        if(treeArray != null){
            for(int x = 0; x < treeArray.length; x++){
                if(treeArray[x] != null){
                    treeArray[x].pause();
                }
            }
        }

        if(swayingLightsArray != null){
            for(int x = 0; x < swayingLightsArray.length; x++){
                if(swayingLightsArray[x] != null){
                    swayingLightsArray[x].pause();
                }
            }
        }

        if(stringOfLightsArray != null){
            for(int x = 0; x < stringOfLightsArray.length; x++){
                if(stringOfLightsArray[x] != null){
                    stringOfLightsArray[x].pause();
                }
            }
        }
    }

    /**
     * This is called in onResume, it makes sure the program is no
     * longer paused. It sets a flag so that the next frame reloads the
     * settings and resumes all models and snow flakes
     */
    public void onResume() {
        if(isPaused) {
            isPaused = false;
            returningFromPause = true;
        }
    }

    /**
     * This is called in the activity's onDestroy() method. There is nothing to clean up.
     */
    public void onDestroy() {
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        if (!isPaused) {
            //Add program to OpenGL Environment
            GLES20.glUseProgram(simpleProgramHandle);

            //Set current program as simple program
            activeProgram = simpleProgramHandle;

            //Limit the fps to framesPerSecondLimit
            endTimeFrameLimit = SystemClock.uptimeMillis();
            deltaTimeFrameLimit = endTimeFrameLimit - startTimeFrameLimit;
            if(deltaTimeFrameLimit < 1000/framesPerSecondLimit){
                try {
                    Thread.sleep(1000/framesPerSecondLimit - deltaTimeFrameLimit);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            startTimeFrameLimit = SystemClock.uptimeMillis();

            //If returning from pause, reload the settings and resume all models
            if(returningFromPause){
                loadSharedPreferences();

                if(useDayToNight){
                    //Get updated percent value
                    percentOfDayComplete = getRealOrFakeTimeOfDayPercent();
                    if(percentOfDayComplete == -999){
                        return;
                    }
                }

                for(int x = 0; x < snowFlakeGlobArray.length; x++){
                    if(snowFlakeGlobArray[x] != null){
                        snowFlakeGlobArray[x].resume();
                    }
                }
                for(int x = 0; x < treeArray.length; x++){
                    if(treeArray[x] != null){
                        treeArray[x].resume();
                    }
                }

                for(int x = 0; x < swayingLightsArray.length; x++){
                    if(swayingLightsArray[x] != null){
                        swayingLightsArray[x].resume();
                    }
                }

                for(int x = 0; x < stringOfLightsArray.length; x++){
                    if(stringOfLightsArray[x] != null){
                        stringOfLightsArray[x].resume();
                    }

                }

                //Set the global clock
                currentGlobalTime = SystemClock.uptimeMillis();
                lastRecordedGlobalTime = currentGlobalTime;
                ellapsedTime = 0;

                //Reset flag to false
                returningFromPause = false;
            }

            //Grab the current global time
            currentGlobalTime = SystemClock.uptimeMillis();

            if (lastRecordedGlobalTime == -1) {
                lastRecordedGlobalTime = currentGlobalTime;
                ellapsedTime = 0;
            } else {
                ellapsedTime = (currentGlobalTime - lastRecordedGlobalTime);
                lastRecordedGlobalTime = currentGlobalTime;
                //Add elapsedTime to overall current time
                currentLocalTime = currentLocalTime + ellapsedTime;
            }

            //Handle day to night change
            if(useDayToNight){
                //Get updated percent value
                percentOfDayComplete = getRealOrFakeTimeOfDayPercent();
                if(percentOfDayComplete == -999){
                    return;
                }
            }

            //Clear screen and depth buffer
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

            //Draw moon halo if day to night or night time
            if((useDayToNight || isSkyTypeNight())){
                if(useMoonHalo && showMoon){
                    drawMoonHalo();
                    //Draw the moon
                    drawMoon();
                }
            }
            // Choose to draw constant or fading sky.
            if(useDayToNight){
                drawFadingAnimatedSky();
            } else {
                drawConstantAnimatedSky();
            }

            //Draw moon if stars visible
            if(isStarsVisible()){
                if(showMoon){
                    if(useDayToNight && showMoon){
                        if(percentOfDayComplete > startOfNight || percentOfDayComplete < endOfNight){
                            drawMoon();
                        }
                    } else if(showMoon && !useDayToNight){
                        //Not transitioning, so only draw it on certain sky types
                        if(skyTypeSetting == 7 ||
                                skyTypeSetting == 8 ){
                            drawMoon();
                        }
                    }
                }
            }

            drawNativityStar();
            drawSanta();

            drawAllSnowFlakeGlobsAboveTrees();

            //Draw pine trees
            drawAllPineTrees();

            //Draw all string lights
            drawAllLights();

            drawAllSnowFlakeGlobsBelowTrees();

            //Draw the sun
            if(showSun && useDayToNight && percentOfDayComplete > startOfSunrise && percentOfDayComplete < startOfNight){
                drawSun();
            } else if(showSun && !useDayToNight && skyTypeSetting != 7 &&
                    skyTypeSetting != 8 ){
                //Not transitioning, so only draw it on certain sky types
                drawSun();
            }

            //Handle changes in requested snow
            if(useMoreSnow){
                useMoreSnow = false;
                if(numSnowFlakeGlobsSetting < 10){
                    numSnowFlakeGlobsSetting++;
                    //Set number to be drawn
                    numSnowFlakeGlobsToDraw = numSnowFlakeGlobsArray[numSnowFlakeGlobsSetting];

                    //Save to shared preferences
                    saveSettingsToSharedPreferences();
                }
            }
            if(useLessSnow){
                useLessSnow = false;
                if(numSnowFlakeGlobsSetting > 1){
                    numSnowFlakeGlobsSetting--;
                    //Set number to be drawn
                    numSnowFlakeGlobsToDraw = numSnowFlakeGlobsArray[numSnowFlakeGlobsSetting];

                    //Save to shared preferences
                    saveSettingsToSharedPreferences();
                }
            }

            //Handle changes in snow/flakes speed
            checkIfSnowGlobsNeedNewDurations();

            //Handle changes in snow/flake spin speed
            checkIfSnowGlobsNeedNewRotation();
        }
    } //onDrawFrame

    /**
     * This method will check if the duration amount of the snow needs to be changed.
     */
    private void checkIfSnowGlobsNeedNewDurations(){
        if(speedOfSnowSetting != oldSpeedOfLeavesSetting){
            for(int x = 0; x < snowFlakeGlobArray.length; x++){
                //Get new duration
                long newDuration = calculateNewSnowFlakeGlobRandomDuration();
                //Set new duration
                snowFlakeGlobArray[x].setDuration(newDuration);
                //Set old setting to equal current setting
                oldSpeedOfLeavesSetting = speedOfSnowSetting;
            }
        }
    }

    /**
     * This method will check if the rotation amount needs to be changed.
     */
    private void checkIfSnowGlobsNeedNewRotation(){
        if(amountOfSnowGlobSpinSetting != oldAmountOfLeafSpinSetting){
            for(int x = 0; x < snowFlakeGlobArray.length; x++){
                //Get new rotation amount
                int newRotationAmount = calculateNewSnowFlakeGlobRandomRotation();
                //Assign new rotation amount
                snowFlakeGlobArray[x].setNewTotalRoation(newRotationAmount);
                //Set old setting to equal current setting
                oldAmountOfLeafSpinSetting = amountOfSnowGlobSpinSetting;
            }
        }
    }

    /**
     * Draws all snow flake globs above the trees
     */
    private void drawAllSnowFlakeGlobsAboveTrees(){
        //Draw snow if it is enabled
        if(showSnow){
            for(int x = 0; x < numSnowFlakeGlobsToDraw; x++){
                //Check if it's ready to drop
                if(snowFlakeGlobArray[x] != null && !snowFlakeGlobArray[x].isReadyToDrop){
                    //If the Z value is less than or equal to the tree's z value, draw the glob
                    if(snowFlakeGlobArray[x].getZ() <= treeZValueForSnow){
                        //Update snow glob
                        snowFlakeGlobArray[x].updatePRB(currentGlobalTime);

                        //Set Model Matrix to identity matrix
                        Matrix.setIdentityM(mModelMatrix, 0);

                        //Translate Model to desired position
                        Matrix.translateM(mModelMatrix, 0, snowFlakeGlobArray[x].getCurrentX(),
                                snowFlakeGlobArray[x].getCurrentY(), snowFlakeGlobArray[x].getCurrentZ());

                        //Rotate snow (to spin it) by its current angle
                        Matrix.rotateM(mModelMatrix, 0, snowFlakeGlobArray[x].getCurrentAngle(),
                                0, 0, snowFlakeGlobArray[x].getZAxis());

                        //Draw the snow glob
                        drawSnowFlakeGlob(snowFlakeGlobArray[x].style, snowFlakeGlobArray[x].getPercentComplete(),
                                snowFlakeGlobArray[x].numberOfPointsToDraw);
                    }
                }
            }
        }
    }
}
