/*
 * Prepares the scene objects for a GL renderer that also listens for preference changes:
 * snow-flake globs, six key-frame animated trees and six strings of lights. Each setup method
 * turns settings fields (indices into count or duration arrays, sway durations, a light style)
 * into values on those objects. The tree and light setups create their six objects only once and
 * afterwards just overwrite their values, so they can be rerun after a setting changes, while the
 * snow setup always builds a fresh array. The settings arrays, indices and pine tree vertex
 * indices must be set before any setup runs.
 */
package info.draroto.lwsnowup_source;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;

public class Custom1Renderer implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener {

    // SnowFlakeGlob
    private SnowFlakeGlob[] snowFlakeGlobArray; // an Array of SnowFlakeGlob to be drawn
    /**
     * Can be smaller than the glob array's length, because the array is sized from a fixed entry
     * rather than from the current setting.
     */
    private int numSnowFlakeGlobsToDraw = 0; // the number of SnowFlakeGlobs to render
    /**
     * Must be a valid index into numSnowFlakeGlobsArray, or setupSnowFlakeGlobArray throws.
     */
    private int numSnowFlakeGlobsSetting; // the index into numSnowFlakeGlobsArray
    /**
     * Needs at least eleven entries, since entry 10 gives the glob array's size.
     */
    private int[] numSnowFlakeGlobsArray;

    // animated tree
    private AnimatedModel[] treeArray;
    /**
     * Each tree's value fills all four transition durations of that tree's sway loop.
     */
    int tree1SwayDuration;
    int tree2SwayDuration;
    int tree3SwayDuration;
    int tree4SwayDuration;
    int tree5SwayDuration;
    int tree6SwayDuration;

    // StringOfLights
    private StringOfLights[] stringOfLightsArray; // an Array of StringOfLights to be drawn
    /**
     * Copied unchanged onto all six strings.
     */
    private int stringOfLightsStyle;
    private int stringOfLightsDuration; // the duration picked from stringOfLightsDurationArray
    private int[] stringOfLightsDurationArray; // an array of durations
    private int stringOfLightsDurationSetting; // the index into the array of durations

    /**
     * Vertex indices of three tree poses; the a pose opens, splits and closes every tree's
     * key-frame list.
     */
    private int pineTree2aVBOVertexIdx;
    private int pineTree2bVBOVertexIdx;
    private int pineTree2cVBOVertexIdx;

    /**
     * Rebuilds every glob on each call, so earlier globs and their state are dropped.
     */
    private void setupSnowFlakeGlobArray() {
        // The draw count follows the setting, but the array length always comes from entry 10.
        this.numSnowFlakeGlobsToDraw = this.numSnowFlakeGlobsArray[this.numSnowFlakeGlobsSetting];
        this.snowFlakeGlobArray = new SnowFlakeGlob[this.numSnowFlakeGlobsArray[10]];
        // this is where I am going to create the snow flake globs for the scene
        for (int i = 0; i < this.snowFlakeGlobArray.length; i++) {
            this.snowFlakeGlobArray[i] = new SnowFlakeGlob();
            // Index bands fix each glob's look: 0 to 49 get styles 4 to 6 with one point, 50 to
            // 149 styles 1 to 3 with four points, 150 and up style 7 with twelve points; with
            // fewer than 150 globs the last band never appears.
            if (i < 50) {
                // Math.random is in [0,1), so 1 + r*3 lies in [1,4) and truncates to 1, 2 or 3;
                // for example r = 0.9 gives 3.7, then 3, plus 3 gives 6.
                this.snowFlakeGlobArray[i].style = (int) (1 + Math.random() * 3) + 3; // random of 4, 5 and 6
                this.snowFlakeGlobArray[i].numberOfPointsToDraw = 1;
            } else if (i < 150) {
                this.snowFlakeGlobArray[i].style = (int) (1 + Math.random() * 3); // random of 1, 2 and 3
                this.snowFlakeGlobArray[i].numberOfPointsToDraw = 4;
            } else {
                this.snowFlakeGlobArray[i].style = 7;
                this.snowFlakeGlobArray[i].numberOfPointsToDraw = 12;
            }
        }
    }

