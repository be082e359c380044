/*
 * Renders a layered OpenGL ES 2.0 scene for a GLSurfaceView: a sky plane, key-frame animated trees
 * and point-sprite snow, driven by settings held in fields that the SharedPreferences listener
 * side of the class can change. getRealOrFakeTimeOfDayPercent turns either the wall clock or a
 * looping timer into a 0–1 day fraction. percentOfDayComplete is then tested against the night,
 * day, sunrise and sunset windows by both drawFadingAnimatedSky and drawTreeIBOAnimated, so the
 * sky and the tree tint change phase together. The draw methods share the matrix arrays, the
 * activeProgram cache and the GL buffer bindings. Any method that binds a vertex buffer object
 * unbinds it again, so the client-side FloatBuffer attributes used for the sky are read from
 * memory.
 */
package info.draroto.lwsnowup_source;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import java.nio.FloatBuffer;
import java.util.Calendar;

public class Custom1Renderer implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener {

    // settings
    int skyTypeSetting = 1; // 1 = blue, 5 = stormy, 6 = sunrise, 7 = starry night, 8 = simple night, 9 = moving stormy clouds, 10 = white
    /**
     * Index into skyDurationArray for the cloud scroll period; at 0 or less the offset update is
     * skipped, and the scrolling program keeps whatever offsets it last received.
     */
    int skySpeedSetting = 5;
    /**
     * Scroll periods per speed setting, in the same time units as currentLocalTime; indexed
     * directly by skySpeedSetting, so it must hold at least skySpeedSetting + 1 entries.
     */
    int[] skyDurationArray;

    /**
     * Scratch model matrix that is reset to identity before each sky plane; the snow draw uses
     * whatever it holds at that moment.
     */
    private float[] mModelMatrix;
    private float[] mViewMatrix;
    private float[] mProjectionMatrix;
    /**
     * Shared output of every model-view-projection calculation; each draw overwrites it before
     * uploading it, so no value carries over between draws.
     */
    private float[] mMVPMatrix;

    /**
     * Vertex buffer object ids holding xyz snow points, selected by the whichOne argument of
     * drawSnowFlakeGlob.
     */
    private int snowFlakeGlob1BufferIdx;
    private int snowFlakeGlob2BufferIdx;
    private int snowFlakeGlob3BufferIdx;
    private int snowFlakeGlob4BufferIdx;

    private int scrollingTextureCoordinateHandle;
    /**
     * When true, tree tint follows the day-phase windows; when false, it depends only on
     * skyTypeSetting.
     */
    boolean useDayToNight;
    /**
     * Chooses wall-clock time over the looping day timer in getRealOrFakeTimeOfDayPercent.
     */
    boolean useActualTime;

    /**
     * Feeds the snow point scale, which is 2.6 minus this value.
     */
    private float screenAspectX;

    private int simpleProgramHandle;
    private int simpleProgramMVPMatrixHandle;
    private int simpleProgramPositionHandle;
    private int simpleProgramTextureUniformHandle;
    private int simpleProgramTexCoordinateHandle;

    private int solidColorProgramHandle;
    private int solidColorProgramPositionHandle;
    private int solidColorProgramColorHandle;

    private int animatedProgramHandle;
    private int animatedProgramStartHandle;
    private int animatedProgramTargetHandle;
    private int animatedProgramPercentCompleteHandle;
    private int animatedProgramTextureHandle;
    private int animatedProgramTexCoordinateHandle;
    private int animatedProgramMVPMatrixHandle;

    private int pointSpriteProgramHandle;
    private int pointSpriteProgramPositionHandle;
    private int pointSpriteProgramPointScaleHandle;

    private int scrollingProgramHandle;
    private int scrollingMVPMatrixHandle;
    private int scrollingPositionHandle;
    private int scrollingTextureUniformHandle;
    private int scrollingProgramXOffsetHandle;
    private int scrollingProgramYOffsetHandle;

    private int snowFlake00TextureDataHandle;

    /**
     * Passed to AnimatedModel.getUpdatedAnimation for tree sway, while currentLocalTime drives the
     * day and cloud loops.
     */
    private long currentGlobalTime;
    private long currentLocalTime;

    /**
     * Program last passed to glUseProgram by these methods, which lets them skip redundant
     * switches; any other glUseProgram call must also update it, or a later draw will set its
     * uniforms on the wrong program.
     */
    private int activeProgram;

