/*
 * Singleton transition screen that fades a mask in, swaps to the next screen while loading its
 * textures, and fades the mask out once revealed. LoadScreen queues textures and enters
 * ANIMATING_IN. Draw then raises screenMaskAlpha, and when Update sees it reach 1 it removes all
 * screens, loads one queued texture per Update call, and adds the next screen once the wait time
 * has passed. A screen's RevealScreen call reaches this class, which sets alpha to 1 and enters
 * ANIMATING_OUT; Draw lowers alpha, and Update deactivates this screen at 0. Mask drawing goes to
 * the delegate when one is set, and otherwise to a full-screen fade quad.
 */
package com.bradaza.CYWEngine.Core;

import com.bradaza.CYWEngine.Utils.GLUtils;

import java.util.ArrayList;

public class CYWLoadingScreen extends CYWGameScreen {
	
	/**
	 * Values of _currentState; ANIMATION_IDLE keeps the mask drawn at full strength while textures
	 * load.
	 */
	public static int ANIMATING_IN =0, ANIMATING_OUT=1, ANIMATION_IDLE=2;
	public static int ANIMATION_SPEED = 10;
	
	private CYWLoadingScreenDelegate delegate;
	static CYWLoadingScreen _instance = null;
	
	private CYWGameScreen _nextScreen;
	private boolean _isRevealing;
	private float _transistionSpeed;
	private int width, height;
	private int _currentState;
	private int _waitCounter;
	private float screenMaskAlpha;

	
	private ArrayList<String> _textureToLoad = new ArrayList<String>(); 
	private boolean _loadTextures;
	private int _waitTime;
	private int _textureCount;
	
	
	/**
	 * Created on first call and shared by every screen through CYWGameScreen.RevealScreen.
	 */
	public static CYWLoadingScreen GetInstance() {
		if (_instance == null) _instance = new CYWLoadingScreen();
		return _instance;
	}
	
	public void LoadScreenWithName(String _screenName) {
		CYWGameScreen nextScr = null;
		try {
			// The name must be a fully qualified class with an accessible no-argument constructor;
			// on any caught failure the stack trace is printed and no transition starts.
			nextScr = (CYWGameScreen) Class.forName(_screenName).newInstance();
		} catch (IllegalAccessException e) {	
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		if (nextScr != null) LoadScreen(nextScr,nextScr.GetTextureNames());
	}
	
	public void LoadScreen(CYWGameScreen _screen, ArrayList<String> textures) {
		// These textures join any already queued through AddTextureForNextScreen; a null list adds
		// nothing.
		if (textures != null) _textureToLoad.addAll(textures);

		_nextScreen = _screen;
		screenMaskAlpha = 0.0f;
		_currentState = ANIMATING_IN;
		_isScreenActive = true;
		LoadContent();
	}
	
	public void RevealScreen(){
		_isRevealing = true;
		screenMaskAlpha = 1.0f;
		_currentState = ANIMATING_OUT;
		LoadContent();
	}
	
	public void LoadContent(){
		width = EngineUtils.getInstance().screenWidth;
		height = EngineUtils.getInstance().screenHeight;
		_textureCount = 0; _waitCounter = 0;
		_waitTime = GetWaitTime();
		// With the default 12.5, alpha changes by 0.08 per Draw call, so the fade in passes 1 on
		// the 13th draw.
		_transistionSpeed = 1.0f/GetTransitionTime();
	}
	
	public float GetTransitionTime(){
		return 12.5f;
	}
	
	public int GetWaitTime(){
		return 0;
	}
	
	public void Update(){
		_waitCounter ++;	
		if (_loadTextures) {
			// Loading one texture per Update spreads the work over frames. _waitCounter counts
			// from LoadContent, so the wait time includes the fade-in frames.
			if (_textureCount < _textureToLoad.size()) {
				CYWTextureCache.getInstance().LoadTexture (_textureToLoad.get(_textureCount));
				_textureCount ++;
			}else if (_waitCounter >= _waitTime){
				EngineUtils.getInstance().screenManager.AddScreen(_nextScreen);
				_loadTextures =false;
				_textureToLoad.clear();
			}
		}else if (_isScreenActive) {
			if (_isRevealing) {
				// Draw changes alpha and Update tests it, so a state change happens on the Update
				// after Draw crosses the threshold.
				if (_currentState == ANIMATING_OUT && screenMaskAlpha <=0.0f){
					_isScreenActive = false;
					_isRevealing = false;
				}
			}else {
				if(_currentState == ANIMATING_IN && screenMaskAlpha >= 1.0f){
					_loadTextures = true;
					_currentState = ANIMATION_IDLE;
					EngineUtils.getInstance().screenManager.RemoveAllScreens();
				}
			}
		}
	}
	
	public void Draw(){
		if (_isScreenActive) {	
			if (_isRevealing) {
				if (_currentState == ANIMATING_OUT) {
					screenMaskAlpha -= _transistionSpeed;
					ScreenAnimatingOut();
				}
			}else {
			   if (_currentState == ANIMATING_IN) {
				   screenMaskAlpha += _transistionSpeed;
				   ScreenAnimatingIn();
			   }else if (_currentState == ANIMATION_IDLE) {
				   ScreenAnimatingIn();
			   }
			}
		}
	}
	
	public boolean IsLoadingSomething(){
		return _isScreenActive;
	}
	
	public void ScreenFade(){
		float vtx[] = {
				0,0,0,
				width,0,0,
				0,height,0,
				width,height,0
				};
		GLUtils.DrawBatchedQuads (vtx,16,width,height,0,0,0,screenMaskAlpha);
		
	}
	
	public void ScreenAnimatingIn(){
		if (delegate != null)
			delegate.ScreenAnimatingIn();
		else 
			ScreenFade();
	}
	
	public void ScreenAnimatingOut(){
		if (delegate != null)
			delegate.ScreenAnimatingOut();
		else 
			ScreenFade();
	}
	
	/**
	 * A name already in the queue is skipped, compared with equals and allowing null;
	 * AddTexturesForNextScreen does no such check.
	 */
	public void AddTextureForNextScreen(String _textureName) { 
		for (int i=0;i<_textureToLoad.size();i++) {
			String queued = _textureToLoad.get(i);
			if (_textureName == null ? queued == null : _textureName.equals(queued)) return;
		}
		_textureToLoad.add (_textureName);
	}
	
	public void AddTexturesForNextScreen(ArrayList<String> _textureNames) { 
		_textureToLoad.addAll (_textureNames);
	}
	
	public void RemoveTextureArray(){
		_textureToLoad = null;
	}
	
	public void UnloadContent() {
		if (_textureToLoad != null) _textureToLoad = null;
	}
	
}
