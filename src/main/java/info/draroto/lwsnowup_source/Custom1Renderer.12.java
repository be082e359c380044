/*
 * Draws an animated sky scene with OpenGL ES 2.0: a sun, a moon with a halo, a Santa sprite that
 * alternates between two frames, a pulsing star, and snowflakes drawn as points. Each draw method
 * follows the same path. It selects a shader program through the cached activeProgram, binds a
 * texture on unit 0, and points the position and texture-coordinate attributes at float buffers.
 * It then builds a model matrix, multiplies it by the view and projection matrices into the shared
 * mMVPMatrix, and draws six vertices as two triangles. When useDayToNight is set, the sun and moon
 * follow arcs computed from percentOfDayComplete and the phase lengths; Santa and the star instead
 * run on repeating timers driven by currentLocalTime. The normal blend function is source-alpha
 * over one-minus-source-alpha, and every additive draw restores it afterwards.
 */
package info.draroto.lwsnowup_source;

import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.FloatMath;
import android.util.Log;
import java.nio.FloatBuffer;

/**
 * Implements the GL renderer callbacks and listens for preference changes, so it can reload
 * settings while the scene is running.
 */
public class Custom1Renderer implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Written by setIsPreview.
     */
    private boolean isPreview;
    private SharedPreferences mPrefs;

   // Texture data and parameters.
    private int textureAtlas01DataHandle = 0;
    /**
     * Texture used only for the snowflake points; every other sprite samples
     * textureAtlas01DataHandle.
     */
    private int snowFlake00TextureDataHandle;

    // Vertex buffers.
    private FloatBuffer squarePlaneVertexByteBuffer;
    private FloatBuffer santaPlaneVertexByteBuffer;
    private FloatBuffer nativityStarPlaneVertexByteBuffer;
    private FloatBuffer snowFlakePointVertexFloatBuffer;
    /**
     * Vertex count passed to glDrawArrays with GL_POINTS, so it must not exceed the number of
     * 3-float vertices held in snowFlakePointVertexFloatBuffer.
     */
    private int numSnowFlakePoints;

    // Buffer to hold the initial texture coordinates.
    private FloatBuffer sunTextureCoordinates;
    private FloatBuffer moonTextureCoordinates;
    private FloatBuffer moonHaloTextureCoordinates;

    // Model matrix.
    private float[] mModelMatrix;

    // Model matrix for the sun
    private float[] sunModelMatrix;

    /**
     * Scratch and camera matrices shared by all draw methods; mMVPMatrix is overwritten on every
     * draw call, so no value in it survives from one sprite to the next.
     */
    private float[] mViewMatrix;
    private float[] mProjectionMatrix;
    private float[] mMVPMatrix;

    // Shader programs.
    private int simpleProgramHandle;
    private int simpleProgramPositionHandle;
    private int simpleProgramMVPMatrixHandle;
    private int simpleProgramTextureUniformHandle;
    private int simpleProgramTexCoordinateHandle;

    private int pointSpriteProgramPositionHandle;

    private int fadingProgramHandle;
    private int fadingPositionHandle;
    private int fadingMVPMatrixHandle;
    private int fadingTextureUniformHandle;
    private int fadingTextureCoordinateHandle;
    private int fadingAlphaHandle;

    /**
     * Handle of the program last passed to glUseProgram by these methods; each draw compares
     * against it to skip a redundant program switch, so every glUseProgram call here also updates
     * it.
     */
    private int activeProgram;
    /**
     * Compared against literal codes: 1 makes the moon, halo, Santa and star draws return at once,
     * and 2 enables reloading on preference changes.
     */
    private int paidOrFree;
    /**
     * Clock value read by the Santa and star timers; their start and end times are compared
     * against it, so all of them must use the same units.
     */
    private long currentLocalTime;

    boolean useDayToNight;
    boolean useActualTime;
    float sunRotateRange;

    private float dayLength;
    private float nightLength;
    private float sunriseLength;
    private float sunsetLength;
    private float startOfSunrise;
    /**
     * Position in the daily cycle as a fraction; the moon math subtracts 1 when a sum reaches 1,
     * so one full cycle spans 0 to 1, and the phase lengths are fractions of that cycle.
     */
    private float percentOfDayComplete;

    boolean showMoon;
    float moonRotateRange;

    /**
     * A value of 0 means no Santa pass has been scheduled yet; drawSanta then schedules the first
     * pass.
     */
    private long santaStartTime;
    private long santaEndTime;
    private boolean showSanta;
    /**
     * Wait between the end of one Santa pass, or the first draw, and the start of the next pass.
     */
    private long santaDelayBetweenCycles;
    private long santaDuration;
    private float santaRotateRange;

    private boolean showNativityStar;
    /**
     * A value of 0 means the star's pulse cycle has not started; drawNativityStar starts it on its
     * first call.
     */
    private long nativityStarStartTime;
    private long nativityStarEndTime;
    private long nativityStarDuration;

    public void setIsPreview( boolean passed )
    {
        isPreview = passed;
    }

    /**
     * Draws the sun as a textured quad with additive blending; with useDayToNight it travels an
     * arc across the sun's visible span of the cycle, otherwise it stays at the fixed position
     * (-14, 18).
     */
    private void drawSun()
    {
        if ( activeProgram != simpleProgramHandle ) {
            GLES20.glUseProgram( simpleProgramHandle );
            activeProgram = simpleProgramHandle;
        }

        // Additive blending (destination factor GL_ONE) brightens what lies behind the sun instead
        // of covering it; the standard function is restored at the end of the method.
        GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE );

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
        // Bind the texture to this unit.
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureAtlas01DataHandle );
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i( simpleProgramTextureUniformHandle, 0 );

        // Pass in the position information
        squarePlaneVertexByteBuffer.position( 0 );
        GLES20.glVertexAttribPointer(
                simpleProgramPositionHandle, 3, GLES20.GL_FLOAT, false, 0, squarePlaneVertexByteBuffer );
        GLES20.glEnableVertexAttribArray( simpleProgramPositionHandle );

        // Pass in the texture coordinate information
        sunTextureCoordinates.position( 0 );
        GLES20.glVertexAttribPointer(
                simpleProgramTexCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, sunTextureCoordinates );
        GLES20.glEnableVertexAttribArray( simpleProgramTexCoordinateHandle );

        // Uses its own sunModelMatrix rather than the shared mModelMatrix; the translate, rotate
        // and scale below all post-multiply onto this identity.
        Matrix.setIdentityM( sunModelMatrix, 0 );

        float sunXPercent;
        float sunXPos = -14.0f;
        float sunYPos = 18.0f;
        float sunRotate = 0;
        if ( useDayToNight ) {
            // Time since sunrise began; before sunrise this is negative, so the sun sits beyond
            // the x = 140 end of its arc.
            sunXPercent = percentOfDayComplete - startOfSunrise;

            // Fraction of the sun's arc completed, spanning sunrise, day and sunset
            sunXPercent = sunXPercent / ( sunriseLength + dayLength + sunsetLength );

            // Maps the arc fraction from 0..1 to x = 140..-140, so the sun moves toward negative
            // x. Example: startOfSunrise 0.25, percentOfDayComplete 0.5 and a total arc length of
            // 0.5 give a fraction of 0.5, and x = -(140 - 140) = 0.
            sunXPos = -( 280.0f * sunXPercent - 140.0f );
            // Half a sine period over the arc: y is -5 at the ends and peaks at 35 - 5 = 30 at
            // fraction 0.5.
            sunYPos = FloatMath.sin( 3.14159f * sunXPercent ) * 35.0f - 5.0f;
            sunRotate = 225.0f + sunRotateRange * sunXPercent;
        }

        // Translate, then rotate, then scale: because Matrix post-multiplies, the quad is scaled
        // first, then spun about its own centre, then moved to its arc position.
        Matrix.translateM( sunModelMatrix, 0, sunXPos, sunYPos, 0.0f );

        if ( useDayToNight )
            Matrix.rotateM( sunModelMatrix, 0, sunRotate, 0.0f, 0.0f, 1.0f );

        // A z scale of 0 flattens the quad onto z = 0; x and y are enlarged 25 times.
        Matrix.scaleM( sunModelMatrix, 0, 25.0f, 25.0f, 0.0f );

        // This multiplies the view matrix by the current model matrix for a final model-view matrix.
        // MVP
        Matrix.multiplyMM( mMVPMatrix, 0, mViewMatrix, 0, sunModelMatrix, 0 );
        // Completes projection × view × model, so the vertex shader applies the model transform
        // first.
        Matrix.multiplyMM( mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0 );
        GLES20.glUniformMatrix4fv( simpleProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0 );

        // Draw the square.
        GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, 6 );

        // Restores the standard alpha blend that the other sprites expect.
        GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
    }

    /**
     * Draws the moon at full opacity with the simple program while isStarsVisible() is true;
     * otherwise it uses the fading program with an alpha of 0.8. Both branches compute the same
     * transform.
     */
    private void drawMoon()
    {
        if ( !showMoon )
            return;

        // A paidOrFree value of 1 skips the moon, and the halo, Santa and star draws check it the
        // same way.
        if ( paidOrFree == 1 )
            return;

        // Both branches bind the atlas texture and the shared square quad; only the program, the
        // attribute and uniform handles, and the extra alpha uniform differ.
        if ( isStarsVisible() ) {
            if ( activeProgram != simpleProgramHandle ) {
                GLES20.glUseProgram( simpleProgramHandle );
                activeProgram = simpleProgramHandle;
            }

            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
            // Bind the texture to this unit.
            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureAtlas01DataHandle );
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i( simpleProgramTextureUniformHandle, 0 );

            // Pass in the position information
            squarePlaneVertexByteBuffer.position( 0 );
            GLES20.glVertexAttribPointer(
                    simpleProgramPositionHandle, 3, GLES20.GL_FLOAT, false, 0, squarePlaneVertexByteBuffer );
            GLES20.glEnableVertexAttribArray( simpleProgramPositionHandle );

            // Pass in the texture coordinate information
            moonTextureCoordinates.position( 0 );
            GLES20.glVertexAttribPointer(
                    simpleProgramTexCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, moonTextureCoordinates );
            GLES20.glEnableVertexAttribArray( simpleProgramTexCoordinateHandle );

            Matrix.setIdentityM( mModelMatrix, 0 );

            float moonXPercent;
            float moonXPos = -5.0f;
            float moonYPos = 5.0f;
            float moonRotate = 0.0f;
            if ( useDayToNight ) {

                // Shifts the cycle position by half the night plus the sunset, so that the
                // fraction computed below is 0.5 at mid-night. Example: percentOfDayComplete 0,
                // nightLength 0.4 and sunsetLength 0.05 give 0.25.
                moonXPercent = percentOfDayComplete + nightLength / 2 + sunsetLength;

                // Wraps a sum in [1, 2) back into [0, 1); only one subtraction is done.
                if ( moonXPercent >= 1 )
                    moonXPercent -= 1.0f;

                // Divides by the length of the moon's arc. Continuing the example, with
                // sunriseLength 0.05: 0.25 / 0.5 = 0.5, so x = 0.
                moonXPercent = moonXPercent / ( sunriseLength + nightLength + sunsetLength );

                moonXPos = -( 280.0f * moonXPercent - 140.0f );
                // The arc is inverted compared with the sun: y = 30 at both ends and 30 - 35 = -5
                // at fraction 0.5.
                moonYPos = -( FloatMath.sin( 3.14159f * moonXPercent ) * 35.0f - 30.0f );
                moonRotate = 100.0f - moonRotateRange * moonXPercent;

                Matrix.translateM( mModelMatrix, 0, moonXPos, moonYPos, 0.0f );
                Matrix.rotateM( mModelMatrix, 0, moonRotate, 0.0f, 0.0f, 1.0f );

            } else {
                Matrix.translateM( mModelMatrix, 0, moonXPos, moonYPos, 0.0f );
            }

            Matrix.scaleM( mModelMatrix, 0, 14.0f, 14.0f, 0.0f );

            // This multiplies the view matrix by the current model matrix for a final model-view matrix.
            // MVP
            Matrix.multiplyMM( mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0 );
            Matrix.multiplyMM( mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0 );
            GLES20.glUniformMatrix4fv( simpleProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0 );

            // Draw the square.
            GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, 6 );

        } else {
            // Switches to the fading program, whose extra alpha uniform is set to 0.8 before
            // drawing.
            if ( activeProgram != fadingProgramHandle ) {
                GLES20.glUseProgram( fadingProgramHandle );
                activeProgram = fadingProgramHandle;
            }

            // Set the active texture unit to texture unit 0.
            GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
            // Bind the texture to this unit.
            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureAtlas01DataHandle );
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glUniform1i( fadingTextureUniformHandle, 0 );
            // Fading alpha
            GLES20.glUniform1f( fadingAlphaHandle, 0.8f );

            // Pass in the position information
            squarePlaneVertexByteBuffer.position( 0 );
            // The fading program has its own attribute locations, so the same quad and moon
            // coordinates are bound again through the fading handles.
            GLES20.glVertexAttribPointer(
                    fadingPositionHandle, 3, GLES20.GL_FLOAT, false, 0, squarePlaneVertexByteBuffer );
            GLES20.glEnableVertexAttribArray( fadingPositionHandle );

            // Pass in the texture coordinate information
            moonTextureCoordinates.position( 0 );
            GLES20.glVertexAttribPointer(
                    fadingTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, moonTextureCoordinates );
            GLES20.glEnableVertexAttribArray( fadingTextureCoordinateHandle );

            Matrix.setIdentityM( mModelMatrix, 0 );

            float moonXPercent;
            float moonXPos = -5.0f;
            float moonYPos = 5.0f;
            float moonRotate = 0.0f;
            if ( useDayToNight ) {

                moonXPercent = percentOfDayComplete + nightLength / 2 + sunsetLength;

                if ( moonXPercent >= 1 )
                    moonXPercent -= 1.0f;

                moonXPercent = moonXPercent / ( sunriseLength + nightLength + sunsetLength );

                moonXPos = -( 280.0f * moonXPercent - 140.0f );
                moonYPos = -( FloatMath.sin( 3.14159f * moonXPercent ) * 35.0f - 30.0f );
                moonRotate = 100.0f - moonRotateRange * moonXPercent;

                Matrix.translateM( mModelMatrix, 0, moonXPos, moonYPos, 0.0f );
                Matrix.rotateM( mModelMatrix, 0, moonRotate, 0.0f, 0.0f, 1.0f );

            } else {
                Matrix.translateM( mModelMatrix, 0, moonXPos, moonYPos, 0.0f );
            }

            Matrix.scaleM( mModelMatrix, 0, 14.0f, 14.0f, 0.0f );

            // This multiplies the view matrix by the current model matrix for a final model-view matrix.
            // MVP
            Matrix.multiplyMM( mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0 );
            Matrix.multiplyMM( mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0 );
            GLES20.glUniformMatrix4fv( fadingMVPMatrixHandle, 1, false, mMVPMatrix, 0 );

            // Draw the square.
            GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, 6 );
        }
    }

    /**
     * Draws the larger halo quad at the moon's position, using the same position and rotation math
     * as drawMoon but scaled 35 instead of 14.
     */
    private void drawMoonHalo()
    {
        if ( !showMoon )
            return;

        if ( paidOrFree == 1 )
            return;

        // The halo always uses the simple program; only the blend mode depends on the stars.
        if ( activeProgram != simpleProgramHandle ) {
            GLES20.glUseProgram( simpleProgramHandle );
            activeProgram = simpleProgramHandle;
        }

        // Additive blending while the stars are not visible
        if ( !isStarsVisible() )
            GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE );

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
        // Bind the texture to this unit.
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureAtlas01DataHandle );
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i( simpleProgramTextureUniformHandle, 0 );

        // Pass in the position information
        squarePlaneVertexByteBuffer.position( 0 );
        GLES20.glVertexAttribPointer(
                simpleProgramPositionHandle, 3, GLES20.GL_FLOAT, false, 0, squarePlaneVertexByteBuffer );
        GLES20.glEnableVertexAttribArray( simpleProgramPositionHandle );

        // Pass in the texture coordinate information
        moonHaloTextureCoordinates.position( 0 );
        GLES20.glVertexAttribPointer(
                simpleProgramTexCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, moonHaloTextureCoordinates );
        GLES20.glEnableVertexAttribArray( simpleProgramTexCoordinateHandle );

        Matrix.setIdentityM( mModelMatrix, 0 );

        float moonXPercent;
        float moonXPos = -5.0f;
        float moonYPos = 5.0f;
        float moonRotate = 0.0f;
        if ( useDayToNight ) {

            moonXPercent = percentOfDayComplete + nightLength / 2 + sunsetLength;

            if ( moonXPercent >= 1 )
                moonXPercent -= 1.0f;

            moonXPercent = moonXPercent / ( sunriseLength + nightLength + sunsetLength );

            moonXPos = -( 280.0f * moonXPercent - 140.0f );
            moonYPos = -( FloatMath.sin( 3.14159f * moonXPercent ) * 35.0f - 30.0f );
            moonRotate = 100.0f - moonRotateRange * moonXPercent;

            Matrix.translateM( mModelMatrix, 0, moonXPos, moonYPos, 0.0f );
            Matrix.rotateM( mModelMatrix, 0, moonRotate, 0.0f, 0.0f, 1.0f );

        } else {
            Matrix.translateM( mModelMatrix, 0, moonXPos, moonYPos, 0.0f );
        }

        // The scale is 35 against the moon's 14, so the halo extends well beyond the moon's disc
        // when both share a centre.
        Matrix.scaleM( mModelMatrix, 0, 35.0f, 35.0f, 0.0f );

        // This multiplies the view matrix by the current model matrix for a final model-view matrix.
        // MVP
        Matrix.multiplyMM( mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0 );
        Matrix.multiplyMM( mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0 );
        GLES20.glUniformMatrix4fv( simpleProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0 );

        // Draw the square.
        GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, 6 );

        // Restores the standard blend only in the case where additive blending was switched on
        // above; this relies on isStarsVisible() giving the same answer both times within one
        // call.
        if ( !isStarsVisible() )
            GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
    }

    private FloatBuffer santaTextureCoordinatesFrame1;
    private FloatBuffer santaTextureCoordinatesFrame2;

    /**
     * Runs Santa as a repeating timed pass: schedules a start and end time, draws nothing until
     * the start, then moves the sprite across the pass while flipping between two texture frames.
     */
    private void drawSanta()
    {
        if ( !showSanta )
            return;

        if ( paidOrFree == 1 )
            return;

        if ( activeProgram != simpleProgramHandle ) {
            GLES20.glUseProgram( simpleProgramHandle );
            activeProgram = simpleProgramHandle;
        }

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
        // Bind the texture to this unit.
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureAtlas01DataHandle );
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i( simpleProgramTextureUniformHandle, 0 );

        // Pass in the position information
        santaPlaneVertexByteBuffer.position( 0 );
        GLES20.glVertexAttribPointer(
                simpleProgramPositionHandle, 3, GLES20.GL_FLOAT, false, 0, santaPlaneVertexByteBuffer );
        GLES20.glEnableVertexAttribArray( simpleProgramPositionHandle );

        // First call: the pass begins one delay from now. Example: currentLocalTime 10000, delay
        // 5000 and duration 8000 give a start of 15000 and an end of 23000.
        if ( santaStartTime == 0 ) {
            santaStartTime = currentLocalTime + santaDelayBetweenCycles;
            santaEndTime = santaStartTime + santaDuration;
        } else if ( currentLocalTime >= santaEndTime ) {
            santaStartTime = currentLocalTime + santaDelayBetweenCycles;
            santaEndTime = santaStartTime + santaDuration;
        }

        // During the delay the start time is still in the future, so nothing is drawn; the
        // attributes bound above stay set up for the next draw.
        if ( santaStartTime <= currentLocalTime ) {
            // Progress through the pass, from 0 at the start to 1 at the end time. In the example
            // above, currentLocalTime 19000 gives (19000 - 15000) / 8000 = 0.5.
            float santaPercentComplete = (float) ( currentLocalTime - santaStartTime ) / santaDuration;

            // Alternate between the two animation frames every half second
            if ( currentLocalTime % 1000.0f < 500.0f ) {
                // Pass in the texture coordinate information
                santaTextureCoordinatesFrame1.position( 0 );
                GLES20.glVertexAttribPointer(
                        simpleProgramTexCoordinateHandle,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        0,
                        santaTextureCoordinatesFrame1 );
                GLES20.glEnableVertexAttribArray( simpleProgramTexCoordinateHandle );
            } else {
                // Pass in the texture coordinate information
                santaTextureCoordinatesFrame2.position( 0 );
                GLES20.glVertexAttribPointer(
                        simpleProgramTexCoordinateHandle,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        0,
                        santaTextureCoordinatesFrame2 );
                GLES20.glEnableVertexAttribArray( simpleProgramTexCoordinateHandle );
            }

            Matrix.setIdentityM( mModelMatrix, 0 );

            // In day-to-night mode without actual time, Santa follows the moon's cycle fraction
            // rather than its own timer progress.
            if ( useDayToNight && !useActualTime ) {
                float moonXPercent = percentOfDayComplete + nightLength / 2 + sunsetLength;

                if ( moonXPercent >= 1 )
                    moonXPercent -= 1.0f;

                moonXPercent = moonXPercent / ( sunriseLength + nightLength + sunsetLength );

                // The sign is the reverse of the moon's x formula, so here x runs from -140 to 140
                // as the fraction grows.
                float moonXPos = 280.0f * moonXPercent - 140.0f;
                // Uses 3.0 rather than the π used elsewhere, with amplitude 25 and offset -25, so
                // y stays at or below 0 over the 0..1 range.
                float moonYPos = FloatMath.sin( 3.0f * moonXPercent ) * 25.0f - 25.0f;
                float moonRotate = 30.0f - santaRotateRange * moonXPercent;

                Matrix.translateM( mModelMatrix, 0, moonXPos, moonYPos, 0.0f );
                Matrix.rotateM( mModelMatrix, 0, moonRotate, 0.0f, 0.0f, 1.0f );

            } else {
                // Timer path: progress 0 to 1 maps x from -70 to 70; at 0.5, x = 0.
                float moonXPos = 140.0f * santaPercentComplete - 70.0f;
                // y is -18 at both ends and rises to 20 - 18 = 2 at progress 0.5.
                float moonYPos = FloatMath.sin( 3.14159f * santaPercentComplete ) * 20.0f - 18.0f;
                float moonRotate = 30.0f - santaRotateRange * santaPercentComplete;

                Matrix.translateM( mModelMatrix, 0, moonXPos, moonYPos, 0.0f );
                Matrix.rotateM( mModelMatrix, 0, moonRotate, 0.0f, 0.0f, 1.0f );
            }

            // This multiplies the view matrix by the current model matrix for a final model-view matrix.
            // MVP
            Matrix.multiplyMM( mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0 );
            Matrix.multiplyMM( mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0 );
            GLES20.glUniformMatrix4fv( simpleProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0 );

            // Draw the square.
            GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, 6 );
        }
    }

    private FloatBuffer nativityStarTextureCoordinates;

    /**
     * Draws a star at the fixed point (25, 5) with additive blending; its size pulses over a cycle
     * that restarts as soon as the previous one ends, with no delay between cycles.
     */
    private void drawNativityStar()
    {
        if ( !showNativityStar )
            return;

        if ( paidOrFree == 1 )
            return;

        if ( activeProgram != simpleProgramHandle ) {
            GLES20.glUseProgram( simpleProgramHandle );
            activeProgram = simpleProgramHandle;
        }

        // Additive blending, as for the sun; the standard blend is restored after the draw.
        GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE );

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
        // Bind the texture to this unit.
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureAtlas01DataHandle );
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i( simpleProgramTextureUniformHandle, 0 );

        // Pass in the position information
        nativityStarPlaneVertexByteBuffer.position( 0 );
        GLES20.glVertexAttribPointer(
                simpleProgramPositionHandle,
                3,
                GLES20.GL_FLOAT,
                false,
                0,
                nativityStarPlaneVertexByteBuffer );
        GLES20.glEnableVertexAttribArray( simpleProgramPositionHandle );

        // The first call starts a cycle at the current time; a cycle that has ended is restarted
        // immediately, so percentComplete stays within 0..1 at each draw.
        if ( nativityStarStartTime == 0 ) {
            nativityStarStartTime = currentLocalTime;
            nativityStarEndTime = nativityStarStartTime + nativityStarDuration;
        } else if ( currentLocalTime >= nativityStarEndTime ) {
            nativityStarStartTime = currentLocalTime;
            nativityStarEndTime = nativityStarStartTime + nativityStarDuration;
        }

        // Fraction of the current pulse cycle, used only to drive the scale.
        float percentComplete = (float) ( currentLocalTime - nativityStarStartTime ) / nativityStarDuration;

        // Pass in the texture coordinate information
        nativityStarTextureCoordinates.position( 0 );
        GLES20.glVertexAttribPointer(
                simpleProgramTexCoordinateHandle,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                nativityStarTextureCoordinates );
        GLES20.glEnableVertexAttribArray( simpleProgramTexCoordinateHandle );

        // Pulse the star's size once per cycle
        float scaleValue = 0.9f + FloatMath.sin( 3.14159f * percentComplete * 2 ) / 10.0f;

        // No rotation is applied; the star's size comes only from the pulse scale and the
        // nativity-star vertex buffer.
        Matrix.setIdentityM( mModelMatrix, 0 );

        // Scale after translate, so the star grows about its own centre. The pulse is 0.9 +
        // sin(2π·p)/10: 0.9 at p = 0, 1.0 at 0.25 and 0.8 at 0.75.
        Matrix.translateM( mModelMatrix, 0, 25.0f, 5.0f, 0.0f );
        Matrix.scaleM( mModelMatrix, 0, scaleValue, scaleValue, 0.0f );

        // This multiplies the view matrix by the current model matrix for a final model-view matrix.
        // MVP
        Matrix.multiplyMM( mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0 );
        Matrix.multiplyMM( mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0 );
        GLES20.glUniformMatrix4fv( simpleProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0 );

        // Draw the square.
        GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, 6 );

        // Restores the standard alpha blend.
        GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
    }

    /**
     * Draws all snowflakes in one GL_POINTS call using the snowflake texture. glUseProgram is not
     * called here, so the attribute and uniform settings go to whichever program is current when
     * this runs.
     */
    private void drawSnowFlakePoints()
    {
        // Bind the texture to this unit
        GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
        // Replaces the atlas texture on unit 0; the other draw methods bind the atlas again
        // themselves, so none of them depends on what is left bound here.
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, snowFlake00TextureDataHandle );
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0
        GLES20.glUniform1i( simpleProgramTextureUniformHandle, 0 );

        // Unlike the quad buffers, this buffer's position is not reset to 0 here, so the read
        // starts from its current position.
        GLES20.glVertexAttribPointer(
                pointSpriteProgramPositionHandle,
                3,
                GLES20.GL_FLOAT,
                false,
                0,
                snowFlakePointVertexFloatBuffer );
        GLES20.glEnableVertexAttribArray( pointSpriteProgramPositionHandle );

        // An identity model matrix means the point positions are already in world space, and the
        // MVP matrix is just projection × view.
        Matrix.setIdentityM( mModelMatrix, 0 );

        // This multiplies the view matrix by the current model matrix for a final model-view matrix.
        // MVP
        Matrix.multiplyMM( mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0 );
        Matrix.multiplyMM( mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0 );
        GLES20.glUniformMatrix4fv( simpleProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0 );

        // Draw the snowflakes as points
        GLES20.glDrawArrays( GLES20.GL_POINTS, 0, numSnowFlakePoints );
    }

    /**
     * Creates and compiles one shader of the given type and returns its handle. It never returns
     * 0: it throws when the handle cannot be created or compilation fails.
     */
    private int compileShader( final int shaderType, final String shaderSource )
    {
        int shaderHandle = GLES20.glCreateShader( shaderType );

        // glCreateShader returns 0 on failure; that case skips compilation and falls through to
        // the exception below.
        if ( shaderHandle != 0 ) {
            // Pass in the shader source.
            GLES20.glShaderSource( shaderHandle, shaderSource );

            // Compile the shader.
            GLES20.glCompileShader( shaderHandle );

            // Get the compilation status.
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv( shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0 );

            // If the compilation failed, delete the shader.
            if ( compileStatus[0] == 0 ) {
                Log.e( "Custom1Renderer", "Error compiling shader: " + GLES20.glGetShaderInfoLog( shaderHandle ) );
                GLES20.glDeleteShader( shaderHandle );
                shaderHandle = 0;
            }
        }

        // Covers both failures, creation and compilation, with a single exception; the compile log
        // has already been written to the log before the shader was deleted.
        if ( shaderHandle == 0 ) {
            throw new RuntimeException( "Error creating shader." );
        }

        return shaderHandle;
    }

    /**
     * Attaches the two compiled shaders, binds the named attributes to fixed locations, links the
     * program and returns its handle, throwing if creation or linking fails.
     */
    private int createAndLinkProgram( final int vertexShaderHandle, final int fragmentShaderHandle, final String[] attributes )
    {
        int programHandle = GLES20.glCreateProgram();

        if ( programHandle != 0 ) {
            // Bind the vertex shader to the program.
            GLES20.glAttachShader( programHandle, vertexShaderHandle );

            // Bind the fragment shader to the program.
            GLES20.glAttachShader( programHandle, fragmentShaderHandle );

            // Bind attributes
            if ( attributes != null ) {
                // The name at array index i is bound to location i, so the order of the attributes
                // array fixes the locations that later code uses. With a null array, the linker
                // chooses the locations.
                final int size = attributes.length;
                for ( int i = 0; i < size; i++ ) {
                    // Bindings take effect only at link time, which is why this loop comes before
                    // glLinkProgram.
                    GLES20.glBindAttribLocation( programHandle, i, attributes[i] );
                }
            }

            // Link the two shaders together into a program.
            GLES20.glLinkProgram( programHandle );

            // Get the link status.
            final int[] linkStatus = new int[1];
            // A zero status means the link failed; the program is deleted, but the attached
            // shaders are not deleted by this method.
            GLES20.glGetProgramiv( programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0 );

            // If the link failed, delete the program.
            if ( linkStatus[0] == 0 ) {
                Log.e( "Custom1Renderer", "Error compiling program: " + GLES20.glGetProgramInfoLog( programHandle ) );
                GLES20.glDeleteProgram( programHandle );
                programHandle = 0;
            }
        }

        // Reached when glCreateProgram returned 0 or the link failed; callers never receive a zero
        // handle.
        if ( programHandle == 0 ) {
            throw new RuntimeException( "Error creating program." );
        }

        return programHandle;
    }

    /**
     * Reloads settings when a preference changes in the watched store.
     */
    @Override
    public void onSharedPreferenceChanged( SharedPreferences sp, String key )
    {
        // Compares by reference, so only a change in the same SharedPreferences object held in
        // mPrefs counts, and only when paidOrFree is 2; any other change is ignored.
        if ( sp == mPrefs && paidOrFree == 2 )
            loadSharedPreferences();
    }

}
