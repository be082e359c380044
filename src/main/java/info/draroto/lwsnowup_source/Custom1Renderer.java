/*
 * Holds the state of an OpenGL ES renderer that GLSurfaceView drives through the Renderer
 * callbacks and that SharedPreferences notifies through the change listener. Its methods follow the
 * field declarations. They cover GL object names for buffers, textures and shader programs, with
 * their attribute and uniform locations. They also cover client-side vertex data in FloatBuffers
 * and float arrays, model matrices, timing counters, and flags and numbers tied to settings. Every
 * int GL name or location must be filled in on the thread that owns the GL context before it is
 * used, and it means nothing once that context is recreated.
 */
package info.draroto.lwsnowup_source;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import android.opengl.GLES20;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;
import android.widget.ImageView;
import java.io.File;
import android.opengl.Matrix;
import android.os.SystemClock;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import android.util.FloatMath;

// Renderer for the snow scene wallpaper; also listens for settings changes.
public class Custom1Renderer implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener 
{
	private static final String TAG = "Custom1Renderer";
	/**
	 * SharedPreferences files are looked up by name, so any code that reads or writes these
	 * settings must pass this exact string to see the same values. Being a public static final
	 * String, it is a compile-time constant copied into the classes that use it, so changing it
	 * means rebuilding them too.
	 */
	public static final String SHARED_PREFS_NAME = "soloCrowdLWSnowUp1settings";
	
	/**
	 * Static, so it is shared by every instance and holds at most one renderer; whichever
	 * assignment happens last replaces the previous one. SharedPreferences keeps registered
	 * listeners only weakly, so a strong reference like this is what keeps an instance reachable
	 * to receive preference callbacks.
	 */
	/**
	 * Static reference to the most recently constructed renderer; each new instance overwrites it
	 * in the constructor.
	 */
	public static Custom1Renderer custom1Renderer;
	
	/**
	 * A Calendar records a single instant when it is created or set, and reading its fields later
	 * does not advance it, so comparing against the current day or hour needs it to be set again
	 * first.
	 */
	private Calendar calendar;
	/**
     * In preview mode the camera is pinned to the middle of its horizontal range and scroll
     * offsets are not applied by setupCamera.
     */
	/**
     * Written by setIsPreview.
     */
	private boolean isPreview;
		
	// an Array of SnowFlakeGlob to be drawn
    /**
     * Can be smaller than the glob array's length, because the array is sized from a fixed entry
     * rather than from the current setting.
     */
	/** the number of snowflakes to actually draw **/
	/**
	 * Only the first numSnowFlakeGlobsToDraw entries of snowFlakeGlobArray are drawn; starting at
	 * 0 means no snow is drawn until this is raised.
	 */
	private int numSnowFlakeGlobsToDraw = 0;
    private FloatBuffer moonTextureCoordinates;	
    /**
	 * Capacity is 1000 points, of which 300 are used by default.
	 */
    /**
     * Capacity of the snowflake point buffer, read by the prepare method when it sizes that
     * buffer. A value of 0 yields a buffer with no room, and a negative value makes the array
     * allocation throw.
     */
    private int maxNumSnowFlakePoints = 1000;
    /**
     * Vertex count passed to glDrawArrays with GL_POINTS, so it must not exceed the number of
     * 3-float vertices held in snowFlakePointVertexFloatBuffer.
     */
    private int numSnowFlakePoints = 300;
    /**
     * Starts empty, so any loop over it does nothing until globs are created.
     */
    // SnowFlakeGlob
    /**
     * Unlike the lights array, this array and its entries are null-checked when snow is paused, so
     * a partly filled array is tolerated there.
     */
    /** the array to hold snowflake globs **/
    private SnowFlakeGlob[] snowFlakeGlobArray = new SnowFlakeGlob[0];
    // the number of SnowFlakeGlobs to render
    /**
     * Must be a valid index into numSnowFlakeGlobsArray, or setupSnowFlakeGlobArray throws.
     */
    /** the number of snowflake globs setting **/
    private int numSnowFlakeGlobsSetting = 0;
    /**
	 * Eleven glob counts from 0 to 400; entry 0 gives no globs at all.
	 */
    // the index into numSnowFlakeGlobsArray
    /**
     * Needs at least eleven entries, since entry 10 gives the glob array's size.
     */
    /** the array to hold the number of snowflake globs **/
    private int[] numSnowFlakeGlobsArray = {0, 20, 40, 60, 100, 150, 175, 200, 250, 300, 400};
    
    /**
     * Scratch values shared by both snow launch methods: the last spin direction (+1 or -1) and
     * rotation amount handed to startFalling.
     */
    private int randomAxisZ = 0;
    private int randomRotateAmount = 0;
    private float randomVariation = 1.0F;
    /**
     * This field and the others declared without an access modifier are package-private, so any
     * class in this package can read and write them directly, not just this renderer's own
     * methods.
     */
    /**
     * Intermediate steps of the speed variation in the older launch method, kept as fields rather
     * than locals.
     */
    double shiftedAmountToChange = 0.0;
    //
    // Random factor used for snow flake glob durations and rotations
    double ran = 0.0;
    double variationAmount = 0.0;
    double amountToChange = 0.0;
    /**
     * The non-zero starting values here and on the next line stand until replaced; every field
     * without an initializer starts at zero, false or null.
     */
    //
    /** the sky type **/
    // settings
    /**
     * Selects the sky style. The bind and predicate methods below map it to textures and programs:
     * 1 and 10 draw a solid color sky, 6 draws the atlas image, 7 shows stars at night and 9 draws
     * the stormy tinted clouds.
     */
    int skyTypeSetting = 1;
    /**
     * The sky speed controls keep this between 0 and 10 and use it to index skyDurationArray and
     * starDurationArray, so both arrays need at least 11 entries.
     */
    // 1 = blue, 5 = stormy, 6 = sunrise, 7 = starry night, 8 = simple night, 9 = moving stormy clouds, 10 = white
    /**
     * Index into skyDurationArray for the cloud scroll period; at 0 or less the offset update is
     * skipped, and the scrolling program keeps whatever offsets it last received.
     */
    /**
     * Index into skyDurationArray that gives the length of one scroll cycle. A value of 0 or less
     * stops the cloud offsets and the star angle from advancing. Any positive value must be a
     * valid index into the array.
     */
    int skySpeedSetting = 5;
    /**
     * Eleven-entry tables whose entry 0 is 0 and whose later entries shrink, so a higher index
     * gives a shorter animation period.
     */
    // how quickly various objects travel and rotate
    /**
     * Scroll periods per speed setting, in the same time units as currentLocalTime; indexed
     * directly by skySpeedSetting, so it must hold at least skySpeedSetting + 1 entries.
     */
    /**
     * Cycle lengths indexed by skySpeedSetting. Index 0 is never read, because speed 0 skips the
     * lookup.
     */
    int[] skyDurationArray = {0, 200000, 160000, 140000, 120000, 100000, 80000, 60000, 40000, 20000, 10000};
    int[] starDurationArray = {0, 500000, 450000, 400000, 350000, 300000, 250000, 200000, 150000, 100000, 50000};
    /**
	 * Default motion values; any of them may be replaced when the preference handler runs at the
	 * end of the constructor.
	 */
    private float speedOfSnow = 5.0f;
    private float snowSpeedVariation = 0.4f;

    ArrayList<Integer> leafStylesInUse = new ArrayList<Integer>();
    
    /**
     * One declaration of nine package-private int fields; none has an initializer, so all of them
     * start at 0.
     */
    /**
	 * Six tree sway periods, apparently in milliseconds like the other durations here.
	 */
    /**
     * Each tree's value fills all four transition durations of that tree's sway loop.
     */
    /**
	 * One duration per model, in model order. The models only see the values these fields held
	 * when setupSwayingLightsArray last ran.
	 */
    int tree1SwayDuration = 6000, tree2SwayDuration = 4000, tree3SwayDuration = 7000, tree4SwayDuration = 6000,
    	tree5SwayDuration = 4000, tree6SwayDuration = 5000,
    	dayOfYearLastChecked, hourOfDayLastChecked, shuffleFrequency;
    
    /**
     * Array references start as null, and so does each element of an object array, so both the
     * array and its elements must be created before any element is dereferenced, or a
     * NullPointerException follows.
     */
    // StringOfLights
    //
    /** the strings of lights, swaying lights and trees **/
    /**
	 * One string of lights per tree, indexed by the same tree index 0–5 used by drawLights;
	 * missing or short arrays are tolerated there.
	 */
    private StringOfLights[] stringOfLightsArray;
    /**
	 * Six models, created on the first setup call. Later calls reuse the same objects and replace
	 * their keyframe data in place.
	 */
    /**
	 * Key-frame models for the light positions, indexed like treeArray. drawLights reads entries
	 * without a null check, so every tree index drawn must have an entry.
	 */
    private AnimatedModel[] swayingLightsArray;
    // animated tree
    /**
     * Animated trees. Whether this is null when the prepare method starts decides whether the
     * trees are also moved to their starting positions.
     */
    /**
     * Scene objects for the trees; rebuilt in onSurfaceChanged when it is null, empty or the
     * renderer is not returning from a pause.
     */
    private AnimatedModel[] treeArray;
    
    // an Array of StringOfLights to be drawn
    /**
     * Copied unchanged onto all six strings.
     */
    //
    private int stringOfLightsStyle = 11;
    /**
	 * The default 2000 equals stringOfLightsDurationArray[5], the entry picked by the default
	 * stringOfLightsDurationSetting of 5, so the duration and the setting agree before any
	 * preference is read.
	 */
    private int stringOfLightsDuration = 2000;
    // the duration picked from stringOfLightsDurationArray
    private int[] stringOfLightsDurationArray = {0, 6000, 5400, 4500, 3600, 2800, 2000, 1200, 600, 300, 200};
    // an array of durations
    //
    private int stringOfLightsDurationSetting = 5;
    
    // Store the model matrix. This is used to move models from object space (where each model can be thought
    // of being located at the center of the universe) to world space.
    /**
	 * 4x4 matrices of 16 floats each, the layout android.opengl.Matrix works on.
	 */
    /** the model matrix **/
    /**
	 * Scratch model matrix, overwritten for every glob and test draw, so its value never carries
	 * over between draws.
	 */
    /**
     * Scratch model matrix that is reset to identity before each sky plane; the snow draw uses
     * whatever it holds at that moment.
     */
    /**
     * Scratch matrices shared by every draw method. Each draw rebuilds mModelMatrix and overwrites
     * mMVPMatrix, so only the view and projection matrices carry over between calls.
     */
    // Model matrix.
    private float[] mModelMatrix = new float[16];
    /**
     * Matrix arrays are declared without storage and must be allocated before use; OpenGL ES takes
     * a 4x4 matrix as 16 consecutive floats when it is uploaded as a uniform.
     */
    // Model matrix for the sun
    private float[] sunModelMatrix = new float[16];
    
    /**
     * Six per-tree matrices plus a centered one, all package-private, so code elsewhere in the
     * package can replace or modify them directly.
     */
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
    float[] centeredModelMatrix;
    
    //
    /** whether or not to transition the sky from day to night **/
    /**
     * When true, tree tint follows the day-phase windows; when false, it depends only on
     * skyTypeSetting.
     */
    /**
     * Chooses wall-clock time over the looping day timer in getRealOrFakeTimeOfDayPercent.
     */
    /** whether or not to show the sun **/
    /** whether or not to show the moon **/
    boolean switchSkyTexture, useDayToNight, useActualTime, showSun, showMoon;
    boolean showTrees;    
    /**
     * A blank final, so every constructor must assign it exactly once; holding a Context keeps
     * that Context reachable for as long as this renderer is.
     */
    //
    // Private variables
    //
    private final Context mActivityContext;
    /**
     * A change listener only hears about edits made to the SharedPreferences object it was
     * registered on, so this reference and the registration must refer to the same preferences
     * file.
     */
    private SharedPreferences mPrefs;
    

	//The screen size
    private float screenWidth;    
    private float screenHeight;
	/** holds the time (in ms) of the last recorded time the gl thread ran **/
	private long lastRecordedGlobalTime;    
    /** holds the amount of time passed since the last frame **/
    private long elapsedTime;
	/**
     * Per-axis scale factors from onSurfaceChanged that shrink the longer screen dimension to the
     * shorter one; for example, 1080x1920 gives multiplyHeight 0.5625 and multiplyWidth 1.
     */
	private float multiplyHeight;
	private float multiplyWidth;
	/**
     * Eye depth used by setupCamera when it builds the view matrix.
     */
	private float cameraZ;
	/**
	 * Feeds the light-size scale in drawLights: 0.6 gives a factor of 1.0, and larger values
	 * shrink the lights.
	 */
	/**
     * Feeds the snow point scale, which is 2.6 minus this value.
     */
	private float screenAspectX;    
	private float oldScreenWidth;
	private float cameraXCurrent;
	private float numScreensToSimulate;
	private float amountToChangeBetweenScreens;
	/**
     * Last home-screen scroll fraction from offsetsWereChanged, reused by setupCamera so a surface
     * change keeps the current scroll position.
     */
	private float currentXOffset;
	
    /**
     * Horizontal camera travel limits, symmetric around zero; cameraMinX is always the negation of
     * cameraMaxX.
     */
    private float cameraMaxX;
	private float cameraMinX;
	
	/**
	 * All on-screen overlay flags start false, so no overlay is drawn until one is set.
	 */
	private float safeZonePixels = 0;
	
    /**
     * View matrix written by setupCamera and offsetsWereChanged; projection matrix written by
     * onSurfaceChanged via frustumM.
     */
    /**
     * Scratch and camera matrices shared by all draw methods; mMVPMatrix is overwritten on every
     * draw call, so no value in it survives from one sprite to the next.
     */
    private float[] mViewMatrix = new float[16];
	private float[] mProjectionMatrix = new float[16];
	/**
	 * Recomputed before every draw call as projection × view × model.
	 */
	/**
     * Shared output of every model-view-projection calculation; each draw overwrites it before
     * uploading it, so no value carries over between draws.
     */
	private float[] mMVPMatrix = new float[16];
    /**
     * Buffers handed to the Android GLES bindings for vertex attributes must be direct and in
     * native byte order. GL reads from the buffer's current position, so a buffer must be rewound
     * to position 0 after it is filled, or drawing starts partway through the data.
     */
    /**
     * Client-side data left at position 0, so it can be passed straight to GL as a vertex
     * attribute array. solidColorByteBuffer is sized for 18 floats but is not filled here.
     */
    /**
     * Per-vertex rgb colours for the solid sky, overwritten from blueFloatArray or whiteFloatArray
     * on each draw.
     */
    private FloatBuffer solidColorByteBuffer;