    private void setupTreeArray() {
        // Objects are made only when the array is missing or empty; later calls keep the same six
        // trees and just replace their key frames.
        if (this.treeArray == null || this.treeArray.length == 0) {
            this.treeArray = new AnimatedModel[6];
            for (int i = 0; i < this.treeArray.length; i++) {
                this.treeArray[i] = new AnimatedModel();
            }
        }
        // tree 1
        int i = 0;
        // Five frames a, b, a, c, a sway to one side, back to rest, to the other side and back, so
        // the loop ends on the pose it began with.
        int[] keyFrameArray = {this.pineTree2aVBOVertexIdx, this.pineTree2bVBOVertexIdx, this.pineTree2aVBOVertexIdx,
                               this.pineTree2cVBOVertexIdx, this.pineTree2aVBOVertexIdx};
        this.treeArray[i].setKeyFrameVertexIndices(keyFrameArray);
        // Four durations, one per transition between the five frames.
        keyFrameArray = new int[]{this.tree1SwayDuration, this.tree1SwayDuration, this.tree1SwayDuration, this.tree1SwayDuration};
        this.treeArray[i].setKeyFrameDurations(keyFrameArray);
        // One easing value per transition, alternating 2 and 1; what each value does is up to
        // AnimatedModel.
        keyFrameArray = new int[]{2, 1, 2, 1}; // easing per key frame
        this.treeArray[i].setKeyFrameEasing(keyFrameArray);
        // tree 2
        i++;
        // Trees 2 to 6 repeat tree 1's frames and easing and differ only in their sway duration.
        keyFrameArray = new int[]{this.pineTree2aVBOVertexIdx, this.pineTree2bVBOVertexIdx, this.pineTree2aVBOVertexIdx,
                               this.pineTree2cVBOVertexIdx, this.pineTree2aVBOVertexIdx};
        this.treeArray[i].setKeyFrameVertexIndices(keyFrameArray);
        keyFrameArray = new int[]{this.tree2SwayDuration, this.tree2SwayDuration, this.tree2SwayDuration, this.tree2SwayDuration};
        this.treeArray[i].setKeyFrameDurations(keyFrameArray);
        keyFrameArray = new int[]{2, 1, 2, 1};
        this.treeArray[i].setKeyFrameEasing(keyFrameArray);
        // tree 3
        i++;
        keyFrameArray = new int[]{this.pineTree2aVBOVertexIdx, this.pineTree2bVBOVertexIdx, this.pineTree2aVBOVertexIdx,
                               this.pineTree2cVBOVertexIdx, this.pineTree2aVBOVertexIdx};
        this.treeArray[i].setKeyFrameVertexIndices(keyFrameArray);
        keyFrameArray = new int[]{this.tree3SwayDuration, this.tree3SwayDuration, this.tree3SwayDuration, this.tree3SwayDuration};
        this.treeArray[i].setKeyFrameDurations(keyFrameArray);
        keyFrameArray = new int[]{2, 1, 2, 1};
        this.treeArray[i].setKeyFrameEasing(keyFrameArray);
        // tree 4
        i++;
        keyFrameArray = new int[]{this.pineTree2aVBOVertexIdx, this.pineTree2bVBOVertexIdx, this.pineTree2aVBOVertexIdx,
                               this.pineTree2cVBOVertexIdx, this.pineTree2aVBOVertexIdx};
        this.treeArray[i].setKeyFrameVertexIndices(keyFrameArray);
        keyFrameArray = new int[]{this.tree4SwayDuration, this.tree4SwayDuration, this.tree4SwayDuration, this.tree4SwayDuration};
        this.treeArray[i].setKeyFrameDurations(keyFrameArray);
        keyFrameArray = new int[]{2, 1, 2, 1};
        this.treeArray[i].setKeyFrameEasing(keyFrameArray);
        // tree 5
        i++;
        keyFrameArray = new int[]{this.pineTree2aVBOVertexIdx, this.pineTree2bVBOVertexIdx, this.pineTree2aVBOVertexIdx,
                               this.pineTree2cVBOVertexIdx, this.pineTree2aVBOVertexIdx};
        this.treeArray[i].setKeyFrameVertexIndices(keyFrameArray);
        keyFrameArray = new int[]{this.tree5SwayDuration, this.tree5SwayDuration, this.tree5SwayDuration, this.tree5SwayDuration};
        this.treeArray[i].setKeyFrameDurations(keyFrameArray);
        keyFrameArray = new int[]{2, 1, 2, 1};
        this.treeArray[i].setKeyFrameEasing(keyFrameArray);
        // tree 6
        i++;
        keyFrameArray = new int[]{this.pineTree2aVBOVertexIdx, this.pineTree2bVBOVertexIdx, this.pineTree2aVBOVertexIdx,
                               this.pineTree2cVBOVertexIdx, this.pineTree2aVBOVertexIdx};
        this.treeArray[i].setKeyFrameVertexIndices(keyFrameArray);
        keyFrameArray = new int[]{this.tree6SwayDuration, this.tree6SwayDuration, this.tree6SwayDuration, this.tree6SwayDuration};
        this.treeArray[i].setKeyFrameDurations(keyFrameArray);
        keyFrameArray = new int[]{2, 1, 2, 1};
        this.treeArray[i].setKeyFrameEasing(keyFrameArray);
    }

