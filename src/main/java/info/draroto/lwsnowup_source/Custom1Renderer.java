/*
 * Holds the state of an OpenGL ES renderer that GLSurfaceView drives through the Renderer
 * callbacks and that SharedPreferences notifies through the change listener. The class body is all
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
	public static Custom1Renderer custom1Renderer;
	
	/**
	 * A Calendar records a single instant when it is created or set, and reading its fields later
	 * does not advance it, so comparing against the current day or hour needs it to be set again
	 * first.
	 */
	private Calendar calendar;
	private boolean isPreview;
		
	private int numSnowFlakeGlobsToDraw = 0;
    private FloatBuffer moonTextureCoordinates;	
    private int maxNumSnowFlakePoints;
    private int numSnowFlakePoints;
    private SnowFlakeGlob[] snowFlakeGlobArray;
    private int numSnowFlakeGlobsSetting;
    private int[] numSnowFlakeGlobsArray;
    
    private int randomAxisZ = 0;
    private int randomRotateAmount = 0;
    private float randomVariation = 1.0F;
    /**
     * This field and the others declared without an access modifier are package-private, so any
     * class in this package can read and write them directly, not just this renderer's own
     * methods.
     */
    double shiftedAmountToChange = 0.0;
    double ran = 0.0;
    double variationAmount = 0.0;
    double amountToChange = 0.0;
    /**
     * The non-zero starting values here and on the next line stand until replaced; every field
     * without an initializer starts at zero, false or null.
     */
    int skyTypeSetting = 1;
    int skySpeedSetting = 5;
    int[] skyDurationArray;
    int[] starDurationArray;
    private float speedOfLeaves;
    private float leafSpeedVariation;

    ArrayList<Integer> leafStylesInUse;
    
    /**
     * One declaration of nine package-private int fields; none has an initializer, so all of them
     * start at 0.
     */
    int tree1SwayDuration, tree2SwayDuration, tree3SwayDuration, tree4SwayDuration,
    	tree5SwayDuration, tree6SwayDuration,
    	dayOfYearLastChecked, hourOfDayLastChecked, shuffleFrequency;
    
    /**
     * Array references start as null, and so does each element of an object array, so both the
     * array and its elements must be created before any element is dereferenced, or a
     * NullPointerException follows.
     */
    private StringOfLights[] stringOfLightsArray;
    private AnimatedModel[] swayingLightsArray;
    private AnimatedModel[] treeArray;
    
    private int stringOfLightsStyle;
    private int stringOfLightsDuration;
    private int[] stringOfLightsDurationArray;
    private int stringOfLightsDurationSetting;
    
    // Store the model matrix. This is used to move models from object space (where each model can be thought
    // of being located at the center of the universe) to world space.
    private float[] mModelMatrix;
    /**
     * Matrix arrays are declared without storage and must be allocated before use; OpenGL ES takes
     * a 4x4 matrix as 16 consecutive floats when it is uploaded as a uniform.
     */
    private float[] sunModelMatrix;
    
    /**
     * Six per-tree matrices plus a centered one, all package-private, so code elsewhere in the
     * package can replace or modify them directly.
     */
    float[] pineTree1ModelMatrix;
    float[] pineTree2ModelMatrix;
    float[] pineTree3ModelMatrix;
    float[] pineTree4ModelMatrix;
    float[] pineTree5ModelMatrix;
    float[] pineTree6ModelMatrix;
    float[] centeredModelMatrix;
    
    boolean switchSkyTexture, useDayToNight, useActualTime, showSun, showMoon;
    boolean showTrees;    
    /**
     * A blank final, so every constructor must assign it exactly once; holding a Context keeps
     * that Context reachable for as long as this renderer is.
     */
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
	private long lastRecordedGlobalTime;    
    private long ellapsedTime;
	private float multiplyHeight;
	private float multiplyWidth;
	private float cameraZ;
	private float screenAspectX;    
	private float oldScreenWidth;
	private float cameraXCurrent;
	private float numScreensToSimulate;
	private float amountToChangeBetweenScreens;
	private float currentXOffset;
	
    private float cameraMaxX;
	private float cameraMinX;
	
	private float safeZonePixels;
	
    private float[] mViewMatrix;
	private float[] mProjectionMatrix;
	private float[] mMVPMatrix;
    /**
     * Buffers handed to the Android GLES bindings for vertex attributes must be direct and in
     * native byte order. GL reads from the buffer's current position, so a buffer must be rewound
     * to position 0 after it is filled, or drawing starts partway through the data.
     */
    private FloatBuffer solidColorByteBuffer;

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
    private int snowFlakeGlob1BufferIdx;
    private int snowFlakeGlob2BufferIdx;
    private int snowFlakeGlob3BufferIdx;
    private int snowFlakeGlob4BufferIdx;

    /**
     * Declared as FloatBuffer, so its position, limit and capacity count floats rather than bytes;
     * a byte offset has to be divided by the float size before it is used as a position in this
     * buffer.
     */
    private FloatBuffer squarePlaneVertexByteBuffer;  
    private FloatBuffer squarePlaneVertexFloatBuffer;
    private FloatBuffer fadingPlaneVertexByteBuffer;
    private FloatBuffer cloudsPlaneVertexByteBuffer;   
    
    private FloatBuffer starsPlaneVertexByteBuffer;
    private FloatBuffer starsTextureCoordinates;
    private FloatBuffer fullPlaneTextureCoordinates;    
    private FloatBuffer sunriseTextureCoordinates; 
    private FloatBuffer sunTextureCoordinates;
    private FloatBuffer moonHaloTextureCoordinates;
    
    private FloatBuffer cloudsDoubleTextureCoordinates;
    private FloatBuffer cloudsSingleTextureCoordinates;
    
    private FloatBuffer nativityStarPlaneVertexByteBuffer;
    private FloatBuffer nativityStarTextureCoordinates;
    private FloatBuffer santaPlaneVertexByteBuffer;
    private FloatBuffer santaTextureCoordinatesFrame1;
    private FloatBuffer santaTextureCoordinatesFrame2;

    // Buffer object indices.
    private int fullPlaneTextureCoordinatesIdx;
    private int fullPlaneYFlipTextureCoordinatesIdx;
    private int halfPlaneTopTextureCoordinatesIdx;
    private int halfPlaneBottomTextureCoordinatesIdx;
    private int halfPlaneVertexIdx;
    private int pineTree2aVBOVertexIdx;
    private int pineTree2bVBOVertexIdx;
    private int pineTree2cVBOVertexIdx;
    private int pineTree2VBOTextureIdx;
    private int pineTree2IBOIdx;
    private int pineTree2IBOLength;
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
    private int pineTree4VBOTextureIdx;
    private int pineTree1VBOTextureIdx;
    private int pineTree3VBOTextureIdx;
    private int squarePlaneVertexByteBufferIdx;
    
    /**
     * Final fixes only the reference: each constructor must assign these arrays exactly once, but
     * their contents can still be changed afterwards.
     */
    private final float[] pineTree2bVBOVertexData;
    private final float[] pineTree2cVBOVertexData;
    private final float[] pineTree2aVBOVertexData;
    
    private int paidOrFree;
    /**
     * Blank finals, so every constructor must set each of them exactly once; paidOrFree is not
     * final and can change after construction.
     */
    private final int freeVersion;
    private final int paidVersion;
    
    /**
     * Assigned once per constructor. A Java float takes 4 bytes and a short takes 2, so a buffer
     * for N floats needs N times 4 bytes; for example, one three-component position needs 12
     * bytes.
     */
    private final int mBytesPerFloat;
    private final int mBytesPerShort; 
    private final int mPositionDataSize;           
    private final int mTextureCoordinateDataSize;     
    
    // Flags for the settings overlays.
    private boolean showOverlayLargeX;
    /**
     * Like the flag above, these start false and are independent booleans, so nothing in their
     * declaration stops several of them from being true at once.
     */
    private boolean showOverlayStringOfLightsColor;
    private boolean showOverlayStringOfLightsFaster;
    private boolean showOverlayStringOfLightsSlower;
    private boolean showOverlayShowSnow;
    private boolean showOverlayDayToNight;
    private boolean showOverlayUseActualTime;
    private boolean showOverlayDayDurationFaster;
    private boolean showOverlayDayDurationSlower;
    private boolean showOverlayShowSun;
    private boolean showOverlayShowMoon;
    private boolean showOverlayShowSanta;
    private boolean showOverlayShowNativityStar;
    private boolean showOverlayShowTrees;
    private boolean showOverlayTreesSway;
    private boolean showOverlayBlueSky;
    private boolean showOverlayTwoClouds;
    private boolean showOverlayThickClouds;
    private boolean showOverlayWhispyClouds;
    private boolean showOverlayStormyClouds;
    private boolean showOverlaySunrise;
    private boolean showOverlayNightClouds;
    private boolean showOverlayStars;
    private boolean showOverlaySnowFaster;
    private boolean showOverlaySnowSlower;
    private boolean showOverlaySnowMore;
    private boolean showOverlaySnowLess;
    private boolean showOverlaySkyFaster;
    private boolean showOverlaySkySlower;
    private boolean showOverlayStringOfLightsStylePlus;
    private boolean showOverlayStringOfLightsStyleMinus;
    private boolean showOverlaySnowRotationFaster;
    private boolean showOverlaySnowRotationSlower;
        
    /** This will be used to pass in model texture coordinate information. */
	private int scrollingTextureCoordinateHandle; 
    
    /** This will be used to pass in the texture. */
	private int scrollingTextureUniformHandle;
	
	/** This will be used to pass in the scrolling program's MVP matrix. */
	private int scrollingMVPMatrixHandle;
	
	/** This will be used to pass in model position information. */
	private int scrollingPositionHandle;
    
	// Texture handles.
	private int whispyCloudsTextureDataHandle;
	/**
	 * Texture names from glGenTextures are never 0, and name 0 is the default texture, so a handle
	 * left at its initial 0 binds that default texture instead of reporting an error.
	 */
	private int thickCloudsTextureDataHandle;
	private int starsTextureDataHandle;
	private int snowFlake00TextureDataHandle;
	private int pineTree1and3TextureDataHandle;
	private int pineTree2TextureDataHandle;
	private int pineTree4TextureDataHandle;
	private int santaTextureDataHandle;
	private int nightCloudsTextureDataHandle;
	private int cloudSky01TextureDataHandle;
	private int darkClouds01TextureDataHandle;
	private int holidayLight02TextureDataHandle;
	private int textureAtlas01DataHandle;
	
	private int[] possibleSnowFlakeGlobDurationsArray;
	private int[] possibleSnowFlakeGlobRotationsArray;
	
	/* This is a handle to our scrolling shader program. */
	private int scrollingProgramHandle;
	/* This is a handle to our simple shader program. */
	private int simpleProgramHandle;    
	/** This is a handle to our fading shader program. */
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
	private int scrollingTintProgramHandle;
    
    /** This will be used to pass in the scrolling tint MVP matrix. */
	private int scrollingTintMVPMatrixHandle;
    
    /** This will be used to pass in model position information. */
	private int scrollingTintPositionHandle;
    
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
	private int fadingTextureUniformHandle;
	
	/** This will be used to pass in model texture coordinate information. */
	private int fadingTextureCoordinateHandle; 	     
	    
	// Flag used to indicate whether application is paused or resumed.
	private boolean isPaused;    
	  
	private boolean shouldDrawSnowFlakePoints;

	    /**
	     * Time values here and below are longs, so the difference between two readings stays
	     * exact; converting such a difference to float loses precision once it passes 16,777,216.
	     */
	    private long currentGlobalTime;
	    
	    /** Current speed of snow. */
	    private int speedOfSnowSetting;
	    private int amountOfSnowGlobSpinSetting;
	    private boolean showSnow;	    
	   
	    
		private long lastFrameTime;
		private long totalTime;
		private int numFrames;   
	    private int fpsCount;
	    private int fpsAverageNum;
	      
	      private boolean returningFromPause;
	      
	      private long currentLocalTime;
	      private long startTimeFrameLimit; 
		  private long endTimeFrameLimit; 
		  private long deltaTimeFrameLimit;
		  private int framesPerSecondLimit;
	      
		  private int activeProgram;
		  
		private int treeZValueForSnow;
	    
	    private boolean useMoreSnow;
	    private boolean useLessSnow;

	    
	    private int oldSpeedOfLeavesSetting;
		private int oldAmountOfLeafSpinSetting;
	    
	    private boolean useMoonHalo;
	    private boolean showLights;
	    
	    // Tint colors for the sunrise, night and stormy skies.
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
	    

	    private FloatBuffer stringOfLights1ColorFloatBuffer;    
	    private FloatBuffer stringOfLights2ColorFloatBuffer;
	    private FloatBuffer stringOfLights3ColorFloatBuffer;
	    private FloatBuffer stringOfLights4ColorFloatBuffer;
	    private FloatBuffer stringOfLights5ColorFloatBuffer;
	    private FloatBuffer stringOfLights6ColorFloatBuffer;
	    
	    private float[] treeAnimationPercentCompleteArray;
	    
	    private float[] treeAnimationPercentCompletes;
	    
	    private int[] treeAnimationCurrentKeyFrames;
	    
	    private boolean showSwayingTrees;
	    
	    private int dayDurationSetting;
	    /**
	     * A long array, while the other duration arrays above are int arrays, so only these
	     * entries can go beyond the int limit of 2,147,483,647.
	     */
	    private long[] dayDurationArray;
		private long currentLocalFadeTime;
	    private float dayLength;
	    private float nightLength;
	    private float sunriseLength;
	    private float sunsetLength;
	    private float startOfNight;
	    private float endOfNight;
	    private float startOfSunrise;
	    private float endOfSunrise;
	    private float startOfDay;
	    private float endOfDay;
	    private float startOfSunset;
	    private float endOfSunset;
	    private float percentOfDayComplete;
	    private long globalTimeFadeLastChanged;
	    private long timeSinceLastDayChanged;
	    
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
		
		private float currentStarAngle;
	    
	    private long cloudAnimationStartTime;
		private long cloudAnimationEndTime;
		private long cloudAnimationDuration;
		private float cloudAnimationPercentComplete;
		
		
		private long starAnimationStartTime;
		private long starAnimationEndTime;
		private long starAnimationDuration;
		private float starAnimationPercentComplete;
		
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
	    private long santaStartTime;
	    private long santaEndTime;
	    private long santaDelayBetweenCycles;
	    
	    private boolean showNativityStar;
	    private long nativityStarDuration;
	    private long nativityStarStartTime;
	    private long nativityStarEndTime;
	    private long nativityStarDelayBetweenCycles;
	    private boolean nativityStarGrow;    
}