    /**
     * Point buffer sized for maxNumSnowFlakePoints points of three floats each, zero-filled when
     * created. The four glob FloatBuffers are only staging: the prepare method uploads each one
     * and then sets it to null, leaving just the matching Idx buffer name.
     */
    private FloatBuffer snowFlakePointVertexFloatBuffer;
    /**
     * This array is separate storage from any direct buffer, because a direct buffer cannot wrap a
     * Java array; changes made here reach GL only after they are copied into a buffer with put.
     */
    private float[] snowFlakePointVertexFloatArrayCPU;
    private FloatBuffer snowFlakeGlob1VertsFloatBuffer;
    private FloatBuffer snowFlakeGlob2VertsFloatBuffer;
    private FloatBuffer snowFlakeGlob3VertsFloatBuffer;
    private FloatBuffer snowFlakeGlob4VertsFloatBuffer;
    /**
     * GL buffer object names come from glGenBuffers and are never 0, while binding 0 means no
     * buffer. These ints start at 0, so one that was never filled silently binds nothing rather
     * than failing. Names belong to the GL context and must be generated again when a new context
     * is created for the surface.
     */
    /**
	 * Buffer handles stay 0 until buffers are generated; glGenBuffers never returns 0, so 0 means
	 * no buffer yet.
	 */
    /**
     * Vertex buffer object ids holding xyz snow points, selected by the whichOne argument of
     * drawSnowFlakeGlob.
     */
    private int snowFlakeGlob1BufferIdx = 0;
    private int snowFlakeGlob2BufferIdx = 0;
    private int snowFlakeGlob3BufferIdx = 0;
    private int snowFlakeGlob4BufferIdx = 0;

    /**
     * Declared as FloatBuffer, so its position, limit and capacity count floats rather than bytes;
     * a byte offset has to be divided by the float size before it is used as a position in this
     * buffer.
     */
    /**
     * Square plane positions (side 2, centred on the origin), kept both as a client-side buffer
     * and uploaded to the buffer named by squarePlaneVertexByteBufferIdx.
     */
    // Vertex buffers.
    private FloatBuffer squarePlaneVertexByteBuffer;  
    private FloatBuffer squarePlaneVertexFloatBuffer;
    private FloatBuffer fadingPlaneVertexByteBuffer;
    /**
     * Sky-sized plane (256 by 128 units) used for the clouds. fadingPlaneVertexByteBuffer holds a
     * separate buffer with the same vertices.
     */
    /**
     * Client-side vertex data for the plane, six xyz vertices drawn as two triangles; its position
     * is reset to 0 before each use because glVertexAttribPointer reads from the current position.
     */
    /////////////////////////////////////////////
    // Texture, Vertex and Index Buffers
    /////////////////////////////////////////////
    private FloatBuffer cloudsPlaneVertexByteBuffer;   
    
    /**
     * Stars use a 360 by 360 plane whose texture coordinates run from 0 to 5, so the texture is
     * addressed five times across each axis.
     */
    /**
     * Each buffer's position is reset to 0 before glVertexAttribPointer, because the pointer
     * starts at the buffer's current position.
     */
    private FloatBuffer starsPlaneVertexByteBuffer;
    private FloatBuffer starsTextureCoordinates;
    private FloatBuffer fullPlaneTextureCoordinates;    
    private FloatBuffer sunriseTextureCoordinates; 
    // Buffer to hold the initial texture coordinates.
    private FloatBuffer sunTextureCoordinates;
    private FloatBuffer moonHaloTextureCoordinates;
    
    /**
     * Double coordinates run from 0 to 2 and single ones from 0 to 1 over the same sky plane.
     */
    private FloatBuffer cloudsDoubleTextureCoordinates;
    private FloatBuffer cloudsSingleTextureCoordinates;
    
    /**
     * A 10 by 20 plane paired with a window into a sprite sheet that has the same 1:2 shape.
     */
    private FloatBuffer nativityStarPlaneVertexByteBuffer;
    private FloatBuffer nativityStarTextureCoordinates;
    /**
     * One 4:1 plane is shared by two texture-coordinate windows, so changing frames needs only a
     * different coordinate buffer.
     */
    private FloatBuffer santaPlaneVertexByteBuffer;
    private FloatBuffer santaTextureCoordinatesFrame1;
    private FloatBuffer santaTextureCoordinatesFrame2;

    // Buffer object indices.
    /**
     * Buffer names for the shared quad data: an inset full-texture mapping, its vertically flipped
     * twin, the top and bottom halves of a texture, and a 2 by 1 plane that carries the half
     * mappings.
     */
    private int fullPlaneTextureCoordinatesIdx = 0;
    private int fullPlaneYFlipTextureCoordinatesIdx = 0;
    private int halfPlaneTopTextureCoordinatesIdx = 0;
    private int halfPlaneBottomTextureCoordinatesIdx = 0;
    private int halfPlaneVertexIdx = 0;
    // the index into the array of durations

    /**
     * Vertex indices of three tree poses; the a pose opens, splits and closes every tree's
     * key-frame list.
     */
    /**
     * Buffer names for the pine tree: three vertex buffers built from the a, b and c arrays, one
     * texture-coordinate buffer, and an element buffer of short indices whose count (46) is kept
     * in pineTree2IBOLength for the draw call.
     */
    private int pineTree2aVBOVertexIdx = 0;
    private int pineTree2bVBOVertexIdx = 0;
    private int pineTree2cVBOVertexIdx = 0;
    private int pineTree2VBOTextureIdx = 0;
    private int pineTree2IBOIdx = 0;
    private int pineTree2IBOLength = 0;
    /**
	 * Pose a of each set is the one every cycle starts on, returns to between b and c, and ends
	 * on. Poses b and c are the two extremes it swings out to.
	 */
    /**
     * Buffer names for the twelve light-string arrays of DataArrays_LightStrings, one slot each,
     * assigned in the order 1a through 4c.
     */
    private int lights1aBufferIdx = 0;
    private int lights1bBufferIdx = 0;
    private int lights1cBufferIdx = 0;
    private int lights2aBufferIdx = 0;
    private int lights2bBufferIdx = 0;
    private int lights2cBufferIdx = 0;
    private int lights3aBufferIdx = 0;
    private int lights3bBufferIdx = 0;
    private int lights3cBufferIdx = 0;
    private int lights4aBufferIdx = 0;
    private int lights4bBufferIdx = 0;
    private int lights4cBufferIdx = 0;
    /**
     * Buffer name for a second set of tree texture coordinates: the same 26 entries as the
     * pineTree2 set, each mirrored in both axes.
     */
    private int pineTree4VBOTextureIdx = 0;
    private int pineTree1VBOTextureIdx = 0;
    private int pineTree3VBOTextureIdx = 0;
    private int squarePlaneVertexByteBufferIdx = 0;
    
    /**
     * Final fixes only the reference: each constructor must assign these arrays exactly once, but
     * their contents can still be changed afterwards.
     */
    /**
     * 26 vertices as x,y,z triples (78 floats) with z always 0, grouped in A, B and C rows. Vertex
     * i matches vertex i of pineTree2aVBOVertexData, moved slightly, e.g. (10,0) becomes
     * (10.80,0.83). The order must stay the same across all three arrays if they are paired index
     * by index.
     */
    /**
     * Vertex arrays uploaded as they are into the three pine tree buffers. They must be non-null
     * before the prepare method runs, because it reads their length to size each upload.
     */
    private final float[] pineTree2bVBOVertexData = {	
    		//A row vertices
    		0f, 0f, 0f, 10.804207f, 0.832078f, 0f, 0.100427f, -0.062307f, 0f, 9.669970f, 10.401060f, 0f, 0.000000f, 10.000000f, 0f,
    		5.715563f, 0.110495f, 0f, 4.790443f, 10.009016f, 0f, 0.035454f, 4.897105f, 0f, 10.110586f, 5.820625f, 0f, 5.141715f, 5.069261f, 0f, 
    		//B row vertices
    		2.979512f, -0.117460f, 0f, 2.500000f, 10.000000f, 0f, 0.116879f, 2.376843f, 0f, 9.785695f, 8.156151f, 0f, 2.842524f, 2.343945f, 0,
    		8.319990f, 0.475645f, 0, 7.193037f, 10.201790f, 0f,	0.000000f, 7.500000f, 0,    			   
    		//C row vertices
    		10.498726f, 3.383071f, 0, 7.312647f, 7.844634f, 0, 2.611464f, 4.837825f, 0, 4.865301f, 7.535810f, 0, 2.432244f, 7.375590f, 0,
    		5.473773f, 2.597959f, 0, 8.022038f, 2.992972f, 0, 7.637619f, 5.445498f, 0,   			   
    };
    /**
     * A second displaced copy of the same 26 vertices in the same order as the a set; its rows
     * split 10/8/8 where the a set splits 10/10/6, but the totals match.
     */
    private final float[] pineTree2cVBOVertexData = {	
    		//A row vertices
    		0f, 0f, 0f, 9.249209f, -0.589085f, 0f, -0.076140f, 0.047502f, 0f, 10.150078f, 9.640818f, 0f, 0.000000f, 10.000000f, 0f,
    		4.398724f, -0.065379f, 0f, 5.116226f, 9.946985f, 0f, -0.030139f, 5.066729f, 0f, 9.746457f, 4.347460f, 0f, 4.812374f, 4.904422f, 0f, 
    		//B row vertices
    		2.117371f, 0.095674f, 0,  2.500000f, 10.000000f, 0f,-0.090653f, 2.586559f, 0f, 10.013229f, 6.946506f, 0f, 2.211513f, 2.603611f, 0f,
    		6.773982f, -0.329139f, 0f, 7.654180f, 9.787952f, 0f, 0.000000f, 7.500000f, 0f,    			   
    		//C row vertices
    		9.456278f, 1.837618f, 0, 7.525532f, 7.175103f, 0, 2.382703f, 5.088167f, 0,5.031284f, 7.413577f, 0, 2.524422f, 7.555408f, 0,
    		4.566014f, 2.413458f, 0, 6.978915f, 2.122621f, 0, 7.264938f, 4.622014f, 0,    			   
    };
    /**
     * Rest positions of the 26 vertices on a 10×10 square, every coordinate a multiple of 2.5; the
     * b and c arrays are offsets from these points in the same order.
     */
    private final float[] pineTree2aVBOVertexData = {	
    		//A row vertices
    		0f, 0f, 0f, 10f, 0f, 0f, 0f, 0f, 0f, 10f, 10f, 0f, 0.000000f, 10.000000f, 0f,
    		5.000000f, 0.000000f, 0f, 5.000000f, 10.000000f, 0f, 0f, 5.000000f, 0f, 10f, 5f, 0f, 5f, 5f, 0f,
    		//B row vertices
    		2.500000f, 0.000000f, 0f, 2.500000f, 10.000000f, 0f, 0.000000f, 2.500000f, 0f, 10f, 7.5f, 0f, 2.5f, 2.5f, 0f,
    		7.500000f, 0.000000f, 0f, 7.500000f, 10.000000f, 0f, 0.000000f, 7.500000f, 0f, 10f, 2.5f, 0f, 7.5f, 7.5f, 0f,    			   
    		//C row vertices
    		2.500000f, 5.000000f, 0f, 5.000000f, 7.500000f, 0f, 2.500000f, 7.500000f, 0f,
    		5.000000f, 2.500000f, 0f, 7.500000f, 2.500000f, 0f, 7.500000f, 5.000000f, 0f,
    };
    
    /**
	 * Set from the constructor argument; any value other than paidVersion leaves the preferences
	 * unread and keeps the defaults.
	 */
    //
    /**
	 * The lights are drawn only when this is not 1; both drawAllLights and drawLights check it.
	 */
    /**
     * When this equals 1, drawFadingAnimatedSky and drawSolidColorSky draw nothing.
     */
    /**
     * When this equals 1, the night clouds, stars, sunrise, sunset and fade-plane draws return
     * without drawing.
     */
    /**
     * Compared against literal codes: 1 makes the moon, halo, Santa and star draws return at once,
     * and 2 enables reloading on preference changes.
     */
    private int paidOrFree = 0;
    /**
     * Blank finals, so every constructor must set each of them exactly once; paidOrFree is not
     * final and can change after construction.
     */
    private final int freeVersion = 1;
    private final int paidVersion = 2;
    
    /**
     * Assigned once per constructor. A Java float takes 4 bytes and a short takes 2, so a buffer
     * for N floats needs N times 4 bytes; for example, one three-component position needs 12
     * bytes.
     */
    /**
	 * Byte sizes used to size and stride vertex data, e.g. 3 position floats × 4 bytes = 12 bytes
	 * per vertex and 2 texture floats × 4 = 8.
	 */
    private final int mBytesPerFloat = 4;
    private final int mBytesPerShort = 2; 
    private final int mPositionDataSize = 3;           
    private final int mTextureCoordinateDataSize = 2;     
    
    // Flags for the settings overlays.
    private boolean showOverlayLargeX = false;
    /**
     * Like the flag above, these start false and are independent booleans, so nothing in their
     * declaration stops several of them from being true at once.
     */
    private boolean showOverlayStringOfLightsColor = false;
    private boolean showOverlayStringOfLightsFaster = false;
    private boolean showOverlayStringOfLightsSlower = false;
    private boolean showOverlayShowSnow = false;
    private boolean showOverlayDayToNight = false;
    private boolean showOverlayUseActualTime = false;
    private boolean showOverlayDayDurationFaster = false;
    private boolean showOverlayDayDurationSlower = false;
    private boolean showOverlayShowSun = false;
    private boolean showOverlayShowMoon = false;
    private boolean showOverlayShowSanta = false;
    private boolean showOverlayShowNativityStar = false;
    private boolean showOverlayShowTrees = false;
    private boolean showOverlayTreesSway = false;
    private boolean showOverlayBlueSky = false;
    private boolean showOverlayTwoClouds = false;
    private boolean showOverlayThickClouds = false;
    private boolean showOverlayWhispyClouds = false;
    private boolean showOverlayStormyClouds = false;
    private boolean showOverlaySunrise = false;
    private boolean showOverlayNightClouds = false;
    private boolean showOverlayStars = false;
    private boolean showOverlaySnowFaster = false;
    private boolean showOverlaySnowSlower = false;
    private boolean showOverlaySnowMore = false;
    private boolean showOverlaySnowLess = false;
    private boolean showOverlaySkyFaster = false;
    private boolean showOverlaySkySlower = false;
    private boolean showOverlayStringOfLightsStylePlus = false;
    private boolean showOverlayStringOfLightsStyleMinus = false;
    private boolean showOverlaySnowRotationFaster = false;
    private boolean showOverlaySnowRotationSlower = false;
        
    /** This will be used to pass in model texture coordinate information. */
	private int scrollingTextureCoordinateHandle = -1; 
    
