/*
 * Draws a winter scene with OpenGL ES 2.0: falling snow flake globs, six pine trees and a
 * point-sprite string of lights on each tree. The draw helpers share the scratch matrices
 * mModelMatrix and mMVPMatrix and always build MVP as projection × view × model. They also share
 * activeProgram, a cache of the last program passed to glUseProgram, so a switch can be skipped
 * when that program is already bound. Snow is drawn by Z against treeZValueForSnow. The lights
 * reuse each tree's model matrix, so they follow that tree's placement, and they are drawn with
 * additive blending.
 */
package info.draroto.lwsnowup_source;

import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Custom1Renderer implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener{

	/**
	 * One string of lights per tree, indexed by the same tree index 0–5 used by drawLights;
	 * missing or short arrays are tolerated there.
	 */
	private StringOfLights[] stringOfLightsArray;
	/**
	 * Key-frame models for the light positions, indexed like treeArray. drawLights reads entries
	 * without a null check, so every tree index drawn must have an entry.
	 */
	private AnimatedModel[] swayingLightsArray;
	private AnimatedModel[] treeArray;
	/**
	 * Only the first numSnowFlakeGlobsToDraw entries of snowFlakeGlobArray are drawn; starting at
	 * 0 means no snow is drawn until this is raised.
	 */
	private int numSnowFlakeGlobsToDraw = 0;
	/**
	 * Scratch model matrix, overwritten for every glob and test draw, so its value never carries
	 * over between draws.
	 */
	private float[] mModelMatrix;
	private float[] mViewMatrix;
	private float[] mProjectionMatrix;
	/**
	 * Recomputed before every draw call as projection × view × model.
	 */
	private float[] mMVPMatrix;
	/**
	 * The lights are drawn only when this is not 1; both drawAllLights and drawLights check it.
	 */
	private int paidOrFree;
	private SnowFlakeGlob[] snowFlakeGlobArray;
	private boolean showSnow;
	private int pineTree2VBOTextureIdx;
	private int pineTree2IBOIdx;
	private int pineTree2IBOLength;
	private int pineTree4VBOTextureIdx;
	private int snowFlake00TextureDataHandle;
	private int pineTree1and3TextureDataHandle;
	private int pineTree2TextureDataHandle;
	private int pineTree4TextureDataHandle;
	private int holidayLight02TextureDataHandle;
	/**
	 * Per-tree model matrices, shared by the tree draw and the light draw so each string of lights
	 * sits on its tree.
	 */
	float[] pineTree1ModelMatrix;
	float[] pineTree2ModelMatrix;
	float[] pineTree3ModelMatrix;
	float[] pineTree4ModelMatrix;
	float[] pineTree5ModelMatrix;
	float[] pineTree6ModelMatrix;
	boolean showTrees;
	/**
	 * Feeds the light-size scale in drawLights: 0.6 gives a factor of 1.0, and larger values
	 * shrink the lights.
	 */
	private float screenAspectX;

	private int testTriangleProgramHandle;
	private int testTriangleProgramMVPMatrixHandle;
	private int testTriangleProgramPositionHandle;
	private int testTriangleProgramColorHandle;

	private int testPointProgramHandle;
	private int testPointProgramMVPMatrixHandle;
	private int testPointProgramPositionHandle;
	private int testPointProgramColorHandle;
	private int testPointProgramTextureHandle;

	private int animatedProgramTintRedHandle;
	private int animatedProgramTintGreenHandle;
	private int animatedProgramTintBlueHandle;

	private int animatedPointSpriteProgramHandle;
	private int animatedPointSpriteProgramStartHandle;
	private int animatedPointSpriteProgramTargetHandle;
	private int animatedPointSpriteProgramPercentCompleteHandle;
	private int animatedPointSpriteProgramTextureHandle;
	private int animatedPointSpriteProgramMVPMatrixHandle;
	private int animatedPointSpriteProgramColorHandle;
	private int animatedPointSpriteProgramPointScaleAttributeHandle;
	/**
	 * Time value handed to the snow globs and to the light colour update, so all of them animate
	 * from one clock per frame.
	 */
	private long currentGlobalTime;
	/**
	 * Every path that calls glUseProgram must update this too, or a later draw could skip a needed
	 * switch and draw with the wrong program.
	 */
	private int activeProgram;
	// Snow flake globs with a Z above this value are drawn behind the trees
	private int treeZValueForSnow;
	private boolean showLights;

	// Per-tree colour buffers for the strings of lights, allocated on first use
	private FloatBuffer stringOfLights1ColorFloatBuffer;
	private FloatBuffer stringOfLights2ColorFloatBuffer;
	private FloatBuffer stringOfLights3ColorFloatBuffer;
	private FloatBuffer stringOfLights4ColorFloatBuffer;
	private FloatBuffer stringOfLights5ColorFloatBuffer;
	private FloatBuffer stringOfLights6ColorFloatBuffer;
	/**
	 * Per-tree sway state. When showSwayingTrees is set, drawLights reads the current key frame
	 * and the blend fraction from these two arrays.
	 */
	private float[] treeAnimationPercentCompletes;
	private int[] treeAnimationCurrentKeyFrames;
	private boolean showSwayingTrees;

	/**
	 * Handles only globs whose Z is above treeZValueForSnow; globs at or below that Z are neither
	 * drawn nor reset here.
	 */
	private void drawAllSnowFlakeGlobsBelowTrees() {
		if (showSnow) {
			for (int i = 0; i < numSnowFlakeGlobsToDraw; i++) {
				// A glob is drawn only while it is still falling. Its position is updated first
				// because the translate and rotate below read the values that updatePRB has just
				// refreshed.
				if (snowFlakeGlobArray[i] != null && !snowFlakeGlobArray[i].isReadyToDrop
						&& snowFlakeGlobArray[i].getZ() > treeZValueForSnow) {
					snowFlakeGlobArray[i].updatePRB(currentGlobalTime);
					Matrix.setIdentityM(mModelMatrix, 0);
					Matrix.translateM(mModelMatrix, 0, snowFlakeGlobArray[i].getCurrentX(),
							snowFlakeGlobArray[i].getCurrentY(), snowFlakeGlobArray[i].getCurrentZ());
					// Matrix.rotateM normalises the axis (0, 0, getZAxis()), so a negative value
					// turns the glob the other way around Z.
					Matrix.rotateM(mModelMatrix, 0, snowFlakeGlobArray[i].getCurrentAngle(), 0.0f, 0.0f,
							snowFlakeGlobArray[i].getZAxis());
					drawSnowFlakeGlob(snowFlakeGlobArray[i].style, snowFlakeGlobArray[i].getPercentComplete(),
							snowFlakeGlobArray[i].numberOfPointsToDraw);
				} else if (snowFlakeGlobArray[i] != null && snowFlakeGlobArray[i].isReadyToDrop) {
					// Finished falling: restart at a new random position
					animateSnowFlakeGlobRandomPositionRotation(i);
				}
			}
		}
	}

	/**
	 * All six trees share one index buffer and its length. The vertex buffer alternates between
	 * the pineTree2 and pineTree4 sets, textures are shared in pairs, and only the tint value
	 * varies between 0.2 and 0.4. The first argument is the tree index that ties each call to its
	 * animation state.
	 */
	private void drawAllPineTrees() {
		if (showTrees) {
			drawTreeIBOAnimated(0, pineTree1and3TextureDataHandle, pineTree1ModelMatrix, pineTree2VBOTextureIdx,
					animatedProgramTintRedHandle, animatedProgramTintGreenHandle, animatedProgramTintBlueHandle, 0.2f,
					pineTree2IBOIdx, pineTree2IBOLength);
			drawTreeIBOAnimated(1, pineTree2TextureDataHandle, pineTree2ModelMatrix, pineTree2VBOTextureIdx,
					animatedProgramTintRedHandle, animatedProgramTintGreenHandle, animatedProgramTintBlueHandle, 0.3f,
					pineTree2IBOIdx, pineTree2IBOLength);
			drawTreeIBOAnimated(2, pineTree1and3TextureDataHandle, pineTree3ModelMatrix, pineTree4VBOTextureIdx,
					animatedProgramTintRedHandle, animatedProgramTintGreenHandle, animatedProgramTintBlueHandle, 0.2f,
					pineTree2IBOIdx, pineTree2IBOLength);
			drawTreeIBOAnimated(3, pineTree4TextureDataHandle, pineTree4ModelMatrix, pineTree4VBOTextureIdx,
					animatedProgramTintRedHandle, animatedProgramTintGreenHandle, animatedProgramTintBlueHandle, 0.2f,
					pineTree2IBOIdx, pineTree2IBOLength);
			drawTreeIBOAnimated(4, pineTree2TextureDataHandle, pineTree5ModelMatrix, pineTree2VBOTextureIdx,
					animatedProgramTintRedHandle, animatedProgramTintGreenHandle, animatedProgramTintBlueHandle, 0.4f,
					pineTree2IBOIdx, pineTree2IBOLength);
			drawTreeIBOAnimated(5, pineTree4TextureDataHandle, pineTree6ModelMatrix, pineTree4VBOTextureIdx,
					animatedProgramTintRedHandle, animatedProgramTintGreenHandle, animatedProgramTintBlueHandle, 0.2f,
					pineTree2IBOIdx, pineTree2IBOLength);
		}
	}

	private void drawTestTriangle() {
		// Three vertices of three floats each; the colours below are RGBA, four floats per vertex,
		// so 12 values.
		float[] testObjectVertices = new float[9];
		testObjectVertices[0] = -1.0f;
		testObjectVertices[1] = 0.0f;
		testObjectVertices[2] = 0.0f;
		testObjectVertices[3] = 1.0f;
		testObjectVertices[4] = 0.0f;
		testObjectVertices[5] = 0.0f;
		testObjectVertices[6] = 0.0f;
		testObjectVertices[7] = 2.0f;
		testObjectVertices[8] = 0.0f;
		float[] testObjectVertexColors = new float[12];
		testObjectVertexColors[0] = 1.0f;
		testObjectVertexColors[1] = 0.0f;
		testObjectVertexColors[2] = 0.0f;
		testObjectVertexColors[3] = 1.0f;
		testObjectVertexColors[4] = 0.0f;
		testObjectVertexColors[5] = 1.0f;
		testObjectVertexColors[6] = 0.0f;
		testObjectVertexColors[7] = 1.0f;
		testObjectVertexColors[8] = 0.0f;
		testObjectVertexColors[9] = 0.0f;
		testObjectVertexColors[10] = 1.0f;
		testObjectVertexColors[11] = 1.0f;
		// Direct buffers in native byte order at 4 bytes per float, the form glVertexAttribPointer
		// needs for client-side arrays; both are rebuilt on every call.
		FloatBuffer testObjectVertexFloatBuffer = ByteBuffer.allocateDirect(testObjectVertices.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		FloatBuffer testObjectColorFloatBuffer = ByteBuffer.allocateDirect(testObjectVertexColors.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		testObjectVertexFloatBuffer.put(testObjectVertices).position(0);
		testObjectColorFloatBuffer.put(testObjectVertexColors).position(0);
		// Switches program unconditionally, unlike the other draw paths, and still records it in
		// activeProgram.
		GLES20.glUseProgram(testTriangleProgramHandle);
		activeProgram = testTriangleProgramHandle;
		testObjectVertexFloatBuffer.position(0);
		GLES20.glVertexAttribPointer(testTriangleProgramPositionHandle, 3, GLES20.GL_FLOAT, false, 0,
				testObjectVertexFloatBuffer);
		GLES20.glEnableVertexAttribArray(testTriangleProgramPositionHandle);
		testObjectColorFloatBuffer.position(0);
		GLES20.glVertexAttribPointer(testTriangleProgramColorHandle, 4, GLES20.GL_FLOAT, false, 0,
				testObjectColorFloatBuffer);
		GLES20.glEnableVertexAttribArray(testTriangleProgramColorHandle);
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, 1.0f);
		// A Z scale of 0 flattens the triangle onto the plane z = 1 set by the translate.
		Matrix.scaleM(mModelMatrix, 0, 10.0f, 10.0f, 0.0f);
		// Two steps: view × model first, then projection times that result; reversing the order
		// gives a different, wrong transform.
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
		GLES20.glUniformMatrix4fv(testTriangleProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3);
	}

	/**
	 * Draws the same three vertices as GL_POINTS, textured with the snow flake texture on unit 0,
	 * and skips glUseProgram when the point program is already active.
	 */
	private void drawTestPointTriangle() {
		float[] testObjectVertices = new float[9];
		testObjectVertices[0] = -1.0f;
		testObjectVertices[1] = 0.0f;
		testObjectVertices[2] = 0.0f;
		testObjectVertices[3] = 1.0f;
		testObjectVertices[4] = 0.0f;
		testObjectVertices[5] = 0.0f;
		testObjectVertices[6] = 0.0f;
		testObjectVertices[7] = 2.0f;
		testObjectVertices[8] = 0.0f;
		float[] testObjectVertexColors = new float[12];
		testObjectVertexColors[0] = 1.0f;
		testObjectVertexColors[1] = 0.0f;
		testObjectVertexColors[2] = 0.0f;
		testObjectVertexColors[3] = 1.0f;
		testObjectVertexColors[4] = 0.0f;
		testObjectVertexColors[5] = 1.0f;
		testObjectVertexColors[6] = 0.0f;
		testObjectVertexColors[7] = 1.0f;
		testObjectVertexColors[8] = 0.0f;
		testObjectVertexColors[9] = 0.0f;
		testObjectVertexColors[10] = 1.0f;
		testObjectVertexColors[11] = 1.0f;
		FloatBuffer testObjectVertexFloatBuffer = ByteBuffer.allocateDirect(testObjectVertices.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		FloatBuffer testObjectColorFloatBuffer = ByteBuffer.allocateDirect(testObjectVertexColors.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		testObjectVertexFloatBuffer.put(testObjectVertices).position(0);
		testObjectColorFloatBuffer.put(testObjectVertexColors).position(0);
		if (activeProgram != testPointProgramHandle) {
			GLES20.glUseProgram(testPointProgramHandle);
			activeProgram = testPointProgramHandle;
		}
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, snowFlake00TextureDataHandle);
		GLES20.glUniform1i(testPointProgramTextureHandle, 0);
		testObjectVertexFloatBuffer.position(0);
		GLES20.glVertexAttribPointer(testPointProgramPositionHandle, 3, GLES20.GL_FLOAT, false, 0,
				testObjectVertexFloatBuffer);
		GLES20.glEnableVertexAttribArray(testPointProgramPositionHandle);
		testObjectColorFloatBuffer.position(0);
		GLES20.glVertexAttribPointer(testPointProgramColorHandle, 4, GLES20.GL_FLOAT, false, 0,
				testObjectColorFloatBuffer);
		GLES20.glEnableVertexAttribArray(testPointProgramColorHandle);
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, 25.0f);
		Matrix.scaleM(mModelMatrix, 0, 3.0f, 3.0f, 0.0f);
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
		GLES20.glUniformMatrix4fv(testPointProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0);
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 3);
		// Leaves no buffer object bound, so later client-side glVertexAttribPointer calls read
		// from Java buffers rather than from a VBO offset.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	private void drawAllLights() {
		// The lights need the tree model matrices and a light model per tree, so they are skipped
		// whenever the trees are hidden.
		if (showLights && showTrees && paidOrFree != 1) {
			// Additive blending for the glowing lights
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			drawLights(0, pineTree1ModelMatrix, holidayLight02TextureDataHandle, 0.5f);
			drawLights(1, pineTree2ModelMatrix, holidayLight02TextureDataHandle, 0.5f);
			drawLights(2, pineTree3ModelMatrix, holidayLight02TextureDataHandle, 0.5f);
			drawLights(3, pineTree4ModelMatrix, holidayLight02TextureDataHandle, 0.5f);
			drawLights(4, pineTree5ModelMatrix, holidayLight02TextureDataHandle, 0.5f);
			drawLights(5, pineTree6ModelMatrix, holidayLight02TextureDataHandle, 0.5f);
			// Restores ordinary alpha blending so the draws after the lights are not added onto
			// the scene.
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	/**
	 * Resets only the globs currently in use. The random percent-complete value spreads them
	 * across their fall so they do not all start at the top together.
	 */
	private void placeAllCurrentlyUsingSnowFlakeGlobsInStartingPosition() {
		for (int i = 0; i < numSnowFlakeGlobsToDraw; i++) {
			if (snowFlakeGlobArray[i] != null) {
				animateSnowFlakeGlobRandomPositionRotation(i);
				snowFlakeGlobArray[i].setPercentComplete((float) Math.random());
			}
		}
	}

	/**
	 * Same reset as above, but over the whole array, including globs beyond
	 * numSnowFlakeGlobsToDraw.
	 */
	private void placeAllSnowFlakeGlobsInStartingPosition() {
		for (int i = 0; i < snowFlakeGlobArray.length; i++) {
			if (snowFlakeGlobArray[i] != null) {
				animateSnowFlakeGlobRandomPositionRotation(i);
				snowFlakeGlobArray[i].setPercentComplete((float) Math.random());
			}
		}
	}

	private void placeAllAnimatedTreesInStartingPosition() {
		for (int i = 0; i < treeArray.length; i++) {
			if (treeArray[i] != null) {
				// Trees and their lights share the same random start so they sway together
				float random = (float) Math.random();
				treeArray[i].setPercentComplete(random);
				if (swayingLightsArray != null && swayingLightsArray[i] != null) {
					swayingLightsArray[i].setPercentComplete(random);
				}
			}
		}
	}

	/**
	 * Binds the light texture, fills the per-tree colour buffer and a size buffer, then points the
	 * start and target attributes at two VBOs. The blend fraction comes from the swaying-tree
	 * state or from a stationary model, and the lights are drawn as points with the tree's matrix.
	 */
	private void drawLights(int treeIndex, float[] passedModelMatrix, int textureHandle, float lowLight) {
		if (paidOrFree != 1) {
			if (activeProgram != animatedPointSpriteProgramHandle) {
				GLES20.glUseProgram(animatedPointSpriteProgramHandle);
				activeProgram = animatedPointSpriteProgramHandle;
			}
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
			GLES20.glUniform1i(animatedPointSpriteProgramTextureHandle, 0);
			if (stringOfLightsArray != null && stringOfLightsArray.length > treeIndex
					&& stringOfLightsArray[treeIndex] != null) {
				int numPointsToDraw = stringOfLightsArray[treeIndex].numberOfLights;
				float[] lightColors = stringOfLightsArray[treeIndex].getUpdatedStringOfLightColors(currentGlobalTime);
				// Each tree has its own colour buffer, sized from the first colour array it
				// receives and then reused. Later arrays must not be longer than that first one,
				// or put throws BufferOverflowException.
				FloatBuffer tempFloatBuffer = null;
				if (treeIndex == 0) {
					if (stringOfLights1ColorFloatBuffer == null) {
						stringOfLights1ColorFloatBuffer = ByteBuffer.allocateDirect(lightColors.length * 4)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();
					}
					tempFloatBuffer = stringOfLights1ColorFloatBuffer;
				} else if (treeIndex == 1) {
					if (stringOfLights2ColorFloatBuffer == null) {
						stringOfLights2ColorFloatBuffer = ByteBuffer.allocateDirect(lightColors.length * 4)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();
					}
					tempFloatBuffer = stringOfLights2ColorFloatBuffer;
				} else if (treeIndex == 2) {
					if (stringOfLights3ColorFloatBuffer == null) {
						stringOfLights3ColorFloatBuffer = ByteBuffer.allocateDirect(lightColors.length * 4)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();
					}
					tempFloatBuffer = stringOfLights3ColorFloatBuffer;
				} else if (treeIndex == 3) {
					if (stringOfLights4ColorFloatBuffer == null) {
						stringOfLights4ColorFloatBuffer = ByteBuffer.allocateDirect(lightColors.length * 4)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();
					}
					tempFloatBuffer = stringOfLights4ColorFloatBuffer;
				} else if (treeIndex == 4) {
					if (stringOfLights5ColorFloatBuffer == null) {
						stringOfLights5ColorFloatBuffer = ByteBuffer.allocateDirect(lightColors.length * 4)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();
					}
					tempFloatBuffer = stringOfLights5ColorFloatBuffer;
				} else if (treeIndex == 5) {
					if (stringOfLights6ColorFloatBuffer == null) {
						stringOfLights6ColorFloatBuffer = ByteBuffer.allocateDirect(lightColors.length * 4)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();
					}
					tempFloatBuffer = stringOfLights6ColorFloatBuffer;
				}
				// A treeIndex outside 0–5 leaves tempFloatBuffer null, and nothing is drawn for
				// it.
				if (tempFloatBuffer != null) {
					if (lightColors != null) {
						tempFloatBuffer.put(lightColors).position(0);
					}
					tempFloatBuffer.position(0);
					// The colour and size pointers are set while no VBO is bound, because with a
					// buffer bound the Java buffer would not be read as client memory.
					GLES20.glVertexAttribPointer(animatedPointSpriteProgramColorHandle, 4, GLES20.GL_FLOAT, false, 0,
							tempFloatBuffer);
					GLES20.glEnableVertexAttribArray(animatedPointSpriteProgramColorHandle);
					// Lights shrink toward the end of the string, scaled by screen aspect
					float scalor = 1.0f - (screenAspectX - 0.6f) / 2.0f;
					float[] lightSizeFloatArray = new float[numPointsToDraw];
					float percentComplete;
					for (int i = 0; i < numPointsToDraw; i++) {
						// The fraction runs from 0 at the first light to 1 at the last, so sizes
						// fall linearly from 90 × scalor to 25 × scalor. With 5 lights and scalor
						// 0.8, i = 2 gives 0.5, and (65 − 32.5 + 25) × 0.8 = 46.
						percentComplete = i / (numPointsToDraw - 1.0f);
						lightSizeFloatArray[i] = (65.0f - 65.0f * percentComplete + 25.0f) * scalor;
					}
					FloatBuffer lightSizeFloatBuffer = ByteBuffer.allocateDirect(lightSizeFloatArray.length * 4)
							.order(ByteOrder.nativeOrder()).asFloatBuffer();
					if (lightSizeFloatBuffer != null) {
						if (lightSizeFloatArray != null) {
							lightSizeFloatBuffer.put(lightSizeFloatArray).position(0);
						}
						lightSizeFloatBuffer.position(0);
						GLES20.glVertexAttribPointer(animatedPointSpriteProgramPointScaleAttributeHandle, 1,
								GLES20.GL_FLOAT, false, 0, lightSizeFloatBuffer);
						GLES20.glEnableVertexAttribArray(animatedPointSpriteProgramPointScaleAttributeHandle);
						int vertexStartIdx;
						int vertexTargetIdx;
						if (showSwayingTrees) {
							// The start and target VBOs are the current key frame and the next
							// one, and treeAnimationPercentCompletes gives how far the lights are
							// between them.
							vertexStartIdx = swayingLightsArray[treeIndex]
									.getKeyFrameVertexByKeyFrameNumber(treeAnimationCurrentKeyFrames[treeIndex]);
							vertexTargetIdx = swayingLightsArray[treeIndex]
									.getKeyFrameVertexByKeyFrameNumber(treeAnimationCurrentKeyFrames[treeIndex] + 1);
							percentComplete = treeAnimationPercentCompletes[treeIndex];
							// −1 means no VBO for that key frame; the lights for this tree are
							// skipped for the frame.
							if (vertexStartIdx == -1) {
								return;
							}
						} else {
							// [start VBO, target VBO, percent complete]
							float[] results = swayingLightsArray[treeIndex].getStationaryModel();
							if (results == null) {
								return;
							}
							vertexStartIdx = (int) results[0];
							vertexTargetIdx = (int) results[1];
							percentComplete = results[2];
						}
						GLES20.glUniform1f(animatedPointSpriteProgramPercentCompleteHandle, percentComplete);
						// The buffer must be bound before glVertexAttribPointer, since the pointer
						// records whichever buffer is bound; offset 0 with three floats per
						// vertex.
						GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexStartIdx);
						GLES20.glVertexAttribPointer(animatedPointSpriteProgramStartHandle, 3, GLES20.GL_FLOAT, false,
								0, 0);
						GLES20.glEnableVertexAttribArray(animatedPointSpriteProgramStartHandle);
						GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexTargetIdx);
						GLES20.glVertexAttribPointer(animatedPointSpriteProgramTargetHandle, 3, GLES20.GL_FLOAT, false,
								0, 0);
						GLES20.glEnableVertexAttribArray(animatedPointSpriteProgramTargetHandle);
						// Uses the tree's own model matrix rather than mModelMatrix, so the lights
						// are placed exactly like their tree.
						Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, passedModelMatrix, 0);
						Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
						GLES20.glUniformMatrix4fv(animatedPointSpriteProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0);
						GLES20.glDrawArrays(GLES20.GL_POINTS, 0, numPointsToDraw);
						// Unbinding here keeps the next client-side attribute setup, such as the
						// next tree's colours, from reading the last bound VBO.
						GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
						GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
					}
				}
			}
		}
	}

}
