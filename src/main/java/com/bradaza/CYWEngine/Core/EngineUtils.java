package com.bradaza.CYWEngine.Core;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Vibrator;

/**
 * <b>C</b>ha<b>Y</b>o<b>W</b>o<b> Engine Utils</b> has various Backend Setup Codes for Engine. <br>
 * It is a useful class which consists of various informations about Engine and Setup code
 */
public class EngineUtils {

	///////// Constants ///////
	
	/**
	 * Filtering factor constant.
	 */
	public static final float kFilteringFactor = 0.1f;
	  
	/**
	 * Frequency of accelerometer used for reading properly.
	 */
	public static final float kAccelerometerFrequency = 10.0f;
	
	/**
	 * These run during class initialization and take the defaults set in getInstance: 480 x 800.
	 */
	public static final int WORLD_WIDTH	= getInstance().worldWidth, WORLD_HEIGHT = getInstance().worldHeight;
	
	/**
	 * Both factors take the default of 1 set in getInstance.
	 */
	public static final float DEVICE_X_FACTOR = getInstance()._deviceXFactor;
	
	public static final float DEVICE_Y_FACTOR = getInstance()._deviceYFactor;
	
	/**
	 * These take the defaults set in getInstance: 480 x 800, and 480f x 800f for the engine size.
	 */
	public static final int SCREEN_WIDTH = getInstance().screenWidth, SCREEN_HEIGHT = getInstance().screenHeight;
	
	public static final float ENGINE_SCREEN_WIDTH = getInstance()._engineScreenWidth, ENGINE_SCREEN_HEIGHT = getInstance()._engineScreenHeight;
	
	/**
	 * Not final, unlike the constants above; the default is 1.
	 */
	public static float ResolutionHandler = 1f;

	
	////////// Member Variables /////////
	private static EngineUtils instance;
	
	public Object dragObject;
	
	public float dragSrcX, dragSrcY;
	public float cameraX, cameraY;
	
	private float _deviceXFactor;
	private float _deviceYFactor;
	
	public enum CYW_UI_INTERFACE_ORIENTATION {
		CYW_UI_INTERFACE_ORIENTATION_LANDSCAPE, CYW_UI_INTERFACE_ORIENTATION_POTRAIT
	};
	
	public CYW_UI_INTERFACE_ORIENTATION CYWUIInterfaceOrientation; 
	
	private int _worldId;
	public int worldWidth, worldHeight;
	public float screenZoomFactor, minZoomFactor, maxZoomFactor;
	public int screenWidth, screenHeight;
	private int _engineScreenWidth, _engineScreenHeight;
	public float screenWidthOffset, screenHeightOffset;
	public float deviceFactor;

	public float soundVolume, musicVolume;

	public boolean shouldClearAllScreens;

	public boolean accelerometerEnabled;
	public boolean pinchZoomEnabled;
	
	public boolean pausedset;

	public Vibrator vibrator;

	public CYWScreenManager screenManager;
	public CYWGameScreen nextScreen;
	public CYWActivity context;
	
	public CYWSoundManager soundManager;
	public CYWMusicManager musicManager;
	
	public MediaPlayer soundPlayer, musicPlayer, secondSoundPlayer;
	
	private Resources _resources;
	
	private CYWTexture2D _genericTexture;
	private CYWTexture2D _genericTexture2; 
	private CYWTexture2D _genericMapTexture;
	
	
	protected EngineUtils() {
	}

	/**
	 * Lazily builds the shared instance and fills every default in one place. It first runs during
	 * class initialization, so it reads none of the constants above: the world size is 480 x 800,
	 * the screen size's default.
	 */
	public static EngineUtils getInstance() {
		if (instance == null) {

			instance = new EngineUtils();

			instance.dragObject = null;
			instance.dragSrcX = 0;
			instance.dragSrcY = 0;

			instance.cameraX = 0;
			instance.cameraY = 0;

			instance.worldWidth = 480;
			instance.worldHeight = 800;

			instance.screenZoomFactor = 1.0f;
			instance.minZoomFactor = 1.0f;
			instance.maxZoomFactor = 2.0f;
						
			instance._worldId = 1;

			instance.screenWidth = 480;
			instance.screenHeight = 800;
			
			instance._engineScreenWidth = 480;
			instance._engineScreenHeight = 800;
			
			instance.screenWidthOffset = 0;
			instance.screenHeightOffset = 0;
			
			instance.deviceFactor = 1.0f;
			instance._deviceXFactor = 1.0f;
			instance._deviceYFactor = 1.0f;
			
			instance.soundVolume = 1.0f;
			instance.musicVolume = 1.0f;
			
			instance.shouldClearAllScreens = false;

			instance.accelerometerEnabled = false;
			instance.pinchZoomEnabled = false;
			
			instance.pausedset =false;
			
			instance.CYWUIInterfaceOrientation = CYW_UI_INTERFACE_ORIENTATION.CYW_UI_INTERFACE_ORIENTATION_LANDSCAPE;
		}
		return instance;
	}
	
	public void SetResources(Resources _res) {
		this._resources = _res;
	}
	
	public void SetCameraX(float _camX) {
		this.cameraX = _camX;
	}
	
	public void SetCameraY(float _camY) {
		this.cameraY = _camY;
	}

	
	/**
	 * Restores zoom 1 and the camera origin; the min and max zoom limits are left as they are.
	 */
	public void ResetScreenToOriginalSize() {
		this.screenZoomFactor = 1.0f;
		this.cameraX = 0;
		this.cameraY = 0;
	}
	
	/////////// Engine Utility Code Support Here ///////////

	/** 
	 * Moves value1 towards value2 by (value2 - value1) / factor. <br>
	 * When the two values are less than 2 apart, value2 is returned directly.
	 * @param value1
	 * @param value2
	 * @param factor
	 * @return
	 */
	public static float FollowValue(float value1, float value2, float factor) {
		float ret = 0.0f;

		float diff = value2 - value1;

		if (Math.abs(diff) < 2) {
			ret = value2;
		} else {
			// Example: value1 0, value2 10, factor 4 gives 2.5. A factor of 1 jumps straight to
			// value2, and a factor of 0 yields an infinite result instead of an exception.
			ret = value1 + (value2 - value1) / factor;
		}
		return ret;
	}

}