    /** This will be used to pass in the texture. */
	//Fragment Shader Handles
	private int scrollingTextureUniformHandle;
	
	/** This will be used to pass in the scrolling program's MVP matrix. */
	//Scrolling Program Variables
	private int scrollingMVPMatrixHandle;
	
	/** This will be used to pass in model position information. */
	private int scrollingPositionHandle;
    
	// Texture handles.
	/**
	 * Texture handles start at -1, a value glGenTextures never returns, so -1 marks a texture not
	 * yet loaded.
	 */
	////////////////////////////////////
    // Textures
    ////////////////////////////////////
	private int whispyCloudsTextureDataHandle = -1;
	/**
	 * Texture names from glGenTextures are never 0, and name 0 is the default texture, so a handle
	 * left at its initial 0 binds that default texture instead of reporting an error.
	 */
	private int thickCloudsTextureDataHandle = -1;
	private int starsTextureDataHandle = -1;
	/**
     * loadTexturesWhenNeeded creates a texture only while its handle is below zero, so a negative
     * value here means "load me". Any value of 0 or above is kept as it is, and that texture is
     * never created.
     */
	/**
     * Texture used only for the snowflake points; every other sprite samples
     * textureAtlas01DataHandle.
     */
	private int snowFlake00TextureDataHandle = -1;
	private int pineTree1and3TextureDataHandle = -1;
	private int pineTree2TextureDataHandle = -1;
	private int pineTree4TextureDataHandle = -1;
	private int santaTextureDataHandle = -1;
	private int nightCloudsTextureDataHandle;
	private int cloudSky01TextureDataHandle;
	private int darkClouds01TextureDataHandle;
	private int holidayLight02TextureDataHandle;
	//
    // Texture handles for atlas, tree, light, sky, and other textures
	// Texture data and parameters.
	private int textureAtlas01DataHandle = -1;
	
	//
	private int[] possibleSnowFlakeGlobDurationsArray;
	// index into possible durations is snow speed setting
    /**
     * The spin controls keep amountOfSnowGlobSpinSetting between 0 and 10, so this array needs at
     * least 11 entries.
     */
	private int[] possibleSnowFlakeGlobRotationsArray;
	
	/* This is a handle to our scrolling shader program. */
	//Scrolling Program Variables
	////////////////////////////////////
    // Scrolling (UV) Program
    ////////////////////////////////////

    //Vertex Shader Handles
	private int scrollingProgramHandle;
	/* This is a handle to our simple shader program. */
	//Simple Program Variables
	////////////////////////////////////
    // Simple Program
    ////////////////////////////////////

    //Vertex Shader Handles
	// Shader programs.
	private int simpleProgramHandle;    
	/** This is a handle to our fading shader program. */
	//Fading Program Variables
	////////////////////////////////////
    // Fading (Alpha) Program
    ////////////////////////////////////

    //Vertex Shader Handles
	private int fadingProgramHandle;
	/* This is a handle to our solid color shader program. */
	private int solidColorProgramHandle;
	/* This is a handle to our test triangle shader program. */ 
	private int testTriangleProgramHandle;
	/**
	 * glGetAttribLocation and glGetUniformLocation return -1 when the name is missing from the
	 * shader or unused, and GL ignores uniform calls at -1. An int field not yet filled holds 0,
	 * which is a valid location, so using it too early writes to whatever sits at location 0.
	 */
	private int testTriangleProgramMVPMatrixHandle;
	private int testTriangleProgramPositionHandle;
	private int testTriangleProgramColorHandle;
	/* This is a handle to our test point shader program. */ 
	private int testPointProgramHandle;
	private int testPointProgramMVPMatrixHandle;
	private int testPointProgramPositionHandle;
	private int testPointProgramColorHandle;
	private int testPointProgramTextureHandle;
    
	/** This is a handle to our shader program. */
	private int simpleProgramMVPMatrixHandle;
	
	/** This is a handle to our texture data. */
	//Fragment Shader Handles
	private int simpleProgramTextureUniformHandle;		
	
	/** This will be used to pass in model position information. */
	private int simpleProgramPositionHandle;	    

	/** This will be used to pass in model texture coordinate information. */
	private int simpleProgramTexCoordinateHandle;
	
	/** This is a handle to our solid color shader program's view and projection combined matrix. */
	private int solidColorProgramMVPMatrixHandle;
	
	/** This will be used to pass in model position information. */
	private int solidColorProgramPositionHandle;
	
	/** This will be used to pass in a color. */
	private int solidColorProgramColorHandle;
		
	/** This is a handle to our animated shader program. */
	//Animated Program Variables
	private int animatedProgramHandle;
    /** 
	 * These are handles to the MVP matrices (start, target) and the percent complete
	 * variable for the animation.
	 */	
	private int animatedProgramStartHandle;
	private int animatedProgramTargetHandle;
	private int animatedProgramPercentCompleteHandle;
	
	/** This will be used to pass in the texture. */
	private int animatedProgramTextureHandle;
	
	/** This will be used to pass in model texture coordinate information. */
	private int animatedProgramTexCoordinateHandle;
	
	/** This will be used to pass in the model view projection matrix. */
	private int animatedProgramMVPMatrixHandle;
	/**
	 * Each tint channel has its own uniform location and must be set separately; a float uniform
	 * that is never set reads as 0 in GLSL after the program links.
	 */
	private int animatedProgramTintRedHandle;
	private int animatedProgramTintGreenHandle;
	private int animatedProgramTintBlueHandle;
    
    /** This is a handle to our point sprite shader program. */
	//Point Sprite Program Variables
	private int pointSpriteProgramHandle;
    
    /** This will be used to pass in the model view projection matrix. */
	private int pointSpriteProgramMVPMatrixHandle;
    
	/** This will be used to pass in model position information. */
	private int pointSpriteProgramPositionHandle;
    
    /** This will be used to pass in the texture. */
	private int pointSpriteProgramTextureHandle;
    
    /** This will be used to pass in model texture coordinate information. */
	private int pointSpriteProgramTexCoordinateHandle;
    
    /** This will be used to pass in the point scale. */
	private int pointSpriteProgramPointScaleHandle;
    
    /** This is a handle to our animated point sprite shader program. */
	//Animated Point Sprite Program variables
	private int animatedPointSpriteProgramHandle;
    
    /** 
	 * These are handles to the MVP matrices (current, start target) and the percent complete
	 * variable for the animation.
	 */	
	private int animatedPointSpriteProgramStartHandle;
	private int animatedPointSpriteProgramTargetHandle;
	private int animatedPointSpriteProgramPercentCompleteHandle;
    /** This will be used to pass in model position information. */
	private int animatedPointSpriteProgramPositionHandle;
    
    /** This will be used to pass in the texture. */
	private int animatedPointSpriteProgramTextureHandle;
	
	/** This will be used to pass in the model view projection matrix. */
	private int animatedPointSpriteProgramMVPMatrixHandle;
    
    private int animatedPointSpriteProgramTintRedHandle;
	private int animatedPointSpriteProgramTintGreenHandle;
	private int animatedPointSpriteProgramTintBlueHandle;
    
    private int animatedPointSpriteProgramColorHandle;
    
    /** This will be used to pass in the point scale. */
	private int animatedPointSpriteProgramPointScaleAttributeHandle;
    
    /** This is a handle to our tint shader program. */
	//Tint Program Variables
	private int tintProgramHandle;
	
	/** This will be used to pass in the transformation matrix. */
	private int tintProgramMVPMatrixHandle;
    
    /** This will be used to pass in model position information. */
	private int tintProgramPositionHandle;
    
    /** This will be used to pass in the texture. */
	private int tintProgramTextureHandle; 
    
    /** This will be used to pass in model texture coordinate information. */
	private int tintProgramTexCoordinateHandle; 
    
    private int tintProgramTintRedHandle;
	private int tintProgramTintGreenHandle;
	private int tintProgramTintBlueHandle;      
	
       
    /** This will be used to pass in the scrolling program's X offset. */
	private int scrollingProgramXOffsetHandle;
    
    /** This will be used to pass in the scrolling program's Y offset. */
	private int scrollingProgramYOffsetHandle;
    
    /** This is a handle to our scrolling tint shader program. */
	//Scrolling Tint Program Variables
	////////////////////////////////////
    // Scrolling (UV) Tinted Program
    ////////////////////////////////////

    //Vertex Shader Handles
	private int scrollingTintProgramHandle;
    
    /** This will be used to pass in the scrolling tint MVP matrix. */
	private int scrollingTintMVPMatrixHandle;
    
    /** This will be used to pass in model position information. */
	private int scrollingTintPositionHandle;
    
    //Fragment Shader Handles
    private int scrollingTintProgramXOffsetHandle;
    private int scrollingTintProgramYOffsetHandle;
    
    private int scrollingTintProgramTintRedHandle;
	private int scrollingTintProgramTintGreenHandle;
	private int scrollingTintProgramTintBlueHandle;
    
    private int scrollingTintTextureUniformHandle; 
    
	private int scrollingTintTextureCoordinateHandle;
    
	// This is a handle to our fading program's uniform.
	private int fadingAlphaHandle;	
	
	// This is a handle to our fading program's model view projection matrix.
	private int fadingMVPMatrixHandle;
	
	/** This will be used to pass in model position information. */
	private int fadingPositionHandle;	    

	/** This will be used to pass in the texture. */
	//Fragment Shader Handles
	private int fadingTextureUniformHandle;
	
	/** This will be used to pass in model texture coordinate information. */
	private int fadingTextureCoordinateHandle; 	     
	    
	// Flag used to indicate whether application is paused or resumed.
	/** boolean to hold whether or not the activity is paused **/
	private boolean isPaused;    
	  
	private boolean shouldDrawSnowFlakePoints;

	    /**
	     * Time values here and below are longs, so the difference between two readings stays
	     * exact; converting such a difference to float loses precision once it passes 16,777,216.
	     */
	    /** longs to hold the global and local clocks and the frame limiter times **/
	    /**
	 * Time value handed to the snow globs and to the light colour update, so all of them animate
	 * from one clock per frame.
	 */
	    /**
     * Passed to AnimatedModel.getUpdatedAnimation for tree sway, while currentLocalTime drives the
     * day and cloud loops.
     */
	    private long currentGlobalTime;
	    
	    /** Current speed of snow. */
	    // index into possible rotations is snow glob spin setting
	    /** speed of the snow **/
	    private int speedOfSnowSetting = 50;
	    /** the amount of snowflake glob spin **/
	    private int amountOfSnowGlobSpinSetting = 50;
	    /** whether or not to show the snow **/
	    private boolean showSnow = true;	    
	   
	    
		private long lastFrameTime;
		private long totalTime;
		private int numFrames;   
	    private int fpsCount;
	    private int fpsAverageNum;
	      
	      /**
     * When true, onSurfaceChanged keeps existing non-empty snow and tree arrays instead of
     * recreating and repositioning them.
     */
	      /** boolean to determine if the activity is returning from paused **/
	      private boolean returningFromPause;
	      
	      //
	      ////////////////////////////////////
    // Timing and Animation
    ////////////////////////////////////
	      /**
     * Clock value read by the Santa and star timers; their start and end times are compared
     * against it, so all of them must use the same units.
     */
	      private long currentLocalTime;
	      private long startTimeFrameLimit; 
		  private long endTimeFrameLimit; 
		  private long deltaTimeFrameLimit;
		  /**
     * The FPS controls keep this between 10 and 30.
     */
		  /** frames per second limit **/
		  private int framesPerSecondLimit;
	      
		  /** the active shader 'program' **/
		  /**
	 * Every path that calls glUseProgram must update this too, or a later draw could skip a needed
	 * switch and draw with the wrong program.
	 */
		  /**
     * Program last passed to glUseProgram by these methods, which lets them skip redundant
     * switches; any other glUseProgram call must also update it, or a later draw will set its
     * uniforms on the wrong program.
     */
		  ////////////////////////////////////
    // General Matrix Handles
    ////////////////////////////////////
		  /**
     * Handle of the program last passed to glUseProgram by these methods; each draw compares
     * against it to skip a redundant program switch, so every glUseProgram call here also updates
     * it.
     */
		  private int activeProgram;
		  
		/** the z value of the trees (for calculating which snow globs to draw) **/
		// Snow flake globs with a Z above this value are drawn behind the trees
		private int treeZValueForSnow;
	    
	    //
	    /** the use more snow flag **/
	    private boolean useMoreSnow;
	    /** the use less snow flag **/
	    private boolean useLessSnow;

	    
	    /** the old setting for speed of the snow (used to detect changes) **/
	    private int oldSpeedOfSnowSetting;
		/** the old setting for amount of snow glob spin (used to detect changes) **/
		private int oldAmountOfSnowGlobSpinSetting;
	    
	    /** whether or not to draw the moon halo **/
	    private boolean useMoonHalo;
	    private boolean showLights;
	    
	    // Tint colors for the sunrise, night and stormy skies.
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
	     * Package-private and a float, unlike the long time fields. A float carries 24 bits of
	     * precision, so above 16,777,216 it can no longer hold every whole number, and small
	     * increments added to a large value are lost.
	     */
	    float mTime;
	    

	    // Per-tree colour buffers for the strings of lights, allocated on first use
	    private FloatBuffer stringOfLights1ColorFloatBuffer;    
	    private FloatBuffer stringOfLights2ColorFloatBuffer;
	    private FloatBuffer stringOfLights3ColorFloatBuffer;
	    private FloatBuffer stringOfLights4ColorFloatBuffer;
	    private FloatBuffer stringOfLights5ColorFloatBuffer;
	    private FloatBuffer stringOfLights6ColorFloatBuffer;
	    
	    private float[] treeAnimationPercentCompleteArray;
	    
	    /**
	 * Per-tree sway state. When showSwayingTrees is set, drawLights reads the current key frame
	 * and the blend fraction from these two arrays.
	 */
	    /**
     * Per-tree record of the last blend fraction and key frame, indexed like treeArray and written
     * on every tree draw that gets a frame.
     */
	    private float[] treeAnimationPercentCompletes;
	    
	    private int[] treeAnimationCurrentKeyFrames;
	    
	    //
	    /**
     * When false, each tree is frozen on its stationary model instead of asking for the next
     * interpolated frame.
     */
	    private boolean showSwayingTrees;
	    