    /**
     * Gives every string the current style and the duration chosen by the setting, plus a fixed
     * light count and starting fraction.
     */
    private void setupStringOfLightsArray() {
        // As with the trees, the six strings are created once and later calls only overwrite their
        // fields.
        if (this.stringOfLightsArray == null || this.stringOfLightsArray.length == 0) {
            this.stringOfLightsArray = new StringOfLights[6];
            for (int i = 0; i < this.stringOfLightsArray.length; i++) {
                this.stringOfLightsArray[i] = new StringOfLights();
            }
        }
        // One duration, looked up by the setting index, is shared by all six strings; an
        // out-of-range index throws here.
        this.stringOfLightsDuration = this.stringOfLightsDurationArray[this.stringOfLightsDurationSetting];
        int i = 0;
        // Light counts are fixed per string (106, 119, 68, 117, 119, 117).
        this.stringOfLightsArray[i].numberOfLights = 106;
        this.stringOfLightsArray[i].style = this.stringOfLightsStyle;
        this.stringOfLightsArray[i].setDuration(this.stringOfLightsDuration);
        // Starting fractions differ per string (0.3, 0.5, 0.1, 0.8, 0.4, 0.2), so strings sharing
        // a duration begin at different points of their cycle.
        this.stringOfLightsArray[i].setInitialPercentComplete(.3f);
        i++;
        this.stringOfLightsArray[i].numberOfLights = 119;
        this.stringOfLightsArray[i].style = this.stringOfLightsStyle;
        this.stringOfLightsArray[i].setDuration(this.stringOfLightsDuration);
        this.stringOfLightsArray[i].setInitialPercentComplete(.5f);
        i++;
        this.stringOfLightsArray[i].numberOfLights = 68;
        this.stringOfLightsArray[i].style = this.stringOfLightsStyle;
        this.stringOfLightsArray[i].setDuration(this.stringOfLightsDuration);
        this.stringOfLightsArray[i].setInitialPercentComplete(.1f);
        i++;
        this.stringOfLightsArray[i].numberOfLights = 117;
        this.stringOfLightsArray[i].style = this.stringOfLightsStyle;
        this.stringOfLightsArray[i].setDuration(this.stringOfLightsDuration);
        this.stringOfLightsArray[i].setInitialPercentComplete(.8f);
        i++;
        this.stringOfLightsArray[i].numberOfLights = 119;
        this.stringOfLightsArray[i].style = this.stringOfLightsStyle;
        this.stringOfLightsArray[i].setDuration(this.stringOfLightsDuration);
        this.stringOfLightsArray[i].setInitialPercentComplete(.4f);
        i++;
        this.stringOfLightsArray[i].numberOfLights = 117;
        this.stringOfLightsArray[i].style = this.stringOfLightsStyle;
        this.stringOfLightsArray[i].setDuration(this.stringOfLightsDuration);
        this.stringOfLightsArray[i].setInitialPercentComplete(.2f);
    }
}
