/*
 * Builds the settings screen from the "Settings" screen data, displaces its objects and slides
 * them back into place over ten frames, then lets the player drag two vertical sliders that set
 * music and sound volume, or tap a back button. Slider positions are read from and saved to
 * GameUtils so they persist across visits, while the volumes are written to EngineUtils. A back
 * tap starts a wobble-and-scale animation on the button, and only after it finishes does Update
 * route through HandleBackButton to the options screen.
 */
package com.rallevex.Parkgasm.gamescreens;

import com.bradaza.CYWEngine.Core.CYWGameScreen;
import com.bradaza.CYWEngine.Core.CYWLoadingScreen;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.bradaza.CYWEngine.Utils.GLUtils;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.ScreenDataManager;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.util.ArrayList;

public class SettingsScreen extends CYWGameScreen{

	/***********************************************Variables**********************************************/
	private boolean _animComplete;
	/**
	 * Each is set by a touch start on the matching slider and cleared when the finger lifts inside
	 * it or leaves it.
	 */
	private boolean _musicChanging;
	private boolean _volumeChanging;
	private int _backButtonIndex;
	private int _nameIndex;
	private int _musicSliderIndex;
	private int _volumeSliderIndex;
	/**
	 * Frames left in the slide-in; also the divisor for the per-frame steps computed in
	 * LoadContent.
	 */
	private int _moveCount;
	
	private float _buttonScalingFactor;
	private float _buttonRotatingAngle;
	/**
	 * Last Y of the dragging finger, so each move applies only the change since the previous
	 * event.
	 */
	private float _touchY;
	private float _animationCount;
	private float _rotationSpeed; 
	private float _scaleSpeed;
	/**
	 * Per-frame X step for the title object (_downOffset) and for every other object after index 0
	 * (_upOffset).
	 */
	private float _downOffset;
	private float _upOffset;
	private ArrayList<ScreenObject > _screenObjects;
	private AnimStates _state;