	    //
	    private int dayDurationSetting;
	    /**
	     * A long array, while the other duration arrays above are int arrays, so only these
	     * entries can go beyond the int limit of 2,147,483,647.
	     */
	    /**
     * Day loop lengths per dayDurationSetting, in currentLocalTime units.
     */
	    private long[] dayDurationArray;
		private long currentLocalFadeTime;
	    private float dayLength;
	    /**
     * Phase lengths as fractions of a whole day, on the same 0–1 scale as percentOfDayComplete.
     */
	    private float nightLength;
	    private float sunriseLength;
	    private float sunsetLength;
	    /** floats to hold time of day time-points (in percent format) **/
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
	    /**
     * Position in the daily cycle as a fraction; the moon math subtracts 1 when a sum reaches 1,
     * so one full cycle spans 0 to 1, and the phase lengths are fractions of that cycle.
     */
	    private float percentOfDayComplete;
	    private long globalTimeFadeLastChanged;
	    private long timeSinceLastDayChanged;
	    
	    // index into possible durations is day duration setting
    /**
     * End is always kept as start plus duration. The percent complete is multiplied by the
     * duration when the animation is re-anchored, so it is treated as a fraction of one cycle.
     */
	    /**
     * Day loop timer; a start time of 0 marks it as not yet started.
     */
	    private long dayAnimationStartTime;
		private long dayAnimationEndTime;
		private long dayAnimationDuration;
		private float dayAnimationPercentComplete;
		
		// Sky type identifiers.
		private final int blueSkyChosenSkyType;
		private final int twoCloudsChosenSkyType;
		private final int whispyCloudsChosenSkyType;
		private final int thickCloudsChosenSkyType;
		private final int stormyCloudsChosenSkyType;
		private final int sunriseChosenSkyType;
		private final int starsChosenSkyType;
		private final int nightCloudsChosenSkyType;
		private final int stormyLightCloudsChosenSkyType;
		private final int whiteSkyChosenSkyType;
		
		private float[] blueFloatArray;
		private float[] whiteFloatArray;
		
		/**
     * Kept between frames so the stars hold their last angle when skySpeedSetting is 0.
     */
		private float currentStarAngle;
	    
	    //
	    /**
     * Cloud scroll timer, restarted each time currentLocalTime passes the end time; a start time
     * of 0 means it has not yet started.
     */
	    /**
     * These fields are shared by the day, stormy and night cloud draws, so all cloud layers scroll
     * in the same phase. A start time of 0 means no cycle has begun yet.
     */
	    private long cloudAnimationStartTime;
		private long cloudAnimationEndTime;
		private long cloudAnimationDuration;
		private float cloudAnimationPercentComplete;
		
		
		//
		private long starAnimationStartTime;
		private long starAnimationEndTime;
		/**
     * Length of one full star rotation, in the same units as currentLocalTime. It must be nonzero,
     * or the float percent computed in drawAnimatedStars becomes NaN or infinite.
     */
		private long starAnimationDuration;
		private float starAnimationPercentComplete;
		
		/**
     * When true, night clouds and stars are drawn with additive blending.
     */
		private boolean showMoonHalo; 
		
		private boolean isFirstDayTime;
	    
	    float sunRotateRange;
	    
	    
		float moonXRange;
	    float moonXHalfRange;
	    float moonYRange;
	    float moonRotateRange;
	    
	    private boolean showSanta;
	    private float santaRotateRange;
	    
	    private long santaDuration;
	    /**
     * A value of 0 means no Santa pass has been scheduled yet; drawSanta then schedules the first
     * pass.
     */
	    private long santaStartTime;
	    private long santaEndTime;
	    /**
     * Wait between the end of one Santa pass, or the first draw, and the start of the next pass.
     */
	    private long santaDelayBetweenCycles;
	    
	    private boolean showNativityStar;
	    private long nativityStarDuration;
	    /**
     * A value of 0 means the star's pulse cycle has not started; drawNativityStar starts it on its
     * first call.
     */
	    private long nativityStarStartTime;
	    private long nativityStarEndTime;
	    private long nativityStarDelayBetweenCycles;
	    private boolean nativityStarGrow;

	/*
	 * Sets up the state of an OpenGL ES renderer for an animated winter scene with trees, strings of
	 * lights, snow, sky, sun, moon and a moving sprite. Lookup tables turn a small setting index into
	 * a duration, count or speed. The constructor first assigns defaults for timing, the day cycle,
	 * shader handles and scene toggles, then stores the instance in a static field. Only in the paid
	 * build does it open the SharedPreferences, register itself as a listener and run the change
	 * handler once, so stored settings replace the defaults. GL buffer and texture handles start at 0
	 * or -1, before any GL object exists.
	 */
	/**
	 * Implements both the GLSurfaceView frame callbacks and the preference listener, so one object
	 * holds the scene state and also applies settings changes to it.
	 */

	
	/**
	 * Fills in defaults for all renderer state, then loads saved settings in the paid build.
	 * Nothing here touches GL, so no GL context is needed yet.
	 */
	public Custom1Renderer(Context activityContext, int passedPaidOrFree)
	{
		nightCloudsTextureDataHandle = -1;
		cloudSky01TextureDataHandle = -1;
		darkClouds01TextureDataHandle = -1;
		holidayLight02TextureDataHandle = -1;

		// Eleven glob durations from 50000 down to 700 (entry 0 is 0) and eleven rotation amounts
		// from 30 to 500, in the same pattern as the other setting tables.
		possibleSnowFlakeGlobDurationsArray = new int[]{0, 50000, 30000, 15000, 10000, 6000, 3500, 1700, 1300, 1000, 700};
		possibleSnowFlakeGlobRotationsArray = new int[]{0, 30, 60, 80, 100, 150, 200, 250, 300, 400, 500};

		// -1 is a value the day and hour can never take, so the first check always counts as a
		// change.
		dayOfYearLastChecked = -1;
		hourOfDayLastChecked = -1;
		shuffleFrequency = 1;

		pineTree1ModelMatrix = new float[16];
		pineTree2ModelMatrix = new float[16];
		pineTree3ModelMatrix = new float[16];
		pineTree4ModelMatrix = new float[16];
		pineTree5ModelMatrix = new float[16];
		pineTree6ModelMatrix = new float[16];

		centeredModelMatrix = new float[16];

		switchSkyTexture = false;

		useDayToNight = false;
		useActualTime = false;
		showSun = true;
		showMoon = true;
		showTrees = true;

		cameraMaxX = 0f;
		cameraMinX = 0f;
		screenWidth = 0f;
		screenHeight = 0f;

		// -1 means no frame time has been recorded yet, as opposed to a real clock reading.
		lastRecordedGlobalTime = -1L;
		elapsedTime = 0L;

		cameraZ = 50f;
		screenAspectX = 0;
		oldScreenWidth = 0.0f;
		cameraXCurrent = 0;
		numScreensToSimulate = 3.0f;

		amountToChangeBetweenScreens = 0f;

		currentXOffset = 0;

		simpleProgramHandle = 0;
		simpleProgramMVPMatrixHandle = 0;
		simpleProgramPositionHandle = 0;
		simpleProgramTextureUniformHandle = 0;
		simpleProgramTexCoordinateHandle = 0;

		solidColorProgramHandle = 0;
		solidColorProgramMVPMatrixHandle = 0;
		solidColorProgramPositionHandle = 0;
		solidColorProgramColorHandle = 0;

		testTriangleProgramHandle = 0;
		testTriangleProgramMVPMatrixHandle = 0;
		testTriangleProgramPositionHandle = 0;
		testTriangleProgramColorHandle = 0;

		testPointProgramHandle = 0;
		testPointProgramMVPMatrixHandle = 0;
		testPointProgramPositionHandle = 0;
		testPointProgramColorHandle = 0;
		testPointProgramTextureHandle = 0;

		animatedProgramHandle = 0;
		animatedProgramStartHandle = 0;
		animatedProgramTargetHandle = 0;
		animatedProgramPercentCompleteHandle = 0;
		animatedProgramTextureHandle = 0;
		animatedProgramTexCoordinateHandle = 0;
		animatedProgramMVPMatrixHandle = 0;
		animatedProgramTintRedHandle = 0;
		animatedProgramTintGreenHandle = 0;
		animatedProgramTintBlueHandle = 0;

		pointSpriteProgramHandle = 0;
		pointSpriteProgramMVPMatrixHandle = 0;
		pointSpriteProgramPositionHandle = 0;
		pointSpriteProgramTextureHandle = 0;
		pointSpriteProgramTexCoordinateHandle = 0;
		pointSpriteProgramPointScaleHandle = 0;

		animatedPointSpriteProgramHandle = 0;
		animatedPointSpriteProgramStartHandle = 0;
		animatedPointSpriteProgramTargetHandle = 0;
		animatedPointSpriteProgramPercentCompleteHandle = 0;
		animatedPointSpriteProgramPositionHandle = 0;
		animatedPointSpriteProgramTextureHandle = 0;
		animatedPointSpriteProgramMVPMatrixHandle = 0;
		animatedPointSpriteProgramTintRedHandle = 0;
		animatedPointSpriteProgramTintGreenHandle = 0;
		animatedPointSpriteProgramTintBlueHandle = 0;
		animatedPointSpriteProgramColorHandle = 0;
		animatedPointSpriteProgramPointScaleAttributeHandle = 0;

		tintProgramHandle = 0;
		tintProgramMVPMatrixHandle = 0;
		tintProgramPositionHandle = 0;
		tintProgramTextureHandle = 0;
		tintProgramTexCoordinateHandle = 0;
		tintProgramTintRedHandle = 0;
		tintProgramTintGreenHandle = 0;
		tintProgramTintBlueHandle = 0;

		scrollingProgramXOffsetHandle = 0;
		scrollingProgramYOffsetHandle = 0;

		scrollingTintProgramHandle = 0;
		scrollingTintMVPMatrixHandle = 0;
		scrollingTintPositionHandle = 0;
		scrollingTintProgramXOffsetHandle = 0;
		scrollingTintProgramYOffsetHandle = 0;

		scrollingTintProgramTintRedHandle = 0;
		scrollingTintProgramTintGreenHandle = 0;
		scrollingTintProgramTintBlueHandle = 0;
		scrollingTintTextureUniformHandle = 0;
		scrollingTintTextureCoordinateHandle = 0;

		fadingAlphaHandle = 0;
		fadingMVPMatrixHandle = 0;
		fadingPositionHandle = 0;
		fadingTextureUniformHandle = 0;
		fadingTextureCoordinateHandle = 0;

		isPaused = false;
		returningFromPause = false;

		shouldDrawSnowFlakePoints = true;

		currentGlobalTime = 0L;
		lastFrameTime = 0L;
		totalTime = 0L;
		numFrames = 0;
		fpsCount = 0;
		fpsAverageNum = 5;
		currentLocalTime = 0L;
		startTimeFrameLimit = 0;
		endTimeFrameLimit = 0;
		deltaTimeFrameLimit = 0;
		// Default frame limit of 30 frames per second.
		framesPerSecondLimit = 30;
		activeProgram = 0;
		treeZValueForSnow = 30;
		useMoreSnow = false;
		useLessSnow = false;
		multiplyHeight = 0.0f;
		multiplyWidth = 0.0f;
		oldSpeedOfSnowSetting = 0;
		oldAmountOfSnowGlobSpinSetting = 0;

		useMoonHalo = true;
		showLights = true;

		snowFlakePointVertexFloatArrayCPU = new float[0];
		tintRedSunrise = 0.3f;
		tintGreenSunrise = 0.0f;
		tintBlueSunrise = -0.2f;

		tintRedNight = 0.0f;
		tintGreenNight = 0.0f;
		tintBlueNight = 0.3f;

		tintRedStormy = 0.6f;
		tintGreenStormy = 0.6f;
		tintBlueStormy = 0.9f;

		stringOfLights1ColorFloatBuffer = null;
		stringOfLights2ColorFloatBuffer = null;
		stringOfLights3ColorFloatBuffer = null;
		stringOfLights4ColorFloatBuffer = null;
		stringOfLights5ColorFloatBuffer = null;
		stringOfLights6ColorFloatBuffer = null;

		treeAnimationPercentCompleteArray = new float[6];

		treeAnimationPercentCompletes = new float[6];
		treeAnimationCurrentKeyFrames = new int[6];
		showSwayingTrees = true;

		mTime = 0;

		dayDurationSetting = 5;
		// Twelve entries, one more than the other tables, with entry 0 set to 1. Minute values are
		// written as minutes × 60 × 1000, e.g. 15 × 60 × 1000 = 900000. The default setting 5
		// picks 1 × 60 × 1000 = 60000.
		dayDurationArray = new long[]{1, 15 * 60 * 1000, 8 * 60 * 1000, 4 * 60 * 1000, 2 * 60 * 1000, 1 * 60 * 1000, 40000, 30000, 20000, 15000, 8000, 4000};

		currentLocalFadeTime = 0L;
		// The four phase lengths add up to 0.4 + 0.4 + 0.1 + 0.1 = 1.0, so the phases below tile
		// the whole cycle with no gap.
		dayLength = 0.4f;
		nightLength = 0.4f;
		sunriseLength = 0.1f;
		sunsetLength = 0.1f;

		// Phase boundaries of the day cycle, as fractions of a full day
		startOfNight = 1.0f - (nightLength / 2.0f);
		// Night is split in two around the wrap point: with nightLength 0.4 it starts at 0.8 and
		// ends at 0.2, so it covers 0.8 to 1.0 and then 0.0 to 0.2.
		endOfNight = (nightLength / 2.0f);
		startOfSunrise = endOfNight;
		// Worked through with the defaults: sunrise 0.2–0.3, day 0.3–0.7, sunset 0.7–0.8, which
		// meets startOfNight at 0.8. Each start is set from the previous end, so changing one
		// length moves every later boundary.
		endOfSunrise = startOfSunrise + sunriseLength;
		startOfDay = endOfSunrise;
		endOfDay = startOfDay + dayLength;
		startOfSunset = endOfDay;
		endOfSunset = startOfSunset + sunsetLength;
		// Math.random gives a value in [0,1), so each renderer starts at a random point in the day
		// cycle.
		percentOfDayComplete = (float) Math.random();

		globalTimeFadeLastChanged = 0L;
		isFirstDayTime = true;
		timeSinceLastDayChanged = 0L;
		dayAnimationStartTime = 0L;
		dayAnimationEndTime = 0L;
		dayAnimationDuration = 0L;
		dayAnimationPercentComplete = 0.0f;

		// Sky types are numbered 1 to 10.
		blueSkyChosenSkyType = 1;
		twoCloudsChosenSkyType = 2;
		whispyCloudsChosenSkyType = 3;
		thickCloudsChosenSkyType = 4;
		stormyCloudsChosenSkyType = 5;
		sunriseChosenSkyType = 6;
		starsChosenSkyType = 7;
		nightCloudsChosenSkyType = 8;
		stormyLightCloudsChosenSkyType = 9;
		whiteSkyChosenSkyType = 10;
		// Six copies of one RGB triple, one per vertex for six vertices, so the whole shape is
		// drawn in a single flat color.
		blueFloatArray = new float[]{0.388f, 0.529f, 0.772f, 0.388f, 0.529f, 0.772f, 0.388f, 0.529f, 0.772f, 0.388f, 0.529f, 0.772f, 0.388f, 0.529f, 0.772f, 0.388f, 0.529f, 0.772f};

		whiteFloatArray = new float[]{0.862f, 0.886f, 0.886f, 0.862f, 0.886f, 0.886f, 0.862f, 0.886f, 0.886f, 0.862f, 0.886f, 0.886f, 0.862f, 0.886f, 0.886f, 0.862f, 0.886f, 0.886f};

		cloudAnimationStartTime = 0L;
		cloudAnimationEndTime = 0L;
		// Durations of 1000000 are the defaults for the cloud and star animations.
		cloudAnimationDuration = 1000000L;
		cloudAnimationPercentComplete = 0.0f;

		starAnimationStartTime = 0L;
		starAnimationEndTime = 0L;
		starAnimationDuration = 1000000L;
		starAnimationPercentComplete = 0.0f;

		showMoonHalo = true;
		currentStarAngle = 0.0f;

		sunRotateRange = 180f;
		moonXRange = 0f;
		moonXHalfRange = 0f;
		moonYRange = 0f;
		moonRotateRange = 160f;

		showSanta = true;
		santaRotateRange = 60f;
		santaDuration = 30000L;
		santaStartTime = 0L;
		santaEndTime = 0L;
		santaDelayBetweenCycles = 1000L;

		showNativityStar = true;
		nativityStarDuration = 6000L;
		nativityStarStartTime = 0L;
		nativityStarEndTime = 0L;
		nativityStarDelayBetweenCycles = 1000L;
		nativityStarGrow = true;

		// Published before the preferences are read, so the static reference is already set when
		// the handler runs below.
		custom1Renderer = this;
		
		mActivityContext = activityContext;
		paidOrFree = passedPaidOrFree;
		// Only the paid build uses stored preferences; otherwise every setting keeps the default
		// assigned above.
		if(paidOrFree == paidVersion)
		{
			mPrefs = activityContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			// Registration makes later edits to this preference file reach
			// onSharedPreferenceChanged on this instance.
			mPrefs.registerOnSharedPreferenceChangeListener(this);

			// Calls the listener directly with a null key, so saved settings are applied now
			// rather than only after the next edit. It comes last so that stored values overwrite
			// the defaults; if it ran earlier, the assignments above would replace them.
			onSharedPreferenceChanged(mPrefs, null);

		}		
	}
	/*
	 * Prepares the scene objects for a GL renderer that also listens for preference changes:
	 * snow-flake globs, six key-frame animated trees and six strings of lights. Each setup method
	 * turns settings fields (indices into count or duration arrays, sway durations, a light style)
	 * into values on those objects. The tree and light setups create their six objects only once and
	 * afterwards just overwrite their values, so they can be rerun after a setting changes, while the
	 * snow setup always builds a fresh array. The settings arrays, indices and pine tree vertex
	 * indices must be set before any setup runs.
	 */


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
	/*
	 * Sets up six keyframe animations that sway light models back and forth between three
	 * vertex-buffer poses. Twelve buffer index fields hold poses a, b and c for four light sets, and
	 * six duration fields give each model its speed. setupSwayingLightsArray reads all of these into
	 * the AnimatedModel array. The index and duration fields must hold their final values before that
	 * method runs, because their values are copied into fresh arrays at call time. Models 4 and 5
	 * reuse the second and fourth light sets, each with its own duration.
	 */

	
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
	/*
	 * Builds the fixed geometry for an OpenGL ES 2.0 scene: quad vertex positions for the sky, stars,
	 * santa sprite and other planes, texture-coordinate windows into sprite sheets, snowflake point
	 * clusters, light strings and pine-tree data. Some of it is uploaded into GL buffer objects whose
	 * names are kept in int fields. The rest stays in direct, native-ordered FloatBuffers that drawing
	 * code can hand to GL as client-side arrays. Buffer names come from one pool of 30 generated at
	 * the start and are handed out in a fixed order, so each Idx field maps to exactly one slot. Tree
	 * and light animation setup runs last, after both buffer bindings have been cleared.
	 */
	/**
	 * Renderer whose int fields ending in Idx hold GL buffer object names and whose FloatBuffer fields
	 * hold client-side vertex data, all filled by prepareModelVerticesAndTextureCoordinates. Because
	 * the ints are GL names, they mean something only in the context that generated them. Until that
	 * method runs the int fields are 0, which GL treats as no buffer.
	 */


