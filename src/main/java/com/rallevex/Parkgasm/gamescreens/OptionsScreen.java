/*
 * Shows the options menu from the "Options" screen data. All objects but the first start shifted
 * along X and slide back over ten frames; then the title plays a one-off tween and taps are
 * accepted. A tap on credits, settings or back plays a click and the same wobble used on the main
 * menu. One frame after the wobble ends, ExitAndLoadNextScreen loads credits or settings, or goes
 * back to the menu through HandleBackButton. _animComplete separates the two phases of Update, and
 * LoadContent must run first since every other method indexes the object list.
 */
package com.rallevex.Parkgasm.gamescreens;

import com.bradaza.CYWEngine.Core.CYWGameScreen;
import com.bradaza.CYWEngine.Core.CYWLoadingScreen;
import com.bradaza.CYWEngine.Utils.GLUtils;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.ScreenDataManager;

import java.util.ArrayList;

public class OptionsScreen extends CYWGameScreen {

	private int _creditsButtonIndex;
	private int _settingsButtonIndex;
	private int _backButtonIndex;
	private int _nameIndex;
	
	private float _upOffset;
	private float _downOffset;
	
	private float _animationCount;
	private float _buttonScalingFactor;
	private float _buttonRotatingAngle;
	private float _rotationSpeed;
	private float _scaleSpeed;
	
	private int _selectedButton;
	
	private AnimStates _state;
	
	private ArrayList<ScreenObject> _screenObjects;
	
	/**
	 * False during the slide and until the title tween starts; while false, Update only slides and
	 * touches are ignored.
	 */
	private boolean _animComplete;
	
	/**
	 * Frames left in the slide, also used as the divisor for both offsets, so it must be set
	 * before the first loop in LoadContent reads it.
	 */
	private int _moveCount;
	
	@Override
	public void LoadContent() {
		_animComplete = false;
		_moveCount = 10;
		
		_buttonScalingFactor = 1.0f;
		_buttonRotatingAngle = 0.0f;
		_animationCount = 0.0f;
		_rotationSpeed = 2.5f;
		_scaleSpeed = .07f;
		
		_state = AnimStates.NONE;
				
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("Options");
		
		for(int i=0;i<_screenObjects.size();i++){
			AddDisplayChild(_screenObjects.get(i));
			
			if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("creditsbtn")){
				_creditsButtonIndex = i;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("settings")){
				_settingsButtonIndex = i;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("backbtn")){
				_backButtonIndex = i;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("optionsname")){
				_nameIndex = i;
				// Per-frame step that brings the title back to its loaded X. For example, an X of
				// 180 gives (480 - 180) / 10 = 30, so the title starts shifted by 300 and returns
				// in ten steps.
				_downOffset = (480.0f - _screenObjects.get(i).GetX()) / _moveCount;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("board")){
				// Every object other than the title moves by this step, taken from the board's X
				// and height; with no board it stays 0.
				_upOffset = (_screenObjects.get(i).GetX() - _screenObjects.get(i).GetHeight())/_moveCount;
			}
		}
		
		// Shift everything but the first object off screen; Update slides it back in
		for(int i=1;i<_screenObjects.size();i++){
			// Both offsets are known only after the first loop has seen every object, so the shift
			// has to be a separate pass.
			if(i == _nameIndex){
				_screenObjects.get(i).MoveX(_downOffset * _moveCount);
			}else{
				_screenObjects.get(i).MoveX(_upOffset * _moveCount);
			}
		}
		