	/**
	 * Allowed centre-Y range for both sliders; UPPER_LIMIT maps to full volume and LOWER_LIMIT to
	 * the lowest.
	 */
	private final int UPPER_LIMIT = 240;
	private final int LOWER_LIMIT = 500;
	/**
	 * Volume lost per unit of slider travel: 260 units times 0.0038 is 0.988, so volume runs from
	 * 1.0 at Y 240 down to about 0.012 at Y 500.
	 */
	private final float INCRIMENT_FACTOR = 0.0038f;
	/********************************************CYWGameScreen Methods*********************************************/
	@Override
	public void LoadContent(){
		_animComplete = false;
		_musicChanging = false;
		_volumeChanging = false;
		_moveCount = 10;
		
		_buttonScalingFactor = 1.0f;
		_buttonRotatingAngle = 0.0f;
		_animationCount = 0.0f;
		_rotationSpeed = 2.5f;
		_scaleSpeed = 0.07f;
		_state = AnimStates.NONE;

		_musicSliderIndex = 0;
		
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("Settings");
		
		// Each object is added for drawing and matched by ID; the indices found here address the
		// objects in every later method.
		for(int i = 0; i < _screenObjects.size(); i ++){
			AddDisplayChild(_screenObjects.get(i));
			
			if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("backbtn"))
				_backButtonIndex = i;
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("settingsname")){
				_nameIndex = i;
				// Step that brings the title from X 480 back to its data position in _moveCount
				// frames, e.g. X 80 gives (480 - 80) / 10 = 40 per frame.
				_downOffset = (480 - _screenObjects.get(i).GetX()) / _moveCount;
			}
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("board"))
				_upOffset = (_screenObjects.get(i).GetX() - _screenObjects.get(i).GetHeight()) / _moveCount;
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("slider")){
				// The first slider found becomes the music slider and the next the volume slider;
				// each is placed at the centre Y saved by an earlier visit.
				if(_musicSliderIndex == 0){
					_musicSliderIndex = i;
					_screenObjects.get(i).SetCenterY(GameUtils.GetInstance().musicSliderPosY);
				}
				else{
					_volumeSliderIndex = i;
					_screenObjects.get(i).SetCenterY(GameUtils.GetInstance().volumeSliderPosY);
				}
			}
		}
		
		// Shifts each object except index 0 by its whole slide distance, which Update removes one
		// step per frame so the objects end at their data positions; a title step of 40 moves it
		// +400 here and -40 in each of ten frames.
		for(int i = 1; i < _screenObjects.size(); i ++){
			if(i == _nameIndex)
				_screenObjects.get(i).MoveX(_downOffset * _moveCount);
			else
				_screenObjects.get(i).MoveX(_upOffset * _moveCount);
		}
		// Both sliders get an extra touch offset of 50 on each axis, which applies to the
		// ContainsPoint checks used while dragging.
		_screenObjects.get(_musicSliderIndex).SetTouchExtraOffsetX(50.0f);
		_screenObjects.get(_musicSliderIndex).SetTouchExtraOffsetY(50.0f);
		_screenObjects.get(_volumeSliderIndex).SetTouchExtraOffsetX(50.0f);
		_screenObjects.get(_volumeSliderIndex).SetTouchExtraOffsetY(50.0f);
		
		RevealScreen();
		
	}
	
	@Override
	public void Draw(){
		super.Draw();
		
		GLUtils.DrawScreenMask();
	}	
	
	@Override
	public void Update(){
		// Until the slide-in ends, Update only moves objects, and touch handling ignores taps.
		if(!_animComplete){
			if(_moveCount > 0){
				for(int i = 1; i < _screenObjects.size(); i ++){
					if(i == _nameIndex)
						_screenObjects.get(i).MoveX(-_downOffset);
					else
						_screenObjects.get(i).MoveX(-_upOffset);
				}
				_moveCount --;
			}
			else{
				// With the objects in place the title plays the "tween" motion tween, loaded by
				// the splash screen, and input is enabled.
				_screenObjects.get(_nameIndex).PlayMotionTweenWithName("tween", 1, false);
				_animComplete = true;
			}
		}
		else{
			// ANIMATING steps the button animation each frame until it ends; ANIMATECOMPLETE then
			// resets to NONE and leaves the screen on the next frame.
			switch(_state){
				case ANIMATING:{
					if(!IsButtonAnimating())
						_state = AnimStates.ANIMATECOMPLETE;
					break;
				}
				case ANIMATECOMPLETE:{
					_state = AnimStates.NONE;
					ExitAndLoadNextScreen();
					break;
				}
				default:{
					break;
				}
			}
		}
	}
	
	/*********************************************Helpers***********************************************/
	private void ExitAndLoadNextScreen(){
		HandleBackButton();
	}
	/********************************************Touch Handling*******************************************/
	@Override
	public void HandleTouchAtX(int x, int y){
		if(_animComplete){
			if(_screenObjects.get(_backButtonIndex).ContainsPoint(x, y)){
				_state = AnimStates.ANIMATING;
				PlaySoundEffectSimple("buttonclick", false);
			}
			else if(_screenObjects.get(_musicSliderIndex).ContainsPoint(x, y)){
				_musicChanging = true;
				_touchY = y;
			}
			else if(_screenObjects.get(_volumeSliderIndex).ContainsPoint(x, y)){
				_volumeChanging = true;
				_touchY = y;
			}
		}
	}
	
	@Override
	public void HandleTouchMoveAtX(int x, int y){
		float newPos;
		if(_musicChanging){
			if(_screenObjects.get(_musicSliderIndex).ContainsPoint(x, y)){
				// Moves the slider by the finger's Y change since the last event, then clamps;
				// e.g. centre 300 and a 20-unit move down gives 320, while 600 would clamp to 500.
				newPos = _screenObjects.get(_musicSliderIndex).GetCenterY() + (y - _touchY);
				_touchY = y;
				if(newPos < UPPER_LIMIT)
					newPos = UPPER_LIMIT;
				else if(newPos > LOWER_LIMIT)
					newPos = LOWER_LIMIT;
				_screenObjects.get(_musicSliderIndex).SetCenterY(newPos);
				// Maps position to volume, e.g. 320 gives 1 - 80 × 0.0038 = 0.696; music volume is
				// stored and applied to the music manager at once.
				EngineUtils.getInstance().musicVolume = 1 - ((newPos - UPPER_LIMIT) * INCRIMENT_FACTOR);
				EngineUtils.getInstance().musicManager.SetMusicVolume(EngineUtils.getInstance().musicVolume);
				
			}
			else{
				// Leaving the slider's touch area ends the drag and saves the position for the
				// next visit.
				_musicChanging = false;
				GameUtils.GetInstance().musicSliderPosY = _screenObjects.get(_musicSliderIndex).GetCenterY();
			}
		}
		else if(_volumeChanging){
			if(_screenObjects.get(_volumeSliderIndex).ContainsPoint(x, y)){
				newPos = _screenObjects.get(_volumeSliderIndex).GetCenterY() + (y - _touchY);
				_touchY = y;
				if(newPos < UPPER_LIMIT)
					newPos = UPPER_LIMIT;
				else if(newPos > LOWER_LIMIT)
					newPos = LOWER_LIMIT;
				_screenObjects.get(_volumeSliderIndex).SetCenterY(newPos);
				// Sound volume uses the same mapping but is only stored, not pushed to a manager.
				EngineUtils.getInstance().soundVolume = 1 - ((newPos - UPPER_LIMIT) * INCRIMENT_FACTOR);
				
			}
			else{
				_volumeChanging = false;
				GameUtils.GetInstance().volumeSliderPosY = _screenObjects.get(_volumeSliderIndex).GetCenterY();
			}
		}
	}
	
	@Override
	public void HandleTouchEndAtX(int x, int y){
		// A lift inside the slider area ends the drag and saves the position; a drag ended by
		// leaving the area was already saved in the move handler.
		if(_musicChanging && _screenObjects.get(_musicSliderIndex).ContainsPoint(x, y)){
			_musicChanging = false;
			GameUtils.GetInstance().musicSliderPosY = _screenObjects.get(_musicSliderIndex).GetCenterY();
		}
		else if(_volumeChanging && _screenObjects.get(_volumeSliderIndex).ContainsPoint(x, y)){
			_volumeChanging = false;
			GameUtils.GetInstance().volumeSliderPosY = _screenObjects.get(_volumeSliderIndex).GetCenterY();
		}
	}
	/***************************************Animation***************************************************/
	private boolean IsButtonAnimating(){
		boolean isAnimating;
		// Each call adds the speed to the angle; passing ±3 flips both speeds and counts a swing.
		// From 0 the angle runs 2.5, 5, 2.5, 0, -2.5, -5, -2.5, 0 while scale dips near 0.86 and
		// rises near 1.14, and the ninth call finds two swings at angle 0, resets and returns
		// false.
		if(_buttonRotatingAngle > 3 || _buttonRotatingAngle < -3){
			_rotationSpeed *= -1;
			_scaleSpeed *= -1;
			_animationCount ++;
		}
		// Exact comparison with 0 holds because steps of 2.5 are exact in binary floating point.
		if(_animationCount == 2 && _buttonRotatingAngle == 0){
			_buttonScalingFactor = 1.0f;
			_buttonRotatingAngle = 0.0f;
			_animationCount = 0.0f;
			_rotationSpeed = 2.5f;
			_scaleSpeed = 0.07f;
			isAnimating = false;
		}
		else{
			_buttonRotatingAngle += _rotationSpeed;
			_buttonScalingFactor -= _scaleSpeed;
			AnimateButton();
			isAnimating = true;
		}
		
		return isAnimating;
	}
	
	 private void AnimateButton(){
		 // The centre is read before scaling and restored after, so the button scales about its
		 // own centre.
		 float _cx = _screenObjects.get(_backButtonIndex).GetCenterX();
		 float _cy = _screenObjects.get(_backButtonIndex).GetCenterY();
		 _screenObjects.get(_backButtonIndex).SetScalingFactor(_buttonScalingFactor);
		 _screenObjects.get(_backButtonIndex).SetCenter(_cx, _cy);
		 // Rotation accumulates; the eight angles sum to zero, so the button ends at its starting
		 // rotation.
		 _screenObjects.get(_backButtonIndex).SetRotation(_screenObjects.get(_backButtonIndex).GetRotation() + _buttonRotatingAngle);
	 }
	 
	 /**************************************Navigation**************************************************/
	 @Override
	 public boolean HandleBackButton(){
		 // Loads the options screen through the loading screen and reports the back press as
		 // handled; Update also calls this after the button animation.
		 CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.OptionsScreen");
		 return true;
	 }
	 
	 /***********************************Deallocation**********************************************/

	 @Override
	 public void UnloadContent(){
		 // Frees every object, then drops the list and state before the base class unloads.
		 for(int i = 0; i < _screenObjects.size(); i ++)
			 _screenObjects.get(i).Dealloc();
		 
		 _screenObjects.clear();
		 _screenObjects = null;
		 _state = null;
		 super.UnloadContent();
	 }
	 /********************************************TextureCaching*******************************************/
	 
	 @Override
	 public ArrayList<String> GetTextureNames(){
		 // Appends this screen's texture to the inherited list; each call adds it again.
		 _textureNames.add("screens/textures/settingsscreen.png");
		 return _textureNames;
	 }

}