    /**
     * Must run on a thread with a current GL context, because it generates and fills buffer
     * objects. It first computes every local vertex and texture array. It then uploads the GL-side
     * data in a fixed order, and that order decides which of the 30 generated names each Idx field
     * receives. Next it builds the client-side buffers, clears both buffer bindings, and finally
     * sets up tree and light animation. Calling it again generates fresh names and overwrites the
     * fields.
     */
    private void prepareModelVerticesAndTextureCoordinates() {
        //build plane data


        float[] squarePlanePositionData =
                {
                        // X, Y, Z
                        -1.000000F, 1.000000F, 0.000000F,
                        -1.000000F, -1.000000F, 0.000000F,
                        1.000000F, 1.000000F, 0.000000F,
                        -1.000000F, -1.000000F, 0.000000F,
                        1.000000F, -1.000000F, 0.000000F,
                        1.000000F, 1.000000F, 0.000000F
                };


        //Plane sizes are divided by gridSize
        float gridSize = 4.0F;

        // Sizes are in texture units, divided by gridSize and halved to get the half-extent. Here
        // 1024 / 4 / 2 = 128 and 512 / 4 / 2 = 64, so the quad spans x from -128 to 128 and y from
        // -64 to 64, a 2:1 shape.
        float planeHalfWidth = (1024.0F / gridSize) / 2.0F;
        float planeHalfHeight = (512.0F / gridSize) / 2.0F;
        // Every plane in this method lists six vertices as two triangles: top-left, bottom-left,
        // top-right, then bottom-left, bottom-right, top-right. The texture-coordinate arrays
        // below follow the same vertex order, which is what lets any coordinate array pair with
        // any plane.
        float[] skyPlaneVertexData = {
                // X, Y, Z
                -planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F};

        // gridSize is reused with a new value for each plane; a smaller grid gives a larger quad.
        gridSize = 0.05F;

        // Stars: 18 / 0.05 / 2 = 180, so the quad is a square 360 units per side.
        planeHalfWidth = (18.0F / gridSize) / 2.0F;
        planeHalfHeight = (18.0F / gridSize) / 2.0F;
        float[] starsPlaneVertexData = {
                // X, Y, Z
                -planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F};


        // starSheetTextureCoordsVert captures these starting values when it is created. The loop
        // below reassigns the variables, but the array keeps 0 and 5, so starsTextureCoordinates
        // maps the stars plane with coordinates from 0 to 5.
        float starCellStartU = 0F;
        float starCellStartV = 0F;
        float starCellEndU = 5F;
        float starCellEndV = 5F;
        float[] starSheetTextureCoordsVert = {starCellStartU, starCellStartV,
                starCellStartU, starCellEndV,
                starCellEndU, starCellStartV,
                starCellStartU, starCellEndV,
                starCellEndU, starCellEndV,
                starCellEndU, starCellStartV};

        //Texture coordinates for each cell of an 8x8 sheet
        int starColumnCount = 8;
        int starRowCount = 8;
        int starHighIterator = 0;
        // One row of 12 floats (six u,v pairs) per cell. Cells are numbered row by row through
        // starHighIterator, so a cell's index is row * 8 + column.
        float[][] starsSheetTextureCoordinatesArray = new float[starColumnCount * starRowCount][12];

        // Worked example for row 2, column 3: v runs from 2/8 = 0.25 to 3/8 = 0.375, u runs from
        // 3/8 = 0.375 to 4/8 = 0.5, and the cell is stored at index 2 * 8 + 3 = 19.
        for (int dimY_offset = 0; dimY_offset < starRowCount; dimY_offset++) {
            //This will be used for the Y coordinate of the TextureCoordinates
            starCellStartV = (dimY_offset * (1F / starRowCount));
            starCellEndV = ((dimY_offset + 1) * (1F / starRowCount));

            // Rows form the outer loop and columns the inner loop, so consecutive indices walk
            // across one row before moving down to the next.
            for (int dimX_offset = 0; dimX_offset < starColumnCount; dimX_offset++) {
                //This will be used for the X coordinate

                starCellStartU = dimX_offset * (1F / starColumnCount);
                starCellEndU = ((dimX_offset + 1) * (1F / starColumnCount));

                float[] starSheetTextureCoordsMatrix = {starCellStartU, starCellStartV,
                        starCellStartU, starCellEndV,
                        starCellEndU, starCellStartV,
                        starCellStartU, starCellEndV,
                        starCellEndU, starCellEndV,
                        starCellEndU, starCellStartV};


                // Copied element by element into the preallocated row; the bound of 12 matches the
                // length of starSheetTextureCoordsMatrix.
                for (int anyOtherDimension = 0; anyOtherDimension < 12; anyOtherDimension++) {
                    starsSheetTextureCoordinatesArray[starHighIterator][anyOtherDimension] = starSheetTextureCoordsMatrix[anyOtherDimension];
                }

                // Advances once per cell and ends at 64 after the last cell.
                starHighIterator += 1;

            }
        }

        // Santa: 4 / 0.15 / 2 ≈ 13.33 and 1 / 0.15 / 2 ≈ 3.33, giving a quad about 26.7 by 6.7
        // units, a 4:1 shape.
        gridSize = 0.15F;

        planeHalfWidth = (4.0F / gridSize) / 2.0F;
        planeHalfHeight = (1.0F / gridSize) / 2.0F;
        float[] santaPlaneVertexData = {
                // X, Y, Z
                -planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F};

        // Frame 1 window: u from 0.01 to 0.5, v from 0.25 to 0.37. In this method the names outer
        // and inner do not say which bound is smaller, so read the values rather than the names.
        float outerSpriteWidth = 0.01F;
        float outerSpriteHeight = 0.25F;
        float innerSpriteWidth = 0.50F;
        float innerSpriteHeight = 0.37F;
        float[] santaTextureCoordinatesVert_01 = {
                outerSpriteWidth, outerSpriteHeight,
                outerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, outerSpriteHeight,
                outerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, outerSpriteHeight
        };
        // The frame 2 window sits just past frame 1 in v (0.375 to 0.495) and keeps the same u
        // range. Both frames are therefore 0.49 by 0.12, so the shared plane shows them at one
        // scale.
        outerSpriteWidth = 0.01F;
        outerSpriteHeight = 0.375F;
        innerSpriteWidth = 0.50F;
        innerSpriteHeight = 0.495F;
        float[] santaTextureCoordinatesVert_02 = {
                outerSpriteWidth, outerSpriteHeight,
                outerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, outerSpriteHeight,
                outerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, outerSpriteHeight
        };

        // Nativity star: 1 / 0.1 / 2 = 5 and 2 / 0.1 / 2 = 10, giving a 10 by 20 quad.
        gridSize = 0.10F;

        planeHalfWidth = (1.0F / gridSize) / 2.0F;
        planeHalfHeight = (2.0F / gridSize) / 2.0F;
        float[] nativityStarPlaneVertexData = {
                // X, Y, Z
                -planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F};

        // Window u from 0.505 to 0.62 and v from 0.51 to 0.74, that is 0.115 by 0.23. This is the
        // same 1:2 shape as the quad, so the sprite is not stretched.
        outerSpriteWidth = 0.505F;
        outerSpriteHeight = 0.51F;
        innerSpriteWidth = 0.62F;
        innerSpriteHeight = 0.74F;
        float[] nativityStarTextureCoordinatesVert = {
                outerSpriteWidth, outerSpriteHeight,
                outerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, outerSpriteHeight,
                outerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, outerSpriteHeight
        };

        float outerWidth, outerHeight, innerWidth, innerHeight;

        // Coordinates here run to 2, so with a repeating wrap mode the texture spans the plane
        // twice along each axis. The single array below runs from 0 to 1, one span.
        outerWidth = 0.0F;
        innerWidth = 2.0F;
        outerHeight = 0.0F;
        innerHeight = 2.0F;
        float[] cloudsDoubleTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                outerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, outerHeight,
                // Second triangle
                outerWidth, innerHeight,
                innerWidth, innerHeight,
                innerWidth, outerHeight
        };