    /**
     * Client-side vertex data for the plane, six xyz vertices drawn as two triangles; its position
     * is reset to 0 before each use because glVertexAttribPointer reads from the current position.
     */
    private FloatBuffer cloudsPlaneVertexByteBuffer;
    private FloatBuffer cloudsSingleTextureCoordinates;
    private FloatBuffer cloudsDoubleTextureCoordinates;
    private FloatBuffer sunriseTextureCoordinates;
    /**
     * Per-vertex rgb colours for the solid sky, overwritten from blueFloatArray or whiteFloatArray
     * on each draw.
     */
    private FloatBuffer solidColorByteBuffer;

    /**
     * Signed offsets that are added to 1 to form a tint multiplier; for example, -0.2 gives 0.8
     * before darkening is applied.
     */
    private float tintRedSunrise;
    private float tintGreenSunrise;
    private float tintBlueSunrise;
    private float tintRedNight;
    private float tintGreenNight;
    private float tintBlueNight;
    private float tintRedStormy;
    private float tintGreenStormy;
    private float tintBlueStormy;

    /**
     * Per-tree record of the last blend fraction and key frame, indexed like treeArray and written
     * on every tree draw that gets a frame.
     */
    private float[] treeAnimationPercentCompletes;
    private int[] treeAnimationCurrentKeyFrames;
    private AnimatedModel[] treeArray;
    /**
     * When false, each tree is frozen on its stationary model instead of asking for the next
     * interpolated frame.
     */
    private boolean showSwayingTrees;

    private int dayDurationSetting;
    /**
     * Day loop lengths per dayDurationSetting, in currentLocalTime units.
     */
    private long[] dayDurationArray;
    private Calendar calendar;
    /**
     * When this equals 1, drawFadingAnimatedSky and drawSolidColorSky draw nothing.
     */
    private int paidOrFree;

    /**
     * Phase lengths as fractions of a whole day, on the same 0–1 scale as percentOfDayComplete.
     */
    private float nightLength;
    private float sunriseLength;
    private float sunsetLength;

    /**
     * Phase window bounds on the 0–1 scale; night wraps past 1 back to 0, so it is tested as an OR
     * of its two ends while the other windows use AND.
     */
    private float startOfNight;
    private float endOfNight;
    private float startOfSunrise;
    private float endOfSunrise;
    private float startOfDay;
    private float endOfDay;
    private float startOfSunset;
    private float endOfSunset;
    /**
     * Current day fraction that is compared against every window above.
     */
    private float percentOfDayComplete;

    /**
     * Day loop timer; a start time of 0 marks it as not yet started.
     */
    private long dayAnimationStartTime;
    private long dayAnimationEndTime;
    private long dayAnimationDuration;
    private float dayAnimationPercentComplete;

    private float[] blueFloatArray;
    private float[] whiteFloatArray;

    /**
     * Cloud scroll timer, restarted each time currentLocalTime passes the end time; a start time
     * of 0 means it has not yet started.
     */
    private long cloudAnimationStartTime;
    private long cloudAnimationEndTime;
    private long cloudAnimationDuration;
    private float cloudAnimationPercentComplete;

    /*
     * This will draw a tree (or other indexed model) as a set of animated key frame buffer objects, DAY/NIGHT section
     */
    private void drawTreeIBOAnimated(int treeInArrayToDraw,
                                     int textureDataHandle, float[] planeModelMatrix, int indexTextureHandle,
                                     int programTintRedHandle,
                                     int programTintGreenHandle,
                                     int programTintBlueHandle,
                                     float nightDarkenFactor,
                                     int indexBufferHandle,
                                     int numIndicies) {

        // Use the animated shader program
        if (activeProgram != animatedProgramHandle) {
            // Switch programs only when needed; activeProgram records the choice so that the next
            // draw using the same program skips the call.
            GLES20.glUseProgram(animatedProgramHandle);
            activeProgram = animatedProgramHandle;
        }

        // Set the active texture unit to texture unit 0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);


        // Bind the texture to this unit
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureDataHandle);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0
        GLES20.glUniform1i(animatedProgramTextureHandle, 0);

        // Frame layout read below: [0] start buffer id, [1] target buffer id, [2] blend fraction,
        // [3] key frame index; a null frame skips the whole draw and leaves the stored per-tree
        // values unchanged.
        float[] currentAnimationFrame = null;

