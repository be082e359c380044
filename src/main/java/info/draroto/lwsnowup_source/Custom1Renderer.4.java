/*
 * Sets up six keyframe animations that sway light models back and forth between three
 * vertex-buffer poses. Twelve buffer index fields hold poses a, b and c for four light sets, and
 * six duration fields give each model its speed. setupSwayingLightsArray reads all of these into
 * the AnimatedModel array. The index and duration fields must hold their final values before that
 * method runs, because their values are copied into fresh arrays at call time. Models 4 and 5
 * reuse the second and fourth light sets, each with its own duration.
 */
package info.draroto.lwsnowup_source;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;

public class Custom1Renderer implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Six models, created on the first setup call. Later calls reuse the same objects and replace
	 * their keyframe data in place.
	 */
	private AnimatedModel[] swayingLightsArray;
	
	/**
	 * Pose a of each set is the one every cycle starts on, returns to between b and c, and ends
	 * on. Poses b and c are the two extremes it swings out to.
	 */
	private int lights1aBufferIdx;
	private int lights1bBufferIdx;
	private int lights1cBufferIdx;
	
	private int lights2aBufferIdx;
	private int lights2bBufferIdx;
	private int lights2cBufferIdx;

	private int lights3aBufferIdx;
	private int lights3bBufferIdx;
	private int lights3cBufferIdx;

	private int lights4aBufferIdx;
	private int lights4bBufferIdx;
	private int lights4cBufferIdx;
	
	/**
	 * Each model gets three parallel settings in order: five vertex keyframes, four durations and
	 * four easing codes. Entry i of the last two applies to the move from keyframe i to keyframe
	 * i+1.
	 */
	private void setupSwayingLightsArray() {
		// The array is allocated only when absent or empty, so calling this again after a duration
		// change rebuilds the settings without making new models.
		if (swayingLightsArray == null || swayingLightsArray.length == 0) {
			swayingLightsArray = new AnimatedModel[6];
			for (int i = 0; i < 6; i++) {
				swayingLightsArray[i] = new AnimatedModel();
			}
		}
		int arrayIdx = 0;
		int idx = 0;
		// The sequence a, b, a, c, a gives four moves: a→b, b→a, a→c, c→a. It finishes on the same
		// pose it began with.
		int keyFrameVertexIndices[] = new int[5];
		keyFrameVertexIndices[idx++] = lights1aBufferIdx;
		keyFrameVertexIndices[idx++] = lights1bBufferIdx;
		keyFrameVertexIndices[idx++] = lights1aBufferIdx;
		keyFrameVertexIndices[idx++] = lights1cBufferIdx;
		keyFrameVertexIndices[idx++] = lights1aBufferIdx;
		swayingLightsArray[arrayIdx].setKeyFrameVertexIndices(keyFrameVertexIndices);

		idx = 0;
		// All four moves share tree1SwayDuration, so each half-swing out and back takes equal
		// time.
		int keyFrameDurations[] = new int[4];
		keyFrameDurations[idx++] = tree1SwayDuration;
		keyFrameDurations[idx++] = tree1SwayDuration;
		keyFrameDurations[idx++] = tree1SwayDuration;
		keyFrameDurations[idx++] = tree1SwayDuration;
		swayingLightsArray[arrayIdx].setKeyFrameDurations(keyFrameDurations);

		idx = 0;
		// The easing codes alternate, one value per move. Moves leaving pose a get 2 and moves
		// returning to a get 1, and this pattern is the same for all six models.
		int keyFrameEasing[] = new int[4];
		keyFrameEasing[idx++] = 2;
		keyFrameEasing[idx++] = 1;
		keyFrameEasing[idx++] = 2;
		keyFrameEasing[idx++] = 1;
		swayingLightsArray[arrayIdx].setKeyFrameEasing(keyFrameEasing);



		// The second model follows the same layout with the second light set and
		// tree2SwayDuration. Models 2 and 3 repeat it with sets 3 and 4.
		arrayIdx = 1;
		idx = 0;
		keyFrameVertexIndices = new int[5];
		keyFrameVertexIndices[idx++] = lights2aBufferIdx;
		keyFrameVertexIndices[idx++] = lights2bBufferIdx;
		keyFrameVertexIndices[idx++] = lights2aBufferIdx;
		keyFrameVertexIndices[idx++] = lights2cBufferIdx;
		keyFrameVertexIndices[idx++] = lights2aBufferIdx;
		swayingLightsArray[arrayIdx].setKeyFrameVertexIndices(keyFrameVertexIndices);

		idx = 0;
		keyFrameDurations = new int[4];
		keyFrameDurations[idx++] = tree2SwayDuration;
		keyFrameDurations[idx++] = tree2SwayDuration;
		keyFrameDurations[idx++] = tree2SwayDuration;
		keyFrameDurations[idx++] = tree2SwayDuration;
		swayingLightsArray[arrayIdx].setKeyFrameDurations(keyFrameDurations);

		idx = 0;
		keyFrameEasing = new int[4];
		keyFrameEasing[idx++] = 2;
		keyFrameEasing[idx++] = 1;
		keyFrameEasing[idx++] = 2;
		keyFrameEasing[idx++] = 1;
		swayingLightsArray[arrayIdx].setKeyFrameEasing(keyFrameEasing);



		arrayIdx = 2;
		idx = 0;
		keyFrameVertexIndices = new int[5];
		keyFrameVertexIndices[idx++] = lights3aBufferIdx;
		keyFrameVertexIndices[idx++] = lights3bBufferIdx;
		keyFrameVertexIndices[idx++] = lights3aBufferIdx;
		keyFrameVertexIndices[idx++] = lights3cBufferIdx;
		keyFrameVertexIndices[idx++] = lights3aBufferIdx;
		swayingLightsArray[arrayIdx].setKeyFrameVertexIndices(keyFrameVertexIndices);

		idx = 0;
		keyFrameDurations = new int[4];
		keyFrameDurations[idx++] = tree3SwayDuration;
		keyFrameDurations[idx++] = tree3SwayDuration;
		keyFrameDurations[idx++] = tree3SwayDuration;
		keyFrameDurations[idx++] = tree3SwayDuration;
		swayingLightsArray[arrayIdx].setKeyFrameDurations(keyFrameDurations);

		idx = 0;
		keyFrameEasing = new int[4];
		keyFrameEasing[idx++] = 2;
		keyFrameEasing[idx++] = 1;
		keyFrameEasing[idx++] = 2;
		keyFrameEasing[idx++] = 1;
		swayingLightsArray[arrayIdx].setKeyFrameEasing(keyFrameEasing);



		arrayIdx = 3;
		idx = 0;
		keyFrameVertexIndices = new int[5];
		keyFrameVertexIndices[idx++] = lights4aBufferIdx;
		keyFrameVertexIndices[idx++] = lights4bBufferIdx;
		keyFrameVertexIndices[idx++] = lights4aBufferIdx;
		keyFrameVertexIndices[idx++] = lights4cBufferIdx;
		keyFrameVertexIndices[idx++] = lights4aBufferIdx;
		swayingLightsArray[arrayIdx].setKeyFrameVertexIndices(keyFrameVertexIndices);

		idx = 0;
		keyFrameDurations = new int[4];
		keyFrameDurations[idx++] = tree4SwayDuration;
		keyFrameDurations[idx++] = tree4SwayDuration;
		keyFrameDurations[idx++] = tree4SwayDuration;
		keyFrameDurations[idx++] = tree4SwayDuration;
		swayingLightsArray[arrayIdx].setKeyFrameDurations(keyFrameDurations);

		idx = 0;
		keyFrameEasing = new int[4];
		keyFrameEasing[idx++] = 2;
		keyFrameEasing[idx++] = 1;
		keyFrameEasing[idx++] = 2;
		keyFrameEasing[idx++] = 1;
		swayingLightsArray[arrayIdx].setKeyFrameEasing(keyFrameEasing);



		// Model 4 uses the same buffers as model 1 but reads tree5SwayDuration. This lets two
		// copies of that light set sway at different rates.
		arrayIdx = 4;
		idx = 0;
		keyFrameVertexIndices = new int[5];
		keyFrameVertexIndices[idx++] = lights2aBufferIdx;
		keyFrameVertexIndices[idx++] = lights2bBufferIdx;
		keyFrameVertexIndices[idx++] = lights2aBufferIdx;
		keyFrameVertexIndices[idx++] = lights2cBufferIdx;
		keyFrameVertexIndices[idx++] = lights2aBufferIdx;
		swayingLightsArray[arrayIdx].setKeyFrameVertexIndices(keyFrameVertexIndices);

		idx = 0;
		keyFrameDurations = new int[4];
		keyFrameDurations[idx++] = tree5SwayDuration;
		keyFrameDurations[idx++] = tree5SwayDuration;
		keyFrameDurations[idx++] = tree5SwayDuration;
		keyFrameDurations[idx++] = tree5SwayDuration;
		swayingLightsArray[arrayIdx].setKeyFrameDurations(keyFrameDurations);

		idx = 0;
		keyFrameEasing = new int[4];
		keyFrameEasing[idx++] = 2;
		keyFrameEasing[idx++] = 1;
		keyFrameEasing[idx++] = 2;
		keyFrameEasing[idx++] = 1;
		swayingLightsArray[arrayIdx].setKeyFrameEasing(keyFrameEasing);


		// Model 5 reuses the fourth set's buffers, like model 3, but is timed by
		// tree6SwayDuration.
		arrayIdx = 5;
		idx = 0;
		keyFrameVertexIndices = new int[5];
		keyFrameVertexIndices[idx++] = lights4aBufferIdx;
		keyFrameVertexIndices[idx++] = lights4bBufferIdx;
		keyFrameVertexIndices[idx++] = lights4aBufferIdx;
		keyFrameVertexIndices[idx++] = lights4cBufferIdx;
		keyFrameVertexIndices[idx++] = lights4aBufferIdx;
		swayingLightsArray[arrayIdx].setKeyFrameVertexIndices(keyFrameVertexIndices);

		idx = 0;
		keyFrameDurations = new int[4];
		keyFrameDurations[idx++] = tree6SwayDuration;
		keyFrameDurations[idx++] = tree6SwayDuration;
		keyFrameDurations[idx++] = tree6SwayDuration;
		keyFrameDurations[idx++] = tree6SwayDuration;
		swayingLightsArray[arrayIdx].setKeyFrameDurations(keyFrameDurations);

		idx = 0;
		keyFrameEasing = new int[4];
		keyFrameEasing[idx++] = 2;
		keyFrameEasing[idx++] = 1;
		keyFrameEasing[idx++] = 2;
		keyFrameEasing[idx++] = 1;
		swayingLightsArray[arrayIdx].setKeyFrameEasing(keyFrameEasing);
	}
	/**
	 * One duration per model, in model order. The models only see the values these fields held
	 * when setupSwayingLightsArray last ran.
	 */
	int tree1SwayDuration;
	int tree2SwayDuration;
	int tree3SwayDuration;
	int tree4SwayDuration;
	int tree5SwayDuration;
	int tree6SwayDuration;

}
