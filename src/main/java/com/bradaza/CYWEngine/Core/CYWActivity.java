/*
 * Boots the engine as a full-screen Android activity. onCreate builds the cocos2d GL view, records
 * the screen size, picks a resolution scale and fills the EngineUtils singleton with audio,
 * vibration and screen managers. onStart attaches the view to the cocos2d Director and runs a
 * scene holding a GameScene layer. The other lifecycle and key callbacks pass events on to the
 * Director, the accelerometer and the screen manager, so they rely on onCreate having filled
 * EngineUtils first.
 */
package com.bradaza.CYWEngine.Core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.opengl.CCGLSurfaceView;

public class CYWActivity extends Activity implements GLCallBack {

	private CCGLSurfaceView mGLSurfaceView;
	public CYWScreenManager _screenManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No title bar, full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//Create GLView
		EngineUtils.getInstance().SetResources(getResources());
		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);

		//Set AssetManager
		CYWEngineGlobals.assetManager = this.getAssets();

		//Set Screen WIdth, Screen Height
		Display display = getWindowManager().getDefaultDisplay();

		// In landscape the display's two sides are stored swapped, so the values are compared
		// against the portrait-shaped reference sizes in CheckDeviceOffset.
		if(EngineUtils.getInstance().CYWUIInterfaceOrientation == EngineUtils.CYW_UI_INTERFACE_ORIENTATION.CYW_UI_INTERFACE_ORIENTATION_LANDSCAPE){
			EngineUtils.getInstance().screenHeight = display.getWidth();
			EngineUtils.getInstance().screenWidth = display.getHeight();
		}
		else{
			EngineUtils.getInstance().screenHeight = display.getHeight();
			EngineUtils.getInstance().screenWidth = display.getWidth();
		}		

		//Screen Adpative 
		CheckDeviceOffset(EngineUtils.getInstance().screenWidth, EngineUtils.getInstance().screenHeight);

		//Init component
		EngineUtils.getInstance().musicManager = new CYWMusicManager();
		EngineUtils.getInstance().musicVolume = 1.0f;
		EngineUtils.getInstance().soundManager = new CYWSoundManager();
		EngineUtils.getInstance().soundVolume = 1.0f;
		EngineUtils.getInstance().vibrator= (Vibrator)getSystemService(VIBRATOR_SERVICE);
		EngineUtils.getInstance().context = this;
		EngineUtils.getInstance().screenManager = new CYWScreenManager();
	}

	/**
	 * Picks the first listed reference size, each a multiple of 480x800, that fits both
	 * dimensions. ResolutionHandler is that multiple, and the offsets are half the leftover
	 * margin, which centres the reference area. For 800x1280 the first branch gives offsets 16 and
	 * 0 and scale 1.6. For 480x854 the default gives 0 and 27 and scale 1.0. Screens smaller than
	 * 480x800 get negative offsets.
	 */
	private void CheckDeviceOffset(float width, float height){
		if (width>=768 && height>=1280) {
			EngineUtils.getInstance().screenWidthOffset = (width-768)/2;
			EngineUtils.getInstance().screenHeightOffset = (height-1280)/2;

			EngineUtils.ResolutionHandler =  1.6f;
		}
		else if(width>=740 && height>=1232){
			EngineUtils.getInstance().screenWidthOffset = (width-740)/2;
			EngineUtils.getInstance().screenHeightOffset = (height-1232)/2;

			EngineUtils.ResolutionHandler =  1.54f;
		}
		else if (width>=720 && height>=1200) {
			EngineUtils.getInstance().screenWidthOffset = (width-720)/2;
			EngineUtils.getInstance().screenHeightOffset = (height-1200)/2;

			EngineUtils.ResolutionHandler =  1.5f;
		}
		else if (width>=614 && height>=1024) {
			EngineUtils.getInstance().screenWidthOffset = (width-614)/2;
			EngineUtils.getInstance().screenHeightOffset = (height-1024)/2;

			EngineUtils.ResolutionHandler =  1.28f;
		}
		else if (width>=600 && height>=1000) {
			EngineUtils.getInstance().screenWidthOffset = (width-600)/2;
			EngineUtils.getInstance().screenHeightOffset = (height-1000)/2;

			EngineUtils.ResolutionHandler =  1.25f;
		}
		else if (width>=576 && height>=960) {
			EngineUtils.getInstance().screenWidthOffset = (width-576)/2;
			EngineUtils.getInstance().screenHeightOffset = (height-960)/2;

			EngineUtils.ResolutionHandler =  1.2f;
		}
		else if (width>=540 && height>=900) {
			EngineUtils.getInstance().screenWidthOffset = (width-540)/2;
			EngineUtils.getInstance().screenHeightOffset = (height-900)/2;

			EngineUtils.ResolutionHandler =  1.125f;
		}
		else{//default offset check
			EngineUtils.getInstance().screenWidthOffset = (width-480)/2;
			EngineUtils.getInstance().screenHeightOffset = (height-800)/2;

			EngineUtils.ResolutionHandler =  1.0f;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// The view is attached on every start. Both the interval and the frame rate target 60
		// frames per second.
		Director.sharedDirector().attachInView(mGLSurfaceView);
		Director.sharedDirector().setAnimationInterval(1.0f / 60.0f); 

		Director.sharedDirector().setFrameRate(60);

		// The scene is built and run on this activity's first start only; a start after the home
		// button keeps the running one.
		if(Director.glCallBack != this){
			Scene scene = Scene.node();

			scene.addChild(nextAction()); // Add Bootable layer

			// Make the Scene active
			Director.sharedDirector().runWithScene(scene); 

			Director.glCallBack = this;
		}
	}

	/**
	 * The sensor is turned off even when enabled, but accelerometerEnabled is left set so onResume
	 * can restore it.
	 */
	public void onPause(){
		super.onPause();
		mGLSurfaceView.EnableAccelerometer(false);

		EngineUtils.getInstance().pausedset = true;

		Director.sharedDirector().pause();
		System.gc();
	}

	public void onResume() {
		super.onResume();

		if(EngineUtils.getInstance().accelerometerEnabled) mGLSurfaceView.EnableAccelerometer(true);	

		Director.sharedDirector().resume();
	}

	/**
	 * Back is consumed only when the screen manager reports it handled; otherwise the platform's
	 * default back handling runs.
	 */
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			if (EngineUtils.getInstance().screenManager.HandleBackButton()) {
				return true;
			}
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	/**
	 * Ending the process discards static state such as Director.glCallBack, so the next launch
	 * builds its scene again.
	 */
	public void onDestroy(){

		mGLSurfaceView.EnableAccelerometer(false);
		EngineUtils.getInstance().accelerometerEnabled = false;

		Process.killProcess(Process.myPid());

		super.onDestroy();
	}

	static Layer nextAction() {
		return restartAction();
	}

	static Layer backAction() {

		return restartAction();
	}

	/**
	 * Returns a new GameScene layer, or null after printing the exception if its constructor
	 * throws.
	 */
	static Layer restartAction() {
		GameScene layer = null;

		try{
			layer = new GameScene();
		}
		catch(Exception e){
			System.out.println(e.toString());
		}
		return layer;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {

	}

	/**
	 * Records the choice so that onResume turns the sensor back on after a pause.
	 */
	public void EnableAccelerometer() {
		mGLSurfaceView.EnableAccelerometer(true);
		EngineUtils.getInstance().accelerometerEnabled = true;
	}

	@Override
	protected void onStop() {
		// Runs on every stop, whatever took the activity off screen.
		EngineUtils.getInstance().screenManager.HandleHomeButton();

		super.onStop();
	}
}
