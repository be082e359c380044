/*
 * Sets up the state of an OpenGL ES renderer for an animated winter scene with trees, strings of
 * lights, snow, sky, sun, moon and a moving sprite. Lookup tables turn a small setting index into
 * a duration, count or speed. The constructor first assigns defaults for timing, the day cycle,
 * shader handles and scene toggles, then stores the instance in a static field. Only in the paid
 * build does it open the SharedPreferences, register itself as a listener and run the change
 * handler once, so stored settings replace the defaults. GL buffer and texture handles start at 0
 * or -1, before any GL object exists.
 */
package info.draroto.lwsnowup_source;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import java.util.ArrayList;

/**
 * Implements both the GLSurfaceView frame callbacks and the preference listener, so one object
 * holds the scene state and also applies settings changes to it.
 */
public class Custom1Renderer implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Static reference to the most recently constructed renderer; each new instance overwrites it
	 * in the constructor.
	 */
	public static Custom1Renderer custom1Renderer;

    /**
     * Eleven-entry tables whose entry 0 is 0 and whose later entries shrink, so a higher index
     * gives a shorter animation period.
     */
    int skyDurationArray[] = {0, 200000, 160000, 140000, 120000, 100000, 80000, 60000, 40000, 20000, 10000};
    int starDurationArray[] = {0, 500000, 450000, 400000, 350000, 300000, 250000, 200000, 150000, 100000, 50000};

	/**
	 * Default motion values; any of them may be replaced when the preference handler runs at the
	 * end of the constructor.
	 */
	private float speedOfLeaves = 5.0f;
	private float leafSpeedVariation = 0.4f;
	private int speedOfSnowSetting = 50;
	private int amountOfSnowGlobSpinSetting = 50;
	
	/**
	 * 4x4 matrices of 16 floats each, the layout android.opengl.Matrix works on.
	 */
	private float[] mModelMatrix = new float[16];
	private float[] sunModelMatrix = new float[16];
	private float[] mViewMatrix = new float[16];
	private float[] mProjectionMatrix = new float[16];
	private float[] mMVPMatrix = new float[16];
	
	/**
	 * Buffer handles stay 0 until buffers are generated; glGenBuffers never returns 0, so 0 means
	 * no buffer yet.
	 */
	private int snowFlakeGlob1BufferIdx = 0;
	private int snowFlakeGlob2BufferIdx = 0;
	private int snowFlakeGlob3BufferIdx = 0;
	private int snowFlakeGlob4BufferIdx = 0;

	/**
	 * Byte sizes used to size and stride vertex data, e.g. 3 position floats × 4 bytes = 12 bytes
	 * per vertex and 2 texture floats × 4 = 8.
	 */
	private final int mBytesPerFloat = 4;								
	private final int mBytesPerShort = 2;								
	private final int mPositionDataSize = 3;							
	private int scrollingTextureCoordinateHandle = -1;
	private final int mTextureCoordinateDataSize = 2;

	/**
	 * Texture handles start at -1, a value glGenTextures never returns, so -1 marks a texture not
	 * yet loaded.
	 */
	private int whispyCloudsTextureDataHandle = -1;
	private int thickCloudsTextureDataHandle = -1;
	private int starsTextureDataHandle = -1;
	
	/**
	 * Set from the constructor argument; any value other than paidVersion leaves the preferences
	 * unread and keeps the defaults.
	 */
	private int paidOrFree = 0;
	private final int freeVersion = 1;
	private final int paidVersion = 2;
	
	ArrayList<Integer> leafStylesInUse = new ArrayList<Integer>();
	
	/**
	 * Capacity is 1000 points, of which 300 are used by default.
	 */
	private int maxNumSnowFlakePoints = 1000;
	private int numSnowFlakePoints = 300;
    /**
     * Starts empty, so any loop over it does nothing until globs are created.
     */
    private SnowFlakeGlob[] snowFlakeGlobArray = new SnowFlakeGlob[0];
	private int numSnowFlakeGlobsSetting = 0;
	private boolean showSnow = true;

	/**
	 * Eleven glob counts from 0 to 400; entry 0 gives no globs at all.
	 */
	private int[] numSnowFlakeGlobsArray  = {0, 20, 40, 60, 100, 150, 175, 200, 250, 300, 400};

	/**
	 * Six tree sway periods, apparently in milliseconds like the other durations here.
	 */
	int tree1SwayDuration = 6000;
	int tree2SwayDuration = 4000;
	int tree3SwayDuration = 7000;
	int tree4SwayDuration = 6000;
	int tree5SwayDuration = 4000;
	int tree6SwayDuration = 5000;

	private int stringOfLightsStyle = 11;
	/**
	 * The default 2000 equals stringOfLightsDurationArray[5], the entry picked by the default
	 * stringOfLightsDurationSetting of 5, so the duration and the setting agree before any
	 * preference is read.
	 */
	private int stringOfLightsDuration = 2000;

	private int stringOfLightsDurationArray[] = {0, 6000, 5400, 4500, 3600, 2800, 2000, 1200, 600, 300, 200};
	private int stringOfLightsDurationSetting = 5;
    private int fullPlaneTextureCoordinatesIdx = 0; 
    private int fullPlaneYFlipTextureCoordinatesIdx = 0; 
    private int halfPlaneTopTextureCoordinatesIdx = 0; 
    private int halfPlaneBottomTextureCoordinatesIdx = 0; 
    private int halfPlaneVertexIdx = 0; 
    private int pineTree2aVBOVertexIdx = 0; 
    private int pineTree2bVBOVertexIdx = 0; 
    private int pineTree2cVBOVertexIdx = 0; 
    
    private int pineTree2VBOTextureIdx = 0; 
    private int pineTree2IBOIdx = 0; 
    private int pineTree2IBOLength = 0; 
    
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
                
    private int pineTree4VBOTextureIdx = 0; 
    private int pineTree1VBOTextureIdx = 0; 
    private int pineTree3VBOTextureIdx = 0; 
    private int squarePlaneVertexByteBufferIdx = 0; 
    
    /**
     * 26 vertices as x,y,z triples (78 floats) with z always 0, grouped in A, B and C rows. Vertex
     * i matches vertex i of pineTree2aVBOVertexData, moved slightly, e.g. (10,0) becomes
     * (10.80,0.83). The order must stay the same across all three arrays if they are paired index
     * by index.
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
	 * All on-screen overlay flags start false, so no overlay is drawn until one is set.
	 */
	private float safeZonePixels = 0;
	private boolean showOverlayLargeX = false;

	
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

	private int snowFlake00TextureDataHandle = -1;

	private int pineTree1and3TextureDataHandle = -1;
	private int pineTree2TextureDataHandle = -1;
	private int pineTree4TextureDataHandle = -1;
	private int santaTextureDataHandle = -1;
	private int textureAtlas01DataHandle = -1;
	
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
		ellapsedTime = 0L;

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
		oldSpeedOfLeavesSetting = 0;
		oldAmountOfLeafSpinSetting = 0;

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
			mPrefs = activityContext.getSharedPreferences("soloCrowdLWSnowUp1settings", Context.MODE_PRIVATE);
			// Registration makes later edits to this preference file reach
			// onSharedPreferenceChanged on this instance.
			mPrefs.registerOnSharedPreferenceChangeListener(this);

			// Calls the listener directly with a null key, so saved settings are applied now
			// rather than only after the next edit. It comes last so that stored values overwrite
			// the defaults; if it ran earlier, the assignments above would replace them.
			onSharedPreferenceChanged(mPrefs, null);

		}		
	}
	

}