        if (showSwayingTrees) {
            currentAnimationFrame = treeArray[treeInArrayToDraw].getUpdatedAnimation(currentGlobalTime); // refer to animated model in array and call get update method (handles interpolation)
        } else {
            currentAnimationFrame = treeArray[treeInArrayToDraw].getStationaryModel();
        }

        if (currentAnimationFrame != null) {

            // Buffer ids arrive as floats and are truncated back to int, which keeps them exact
            // only while they are below 2^24.
            int start = (int) currentAnimationFrame[0];
            int target = (int) currentAnimationFrame[1];
            float data = currentAnimationFrame[2];
            float keyFrameChange = currentAnimationFrame[3];
            treeAnimationCurrentKeyFrames[treeInArrayToDraw] = (int)keyFrameChange; // save current key frame, save in animation array
            treeAnimationPercentCompletes[treeInArrayToDraw] = data; // save percent complete, save in array

            // Pass in the interpolation percentage
            GLES20.glUniform1f(animatedProgramPercentCompleteHandle, data);

            // Prepare the triangle coordinate data
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, start);
            // The start and target key frames feed two attributes of the same program, so the
            // vertex shader can blend the two poses by the fraction uploaded above, with 0 showing
            // start and 1 showing target.
            GLES20.glVertexAttribPointer(animatedProgramStartHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(animatedProgramStartHandle);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, target);
            GLES20.glVertexAttribPointer(animatedProgramTargetHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(animatedProgramTargetHandle);

            // Pass in the texture information
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, indexTextureHandle);
            // Texture coordinates come from their own buffer and are shared by both key frames.
            GLES20.glVertexAttribPointer(animatedProgramTexCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(animatedProgramTexCoordinateHandle);

            // Branches are tested in the order night, day, sunrise, sunset; if
            // percentOfDayComplete falls in none of them, no tint uniform is set and the program
            // keeps the values from its previous draw.
            if (useDayToNight) { // allows for over-ride of simple day/night switch

                // NIGHT TIME SKY
                if ((percentOfDayComplete <= endOfNight) || (percentOfDayComplete >= startOfNight)) {

                    // wrap around night
                    float r = percentOfDayComplete + (nightLength / 2); // shift so we can compare
                    // Worked example with nightLength 0.3: a percent of 0.9 gives 1.05, wrapped to
                    // 0.05 and scaled to about 0.17, and a percent of 0.1 gives 0.25, scaled to
                    // about 0.83. This maps night onto 0–1 only when the night runs from 1 -
                    // nightLength/2 to nightLength/2.
                    if (r >= 1) {
                        r = r - 1; // wrap around to low values
                    }
                    r = r / nightLength; // scale to a 0-1 range across the night

                    // tint fades in over the first quarter and out over the last quarter
                    float nightDarkenPercent = 1;
                    float progressIntoCurtainPercentage = 0.25f;
                    if (r <= progressIntoCurtainPercentage) {
                        // At r 0.17 this gives about 0.67; between 0.25 and 0.75 the value stays
                        // at 1, so the full tint holds through the middle of the night.
                        nightDarkenPercent = (r * (1 / progressIntoCurtainPercentage)); //r is 0-.25, tint getting stronger
                    } else if (r >= (1.0f - progressIntoCurtainPercentage)) {
                        nightDarkenPercent = (Math.abs(r -  1.0f) * (1 / progressIntoCurtainPercentage)); //r is .75-1, tint getting weaker
                    }

                    // Each channel is (1 + percent * night offset) * nightDarkenFactor; with
                    // offset -0.3, percent 0.67 and factor 0.5, red comes to about 0.4. The
                    // darkening factor applies at full strength all night, and only the colour
                    // offset ramps.
                    GLES20.glUniform1f(programTintRedHandle, ((1f + (1 * nightDarkenPercent) * (tintRedNight)) * nightDarkenFactor));
                    GLES20.glUniform1f(programTintGreenHandle, ((1f + (1 * nightDarkenPercent) * (tintGreenNight)) * nightDarkenFactor));
                    GLES20.glUniform1f(programTintBlueHandle, ((1f + (1 * nightDarkenPercent) * (tintBlueNight)) * nightDarkenFactor));

                    // full day time
                } else if ((percentOfDayComplete >= startOfDay) && (percentOfDayComplete <= endOfDay)) {
                    // Multipliers of 1 leave the tree texture colours unchanged.
                    GLES20.glUniform1f(programTintRedHandle, 1f);
                    GLES20.glUniform1f(programTintGreenHandle, 1f);
                    GLES20.glUniform1f(programTintBlueHandle, 1f);

                    // going into the sunrise
                } else if ((percentOfDayComplete >= startOfSunrise) && (percentOfDayComplete <= endOfSunrise)) {
                    // draw sunrise

                    float progressIntoSunrise = percentOfDayComplete - startOfSunrise; // 0 - length of sunrise
                    // rel runs from 0 to 1 across the sunrise window; it reaches 1 only when
                    // sunriseLength equals endOfSunrise - startOfSunrise, and a zero length
                    // divides by zero.
                    float rel = progressIntoSunrise / sunriseLength;

                    // brighten from the night level up to full
                    float darkenPercentage = nightDarkenFactor + ( (1.0f - nightDarkenFactor) * rel);

                    // tint fades in over the first quarter and out over the last quarter
                    float sunPercentage = 1;
                    float progressIntoCurtainPercentage = 0.25f;

                    // Same quarter ramps as the night: at rel 0.1 the sunrise offset is at 0.4
                    // strength, it is full from 0.25 to 0.75, and then it fades to 0 at the end of
                    // the window.
                    if (rel <= progressIntoCurtainPercentage) {
                        sunPercentage = (rel * (1 / progressIntoCurtainPercentage)); //rel is 0-.25, tint getting stronger
                    } else if (rel >= (1 - progressIntoCurtainPercentage)) {
                        sunPercentage = (Math.abs(rel -  1.0f) * (1 / progressIntoCurtainPercentage)); //rel is .75-1, tint getting weaker
                    }

                    // Brightness example: nightDarkenFactor 0.4 and rel 0.5 give 0.4 + 0.6 * 0.5 =
                    // 0.7, which then scales each tinted channel.
                    GLES20.glUniform1f(programTintRedHandle, ( (1f + (1 * sunPercentage) * (tintRedSunrise))) * darkenPercentage);
                    GLES20.glUniform1f(programTintGreenHandle, ( (1f + (1 * sunPercentage) * (tintGreenSunrise))) * darkenPercentage);
                    GLES20.glUniform1f(programTintBlueHandle, ( (1f + (1 * sunPercentage) * (tintBlueSunrise))) * darkenPercentage);

                } else if ((percentOfDayComplete >= startOfSunset) && (percentOfDayComplete <= endOfSunset)) {
                    // draw sunset

                    // start at 1.0f, drop to nightDarkenFactor
                    float progressIntoSet = percentOfDayComplete - startOfSunset; // 0 to length of sunset
                    // progressRel runs from 0 to 1 across the sunset window.
                    float progressRel = progressIntoSet / sunsetLength;

                    // Mirror of the sunrise ramp: factor 0.4 and progressRel 0.5 give 1 - 0.6 *
                    // 0.5 = 0.7, and the value reaches 0.4 at the end of sunset, so it meets the
                    // night level.
                    float darkenPercentage =  1.0f - ( (1.0f - nightDarkenFactor) * progressRel);

                    // tint fades in over the first quarter and out over the last quarter
                    float sunPercentage = 1;
                    float progressIntoCurtainPercentage = 0.25f;
                    if (progressRel <= progressIntoCurtainPercentage) {
                        sunPercentage = (progressRel * (1 / progressIntoCurtainPercentage)); //progressRel is 0-.25, tint getting stronger
                    } else if (progressRel >= (1 - progressIntoCurtainPercentage)) {
                        sunPercentage = (Math.abs(progressRel -  1.0f) * (1 / progressIntoCurtainPercentage)); //progressRel is .75-1, tint getting weaker
                    }

                    // Sunset reuses the sunrise tint offsets, so both twilights share one colour
                    // cast.
                    GLES20.glUniform1f(programTintRedHandle, ( (1f + (1 * sunPercentage) * (tintRedSunrise))) * darkenPercentage);
                    GLES20.glUniform1f(programTintGreenHandle, ( (1f + (1 * sunPercentage) * (tintGreenSunrise))) * darkenPercentage);
                    GLES20.glUniform1f(programTintBlueHandle, ( (1f + (1 * sunPercentage) * (tintBlueSunrise))) * darkenPercentage);


                }

            } else { // use simple day/night critera only

                // night skies
                if (skyTypeSetting == 7 || skyTypeSetting == 8) {

                    // Without the day cycle, the offset is applied at full strength with no ramp
                    // and is then scaled by nightDarkenFactor.
                    GLES20.glUniform1f(programTintRedHandle, ((1f + (tintRedNight)) * nightDarkenFactor));
                    GLES20.glUniform1f(programTintGreenHandle, ((1f + (tintGreenNight)) * nightDarkenFactor));
                    GLES20.glUniform1f(programTintBlueHandle, ((1f + (tintBlueNight)) * nightDarkenFactor));

                } else if (skyTypeSetting == 5) {

                    GLES20.glUniform1f(programTintRedHandle, ((1.0f + (tintRedStormy)) * nightDarkenFactor));
                    GLES20.glUniform1f(programTintGreenHandle, ((1.0f + (tintGreenStormy)) * nightDarkenFactor));
                    GLES20.glUniform1f(programTintBlueHandle, ((1.0f + (tintBlueStormy)) * nightDarkenFactor));

                } else if (skyTypeSetting == 6) {

                    GLES20.glUniform1f(programTintRedHandle, ((1.0f + (tintRedSunrise)) * nightDarkenFactor));
                    GLES20.glUniform1f(programTintGreenHandle, ((1.0f + (tintGreenSunrise)) * nightDarkenFactor));
                    GLES20.glUniform1f(programTintBlueHandle, ((1.0f + (tintBlueSunrise)) * nightDarkenFactor));


                } else { // all other skies are untinted
                    GLES20.glUniform1f(programTintRedHandle, 1f);
                    GLES20.glUniform1f(programTintGreenHandle, 1f);
                    GLES20.glUniform1f(programTintBlueHandle, 1f);
                }
            }


            // This multiplies the view matrix by the model matrix, and stores the result in the MVP matrix
            // (which currently contains model * view).
            Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, planeModelMatrix, 0);