		RevealScreen();
	}
	
	@Override
	public void Draw() {
		super.Draw();
		
		GLUtils.DrawScreenMask();
	}
	
	@Override
	public void Update() {
		
		// Each slide frame moves the same objects by the opposite step, so after ten frames each
		// one is back at its loaded X. The frame after that starts the title tween and unlocks the
		// button state machine.
		if(!_animComplete){
			if(_moveCount > 0){				
				for(int i=1;i<_screenObjects.size();i++){
					if(i == _nameIndex){
						_screenObjects.get(i).MoveX(- _downOffset);
					}else{
						_screenObjects.get(i).MoveX(- _upOffset);
					}
				}
				_moveCount--;
			}else{
				_screenObjects.get(_nameIndex).PlayMotionTweenWithName("tween", 1, false);
				_animComplete = true;
			}
		}else{
			switch(_state){
			case ANIMATING:
				if(!IsButtonAnimating()){
					_state = AnimStates.ANIMATECOMPLETE;
				}
				break;
			case ANIMATECOMPLETE:
				_state = AnimStates.NONE;
				ExitAndLoadNextScreen();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Back goes through HandleBackButton, so the tapped back button and the device back key load
	 * the menu the same way.
	 */
	private void ExitAndLoadNextScreen(){
		if(_selectedButton == _creditsButtonIndex){
			CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.CreditsScreen");
		}else if(_selectedButton == _settingsButtonIndex){
			CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.SettingsScreen");
		}else if(_selectedButton == _backButtonIndex){
			HandleBackButton();
		}
	}
	
	@Override
	public void HandleTouchAtX(int x,int y) {
		
		// Taps are ignored until the slide and tween start finish, and during a wobble. The device
		// back key is not gated by this.
		if(_animComplete && _state != AnimStates.ANIMATING){
			if(_screenObjects.get(_creditsButtonIndex).ContainsPoint(x,y)) {
				_selectedButton = _creditsButtonIndex;
				_state = AnimStates.ANIMATING;
				
				this.PlaySoundEffectSimple("buttonclick",false);
			}else if(_screenObjects.get(_settingsButtonIndex).ContainsPoint(x,y)){
				_selectedButton = _settingsButtonIndex;
				_state = AnimStates.ANIMATING;
				
				this.PlaySoundEffectSimple("buttonclick",false);
			}else if(_screenObjects.get(_backButtonIndex).ContainsPoint(x,y)){
				_selectedButton = _backButtonIndex;
				_state = AnimStates.ANIMATING;
				
				this.PlaySoundEffectSimple("buttonclick",false);
			}
		}
	}
	
	/**
	 * Same wobble as on the main menu: eight animated frames whose angles sum to 0, then false on
	 * the ninth call once two flips have happened and the angle is exactly 0.
	 */
	private boolean IsButtonAnimating(){
		boolean isAnimating;
		
		if(_buttonRotatingAngle > 3 || _buttonRotatingAngle < -3){
			_rotationSpeed *= -1;
			_scaleSpeed *= -1;
			
			_animationCount++;
		}

		if(_animationCount == 2 && _buttonRotatingAngle == 0){
			_buttonScalingFactor = 1.0f;
			_buttonRotatingAngle = 0.0f;
			_animationCount = 0.0f;
			_rotationSpeed = 2.5f;
			_scaleSpeed = .07f;
			
			isAnimating = false;
		}else{
			_buttonRotatingAngle += _rotationSpeed;
			_buttonScalingFactor -= _scaleSpeed;

			AnimateButton();
			
			isAnimating = true;
		}
		
		return isAnimating;
	}
	
	private void AnimateButton(){
		// The center is read before and restored after the scale change, keeping the button
		// centered while it shrinks and grows.
		float _cx = _screenObjects.get(_selectedButton).GetCenterX();
		float _cy = _screenObjects.get(_selectedButton).GetCenterY();
		
		_screenObjects.get(_selectedButton).SetScalingFactor(_buttonScalingFactor);
		_screenObjects.get(_selectedButton).SetCenter(_cx,_cy);
		
		_screenObjects.get(_selectedButton).SetRotation(_screenObjects.get(_selectedButton).GetRotation() + _buttonRotatingAngle);
	}

	@Override
	public boolean HandleBackButton() {
		// Loads the main menu on each call, with no check of the slide or wobble state.
		CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.MenuScreen");
		return true;
	}

	@Override
	public void UnloadContent() {
		// Deallocates each object and drops the list; any later Update or touch would index a null
		// list.
		for(int i=0;i<_screenObjects.size();i++){
			_screenObjects.get(i).Dealloc();
		}
		_screenObjects.clear();
		_screenObjects = null;
		
		_state = null;
		
		super.UnloadContent();
	}

	@Override
	public ArrayList<String> GetTextureNames() {
		// Adds the options texture path to the inherited list and returns that same list.
		_textureNames.add("screens/textures/optionsscreen.png");
		return _textureNames;
	}
	
}
