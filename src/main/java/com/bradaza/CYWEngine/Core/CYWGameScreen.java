/*
 * Base screen that converts raw touch events into engine coordinates and sends each one either to
 * a dragged object or to camera scrolling. It also holds the camera helpers that subclasses use.
 * TouchBegan, TouchMoved and TouchEnded convert each MotionEvent point with
 * ConvertViewPointToOpenGL and then call the overridable HandleTouch hooks. A move goes to the
 * shared EngineUtils dragObject when one is set, and otherwise to HandleScreenScrolling. Scrolling
 * and pinch zoom write the camera position and zoom factor stored in the EngineUtils singleton and
 * then clamp them, so every screen reads one shared camera.
 */
package com.bradaza.CYWEngine.Core;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.types.CCPoint;

public class CYWGameScreen extends DisplayContainer {
	
	/**
	 * Minimum distance in engine units, on either axis, between a later pointer and the last
	 * handled point before TouchMoved treats that pointer as a move of its own.
	 */
	public static final int SENSITIVITY   = 20;
	/**
	 * Last position seen by HandleScreenScrolling; HandleTouchEndAtX resets both values to zero.
	 */
	public float _prevX, _prevY;
	/**
	 * Counts scroll moves since the last touch end; the camera moves only from the third one on.
	 */
	public int _scrollWaitCounter;
	public float _zoomFactor;
	public float _tempScale;
	
	public boolean _screenScrollEnabled;
	public boolean _zoomEnabled;
	public boolean _isScreenActive;
	public boolean _isReadyToTakeInput;
	public boolean _screenExitting;
	public boolean _needToRevealScreen;
	public int _numTextures;
	/**
	 * Texture names released by UnloadContent, which leaves this field null afterwards.
	 */
	protected ArrayList<String> _textureNames = new ArrayList<String>();
	
	/**
	 * Zoom starts off, and scrolling keeps whatever state it already had.
	 */
	public void LoadContent(){
		DisableZoom();
	}
	
	public void RevealScreen(){
		CYWLoadingScreen.GetInstance().RevealScreen();
	}
	
	/**
	 * Enabling zoom also enables scrolling, while DisableZoom leaves scrolling as it is.
	 */
	public void EnableZoom() {
		_zoomEnabled = true;
		_screenScrollEnabled = true;
	}
	
	public void DisableZoom(){
		_zoomEnabled = false;
	}
	
	public void EnableScreenScroll(){
		_screenScrollEnabled = true;
	}
	
	public void DisableScreenScroll() {
		_screenScrollEnabled = false;
	}
	
	public void PlayBackgroundMusic(String fileName){
		EngineUtils.getInstance().musicManager.PlayMusic(fileName);
		EngineUtils.getInstance().musicManager.SetMusicVolume(EngineUtils.getInstance().musicVolume);
	}
	public void PlaySoundEffectSimple(String fileName,boolean shouldLoop){
		EngineUtils.getInstance().soundManager.PlaySound(fileName,shouldLoop);
		EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
	}
	
	public void Update(){
		
	}
	
	public boolean HandleBackButton(){
		return false;
	}
	
	public void HandleHomeButton(){
		
	}
	
	public void Draw(){
		super.Draw();
	}
	
	public void UnloadContent(){
		for (int i=0;i<_textureNames.size();i++) 
			CYWTextureCache.getInstance().UnloadTexture (_textureNames.get(i));
		
		_textureNames.clear();
		_textureNames = null;
	}
	
	public ArrayList<String> GetTextureNames(){
		return null;
	}
	
	public void CallBack(int arg1, int arg2){
		
	}
	
	public void HandleTouchAtX(int tx,int ty){
		// override me
	}
	
	public void HandleObjectDrop(Object object, int x, int y) {
		
	}
	
	public void DragOver(Object object, int x, int y) {
		
	}
	public void HandleAccelerometer(float x, float y, float z){
		
	}
	