            // This multiplies the modelview matrix by the projection matrix, and stores the result in the MVP matrix
            // (which now contains model * view * projection).
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);

            // Pass in the combined matrix.
            GLES20.glUniformMatrix4fv(animatedProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0);

            // Bind the index buffer
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferHandle);

            // Indices are unsigned shorts, so a model can address at most 65536 vertices; they are
            // drawn as one triangle strip.
            GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, numIndicies, GLES20.GL_UNSIGNED_SHORT, 0);

            // unbind the buffers
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            // Both bindings are cleared; a GL_ARRAY_BUFFER left bound would make the client-side
            // FloatBuffer pointers used by the sky draws be read as offsets into that buffer.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        }

    }

    /*
     * This will draw a snow flake particle system
     */
    private void drawSnowFlakeGlob(int whichOne, float percent, int count) {

        // Use the point sprite shader program
        if(activeProgram != pointSpriteProgramHandle){
            GLES20.glUseProgram(pointSpriteProgramHandle);
            activeProgram = pointSpriteProgramHandle;
        }

        // Set the active texture unit to texture unit 0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Bind the texture to this unit
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, snowFlake00TextureDataHandle);

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0
        GLES20.glUniform1i(simpleProgramTextureUniformHandle, 0);


        // Bind Attributes
        if (whichOne == 1) { //snowglob1
            // Values 1–3 and 4–6 bind the same three buffers, so a caller can draw one buffer
            // twice with different counts; only 7 reaches the fourth buffer.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob1BufferIdx);
        } else if (whichOne == 2) { // snowglob2
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob2BufferIdx);
        } else if (whichOne == 3) { // SNOWGLOB3
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob3BufferIdx);
        } else if (whichOne == 4) { //snowglob1
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,snowFlakeGlob1BufferIdx);
        } else if (whichOne == 5) { // snowglob2
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob2BufferIdx);
        } else if (whichOne == 6) { // SNOWGLOB3
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob3BufferIdx);
        } else if (whichOne == 7) { // snowflakeglob4
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob4BufferIdx);
        }
        // Each point is three floats with no stride; the attribute keeps a reference to the buffer
        // bound now, so unbinding it below does not affect the draw.
        GLES20.glVertexAttribPointer(pointSpriteProgramPositionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(pointSpriteProgramPositionHandle);

        // make the point size of snow flakes bigger for wider aspect ratios of screens
        float offset = 2.6f - screenAspectX;
        // The scale falls as screenAspectX rises: 0.6 gives 2.0, 1.0 gives 1.6, and it reaches 0
        // at 2.6.
        GLES20.glUniform1f(pointSpriteProgramPointScaleHandle, offset);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);


        // This multiplies the view matrix by the model matrix, and stores the result in the MVP matrix
        // (which currently contains model * view).
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

        // This multiplies the modelview matrix by the projection matrix, and stores the result in the MVP matrix
        // (which now contains model * view * projection).
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);

        // Pass in the combined matrix.
        GLES20.glUniformMatrix4fv(simpleProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0);

        // Draw the points
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
    }


    /**
     * Picks the sky for the current day phase, using the same windows and test order as the tree
     * tint so that sky and trees switch together. Nothing is drawn when paidOrFree is 1, when
     * percentOfDayComplete holds -999, or when the fraction falls in no window.
     */
    private void drawFadingAnimatedSky() {
        if (paidOrFree != 1) {
            if (percentOfDayComplete != -999.0f) {
                // NIGHT TIME SKY
                if ((percentOfDayComplete <= endOfNight) || (percentOfDayComplete >= startOfNight)) {
                    // Only sky type 7 keeps stars at night; every other type shows night clouds.
                    if (skyTypeSetting == 7) {
                        drawAnimatedStars();
                    } else {
                        drawAnimatedNightClouds();
                    }

                    // full day time
                } else if ((percentOfDayComplete >= startOfDay) && (percentOfDayComplete <= endOfDay)) {
                    drawAnimatedClouds();

                    // going into the sunrise, sky will get red
                } else if ((percentOfDayComplete >= startOfSunrise) && (percentOfDayComplete <= endOfSunrise)) {
                    // The window bounds are passed so that the sunrise and sunset draws can
                    // compute their own progress.
                    drawSunrise(percentOfDayComplete, startOfSunrise, endOfSunrise);

                    // going into the sunset, sky will get red
                } else if ((percentOfDayComplete >= startOfSunset) && (percentOfDayComplete <= endOfSunset)) {
                    drawSunset(percentOfDayComplete, startOfSunset, endOfSunset);

                }
            }
        }
    }


    /*
    * This figures out the correct percent concerning the time of day
    */
    private float getRealOrFakeTimeOfDayPercent() {
        // Starts from the stored fraction, so when neither source applies (dayDurationSetting at 0
        // or less, or a timer start in the future) the caller gets the previous value back.
        float rel = percentOfDayComplete;

        if (useActualTime) {

            // A new Calendar on each call reads the current time in the default time zone.
            calendar = Calendar.getInstance();

            int hours = calendar.get(Calendar.HOUR_OF_DAY);    // gets hour in 24h format
            int minutes = calendar.get(Calendar.MINUTE);
            int seconds = calendar.get(Calendar.SECOND);

            int totalSeconds = 3600 * hours;

            totalSeconds += (minutes * 60) + seconds;

            // Example: 14:30:15 is 52215 seconds, and 52215 / 86400 gives about 0.604.
            rel = (float)totalSeconds / 86400;

        } else {

            // determine the current day animation duration
            if (dayDurationSetting > 0) {
                if (dayAnimationDuration == 0) {
                    // Read only while this field is still 0, so the length chosen on the first
                    // call stays in use until something else resets the field.
                    dayAnimationDuration = dayDurationArray[dayDurationSetting]; // only set once
                }

                // determine current percentage
                // get initial start time
                if (dayAnimationStartTime == 0) {
                    // Example: a duration of 60000 starting at 1000 ends at 61000; at 31000 the
                    // fraction is 0.5, and at 61000 the loop restarts, so the result stays from 0
                    // up to but not including 1.
                    dayAnimationStartTime = currentLocalTime;
                    dayAnimationEndTime = dayAnimationStartTime + dayAnimationDuration;
                    // setup next iteration
                } else if (currentLocalTime >= dayAnimationEndTime) {
                    dayAnimationStartTime = currentLocalTime; // start again
                    dayAnimationEndTime = dayAnimationStartTime + dayAnimationDuration;
                }


                // if we aren't started then keep the current percentage
                if (dayAnimationStartTime > currentLocalTime) {
                    // Reached only if currentLocalTime is behind the start time.
                    return rel; // get out of here return same percentage
                }

                // determine relative animation point to current time
                float timeIntoAnimation = ((float) (currentLocalTime - dayAnimationStartTime)) / ((float) dayAnimationDuration);

                rel = timeIntoAnimation;
                // Kept in step with the returned fraction for other readers.
                dayAnimationPercentComplete = rel;
            }
        }
        return rel;
    }


    /*
    * This will draw the selected non-fading animated sky
    */
    private void drawConstantAnimatedSky() {

        // Types 7, 8, 9, 1 and 10 are drawn by their own methods; every other type falls through
        // to a single textured plane.
        if (skyTypeSetting == 7) {  // starry night sky

            drawAnimatedStars();

        } else if (skyTypeSetting == 8) { // simple night sky
            drawAnimatedNightClouds();

        } else if (skyTypeSetting == 9) { // moving stormy sky
            drawStormyLightClouds();

        } else if ((skyTypeSetting == 1) || (skyTypeSetting == 10)) { // solid blue or white sky
            drawSolidColorSky();

        } else {

            // Set the active texture unit to texture unit 0
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // determine the model matrix for position of plane
            Matrix.setIdentityM(mModelMatrix, 0);

            // Binds the sky texture to unit 0, which was made active just above; the sampler
            // uniforms below both read unit 0.
            if (isSkyTypeNight()) {// show night cloud sky
                bindCorrectNightSkyTexture();
            } else {  // show day sky
                bindCorrectDaySkyTexture();
            }

            // Scrollable skies use the offset program with the doubled texture coordinates; other
            // skies use the simple program with fixed coordinates.
            if (isSkyTypeScrollable()) {

                if (activeProgram != scrollingProgramHandle) {
                    activeProgram = scrollingProgramHandle;
                    GLES20.glUseProgram(scrollingProgramHandle);
                }
                // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0
                GLES20.glUniform1i(scrollingTextureUniformHandle, 0);


                // Pass in the position information
                cloudsPlaneVertexByteBuffer.position(0);
                // This Buffer overload reads the vertices from client memory, which needs
                // GL_ARRAY_BUFFER to be 0 at this point.
                GLES20.glVertexAttribPointer(scrollingPositionHandle, 3, GLES20.GL_FLOAT, false, 0, cloudsPlaneVertexByteBuffer);
                GLES20.glEnableVertexAttribArray(scrollingPositionHandle);

                // get animation percentage to move texture coordinates around looping
                if (skySpeedSetting > 0) {
                    // Re-read on every frame, while the end time is recomputed only at a restart.
                    cloudAnimationDuration = skyDurationArray[skySpeedSetting];

                    // determine current percentage
                    // get initial start time
                    if (cloudAnimationStartTime == 0) {
                        cloudAnimationStartTime = currentLocalTime;
                        cloudAnimationEndTime = cloudAnimationStartTime + cloudAnimationDuration;
                        // setup next iteration
                    } else if (currentLocalTime >= cloudAnimationEndTime) {
                        cloudAnimationStartTime = currentLocalTime; // start again
                        cloudAnimationEndTime = cloudAnimationStartTime + cloudAnimationDuration;
                    }


                    // if we aren't started then skip drawing
                    if (cloudAnimationStartTime > currentLocalTime) {
                        // Skips the whole plane draw, not just the offset update.
                        return;
                    }

                    // determine relative animation point to current time
                    float timeIntoAnimation = ((float) (currentLocalTime - cloudAnimationStartTime)) / ((float) cloudAnimationDuration);
                    cloudAnimationPercentComplete = timeIntoAnimation;

                    // Both offsets advance together from 0 toward 1, so the texture drifts
                    // diagonally and jumps back when the timer restarts; for example, 15000 into a
                    // 60000 loop gives 0.25.
                    GLES20.glUniform1f(scrollingProgramXOffsetHandle, cloudAnimationPercentComplete * 1f);
                    GLES20.glUniform1f(scrollingProgramYOffsetHandle, cloudAnimationPercentComplete * 1f);
                }

                // Pass in the texture coordinate information
                cloudsDoubleTextureCoordinates.position(0);
                GLES20.glVertexAttribPointer(scrollingTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false,
                        0, cloudsDoubleTextureCoordinates);
                GLES20.glEnableVertexAttribArray(scrollingTextureCoordinateHandle);
            } else { // else bind simple plane data


                if (activeProgram != simpleProgramHandle) {
                    activeProgram = simpleProgramHandle;
                    GLES20.glUseProgram(simpleProgramHandle);
                }
                // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0
                GLES20.glUniform1i(simpleProgramTextureUniformHandle, 0);


                // Pass in the position information
                cloudsPlaneVertexByteBuffer.position(0);
                GLES20.glVertexAttribPointer(simpleProgramPositionHandle, 3, GLES20.GL_FLOAT, false, 0, cloudsPlaneVertexByteBuffer);
                GLES20.glEnableVertexAttribArray(simpleProgramPositionHandle);


                // Sky type 6 gets its own texture coordinates; all other types use the single
                // coordinate set.
                if (skyTypeSetting == 6) {
                    // Pass in the sunrise texture coordinates
                    sunriseTextureCoordinates.position(0);
                    GLES20.glVertexAttribPointer(simpleProgramTexCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, sunriseTextureCoordinates);
                    GLES20.glEnableVertexAttribArray(simpleProgramTexCoordinateHandle);
                } else {
                    // Pass in the texture coordinate information
                    cloudsSingleTextureCoordinates.position(0);
                    GLES20.glVertexAttribPointer(simpleProgramTexCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, cloudsSingleTextureCoordinates);
                    GLES20.glEnableVertexAttribArray(simpleProgramTexCoordinateHandle);
                }
            }

            // This multiplies the view matrix by the model matrix, and stores the result in the MVP matrix
            // (which currently contains model * view).
            Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

            // This multiplies the modelview matrix by the projection matrix, and stores the result in the MVP matrix
            // (which now contains model * view * projection).
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
            GLES20.glUniformMatrix4fv(scrollingMVPMatrixHandle, 1, false, mMVPMatrix, 0);// Pass in the combined matrix.

            // Draw the plane as two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);

        }

    }


    /*
     * draws solid blue or white sky plane
     */
    private void drawSolidColorSky() {

        // Skips the draw entirely when paidOrFree is 1.
        if (paidOrFree != 1) {

            // Set the active texture unit to texture unit 0
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);


            // determine the model matrix for position of plane
            Matrix.setIdentityM(mModelMatrix, 0);

            // Use the solid color shader program
            if(activeProgram != solidColorProgramHandle){
                activeProgram = solidColorProgramHandle;
                GLES20.glUseProgram(solidColorProgramHandle);
            }

            // Pass in the position information
            cloudsPlaneVertexByteBuffer.position(0);
            GLES20.glVertexAttribPointer(solidColorProgramPositionHandle, 3, GLES20.GL_FLOAT,
                    false, 0, cloudsPlaneVertexByteBuffer);
            GLES20.glEnableVertexAttribArray(solidColorProgramPositionHandle);


            // decide on solid color
            if (skyTypeSetting == 1) {
                // put writes the colours from position 0 and advances the buffer, and position(0)
                // rewinds it for the pointer call; sky types other than 1 and 10 leave the
                // previous contents in place.
                solidColorByteBuffer.put(blueFloatArray).position(0);
            } else if (skyTypeSetting == 10) {
                solidColorByteBuffer.put(whiteFloatArray).position(0);
            }

            // Pass in the color information
            solidColorByteBuffer.position(0);

            // Colour is a per-vertex attribute of three floats, read alongside the six plane
            // vertices.
            GLES20.glVertexAttribPointer(solidColorProgramColorHandle, 3, GLES20.GL_FLOAT,
                            false, 0, solidColorByteBuffer);
            GLES20.glEnableVertexAttribArray(solidColorProgramColorHandle);


            // This multiplies the view matrix by the model matrix, and stores the result in the MVP matrix
            // (which currently contains model * view).
            Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

            // This multiplies the modelview matrix by the projection matrix, and stores the result in the MVP matrix
            // (which now contains model * view * projection).
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);

            // Pass in the combined matrix.
            GLES20.glUniformMatrix4fv(scrollingMVPMatrixHandle, 1, false, mMVPMatrix, 0);

            // Draw the plane as two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);

        }
    }


}