        outerWidth = 0.0F;
        innerWidth = 1.0F;
        outerHeight = 0.0F;
        innerHeight = 1.0F;
        float[] cloudsSingleTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                outerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, outerHeight,
                // Second triangle
                outerWidth, innerHeight,
                innerWidth, innerHeight,
                innerWidth, outerHeight
        };

        // Unit square centred on the origin, side 1, which is half the side of
        // squarePlanePositionData.
        innerWidth = 0.5F;
        outerWidth = -0.5F;
        innerHeight = 0.5F;
        outerHeight = -0.5F;
        float[] squarePlaneVertexData = {
                // X, Y, Z
                outerWidth, innerHeight, 0.0f,
                outerWidth, outerHeight, 0.0f,
                innerWidth, innerHeight, 0.0f,
                outerWidth, outerHeight, 0.0f,
                innerWidth, outerHeight, 0.0f,
                innerWidth, innerHeight, 0.0f};

        // Full-texture mapping inset to the range 0.01 to 0.99, which keeps every sample one
        // percent inside the texture's edges.
        innerWidth = 0.99F;
        outerWidth = 0.01F;
        outerHeight = 0.01F;
        innerHeight = 0.99F;
        float[] fullPlaneTextureCoordinatesVert = {
                outerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, innerHeight,
                innerWidth, outerHeight
        };

        // The sun, sunrise, moon and halo arrays give the larger u to the left-hand vertices (the
        // top-left vertex gets innerWidth). Compared with the full-plane mapping, these images are
        // therefore mirrored left to right. Sun window: u and v both run from 0.01 to 0.24.
        outerWidth = 0.01F;
        innerWidth = 0.24F;
        outerHeight = 0.01F;
        innerHeight = 0.24F;
        float[] sunTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                innerWidth, outerHeight,
                innerWidth, innerHeight,
                outerWidth, outerHeight,
                // Second triangle
                innerWidth, innerHeight,
                outerWidth, innerHeight,
                outerWidth, outerHeight
        };

        // Sunrise window: u from 0.0 to 0.49, v from 0.51 to 0.99.
        outerWidth = 0.0F;
        innerWidth = 0.49F;
        outerHeight = 0.51F;
        innerHeight = 0.99F;
        float[] sunriseTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                innerWidth, outerHeight,
                innerWidth, innerHeight,
                outerWidth, outerHeight,
                // Second triangle
                innerWidth, innerHeight,
                outerWidth, innerHeight,
                outerWidth, outerHeight
        };

        // Moon window: u from 0.252 to 0.498 and v from 0.002 to 0.248, a square of side 0.246.
        outerWidth = 0.252F;
        innerWidth = 0.498F;
        outerHeight = 0.002F;
        innerHeight = 0.248F;
        float[] moonTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                innerWidth, outerHeight,
                innerWidth, innerHeight,
                outerWidth, outerHeight,
                // Second triangle
                innerWidth, innerHeight,
                outerWidth, innerHeight,
                outerWidth, outerHeight
        };

        // Halo window: u from 0.53125 to 0.96875 (0.4375 wide) and v from 0.03125 to 0.496875
        // (0.465625 tall).
        outerWidth = 0.53125F;
        innerWidth = 0.96875F;
        outerHeight = 0.03125F;
        innerHeight = 0.496875F;
        float[] moonHaloTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                innerWidth, outerHeight,
                innerWidth, innerHeight,
                outerWidth, outerHeight,
                // Second triangle
                innerWidth, innerHeight,
                outerWidth, innerHeight,
                outerWidth, outerHeight
        };

        // Same inset as the full mapping, but v is swapped: the top vertices get 0.99 and the
        // bottom ones 0.01, which flips the image vertically.
        outerWidth = 0.01F;
        innerWidth = 0.99F;
        outerHeight = 0.99F;
        innerHeight = 0.01F;
        float[] fullPlaneYFlipTextureCoordinatesVert = {
                outerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, innerHeight,
                innerWidth, outerHeight
        };


        // Top half of the texture, v from 0.01 to 0.49. The bottom-half window below starts at
        // 0.51, so a thin band across the middle is sampled by neither.
        outerWidth = 0.01F;
        innerWidth = 0.99F;
        outerHeight = 0.01F;
        innerHeight = 0.49F;
        float[] halfPlaneTopTextureCoordinatesVert = {
                outerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, innerHeight,
                innerWidth, outerHeight
        };

        outerWidth = 0.01F;
        innerWidth = 0.99F;
        outerHeight = 0.51F;
        innerHeight = 0.99F;
        float[] halfPlaneBottomTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                outerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, outerHeight,
                // Second triangle
                outerWidth, innerHeight,
                innerWidth, innerHeight,
                innerWidth, outerHeight
        };

        // A plane 2 wide and 1 tall, roughly matching the 0.98 by 0.48 size of the half-texture
        // windows.
        innerWidth = 1.0F;
        outerWidth = -1.0F;
        innerHeight = 0.5F;
        outerHeight = -0.5F;

        float[] halfPlaneVertexData = {
                // X, Y, Z
                outerWidth, innerHeight, 0.0f,
                outerWidth, outerHeight, 0.0f,
                innerWidth, innerHeight, 0.0f,
                outerWidth, outerHeight, 0.0f,
                innerWidth, outerHeight, 0.0f,
                innerWidth, innerHeight, 0.0f};

        // Holds 26 u,v pairs with indices 0 to 25. The entries are addressed by the index array
        // below, whose values run from 1 to 25.
        float[] pineTree2VBOTextureVert = {
                0.00F, 0.00F,
                0.99F, 0.99F,
                0.01F, 0.99F,
                0.99F, 0.01F,
                0.01F, 0.01F,

                0.50F, 0.99F,
                0.50F, 0.01F,
                0.01F, 0.50F,
                0.99F, 0.50F,
                0.50F, 0.50F,

                0.25F, 0.99F,
                0.25F, 0.01F,
                0.01F, 0.75F,
                0.99F, 0.25F,
                0.25F, 0.75F,
                0.75F, 0.99F,
                0.75F, 0.01F,

                0.01F, 0.25F,
                0.99F, 0.75F,
                0.75F, 0.25F,
                0.25F, 0.50F,
                0.50F, 0.25F,
                0.25F, 0.25F,

                0.50F, 0.75F,
                0.75F, 0.75F,
                0.75F, 0.50F
        };

        // Holds the same 26 entries as the pineTree2 set, with each pair mirrored to about (1 - u,
        // 1 - v); for example, (0.99, 0.99) becomes (0.01, 0.01). This turns the mapped image half
        // a turn. Entry 0 stays at (0, 0).
        float[] pineTree4VBOTextureVert = {
                // Mapping coordinates for the vertices
                0.00F, 0.00F,

                0.01F, 0.01F,
                0.99F, 0.01F,
                0.01F, 0.99F,
                0.99F, 0.99F,

                0.50F, 0.01F,
                0.50F, 0.99F,
                0.99F, 0.50F,
                0.01F, 0.50F,
                0.50F, 0.50F,

                0.75F, 0.01F,
                0.75F, 0.99F,
                0.99F, 0.25F,
                0.01F, 0.75F,
                0.75F, 0.25F,
                0.25F, 0.01F,
                0.25F, 0.99F,

                0.99F, 0.75F,
                0.01F, 0.25F,
                0.25F, 0.75F,
                0.75F, 0.50F,
                0.50F, 0.75F,
                0.75F, 0.75F,

                0.50F, 0.25F,
                0.25F, 0.25F,
                0.25F, 0.50F
        };

        // 46 indices with values from 1 to 25; the count is saved in pineTree2IBOLength for the
        // draw call.
        short pineTree2IBOVert[] = {
                4, 17, 11,
                22, 6, 21,
                16, 19, 3,
                13, 13, 17,
                17, 7, 22,
                20, 21, 9,
                19, 25, 13,
                8, 8, 7,
                7, 12, 20,
                14, 9, 23,
                25, 24, 8,
                18, 18, 12,
                12, 2, 14,
                10, 23, 5,
                24, 15, 18,
                1
        };

        // One pool of 30 names. The uploads below use slots 1 through 28 in order, so adding a
        // buffer means taking the next slot, and only slot 29 is left.
        int[] bufferIds = new int[30];
        GLES20.glGenBuffers(30, bufferIds, 0);

        int[] snowFlakeBufferIds = new int[2];
        int[] snowFlakeIndexBufferIds = new int[1];

        GLES20.glGenBuffers(1, snowFlakeBufferIds, 0);
        GLES20.glGenBuffers(1, snowFlakeIndexBufferIds, 0);

        // Each glob holds four snowflake positions as x, y, z triples, and every point carries its
        // own depth.
        float[] snowFlakeGlob1Verts =
                {
                        -5.523468F, 9.263575F, 0.2F,
                        8.578815F, -7.750557F, 1.3F,
                        -6.379894F, -10.062905F, 2.1F,
                        8.921386F, 7.493629F, 2.7F
                };
        float[] snowFlakeGlob2Verts =
                {
                        -2.448960F, -3.953738F, -1.8F,
                        -0.878846F, 6.037706F, -2.2F,
                        -9.177550F, -3.768271F, -3.05F,
                        9.577978F, -1.769946F, +0.5F
                };
        float[] snowFlakeGlob3Verts =
                {
                        2.833674F, -0.085642F, -2.5F,
                        -4.818403F, 2.512181F, +1F,
                        2.062891F, -8.235865F, +2F,
                        7.458372F, 2.469267F, -1.25F
                };

        // Glob 4 is globs 1, 2 and 3 joined together: 12 points in one buffer.
        float[] snowFlakeGlob4Verts =
                {
                        -5.523468F, 9.263575F, 0.2F,
                        8.578815F, -7.750557F, 1.3F,
                        -6.379894F, -10.062905F, 2.1F,
                        8.921386F, 7.493629F, 2.7F,

                        -2.448960F, -3.953738F, -1.8F,
                        -0.878846F, 6.037706F, -2.2F,
                        -9.177550F, -3.768271F, -3.05F,
                        9.577978F, -1.769946F, +0.5F,

                        2.833674F, -0.085642F, -2.5F,
                        -4.818403F, 2.512181F, +1F,
                        2.062891F, -8.235865F, +2F,
                        7.458372F, 2.469267F, -1.25F
                };


        // Incremented before each use, so the first glob takes bufferIds[1] and this method never
        // binds slot 0. After the four globs it holds 4.
        int snowFlakeBufferIdx = 0;


        // Pattern for each upload: allocate a direct buffer of length * 4 bytes (4 bytes per
        // float) in native byte order so GL reads the floats as the CPU wrote them, reset the
        // position to 0 so GL reads from the start, bind, copy with glBufferData (whose size in
        // bytes is capacity * 4), then keep the name.
        snowFlakeGlob1VertsFloatBuffer = ByteBuffer.allocateDirect(snowFlakeGlob1Verts.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        snowFlakeGlob1VertsFloatBuffer.put(snowFlakeGlob1Verts).position(0);
        snowFlakeBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[snowFlakeBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob1VertsFloatBuffer.capacity() * mBytesPerFloat, snowFlakeGlob1VertsFloatBuffer, GLES20.GL_STATIC_DRAW);
        snowFlakeGlob1BufferIdx = bufferIds[snowFlakeBufferIdx];
        // glBufferData has already copied the data into the buffer object, so the staging buffer
        // is emptied and the field set to null.
        snowFlakeGlob1VertsFloatBuffer.limit(0);
        snowFlakeGlob1VertsFloatBuffer = null;

        snowFlakeGlob2VertsFloatBuffer = ByteBuffer.allocateDirect(snowFlakeGlob2Verts.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        snowFlakeGlob2VertsFloatBuffer.put(snowFlakeGlob2Verts).position(0);
        snowFlakeBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[snowFlakeBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob2VertsFloatBuffer.capacity() * mBytesPerFloat, snowFlakeGlob2VertsFloatBuffer, GLES20.GL_STATIC_DRAW);
        snowFlakeGlob2BufferIdx = bufferIds[snowFlakeBufferIdx];
        snowFlakeGlob2VertsFloatBuffer.limit(0);
        snowFlakeGlob2VertsFloatBuffer = null;

        snowFlakeGlob3VertsFloatBuffer = ByteBuffer.allocateDirect(snowFlakeGlob3Verts.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        snowFlakeGlob3VertsFloatBuffer.put(snowFlakeGlob3Verts).position(0);
        snowFlakeBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[snowFlakeBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob3VertsFloatBuffer.capacity() * mBytesPerFloat, snowFlakeGlob3VertsFloatBuffer, GLES20.GL_STATIC_DRAW);
        snowFlakeGlob3BufferIdx = bufferIds[snowFlakeBufferIdx];
        snowFlakeGlob3VertsFloatBuffer.limit(0);
        snowFlakeGlob3VertsFloatBuffer = null;

        snowFlakeGlob4VertsFloatBuffer = ByteBuffer.allocateDirect(snowFlakeGlob4Verts.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        snowFlakeGlob4VertsFloatBuffer.put(snowFlakeGlob4Verts).position(0);
        snowFlakeBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[snowFlakeBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob4VertsFloatBuffer.capacity() * mBytesPerFloat, snowFlakeGlob4VertsFloatBuffer, GLES20.GL_STATIC_DRAW);
        snowFlakeGlob4BufferIdx = bufferIds[snowFlakeBufferIdx];
        snowFlakeGlob4VertsFloatBuffer.limit(0);
        snowFlakeGlob4VertsFloatBuffer = null;


        //Continue with the buffer ids after the snowflake buffers
        int positionBufferIdx = snowFlakeBufferIdx;
        // The slots continue from 4, so fullPlaneTextureCoordinatesIdx gets bufferIds[5].
        final FloatBuffer fullPlaneTextureFloatBuffer = ByteBuffer.allocateDirect(fullPlaneTextureCoordinatesVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fullPlaneTextureFloatBuffer.put(fullPlaneTextureCoordinatesVert).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, fullPlaneTextureFloatBuffer.capacity() * mBytesPerFloat, fullPlaneTextureFloatBuffer, GLES20.GL_STATIC_DRAW);
        fullPlaneTextureCoordinatesIdx = bufferIds[positionBufferIdx];

        // From here the increment comes before the allocation rather than after it; the slots
        // still follow on: 6 for the top half, 7 for the bottom half, 8 for the half-plane
        // vertices and 9 for the flipped mapping.
        positionBufferIdx += 1;
        final FloatBuffer halfPlaneTopTextureFloatBuffer = ByteBuffer.allocateDirect(halfPlaneTopTextureCoordinatesVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        halfPlaneTopTextureFloatBuffer.put(halfPlaneTopTextureCoordinatesVert).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, halfPlaneTopTextureFloatBuffer.capacity() * mBytesPerFloat, halfPlaneTopTextureFloatBuffer, GLES20.GL_STATIC_DRAW);
        halfPlaneTopTextureCoordinatesIdx = bufferIds[positionBufferIdx];


        positionBufferIdx += 1;
        final FloatBuffer halfPlaneBottomTextureFloatBuffer = ByteBuffer.allocateDirect(halfPlaneBottomTextureCoordinatesVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        halfPlaneBottomTextureFloatBuffer.put(halfPlaneBottomTextureCoordinatesVert).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, halfPlaneBottomTextureFloatBuffer.capacity() * mBytesPerFloat, halfPlaneBottomTextureFloatBuffer, GLES20.GL_STATIC_DRAW);
        halfPlaneBottomTextureCoordinatesIdx = bufferIds[positionBufferIdx];

        positionBufferIdx += 1;
        final FloatBuffer halfPlaneVertexFloatBuffer = ByteBuffer.allocateDirect(halfPlaneVertexData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        halfPlaneVertexFloatBuffer.put(halfPlaneVertexData).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, halfPlaneVertexFloatBuffer.capacity() * mBytesPerFloat, halfPlaneVertexFloatBuffer, GLES20.GL_STATIC_DRAW);
        halfPlaneVertexIdx = bufferIds[positionBufferIdx];

        positionBufferIdx += 1;
        final FloatBuffer fullPlaneYFlipTextureFloatBuffer = ByteBuffer.allocateDirect(fullPlaneYFlipTextureCoordinatesVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fullPlaneYFlipTextureFloatBuffer.put(fullPlaneYFlipTextureCoordinatesVert).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, fullPlaneYFlipTextureFloatBuffer.capacity() * mBytesPerFloat, fullPlaneYFlipTextureFloatBuffer, GLES20.GL_STATIC_DRAW);
        fullPlaneYFlipTextureCoordinatesIdx = bufferIds[positionBufferIdx];

        // This client-side clouds buffer is replaced further down by a second one that holds the
        // same vertices.
        cloudsPlaneVertexByteBuffer = ByteBuffer.allocateDirect(skyPlaneVertexData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cloudsPlaneVertexByteBuffer.put(skyPlaneVertexData).position(0);


        //String of lights

        DataArrays_LightStrings lightStrings = new DataArrays_LightStrings();

        // Slots 10 through 21 go to the twelve light arrays, 1a first and 4c last. Each buffer is
        // sized from its own array's length, so the arrays may differ in size.
        final FloatBuffer lights1aByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights1a.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights1aByteBuffer.put(lightStrings.lights1a).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights1aByteBuffer.capacity() * mBytesPerFloat, lights1aByteBuffer, GLES20.GL_STATIC_DRAW);
        lights1aBufferIdx = bufferIds[positionBufferIdx];
        // limit(0) leaves the local staging buffer with nothing readable once its data has been
        // copied into the GL buffer.
        lights1aByteBuffer.limit(0);

        final FloatBuffer lights1bByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights1b.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights1bByteBuffer.put(lightStrings.lights1b).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights1bByteBuffer.capacity() * mBytesPerFloat, lights1bByteBuffer, GLES20.GL_STATIC_DRAW);
        lights1bBufferIdx = bufferIds[positionBufferIdx];
        lights1bByteBuffer.limit(0);

        final FloatBuffer lights1cByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights1c.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights1cByteBuffer.put(lightStrings.lights1c).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights1cByteBuffer.capacity() * mBytesPerFloat, lights1cByteBuffer, GLES20.GL_STATIC_DRAW);
        lights1cBufferIdx = bufferIds[positionBufferIdx];
        lights1cByteBuffer.limit(0);

        final FloatBuffer lights2aByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights2a.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights2aByteBuffer.put(lightStrings.lights2a).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights2aByteBuffer.capacity() * mBytesPerFloat, lights2aByteBuffer, GLES20.GL_STATIC_DRAW);
        lights2aBufferIdx = bufferIds[positionBufferIdx];
        lights2aByteBuffer.limit(0);

        final FloatBuffer lights2bByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights2b.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights2bByteBuffer.put(lightStrings.lights2b).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights2bByteBuffer.capacity() * mBytesPerFloat, lights2bByteBuffer, GLES20.GL_STATIC_DRAW);
        lights2bBufferIdx = bufferIds[positionBufferIdx];
        lights2bByteBuffer.limit(0);

        final FloatBuffer lights2cByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights2c.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights2cByteBuffer.put(lightStrings.lights2c).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights2cByteBuffer.capacity() * mBytesPerFloat, lights2cByteBuffer, GLES20.GL_STATIC_DRAW);
        lights2cBufferIdx = bufferIds[positionBufferIdx];
        lights2cByteBuffer.limit(0);

        final FloatBuffer lights3aByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights3a.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights3aByteBuffer.put(lightStrings.lights3a).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights3aByteBuffer.capacity() * mBytesPerFloat, lights3aByteBuffer, GLES20.GL_STATIC_DRAW);
        lights3aBufferIdx = bufferIds[positionBufferIdx];
        lights3aByteBuffer.limit(0);

        final FloatBuffer lights3bByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights3b.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights3bByteBuffer.put(lightStrings.lights3b).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights3bByteBuffer.capacity() * mBytesPerFloat, lights3bByteBuffer, GLES20.GL_STATIC_DRAW);
        lights3bBufferIdx = bufferIds[positionBufferIdx];
        lights3bByteBuffer.limit(0);


        final FloatBuffer lights3cByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights3c.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights3cByteBuffer.put(lightStrings.lights3c).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights3cByteBuffer.capacity() * mBytesPerFloat, lights3cByteBuffer, GLES20.GL_STATIC_DRAW);
        lights3cBufferIdx = bufferIds[positionBufferIdx];
        lights3cByteBuffer.limit(0);

        final FloatBuffer lights4aByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights4a.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights4aByteBuffer.put(lightStrings.lights4a).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights4aByteBuffer.capacity() * mBytesPerFloat, lights4aByteBuffer, GLES20.GL_STATIC_DRAW);
        lights4aBufferIdx = bufferIds[positionBufferIdx];
        lights4aByteBuffer.limit(0);

        final FloatBuffer lights4bByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights4b.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights4bByteBuffer.put(lightStrings.lights4b).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights4bByteBuffer.capacity() * mBytesPerFloat, lights4bByteBuffer, GLES20.GL_STATIC_DRAW);
        lights4bBufferIdx = bufferIds[positionBufferIdx];
        lights4bByteBuffer.limit(0);

        final FloatBuffer lights4cByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights4c.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights4cByteBuffer.put(lightStrings.lights4c).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights4cByteBuffer.capacity() * mBytesPerFloat, lights4cByteBuffer, GLES20.GL_STATIC_DRAW);
        lights4cBufferIdx = bufferIds[positionBufferIdx];
        lights4cByteBuffer.limit(0);


        // Pine tree vertices go into slots 22, 23 and 24, taken from the final a, b and c arrays.
        final FloatBuffer pineTree2aVBOVertexFloatBuffer = ByteBuffer.allocateDirect(pineTree2aVBOVertexData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        pineTree2aVBOVertexFloatBuffer.put(pineTree2aVBOVertexData).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, pineTree2aVBOVertexFloatBuffer.capacity() * mBytesPerFloat, pineTree2aVBOVertexFloatBuffer, GLES20.GL_STATIC_DRAW);
        pineTree2aVBOVertexIdx = bufferIds[positionBufferIdx];
        pineTree2aVBOVertexFloatBuffer.limit(0);

        final FloatBuffer pineTree2bVBOVertexFloatBuffer = ByteBuffer.allocateDirect(pineTree2bVBOVertexData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        pineTree2bVBOVertexFloatBuffer.put(pineTree2bVBOVertexData).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, pineTree2bVBOVertexFloatBuffer.capacity() * mBytesPerFloat, pineTree2bVBOVertexFloatBuffer, GLES20.GL_STATIC_DRAW);
        pineTree2bVBOVertexIdx = bufferIds[positionBufferIdx];
        pineTree2bVBOVertexFloatBuffer.limit(0);

        final FloatBuffer pineTree2cVBOVertexFloatBuffer = ByteBuffer.allocateDirect(pineTree2cVBOVertexData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        pineTree2cVBOVertexFloatBuffer.put(pineTree2cVBOVertexData).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, pineTree2cVBOVertexFloatBuffer.capacity() * mBytesPerFloat, pineTree2cVBOVertexFloatBuffer, GLES20.GL_STATIC_DRAW);
        pineTree2cVBOVertexIdx = bufferIds[positionBufferIdx];
        pineTree2cVBOVertexFloatBuffer.limit(0);

        // Slot 25 holds the 26-entry tree texture coordinates.
        final FloatBuffer pineTree2VBOTextureFloatBuffer = ByteBuffer.allocateDirect(pineTree2VBOTextureVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        pineTree2VBOTextureFloatBuffer.put(pineTree2VBOTextureVert).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, pineTree2VBOTextureFloatBuffer.capacity() * mBytesPerFloat, pineTree2VBOTextureFloatBuffer, GLES20.GL_STATIC_DRAW);
        pineTree2VBOTextureIdx = bufferIds[positionBufferIdx];
        pineTree2VBOTextureFloatBuffer.limit(0);

        // Slot 26 holds the indices. It is bound to GL_ELEMENT_ARRAY_BUFFER rather than
        // GL_ARRAY_BUFFER because it stores indices, not vertex attributes.
        final ShortBuffer pineTree2IBOVertShortBuffer = ByteBuffer.allocateDirect(pineTree2IBOVert.length * 4).order(ByteOrder.nativeOrder()).asShortBuffer();
        pineTree2IBOVertShortBuffer.put(pineTree2IBOVert).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, pineTree2IBOVertShortBuffer.capacity() * mBytesPerShort, pineTree2IBOVertShortBuffer, GLES20.GL_STATIC_DRAW);
        pineTree2IBOIdx = bufferIds[positionBufferIdx];
        pineTree2IBOVertShortBuffer.limit(0);
        // The draw call needs the number of indices; read from the array, it is 46.
        pineTree2IBOLength = pineTree2IBOVert.length;

        // Slot 27 holds the mirrored tree texture coordinates.
        final FloatBuffer pineTree4VBOTextureFloatBuffer = ByteBuffer.allocateDirect(pineTree4VBOTextureVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        pineTree4VBOTextureFloatBuffer.put(pineTree4VBOTextureVert).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, pineTree4VBOTextureFloatBuffer.capacity() * mBytesPerFloat, pineTree4VBOTextureFloatBuffer, GLES20.GL_STATIC_DRAW);
        pineTree4VBOTextureIdx = bufferIds[positionBufferIdx];
        pineTree4VBOTextureFloatBuffer.limit(0);

        // Slot 28 is the last one used of the 30. Unlike the staging buffers above, this buffer is
        // kept as a field and its limit is left as it was.
        positionBufferIdx += 1;
        squarePlaneVertexByteBuffer = ByteBuffer.allocateDirect(squarePlanePositionData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        squarePlaneVertexByteBuffer.put(squarePlanePositionData).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, squarePlaneVertexByteBuffer.capacity() * mBytesPerFloat, squarePlaneVertexByteBuffer, GLES20.GL_STATIC_DRAW);
        squarePlaneVertexByteBufferIdx = bufferIds[positionBufferIdx];

        //Client-side buffers
        cloudsPlaneVertexByteBuffer = ByteBuffer.allocateDirect(skyPlaneVertexData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Replaces the clouds buffer assigned earlier with a fresh one holding the same sky plane
        // vertices.
        cloudsPlaneVertexByteBuffer.put(skyPlaneVertexData).position(0);

        // 72 bytes is room for 18 floats. Nothing is written here, so every value starts at zero.
        solidColorByteBuffer = ByteBuffer.allocateDirect(72).order(ByteOrder.nativeOrder()).asFloatBuffer();

        squarePlaneVertexFloatBuffer = ByteBuffer.allocateDirect(squarePlaneVertexData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        squarePlaneVertexFloatBuffer.put(squarePlaneVertexData).position(0);

        fullPlaneTextureCoordinates = ByteBuffer.allocateDirect(fullPlaneTextureCoordinatesVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fullPlaneTextureCoordinates.put(fullPlaneTextureCoordinatesVert).position(0);

        sunTextureCoordinates = ByteBuffer.allocateDirect(sunTextureCoordinatesVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        sunTextureCoordinates.put(sunTextureCoordinatesVert).position(0);

        sunriseTextureCoordinates = ByteBuffer.allocateDirect(sunriseTextureCoordinatesVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        sunriseTextureCoordinates.put(sunriseTextureCoordinatesVert).position(0);

        moonTextureCoordinates = ByteBuffer.allocateDirect(moonTextureCoordinatesVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        moonTextureCoordinates.put(moonTextureCoordinatesVert).position(0);

        moonHaloTextureCoordinates = ByteBuffer.allocateDirect(moonHaloTextureCoordinatesVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        moonHaloTextureCoordinates.put(moonHaloTextureCoordinatesVert).position(0);

        starsPlaneVertexByteBuffer = ByteBuffer.allocateDirect(starsPlaneVertexData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        starsPlaneVertexByteBuffer.put(starsPlaneVertexData).position(0);

        starsTextureCoordinates = ByteBuffer.allocateDirect(starSheetTextureCoordsVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        starsTextureCoordinates.put(starSheetTextureCoordsVert).position(0);

        santaPlaneVertexByteBuffer = ByteBuffer.allocateDirect(santaPlaneVertexData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        santaPlaneVertexByteBuffer.put(santaPlaneVertexData).position(0);

        santaTextureCoordinatesFrame1 = ByteBuffer.allocateDirect(santaTextureCoordinatesVert_01.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        santaTextureCoordinatesFrame1.put(santaTextureCoordinatesVert_01).position(0);

        santaTextureCoordinatesFrame2 = ByteBuffer.allocateDirect(santaTextureCoordinatesVert_02.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        santaTextureCoordinatesFrame2.put(santaTextureCoordinatesVert_02).position(0);

        nativityStarPlaneVertexByteBuffer = ByteBuffer.allocateDirect(nativityStarPlaneVertexData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        nativityStarPlaneVertexByteBuffer.put(nativityStarPlaneVertexData).position(0);

        nativityStarTextureCoordinates = ByteBuffer.allocateDirect(nativityStarTextureCoordinatesVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        nativityStarTextureCoordinates.put(nativityStarTextureCoordinatesVert).position(0);

        cloudsDoubleTextureCoordinates = ByteBuffer.allocateDirect(cloudsDoubleTextureCoordinatesVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cloudsDoubleTextureCoordinates.put(cloudsDoubleTextureCoordinatesVert).position(0);

        cloudsSingleTextureCoordinates = ByteBuffer.allocateDirect(cloudsSingleTextureCoordinatesVert.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cloudsSingleTextureCoordinates.put(cloudsSingleTextureCoordinatesVert).position(0);

        // The fading plane gets its own buffer holding the sky plane's 256 by 128 vertices,
        // separate from the clouds buffer, so writing into one leaves the other unchanged.
        fadingPlaneVertexByteBuffer = ByteBuffer.allocateDirect(skyPlaneVertexData.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fadingPlaneVertexByteBuffer.put(skyPlaneVertexData).position(0);

        // A new float array is zero-filled, so every point starts at the origin until positions
        // are written. For example, with maxNumSnowFlakePoints = 500 this is 1500 floats, or 6000
        // bytes.
        float[] snowFlakePointVertices = new float[maxNumSnowFlakePoints * 3];
        snowFlakePointVertexFloatBuffer = ByteBuffer.allocateDirect(snowFlakePointVertices.length * mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
        snowFlakePointVertexFloatBuffer.put(snowFlakePointVertices).position(0);

        // Clear both bindings so that later calls passing a client-side FloatBuffer as an
        // attribute or index pointer read from memory, not from whichever buffer object was bound
        // last.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        // The condition holds whenever treeArray is non-null, since an array length is never
        // negative. Both branches build the tree, swaying-light and light-string arrays. Only when
        // treeArray was null on entry are the trees also placed in their starting positions.
        if ((treeArray != null) && (treeArray.length >= 0)) {
            setupTreeArray();
            setupSwayingLightsArray();
            setupStringOfLightsArray();
        } else {
            //Init Tree Animation
            setupTreeArray();
            setupSwayingLightsArray();
            setupStringOfLightsArray();

            //Place the trees in their starting positions
            placeAllAnimatedTreesInStartingPosition();
        }

    }
	/*
	 * Holds the settings and GL texture state for an animated winter scene, and lets callers change
	 * those settings one step at a time. Each control method flips a flag or moves a setting within
	 * fixed bounds, then calls saveSettingsToSharedPreferences. The day and sky speed controls also
	 * shift their animation's start and end times so that the animation stays at the same percent
	 * complete under the new duration. Textures are created lazily: a negative handle means not yet
	 * created, and a second group of textures loads only when paidOrFree is 2. Bitmaps are decoded
	 * with a retry loop that raises inSampleSize after each OutOfMemoryError.
	 */
	/**
	 * One object serves both as the GLSurfaceView renderer and as the shared-preference change
	 * listener, so the settings fields below are shared by both roles and by the control methods.
	 */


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
            dayAnimationDuration = dayDurationArray[dayDurationSetting];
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
            dayAnimationDuration = dayDurationArray[dayDurationSetting];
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
            cloudAnimationDuration = skyDurationArray[skySpeedSetting];
            // Keeps the cloud animation at the same fraction complete under the new duration,
            // using the same arithmetic as the day re-anchor.
            cloudAnimationStartTime = (long)(currentLocalTime - (cloudAnimationDuration * cloudAnimationPercentComplete));
            cloudAnimationEndTime = cloudAnimationStartTime + cloudAnimationDuration;
            //
            starAnimationDuration = starDurationArray[skySpeedSetting];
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
            cloudAnimationDuration = skyDurationArray[skySpeedSetting];
            cloudAnimationStartTime = (long)(currentLocalTime - (cloudAnimationDuration * cloudAnimationPercentComplete));
            cloudAnimationEndTime = cloudAnimationStartTime + cloudAnimationDuration;
            //
            starAnimationDuration = starDurationArray[skySpeedSetting];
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

	/*
	 * Draws an animated winter scene of pine trees and falling snow globs through the GLSurfaceView
	 * renderer callbacks. onSurfaceCreated only reads the saved settings. onSurfaceChanged then sizes
	 * the viewport and projection, places the camera, and rebuilds the scene arrays unless the
	 * renderer is resuming with arrays already filled. It also compiles the shader programs and fixes
	 * the tree model matrices for the new aspect ratio. offsetsWereChanged and setupCamera both write
	 * mViewMatrix from the shared cameraMaxX range, so setupCamera must run before scrolling offsets
	 * arrive for the horizontal range to be valid.
	 */

    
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
        if(snowSpeedVariation > 0)
        {
            // variationAmount is snowSpeedVariation * 9.8, and the shifted amount lies in
            // [-variationAmount, 0), so the speed only ever decreases from speedOfSnow before
            // clamping. Example: speed 5, variation 0.5, random 0.5 give 4.9, 2.45, -2.45 and a
            // speed of 2.55.
            ran = Math.random();
            variationAmount = (snowSpeedVariation) * 9.8;
            amountToChange = variationAmount * ran;
            shiftedAmountToChange = amountToChange - variationAmount;
            
            randomVariation = (float) (speedOfSnow + shiftedAmountToChange);
            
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
            randomVariation = speedOfSnow;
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
        SharedPreferences sp = mActivityContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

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
        SharedPreferences sp = mActivityContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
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
        
        // An offset of 0 leaves a preview in the middle that setupCamera gives it. This path uses
        // a fixed eye depth of 50 rather than cameraZ.
        if(xOffset > 0 || !isPreview)        //left to right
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
	/**
	 * Renderer that draws the snow scene: the sky, the sun, the moon, the trees, the lights and
	 * the snow globs.
	 */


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
        pointSpriteProgramTextureHandle = GLES20.glGetUniformLocation(pointSpriteProgramHandle, "u_Texture");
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
                elapsedTime = 0;

                //Reset flag to false
                returningFromPause = false;
            }

            //Grab the current global time
            currentGlobalTime = SystemClock.uptimeMillis();

            if (lastRecordedGlobalTime == -1) {
                lastRecordedGlobalTime = currentGlobalTime;
                elapsedTime = 0;
            } else {
                elapsedTime = (currentGlobalTime - lastRecordedGlobalTime);
                lastRecordedGlobalTime = currentGlobalTime;
                //Add elapsedTime to overall current time
                currentLocalTime = currentLocalTime + elapsedTime;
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
                        if(skyTypeSetting == starsChosenSkyType ||
                                skyTypeSetting == nightCloudsChosenSkyType ){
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
            } else if(showSun && !useDayToNight && skyTypeSetting != starsChosenSkyType &&
                    skyTypeSetting != nightCloudsChosenSkyType ){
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
        if(speedOfSnowSetting != oldSpeedOfSnowSetting){
            for(int x = 0; x < snowFlakeGlobArray.length; x++){
                //Get new duration
                long newDuration = calculateNewSnowFlakeGlobRandomDuration();
                //Set new duration
                snowFlakeGlobArray[x].setDuration(newDuration);
                //Set old setting to equal current setting
                oldSpeedOfSnowSetting = speedOfSnowSetting;
            }
        }
    }

    /**
     * This method will check if the rotation amount needs to be changed.
     */
    private void checkIfSnowGlobsNeedNewRotation(){
        if(amountOfSnowGlobSpinSetting != oldAmountOfSnowGlobSpinSetting){
            for(int x = 0; x < snowFlakeGlobArray.length; x++){
                //Get new rotation amount
                int newRotationAmount = calculateNewSnowFlakeGlobRandomRotation();
                //Assign new rotation amount
                snowFlakeGlobArray[x].setNewTotalRotation(newRotationAmount);
                //Set old setting to equal current setting
                oldAmountOfSnowGlobSpinSetting = amountOfSnowGlobSpinSetting;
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
	/*
	 * Draws a winter scene with OpenGL ES 2.0: falling snow flake globs, six pine trees and a
	 * point-sprite string of lights on each tree. The draw helpers share the scratch matrices
	 * mModelMatrix and mMVPMatrix and always build MVP as projection × view × model. They also share
	 * activeProgram, a cache of the last program passed to glUseProgram, so a switch can be skipped
	 * when that program is already bound. Snow is drawn by Z against treeZValueForSnow. The lights
	 * reuse each tree's model matrix, so they follow that tree's placement, and they are drawn with
	 * additive blending.
	 */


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
		FloatBuffer testObjectVertexFloatBuffer = ByteBuffer.allocateDirect(testObjectVertices.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		FloatBuffer testObjectColorFloatBuffer = ByteBuffer.allocateDirect(testObjectVertexColors.length * mBytesPerFloat)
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
		FloatBuffer testObjectVertexFloatBuffer = ByteBuffer.allocateDirect(testObjectVertices.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		FloatBuffer testObjectColorFloatBuffer = ByteBuffer.allocateDirect(testObjectVertexColors.length * mBytesPerFloat)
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
						stringOfLights1ColorFloatBuffer = ByteBuffer.allocateDirect(lightColors.length * mBytesPerFloat)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();
					}
					tempFloatBuffer = stringOfLights1ColorFloatBuffer;
				} else if (treeIndex == 1) {
					if (stringOfLights2ColorFloatBuffer == null) {
						stringOfLights2ColorFloatBuffer = ByteBuffer.allocateDirect(lightColors.length * mBytesPerFloat)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();
					}
					tempFloatBuffer = stringOfLights2ColorFloatBuffer;
				} else if (treeIndex == 2) {
					if (stringOfLights3ColorFloatBuffer == null) {
						stringOfLights3ColorFloatBuffer = ByteBuffer.allocateDirect(lightColors.length * mBytesPerFloat)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();
					}
					tempFloatBuffer = stringOfLights3ColorFloatBuffer;
				} else if (treeIndex == 3) {
					if (stringOfLights4ColorFloatBuffer == null) {
						stringOfLights4ColorFloatBuffer = ByteBuffer.allocateDirect(lightColors.length * mBytesPerFloat)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();
					}
					tempFloatBuffer = stringOfLights4ColorFloatBuffer;
				} else if (treeIndex == 4) {
					if (stringOfLights5ColorFloatBuffer == null) {
						stringOfLights5ColorFloatBuffer = ByteBuffer.allocateDirect(lightColors.length * mBytesPerFloat)
								.order(ByteOrder.nativeOrder()).asFloatBuffer();
					}
					tempFloatBuffer = stringOfLights5ColorFloatBuffer;
				} else if (treeIndex == 5) {
					if (stringOfLights6ColorFloatBuffer == null) {
						stringOfLights6ColorFloatBuffer = ByteBuffer.allocateDirect(lightColors.length * mBytesPerFloat)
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
					float lightSizeScale = 1.0f - (screenAspectX - 0.6f) / 2.0f;
					float[] lightSizeFloatArray = new float[numPointsToDraw];
					float percentComplete;
					for (int i = 0; i < numPointsToDraw; i++) {
						// The fraction runs from 0 at the first light to 1 at the last, so sizes
						// fall linearly from 90 × lightSizeScale to 25 × lightSizeScale. With 5 lights and lightSizeScale
						// 0.8, i = 2 gives 0.5, and (65 − 32.5 + 25) × 0.8 = 46.
						percentComplete = i / (numPointsToDraw - 1.0f);
						lightSizeFloatArray[i] = (65.0f - 65.0f * percentComplete + 25.0f) * lightSizeScale;
					}
					FloatBuffer lightSizeFloatBuffer = ByteBuffer.allocateDirect(lightSizeFloatArray.length * mBytesPerFloat)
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
                                     int numIndices) {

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
                if (skyTypeSetting == starsChosenSkyType || skyTypeSetting == nightCloudsChosenSkyType) {

                    // Without the day cycle, the offset is applied at full strength with no ramp
                    // and is then scaled by nightDarkenFactor.
                    GLES20.glUniform1f(programTintRedHandle, ((1f + (tintRedNight)) * nightDarkenFactor));
                    GLES20.glUniform1f(programTintGreenHandle, ((1f + (tintGreenNight)) * nightDarkenFactor));
                    GLES20.glUniform1f(programTintBlueHandle, ((1f + (tintBlueNight)) * nightDarkenFactor));

                } else if (skyTypeSetting == stormyCloudsChosenSkyType) {

                    GLES20.glUniform1f(programTintRedHandle, ((1.0f + (tintRedStormy)) * nightDarkenFactor));
                    GLES20.glUniform1f(programTintGreenHandle, ((1.0f + (tintGreenStormy)) * nightDarkenFactor));
                    GLES20.glUniform1f(programTintBlueHandle, ((1.0f + (tintBlueStormy)) * nightDarkenFactor));

                } else if (skyTypeSetting == sunriseChosenSkyType) {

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
            GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, numIndices, GLES20.GL_UNSIGNED_SHORT, 0);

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
        GLES20.glUniform1i(pointSpriteProgramTextureHandle, 0);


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
        GLES20.glUniformMatrix4fv(pointSpriteProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0);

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
                    if (skyTypeSetting == starsChosenSkyType) {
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
        if (skyTypeSetting == starsChosenSkyType) {  // starry night sky

            drawAnimatedStars();

        } else if (skyTypeSetting == nightCloudsChosenSkyType) { // simple night sky
            drawAnimatedNightClouds();

        } else if (skyTypeSetting == stormyLightCloudsChosenSkyType) { // moving stormy sky
            drawStormyLightClouds();

        } else if ((skyTypeSetting == blueSkyChosenSkyType) || (skyTypeSetting == whiteSkyChosenSkyType)) { // solid blue or white sky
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
                if (skyTypeSetting == sunriseChosenSkyType) {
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
            GLES20.glUniformMatrix4fv(isSkyTypeScrollable() ? scrollingMVPMatrixHandle : simpleProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0);// Pass in the combined matrix.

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
            if (skyTypeSetting == blueSkyChosenSkyType) {
                // put writes the colours from position 0 and advances the buffer, and position(0)
                // rewinds it for the pointer call; sky types other than 1 and 10 leave the
                // previous contents in place.
                solidColorByteBuffer.put(blueFloatArray).position(0);
            } else if (skyTypeSetting == whiteSkyChosenSkyType) {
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
            GLES20.glUniformMatrix4fv(solidColorProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0);

            // Draw the plane as two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);

        }
    }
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
	/**
	 * Renderer for the sky layers: day and night cloud textures, scrolling and tinted cloud
	 * planes, the star field, and the sunrise and sunset fades.
	 */



    /**
     * Binds the day texture for skyTypeSetting on whatever unit is active, so callers select
     * GL_TEXTURE0 first. Types 5 and 9 share the dark cloud texture. Any unlisted type, including
     * 1, 7 and 8, gets the whispy clouds.
     */
    private void bindCorrectDaySkyTexture(){
        if (skyTypeSetting == twoCloudsChosenSkyType) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cloudSky01TextureDataHandle);
        } else if (skyTypeSetting == whispyCloudsChosenSkyType) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, whispyCloudsTextureDataHandle);
        } else if (skyTypeSetting == thickCloudsChosenSkyType) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, thickCloudsTextureDataHandle);
        }else if (skyTypeSetting == stormyCloudsChosenSkyType
                || skyTypeSetting == stormyLightCloudsChosenSkyType) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, darkClouds01TextureDataHandle);
        } else if (skyTypeSetting == sunriseChosenSkyType){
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
        if (skyTypeSetting == starsChosenSkyType) {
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
        return skyTypeSetting != sunriseChosenSkyType && skyTypeSetting != starsChosenSkyType;
    }

    /**
     * Type 8 counts as a night sky but, unlike 7, is not reported as showing stars by
     * isStarsVisible.
     */
    private boolean isSkyTypeNight() {
        return skyTypeSetting == starsChosenSkyType || skyTypeSetting == nightCloudsChosenSkyType;
    }

    private boolean isStarsVisible() {
        return skyTypeSetting == starsChosenSkyType;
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
            GLES20.glUniform1i(scrollingTintTextureUniformHandle, 0);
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
        if (skyTypeSetting == stormyLightCloudsChosenSkyType) {

            drawStormyLightClouds();

        } else if (skyTypeSetting == blueSkyChosenSkyType || skyTypeSetting == whiteSkyChosenSkyType){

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
                if (skyTypeSetting == sunriseChosenSkyType) {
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
            GLES20.glUniformMatrix4fv(isSkyTypeScrollable() ? scrollingMVPMatrixHandle : simpleProgramMVPMatrixHandle, 1, false, mMVPMatrix, 0);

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

            float transitionAmount = 2.0f;
            // endTime must be greater than startTime. If they are equal, the opacity divisions
            // below become NaN or infinite.
            float sunriseDuration = endTime - startTime;
            float sunriseAnimationLength = sunriseDuration / transitionAmount;
            float oneQuarterDay = startTime + sunriseAnimationLength;
            float threeQuarterDay = endTime - sunriseAnimationLength;
            // Times before startTime also land in this branch and produce a negative opacity.
            if (elapsedDayTime <= oneQuarterDay){
                if (skyTypeSetting == starsChosenSkyType) {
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

            float transitionAmount = 2.0f;
            float sunsetDuration = endTime - startTime;
            float sunsetAnimationLength = sunsetDuration / transitionAmount;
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
                if (skyTypeSetting == starsChosenSkyType) {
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
	/**
	 * Implements the GL renderer callbacks and listens for preference changes, so it can reload
	 * settings while the scene is running.
	 */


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
    }}