	/**
	 * During a drag the object is centred at the touch plus (30, 20) and DragOver is notified;
	 * otherwise the move scrolls the camera.
	 */
	public void HandleTouchMoveAtX(int tx,int ty){
		if (EngineUtils.getInstance().dragObject != null) {		
			// keep the dragged object slightly offset from the touch point
			((CYWBasicObject)EngineUtils.getInstance().dragObject).SetCenter(tx + 30, ty + 20);
			DragOver(EngineUtils.getInstance().dragObject, tx, ty);
		}else {
			HandleScreenScrolling(tx,ty);
		}
	}
	
	/**
	 * The drop point passed to HandleObjectDrop is the touch plus (30, 30), which differs from the
	 * (30, 20) offset used while moving.
	 */
	public void HandleTouchEndAtX(int tx,int ty){
		if (EngineUtils.getInstance().dragObject != null){		
			HandleObjectDrop(EngineUtils.getInstance().dragObject, tx + 30, ty + 30);
			((CYWBasicObject)EngineUtils.getInstance().dragObject).StopDrag();
		}
	    // Because the previous position restarts at zero, the next touch's first difference is
	    // measured from the origin; the three-move wait in HandleScreenScrolling keeps that jump
	    // off the camera.
	    _scrollWaitCounter = 0;
	    _prevX = 0.0f;
	    _prevY = 0.0f;
	}
	
	public void ExitScreen(){
		_screenExitting = true;
	}
	
	
	
	public void TouchBegan(MotionEvent touch) {	
		// getActionIndex selects the pointer that raised this event, which is not always pointer
		// 0.
		CCPoint thePoint = CCPoint.make (touch.getX(touch.getActionIndex()), touch.getY(touch.getActionIndex()));
		thePoint = ConvertViewPointToOpenGL(thePoint);
		HandleTouchAtX((int)thePoint.x, (int)thePoint.y);
	}
	
	public void TouchMoved(MotionEvent touch) {		
		CCPoint thePoint = CCPoint.make (0, 0);
		// Pointer 0 is always handled. Each later pointer is handled only if it lies more than
		// SENSITIVITY from the last handled point, and it then becomes that point. A handled point
		// of exactly (0, 0) stops the loop.
		for (int i = 0; i < touch.getPointerCount(); i++) {
			if(i == 0){
				thePoint.x = touch.getX(i); thePoint.y = touch.getY(i);
				thePoint = ConvertViewPointToOpenGL(thePoint);
				HandleTouchMoveAtX((int)thePoint.x, (int)thePoint.y);
				if (thePoint.x == 0 && thePoint.y == 0)break;
				continue;
			}
			CCPoint point = ConvertViewPointToOpenGL(CCPoint.make(touch.getX(i), touch.getY(i)));
			if(Math.abs(point.x - thePoint.x) > SENSITIVITY || Math.abs(point.y - thePoint.y) > SENSITIVITY){
				thePoint = point;
				HandleTouchMoveAtX((int)thePoint.x, (int)thePoint.y);
				if (thePoint.x == 0 && thePoint.y == 0)break;
				continue;
			}		
		}
	}
	
	public void TouchEnded(MotionEvent touch) {		
		CCPoint thePoint = CCPoint.make (touch.getX(touch.getActionIndex()), touch.getY(touch.getActionIndex()));
		thePoint = ConvertViewPointToOpenGL(thePoint);
		HandleTouchEndAtX((int)thePoint.x, (int)thePoint.y);
	}
	
	/**
	 * Converts view coordinates, with y pointing down, into engine coordinates with y pointing up,
	 * and changes and returns the same point object. In portrait with screenHeight 800, view (100,
	 * 50) becomes (100, 750). In landscape the axes also swap: with screenWidth 800 and
	 * screenHeight 480, view (100, 50) becomes (750, 380).
	 */
	private CCPoint ConvertViewPointToOpenGL(CCPoint thePoint) {
		if (EngineUtils.getInstance().CYWUIInterfaceOrientation == EngineUtils.CYW_UI_INTERFACE_ORIENTATION.CYW_UI_INTERFACE_ORIENTATION_LANDSCAPE) {
			float tempx = EngineUtils.getInstance().screenHeight - thePoint.x;
			thePoint.x =  EngineUtils.getInstance().screenWidth - thePoint.y;
			thePoint.y = tempx;
		}else {
			thePoint.y = EngineUtils.getInstance().screenHeight - thePoint.y; 
		}
		return thePoint;
	
	}
	
