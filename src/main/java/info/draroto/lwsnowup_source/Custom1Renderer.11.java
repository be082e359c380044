/*
 * Draws the sky background of a GL scene: a day layer chosen by skyTypeSetting, a night layer of
 * scrolling night clouds or rotating stars, and a textured fade plane that cross-fades between
 * them during sunrise and sunset. Each draw method switches to one of four shader programs, binds
 * a texture on unit 0, points the attribute arrays at shared FloatBuffers, builds the MVP from the
 * shared model, view and projection matrices and draws a six-vertex quad. Animation is driven by
 * currentLocalTime, which has to be updated before any draw call, and the cloud and star cycles
 * restart whenever that time reaches their end time. activeProgram remembers the program last made
 * current, so glUseProgram is issued only when the program changes. When paidOrFree equals 1,
 * night, star, sunrise, sunset and fade drawing all do nothing.
 */
package info.draroto.lwsnowup_source;

import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import java.nio.FloatBuffer;

/**
 * Renderer for the sky layers: day and night cloud textures, scrolling and tinted cloud
 * planes, the star field, and the sunrise and sunset fades.
 */
public class Custom1Renderer
        implements GLSurfaceView.Renderer,
        SharedPreferences.OnSharedPreferenceChangeListener
{

    /**
     * Selects the sky style. The bind and predicate methods below map it to textures and programs:
     * 1 and 10 draw a solid color sky, 6 draws the atlas image, 7 shows stars at night and 9 draws
     * the stormy tinted clouds.
     */
    int skyTypeSetting = 1;
    /**
     * Index into skyDurationArray that gives the length of one scroll cycle. A value of 0 or less
     * stops the cloud offsets and the star angle from advancing. Any positive value must be a
     * valid index into the array.
     */
    int skySpeedSetting = 5;

    /**
     * When this equals 1, the night clouds, stars, sunrise, sunset and fade-plane draws return
     * without drawing.
     */
    private int paidOrFree;

    ////////////////////////////////////
    // Textures
    ////////////////////////////////////
    private int whispyCloudsTextureDataHandle;
    private int thickCloudsTextureDataHandle;
    private int darkClouds01TextureDataHandle;

    private int nightCloudsTextureDataHandle;

    private int starsTextureDataHandle;

    private int textureAtlas01DataHandle;

    private int cloudSky01TextureDataHandle;



    ////////////////////////////////////
    // General Matrix Handles
    ////////////////////////////////////

    private int activeProgram;

    /**
     * Scratch matrices shared by every draw method. Each draw rebuilds mModelMatrix and overwrites
     * mMVPMatrix, so only the view and projection matrices carry over between calls.
     */
    private float[] mModelMatrix;
    private float[] mViewMatrix;
    private float[] mProjectionMatrix;
    private float[] mMVPMatrix;

    ////////////////////////////////////
    // Simple Program
    ////////////////////////////////////

    //Vertex Shader Handles
    private int simpleProgramHandle;
    private int simpleProgramMVPMatrixHandle;
    private int simpleProgramPositionHandle;
    private int simpleProgramTexCoordinateHandle;

    //Fragment Shader Handles
    private int simpleProgramTextureUniformHandle;

    /**
     * Length of one full star rotation, in the same units as currentLocalTime. It must be nonzero,
     * or the float percent computed in drawAnimatedStars becomes NaN or infinite.
     */
    private long starAnimationDuration;

    ////////////////////////////////////
    // Scrolling (UV) Program
    ////////////////////////////////////

    //Vertex Shader Handles
    private int scrollingProgramHandle;
    private int scrollingMVPMatrixHandle;
    private int scrollingPositionHandle;
    private int scrollingTextureCoordinateHandle;

    //Fragment Shader Handles
    private int scrollingTextureUniformHandle;

    private int scrollingProgramXOffsetHandle;
    private int scrollingProgramYOffsetHandle;

    ////////////////////////////////////
    // Scrolling (UV) Tinted Program
    ////////////////////////////////////

    //Vertex Shader Handles
    private int scrollingTintProgramHandle;
    private int scrollingTintMVPMatrixHandle;
    private int scrollingTintPositionHandle;
    private int scrollingTintTextureCoordinateHandle;

    //Fragment Shader Handles
    private int scrollingTintProgramXOffsetHandle;
    private int scrollingTintProgramYOffsetHandle;
    private int scrollingTintProgramTintRedHandle;
    private int scrollingTintProgramTintGreenHandle;
    private int scrollingTintProgramTintBlueHandle;


    ////////////////////////////////////
    // Fading (Alpha) Program
    ////////////////////////////////////

    //Vertex Shader Handles
    private int fadingProgramHandle;
    private int fadingMVPMatrixHandle;
    private int fadingPositionHandle;
    private int fadingTextureCoordinateHandle;

    //Fragment Shader Handles
    private int fadingTextureUniformHandle;

    private int fadingAlphaHandle;

    ////////////////////////////////////
    // Timing and Animation
    ////////////////////////////////////
    private long currentLocalTime;

    /**
     * These fields are shared by the day, stormy and night cloud draws, so all cloud layers scroll
     * in the same phase. A start time of 0 means no cycle has begun yet.
     */
    private long cloudAnimationStartTime;
    private long cloudAnimationEndTime;
    private long cloudAnimationDuration;
    private float cloudAnimationPercentComplete;
    private long starAnimationStartTime;
    private long starAnimationEndTime;

    private float starAnimationPercentComplete;
    /**
     * When true, night clouds and stars are drawn with additive blending.
     */
    private boolean showMoonHalo;
    /**
     * Kept between frames so the stars hold their last angle when skySpeedSetting is 0.
     */
    private float currentStarAngle;

    /**
     * Cycle lengths indexed by skySpeedSetting. Index 0 is never read, because speed 0 skips the
     * lookup.
     */
    int[] skyDurationArray;

    /////////////////////////////////////////////
    // Texture, Vertex and Index Buffers
    /////////////////////////////////////////////
    private FloatBuffer cloudsPlaneVertexByteBuffer;
    /**
     * Each buffer's position is reset to 0 before glVertexAttribPointer, because the pointer
     * starts at the buffer's current position.
     */
    private FloatBuffer starsPlaneVertexByteBuffer;
    private FloatBuffer fadingPlaneVertexByteBuffer;

    private FloatBuffer cloudsSingleTextureCoordinates;
    private FloatBuffer cloudsDoubleTextureCoordinates;
    private FloatBuffer starsTextureCoordinates;
    private FloatBuffer sunriseTextureCoordinates;


    /**
     * Binds the day texture for skyTypeSetting on whatever unit is active, so callers select
     * GL_TEXTURE0 first. Types 5 and 9 share the dark cloud texture. Any unlisted type, including
     * 1, 7 and 8, gets the whispy clouds.
     */
    private void bindCorrectDaySkyTexture(){
        if (skyTypeSetting == 2) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cloudSky01TextureDataHandle);
        } else if (skyTypeSetting == 3) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, whispyCloudsTextureDataHandle);
        } else if (skyTypeSetting == 4) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, thickCloudsTextureDataHandle);
        }else if (skyTypeSetting == 5
                || skyTypeSetting == 9) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, darkClouds01TextureDataHandle);
        } else if (skyTypeSetting == 6){
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureAtlas01DataHandle);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, whispyCloudsTextureDataHandle);
        }
    }

    /**
     * Only type 7 gets the star texture. Every other type, including the day types, gets the night
     * cloud texture.
     */
    private void bindCorrectNightSkyTexture(){
        if (skyTypeSetting == 7) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, starsTextureDataHandle);
        }else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, nightCloudsTextureDataHandle);
        }
    }

    /**
     * Types 6 and 7 use fixed texture coordinates on the simple program, and all other types
     * scroll.
     */
    private boolean isSkyTypeScrollable() {
        return skyTypeSetting != 6 && skyTypeSetting != 7;
    }

    /**
     * Type 8 counts as a night sky but, unlike 7, is not reported as showing stars by
     * isStarsVisible.
     */
    private boolean isSkyTypeNight() {
        return skyTypeSetting == 7 || skyTypeSetting == 8;
    }

    private boolean isStarsVisible() {
        return skyTypeSetting == 7;
    }

    /**
     * Draws the day texture through the tinted scrolling program for sky type 9. It advances the
     * shared cloud cycle exactly as drawAnimatedClouds does, then sets the same tint value on red,
     * green and blue.
     */
    private void drawStormyLightClouds() {

            // activeProgram must match the program GL actually has current. A glUseProgram call
            // elsewhere that does not update this field would make this check skip a switch that
            // is needed.
            if (activeProgram != scrollingTintProgramHandle) {
                activeProgram = scrollingTintProgramHandle;
                GLES20.glUseProgram(scrollingTintProgramHandle);
            }

            //Bind Sky Texture 0
            GLES20.glUniform1i(scrollingTextureUniformHandle, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            bindCorrectDaySkyTexture();

            // Prepare the triangle coordinates
            cloudsPlaneVertexByteBuffer.position(0);
            GLES20.glVertexAttribPointer(scrollingTintPositionHandle, 3, GLES20.GL_FLOAT, false, 0, cloudsPlaneVertexByteBuffer);
            GLES20.glEnableVertexAttribArray(scrollingTintPositionHandle);

            // With speed 0 no offset uniforms are set here, so the program keeps whatever offsets
            // it last received.
            if (skySpeedSetting > 0) {
                // The duration is re-read every frame, but the end time changes only when a cycle
                // restarts, so a new speed fully takes effect from the next cycle.
                cloudAnimationDuration = skyDurationArray[skySpeedSetting];

                if (cloudAnimationStartTime == 0) {
                    cloudAnimationStartTime = currentLocalTime;
                    cloudAnimationEndTime = cloudAnimationStartTime + cloudAnimationDuration;
                } else if (currentLocalTime >= cloudAnimationEndTime) {
                    // The cycle restarts at currentLocalTime rather than at the old end time, so
                    // any overshoot is dropped and the offset wraps back to 0.
                    cloudAnimationStartTime = currentLocalTime;
                    cloudAnimationEndTime = cloudAnimationStartTime + cloudAnimationDuration;
                }

                // If the clock reads earlier than the cycle start, the method returns before
                // drawing, and this layer stays blank until time catches up.
                if (cloudAnimationStartTime > currentLocalTime) {
                    return;
                }

                // Fraction of the cycle elapsed, in [0, 1). For example, with a duration of 20000
                // started at 1000, a time of 6000 gives 5000 / 20000 = 0.25, and that value is
                // sent as both the X and the Y offset.
                cloudAnimationPercentComplete = (float)((currentLocalTime - cloudAnimationStartTime)) / (float) cloudAnimationDuration;
                GLES20.glUniform1f(scrollingTintProgramXOffsetHandle, cloudAnimationPercentComplete * 1.0f);
                GLES20.glUniform1f(scrollingTintProgramYOffsetHandle, cloudAnimationPercentComplete * 1.0f);
            }

            GLES20.glUniform1f(scrollingTintProgramTintRedHandle, 2.0f);
            GLES20.glUniform1f(scrollingTintProgramTintGreenHandle, 2.0f);
            GLES20.glUniform1f(scrollingTintProgramTintBlueHandle, 2.0f);

            cloudsDoubleTextureCoordinates.position(0);
            GLES20.glVertexAttribPointer(scrollingTintTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, cloudsDoubleTextureCoordinates);
            GLES20.glEnableVertexAttribArray(scrollingTintTextureCoordinateHandle);

            // The model matrix only moves the plane 0.1 along z. The MVP is projection times view
            // times model, built in two multiplies that reuse mMVPMatrix as the output.
            Matrix.setIdentityM(mModelMatrix, 0);
            Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, 0.1f);
            Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
            GLES20.glUniformMatrix4fv(scrollingTintMVPMatrixHandle, 1, false, mMVPMatrix, 0);

            // Six vertices make the quad as two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);

    }

    /**
     * Chooses how the day layer is drawn. Type 9 goes to the tinted stormy path, 1 and 10 go to
     * drawSolidColorSky, scrollable types use the scrolling program with animated offsets, and
     * types 6 and 7 use the simple program with fixed coordinates.
     */
    private void drawAnimatedClouds(){

        //Select and bind the animated texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The texture is bound up front for every branch, including the solid color one.
        bindCorrectDaySkyTexture();
        if (skyTypeSetting == 9) {

            drawStormyLightClouds();

        } else if (skyTypeSetting == 1 || skyTypeSetting == 10){

            drawSolidColorSky();

        } else {

            if (isSkyTypeScrollable()) {

                //Begin setting up the program
                if (activeProgram != scrollingProgramHandle) {
                    activeProgram = scrollingProgramHandle;
                    GLES20.glUseProgram(scrollingProgramHandle);
                }

                GLES20.glUniform1i(scrollingTextureUniformHandle, 0);

                cloudsPlaneVertexByteBuffer.position(0);
                GLES20.glVertexAttribPointer(scrollingPositionHandle, 3, GLES20.GL_FLOAT, false, 0, cloudsPlaneVertexByteBuffer);
                GLES20.glEnableVertexAttribArray(scrollingPositionHandle);

                // Same cycle logic as the stormy path, using the same start and end fields, so
                // switching between types 9 and the scrolling types keeps the phase.
                if (skySpeedSetting > 0) {
                    cloudAnimationDuration = skyDurationArray[skySpeedSetting];

                    if (cloudAnimationStartTime == 0) {
                        cloudAnimationStartTime = currentLocalTime;
                        cloudAnimationEndTime = cloudAnimationStartTime + cloudAnimationDuration;
                    } else if (currentLocalTime >= cloudAnimationEndTime) {
                        cloudAnimationStartTime = currentLocalTime;
                        cloudAnimationEndTime = cloudAnimationStartTime + cloudAnimationDuration;
                    }

                    if (cloudAnimationStartTime > currentLocalTime) {
                        return;
                    }

                    cloudAnimationPercentComplete = (float)((currentLocalTime - cloudAnimationStartTime)) / (float) cloudAnimationDuration;
                    GLES20.glUniform1f(scrollingProgramXOffsetHandle, cloudAnimationPercentComplete * 1.0f);
                    GLES20.glUniform1f(scrollingProgramYOffsetHandle, cloudAnimationPercentComplete * 1.0f);
                }

                cloudsDoubleTextureCoordinates.position(0);
                GLES20.glVertexAttribPointer(scrollingTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, cloudsDoubleTextureCoordinates);
                GLES20.glEnableVertexAttribArray(scrollingTextureCoordinateHandle);
            } else {

                if (activeProgram != simpleProgramHandle) {
                    activeProgram = simpleProgramHandle;
                    GLES20.glUseProgram(simpleProgramHandle);
                }

                GLES20.glUniform1i(simpleProgramTextureUniformHandle, 0);

                cloudsPlaneVertexByteBuffer.position(0);
                GLES20.glVertexAttribPointer(simpleProgramPositionHandle, 3, GLES20.GL_FLOAT, false, 0, cloudsPlaneVertexByteBuffer);
                GLES20.glEnableVertexAttribArray(simpleProgramPositionHandle);

                // Type 6 samples the atlas with the sunrise coordinates, the same pairing the fade
                // plane uses. Other non-scrollable types use cloudsSingleTextureCoordinates.
                if (skyTypeSetting == 6) {
                    sunriseTextureCoordinates.position(0);
                    GLES20.glVertexAttribPointer(simpleProgramTexCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, sunriseTextureCoordinates);
                    GLES20.glEnableVertexAttribArray(simpleProgramTexCoordinateHandle);
                } else {
                    cloudsSingleTextureCoordinates.position(0);
                    GLES20.glVertexAttribPointer(simpleProgramTexCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, cloudsSingleTextureCoordinates);
                    GLES20.glEnableVertexAttribArray(simpleProgramTexCoordinateHandle);
                }
            }

            // Shared tail for both program branches: the plane sits 0.1 along z, and the MVP is
            // uploaded just before the draw.
            Matrix.setIdentityM(mModelMatrix, 0);
            Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, 0.1f);
            Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
            GLES20.glUniformMatrix4fv(scrollingMVPMatrixHandle, 1, false, mMVPMatrix, 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        }


        //END SCROLLING CLOUDS PROGRAM
    }

    /**
     * Draws the night cloud layer on the scrolling program. It uses the same cloud cycle fields as
     * the day layer, so the scroll continues without a jump across day and night.
     */
    private void drawAnimatedNightClouds(){

        if (paidOrFree != 1) {

            // Switches to additive blending for the halo. Blending is set back to standard alpha
            // blending after the draw, which assumes standard blending was in effect before.
            if (showMoonHalo) {
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
            }
            //Begin setting up the program
            if (activeProgram != scrollingProgramHandle) {
                activeProgram = scrollingProgramHandle;
                GLES20.glUseProgram(scrollingProgramHandle);
            }

            //Select and bind the animated texture
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            bindCorrectNightSkyTexture();

            GLES20.glUniform1i(scrollingTextureUniformHandle, 0);

            cloudsPlaneVertexByteBuffer.position(0);
            GLES20.glVertexAttribPointer(scrollingPositionHandle, 3, GLES20.GL_FLOAT, false, 0, cloudsPlaneVertexByteBuffer);
            GLES20.glEnableVertexAttribArray(scrollingPositionHandle);

            if (skySpeedSetting > 0) {
                cloudAnimationDuration = skyDurationArray[skySpeedSetting];

                if (cloudAnimationStartTime == 0) {
                    cloudAnimationStartTime = currentLocalTime;
                    cloudAnimationEndTime = cloudAnimationStartTime + cloudAnimationDuration;
                } else if (currentLocalTime >= cloudAnimationEndTime) {
                    cloudAnimationStartTime = currentLocalTime;
                    cloudAnimationEndTime = cloudAnimationStartTime + cloudAnimationDuration;
                }

                if (cloudAnimationStartTime > currentLocalTime) {
                    return;
                }

                cloudAnimationPercentComplete = (float) ((currentLocalTime - cloudAnimationStartTime)) / (float) cloudAnimationDuration;
                GLES20.glUniform1f(scrollingProgramXOffsetHandle, cloudAnimationPercentComplete);
                GLES20.glUniform1f(scrollingProgramYOffsetHandle, cloudAnimationPercentComplete);
            } else {
                // Speed 0 freezes the night clouds at the last computed fraction, whereas the day
                // path leaves the offsets untouched.
                GLES20.glUniform1f(scrollingProgramXOffsetHandle, cloudAnimationPercentComplete);
                GLES20.glUniform1f(scrollingProgramYOffsetHandle, cloudAnimationPercentComplete);
            }

            cloudsDoubleTextureCoordinates.position(0);
            GLES20.glVertexAttribPointer(scrollingTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, cloudsDoubleTextureCoordinates);
            GLES20.glEnableVertexAttribArray(scrollingTextureCoordinateHandle);

            Matrix.setIdentityM(mModelMatrix, 0);
            Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, 0.1f);
            Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
            GLES20.glUniformMatrix4fv(scrollingMVPMatrixHandle, 1, false, mMVPMatrix, 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);

            if (showMoonHalo) {
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            }

            //END NIGHT CLOUDS PROGRAM
        }


    }

    /**
     * Draws the star plane on the simple program, rotated about the z axis by an angle that makes
     * one full turn per starAnimationDuration.
     */
    private void drawAnimatedStars(){
        if (paidOrFree != 1){
            if (activeProgram != simpleProgramHandle){
                GLES20.glUseProgram(simpleProgramHandle);
                activeProgram = simpleProgramHandle;
            }

            if (showMoonHalo) {
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
            }

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, starsTextureDataHandle);

            GLES20.glUniform1i(simpleProgramTextureUniformHandle, 0);

            // Prepare the triangle coordinates
            starsPlaneVertexByteBuffer.position(0);
            GLES20.glVertexAttribPointer(simpleProgramPositionHandle, 3, GLES20.GL_FLOAT, false, 0, starsPlaneVertexByteBuffer);
            GLES20.glEnableVertexAttribArray(simpleProgramPositionHandle);

            // The star cycle has its own start and end times, independent of the cloud cycle and
            // of skyDurationArray.
            if (skySpeedSetting > 0) {

                if (starAnimationStartTime == 0) {
                    starAnimationStartTime = currentLocalTime;
                    starAnimationEndTime = starAnimationStartTime + starAnimationDuration;
                } else if (currentLocalTime >= starAnimationEndTime) {
                    starAnimationStartTime = currentLocalTime;
                    starAnimationEndTime = starAnimationStartTime + starAnimationDuration;
                }

                if (starAnimationStartTime > currentLocalTime) {
                    return;
                }

                starAnimationPercentComplete = (float)((currentLocalTime - starAnimationStartTime)) / (float) starAnimationDuration;
                // The angle is negative and grows with the cycle; for example, a percent of 0.25
                // gives -90 degrees. It is stored so that a paused speed keeps the same angle.
                currentStarAngle = -360.0f * starAnimationPercentComplete;

                Matrix.setIdentityM(mModelMatrix, 0);
                Matrix.rotateM(mModelMatrix, 0, currentStarAngle, 0, 0, 1.0f);

            } else {
                // Speed 0 reuses the stored angle, keeping the stars still.
                Matrix.setIdentityM(mModelMatrix, 0);
                Matrix.rotateM(mModelMatrix, 0, currentStarAngle, 0, 0, 1.0f);
            }

            starsTextureCoordinates.position(0);
            GLES20.glVertexAttribPointer(simpleProgramTexCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, starsTextureCoordinates);
            GLES20.glEnableVertexAttribArray(simpleProgramTexCoordinateHandle);


            // There is no translation here, unlike the cloud and fade planes, so the star plane is
            // only rotated.
            Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
            GLES20.glUniformMatrix4fv(simpleProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0);

            // Draw the star plane
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);

            if (showMoonHalo) {
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            }

            //END STARS PROGRAM
        }
    }

    /**
     * Cross-fades night into day over startTime to endTime. The first half draws the night layer
     * and then the fade plane with rising opacity. The second half draws the day layer and then
     * the fade plane with falling opacity, so the fade image is fully opaque at the midpoint.
     */
    private void drawSunrise(float elapsedDayTime, float startTime, float endTime){
        if (paidOrFree != 1){

            float transistionAmount = 2.0f;
            // endTime must be greater than startTime. If they are equal, the opacity divisions
            // below become NaN or infinite.
            float sunriseDuration = endTime - startTime;
            float sunriseAnimationLength = sunriseDuration / transistionAmount;
            float oneQuarterDay = startTime + sunriseAnimationLength;
            float threeQuarterDay = endTime - sunriseAnimationLength;
            // Times before startTime also land in this branch and produce a negative opacity.
            if (elapsedDayTime <= oneQuarterDay){
                if (skyTypeSetting == 7) {
                    drawAnimatedStars();
                }else {
                    drawAnimatedNightClouds();
                }
                // For example, with start 0 and end 100 the split is at 50, so an elapsed time of
                // 20 gives an opacity of 20 / 50 = 0.4.
                float percentToPass = (elapsedDayTime - startTime) / (oneQuarterDay - startTime);
                drawFadeImage(1, percentToPass);
            } else if (elapsedDayTime > oneQuarterDay && elapsedDayTime <= threeQuarterDay){
                drawFadeImage(1, 1.0f);
            } else {
                drawAnimatedClouds();
                // Mirrors the first half: with start 0 and end 100, an elapsed time of 80 gives 1
                // - 30 / 50 = 0.4, reaching 0 at endTime.
                float percentToPass = 1.0f - ((elapsedDayTime - threeQuarterDay) / (endTime - threeQuarterDay));
                drawFadeImage(1, percentToPass);
            }
        }
    }

    /**
     * Same timing as drawSunrise with the layers swapped: day clouds under a rising fade first,
     * then stars or night clouds under a falling fade.
     */
    private void drawSunset(float elapsedDayTime, float startTime, float endTime){
        if (paidOrFree != 1){

            float transistionAmount = 2.0f;
            float sunsetDuration = endTime - startTime;
            float sunsetAnimationLength = sunsetDuration / transistionAmount;
            float oneQuarterDay = startTime + sunsetAnimationLength;
            float threeQuarterDay = endTime - sunsetAnimationLength;
            if (elapsedDayTime <= oneQuarterDay){
                drawAnimatedClouds();
                float percentToPass = (elapsedDayTime - startTime) / (oneQuarterDay - startTime);
                drawFadeImage(2, percentToPass);
            } else if (elapsedDayTime > oneQuarterDay && elapsedDayTime <= threeQuarterDay){
                drawFadeImage(2, 1.0f);
            } else {
                // Type 7 shows stars after sunset, and every other type shows night clouds,
                // matching bindCorrectNightSkyTexture.
                if (skyTypeSetting == 7) {
                    drawAnimatedStars();
                }else {
                    drawAnimatedNightClouds();
                }
                float percentToPass = 1.0f - ((elapsedDayTime - threeQuarterDay) / (endTime - threeQuarterDay));
                drawFadeImage(2, percentToPass);
            }
        }

    }

    /**
     * Draws the atlas texture on a quad, with the opacity passed through the alpha uniform. The
     * sunrise and sunset callers pass values that run between 0 and 1 across each transition.
     */
    private void drawFadeImage(int imageType, float opaqueness){

        if (paidOrFree != 1){
            if (activeProgram != fadingProgramHandle){
                activeProgram = fadingProgramHandle;
                GLES20.glUseProgram(fadingProgramHandle);
            }

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Always the atlas, sampled with the sunrise coordinates, the same pairing that type 6
            // uses for its day sky.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureAtlas01DataHandle);

            GLES20.glUniform1i(fadingTextureUniformHandle, 0);

            // Prepare the triangle coordinates
            fadingPlaneVertexByteBuffer.position(0);
            GLES20.glVertexAttribPointer(fadingPositionHandle, 3, GLES20.GL_FLOAT, false, 0, fadingPlaneVertexByteBuffer);
            GLES20.glEnableVertexAttribArray(fadingPositionHandle);

            GLES20.glUniform1f(fadingAlphaHandle, opaqueness);

            sunriseTextureCoordinates.position(0);
            GLES20.glVertexAttribPointer(fadingTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, sunriseTextureCoordinates);
            GLES20.glEnableVertexAttribArray(fadingTextureCoordinateHandle);

            Matrix.setIdentityM(mModelMatrix, 0);
            // The 0.2 offset along z differs from the 0.1 used by the cloud planes, so the fade
            // plane and the clouds sit at different depths.
            Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, 0.2f);
            Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
            GLES20.glUniformMatrix4fv(fadingMVPMatrixHandle, 1, false, mMVPMatrix, 0);

            // Draw the fade plane
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
            //END FADING IMAGE PROGRAM
        }
    }

}