	/**
	 * The zoom factor is replaced outright. Each camera axis is passed to EngineUtils.FollowValue
	 * together with half the scaled anchor coordinate and 5.0, and the result is then clamped.
	 */
	public void HandlePinchZoom(float _scaling, CCPoint anchorPoint){
		if (_zoomEnabled) {
			EngineUtils.getInstance().screenZoomFactor = _scaling;
			EngineUtils.getInstance().cameraX = EngineUtils.FollowValue (EngineUtils.getInstance().cameraX, anchorPoint.x * _scaling/2, 5.0f);
			EngineUtils.getInstance().cameraY = EngineUtils.FollowValue (EngineUtils.getInstance().cameraY, anchorPoint.y * _scaling/2, 5.0f);
			ClampCamera();
		}
	}
	
	
	public void HandleScreenScrolling(float x, float y){
		if (_screenScrollEnabled) {
			float _diffY = y - _prevY;
			float _diffX = x - _prevX;
			_prevX = x;
			_prevY = y;
			_scrollWaitCounter ++;
			// The first two moves after a reset only record the position. From the third move on,
			// the camera shifts opposite to the finger: a move of 10 to the right lowers cameraX
			// by 10.
			if (_scrollWaitCounter>=3) {		
				EngineUtils.getInstance().cameraY -= _diffY;
				EngineUtils.getInstance().cameraX -= _diffX;
				ClampCamera();
			}
		}
	}
	
	/**
	 * The centre is read before scaling and restored afterwards, so the object scales about its
	 * centre.
	 */
	public void ApplyObjectScaleFromCenter(CYWBasicObject _object, float _scale) {
		float _cx = _object.GetCenterX();
		float _cy = _object.GetCenterY();
		_object.SetScalingFactor (_scale);
		_object.SetCenter (_cx, _cy);
	}
	
	public float Clamp(float value, float min, float max){
		if (value < min) return min;
		if (value > max) return max;
		return value;
	}
	
	/**
	 * Keeps each camera offset between 0 and an upper bound derived from the zoom factor, the
	 * engine screen size and the world size; call it after any change to camera or zoom.
	 */
	public void ClampCamera(){
		float scale = EngineUtils.getInstance().screenZoomFactor;
		EngineUtils.getInstance().cameraX = Clamp(EngineUtils.getInstance().cameraX, 0.0f,(scale - EngineUtils.ENGINE_SCREEN_WIDTH/EngineUtils.getInstance().worldWidth)*EngineUtils.getInstance().worldWidth);
		EngineUtils.getInstance().cameraY = Clamp(EngineUtils.getInstance().cameraY, 0.0f,(scale - EngineUtils.ENGINE_SCREEN_HEIGHT/EngineUtils.getInstance().worldHeight)*EngineUtils.getInstance().worldHeight);
	}
	
	/**
	 * Adds the camera offset and then divides by zoom; WorldToScreenX inverts this. With cameraX
	 * 100 and zoom 2, screen x 60 gives world 80, and 80*2-100 gives back 60.
	 */
	public float ScreenToWorldX(float x) {
		return (EngineUtils.getInstance().cameraX + x)/EngineUtils.getInstance().screenZoomFactor;
	}
	
	public float ScreenToWorldY(float y) {
		return (EngineUtils.getInstance().cameraY + y)/EngineUtils.getInstance().screenZoomFactor;
	}
	
	public float WorldToScreenX(float x) {
		return x*EngineUtils.getInstance().screenZoomFactor - EngineUtils.getInstance().cameraX;
	}
	
	public float WorldToScreenY(float y) {
		return y*EngineUtils.getInstance().screenZoomFactor - EngineUtils.getInstance().cameraY;
	}
	
	
}
