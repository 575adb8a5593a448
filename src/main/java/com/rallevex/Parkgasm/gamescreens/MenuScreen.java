/*
 * Builds the main menu from the "MainMenu" screen data, starts its looping sprite animations, and
 * slides a group of social links into place over the first ten frames. A tap picks a button by hit
 * test, plays a click and sets the state to ANIMATING. Update then runs a short wobble on that
 * button through IsButtonAnimating and AnimateButton. One frame after the wobble ends,
 * ExitAndLoadNextScreen loads the matching screen or opens an external page. Object indexes are
 * looked up once in LoadContent, so it must run before Update or a touch, and nothing may run
 * after UnloadContent drops the list.
 */
package com.rallevex.Parkgasm.gamescreens;

import android.content.Intent;
import android.net.Uri;

import com.bradaza.CYWEngine.Core.CYWGameScreen;
import com.bradaza.CYWEngine.Core.CYWLoadingScreen;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.bradaza.CYWEngine.Utils.GLUtils;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.ScreenDataManager;
import com.rallevex.Parkgasm.utils.GameUtils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class MenuScreen extends CYWGameScreen {

	/**
	 * Number of frames the holder group takes to slide in; the holder width is split into this
	 * many equal steps.
	 */
	private final static int COUNT = 10; 

	private float _animationCount;
	private float _buttonScalingFactor;
	private float _buttonRotatingAngle;
	private float _rotationSpeed;
	private float _scaleSpeed;

	private float _holderDisplacement;

	private int _playButtonIndex;
	private int _optionsButtonIndex;
	private int _helpButtonIndex;
	private int _fbButtonIndex;
	private int _gpButtonIndex;
	private int _gpTxtIndex;
	private int _fbTxtIndex;
	private int _holderIndex;
	private int _achievementsButtonIndex;
	private int _eyeIndex;

	private int _selectedButton;
	private int _moveCount;

	private boolean _firstPlay;

	/**
	 * NONE until a button is tapped, ANIMATING while it wobbles, then ANIMATECOMPLETE for exactly
	 * one frame before the next screen is loaded.
	 */
	private AnimStates _state;

	private ArrayList<ScreenObject> _screenObjects;


	@Override
	public void LoadContent() {

		// The flag lives in the shared GameUtils instance and is cleared here, so the background
		// music is started only on the first menu load, not on every return to the menu.
		_firstPlay = GameUtils.GetInstance().firstPlay;
		if(_firstPlay) {
			EngineUtils.getInstance().musicManager.PlayMusic("screensbg",true);
			GameUtils.GetInstance().isMusicPlaying = true;
			GameUtils.GetInstance().firstPlay = false;
		}

		_buttonScalingFactor = 1.0f;
		_buttonRotatingAngle = 0.0f;
		_animationCount = 0.0f;
		_rotationSpeed = 2.5f;
		_scaleSpeed = .07f;

		_state = AnimStates.NONE;

		GameUtils.GetInstance().worldCameraY = 0;

		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("MainMenu");

		// Each object's index is recorded by its id, compared without case. An id that never
		// appears leaves its index at 0, so hit tests and moves for it act on the first object.
		// Every object is added as a display child whatever its id.
		for(int i=0;i<_screenObjects.size();i++){
			if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("playbtn")){
				_playButtonIndex = i;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("optionbtn")){
				_optionsButtonIndex = i;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("helpbtn")){
				_helpButtonIndex = i;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("fblogo")){
				_fbButtonIndex = i;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("gplogo")){
				_gpButtonIndex = i;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("ratetxt")){
				_gpTxtIndex = i;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("liketxt")){
				_fbTxtIndex = i;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("holder")){
				_holderIndex = i;
				// For example, a 300-wide holder gives steps of 30, so the group starts shifted by
				// 300 and returns in ten steps; with no holder the step stays 0 and nothing
				// slides.
				_holderDisplacement = _screenObjects.get(i).GetWidth()/COUNT;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("achievementbtn")){
				_achievementsButtonIndex = i;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("eye_animation")){
				_screenObjects.get(i).PlayAnimationWithName("menu/eye_animation", .2f, 1);
				_eyeIndex = i;
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("font_animation")){
				_screenObjects.get(i).PlayAnimationWithName("menu/font_animation", .15f);
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("car_light")){
				_screenObjects.get(i).PlayAnimationWithName("menu/car_light", .02f);
			}else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("light_animation")){
				_screenObjects.get(i).PlayAnimationWithName("menu/light_animation", .3f);
			}

			this.AddDisplayChild(_screenObjects.get(i));
		}

		// Start the holder group shifted down, then slide it back in during Update
		_moveCount = COUNT;
		MoveHolder(COUNT);

		RevealScreen();
	}

	@Override
	public void Draw(){
		super.Draw();
		GLUtils.DrawScreenMask();
	}

	@Override
	public void Update() {
		// The wobble finishes on one frame and the screen change happens on the next, since
		// ANIMATECOMPLETE is only handled on the following call.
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

		// Runs on every frame whatever the button state, so the slide-in and a wobble can overlap.
		if(_moveCount > 0){
			MoveHolder(-1);
			_moveCount--;
		}
	}

	@Override
	public void HandleTouchAtX(int x,int y) {

		// Restarts the eye animation on every touch, including taps that miss all buttons or
		// arrive during a wobble.
		_screenObjects.get(_eyeIndex).PlayAnimationWithName("menu/eye_animation", .2f, 0);

		// The first hit in this order wins. A tap during a wobble leaves its button to finish.
		if(_state == AnimStates.ANIMATING) return;
		if(_screenObjects.get(_playButtonIndex).ContainsPoint(x,y)) {
			_selectedButton = _playButtonIndex;
			_state = AnimStates.ANIMATING;

			this.PlaySoundEffectSimple("buttonclick",false);
		}else if(_screenObjects.get(_optionsButtonIndex).ContainsPoint(x,y)){
			_selectedButton = _optionsButtonIndex;
			_state = AnimStates.ANIMATING;

			this.PlaySoundEffectSimple("buttonclick",false);
		}else if(_screenObjects.get(_helpButtonIndex).ContainsPoint(x,y)){
			_selectedButton = _helpButtonIndex;
			_state = AnimStates.ANIMATING;

			this.PlaySoundEffectSimple("buttonclick",false);
		}else if(_screenObjects.get(_achievementsButtonIndex).ContainsPoint(x,y)){
			_selectedButton = _achievementsButtonIndex;
			_state = AnimStates.ANIMATING;

			this.PlaySoundEffectSimple("buttonclick",false);
		}else if(_screenObjects.get(_fbButtonIndex).ContainsPoint(x,y)){
			_selectedButton = _fbButtonIndex;
			_state = AnimStates.ANIMATING;

			this.PlaySoundEffectSimple("buttonclick",false);
		}else if(_screenObjects.get(_gpButtonIndex).ContainsPoint(x,y)){
			_selectedButton = _gpButtonIndex;
			_state = AnimStates.ANIMATING;

			this.PlaySoundEffectSimple("buttonclick",false);
		}
	}

	/**
	 * Play, help and achievements log an event before loading. The two external links load no
	 * screen, so the menu stays up with its state already back at NONE and takes taps again.
	 */
	private void ExitAndLoadNextScreen(){
		if(_selectedButton == _playButtonIndex){

			FlurryAgent.onEvent("Paly from menu");

			CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.WorldSelectionScreen");
		}else if(_selectedButton == _optionsButtonIndex){
			CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.OptionsScreen");
		}else if(_selectedButton == _helpButtonIndex){

			FlurryAgent.onEvent("Help from menu");

			GameUtils.GetInstance().previousScreenIsHelp = true;
			CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.ControlsScreen");
		}else if(_selectedButton == _achievementsButtonIndex){

			FlurryAgent.onEvent("Achievement screen visited ");

			CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.AchievementScreen");
		}else if(_selectedButton == _fbButtonIndex){
			GoToFacebook();
		}else if(_selectedButton == _gpButtonIndex){
			GoToGoogleplay();
		}
	}

	/**
	 * Called once per frame while ANIMATING. The angle moves by 2.5 each frame, and both speeds
	 * flip sign whenever it passes plus or minus 3: 2.5, 5 (flip), 2.5, 0, -2.5, -5 (flip), -2.5,
	 * 0. The ninth call then sees two flips and an angle of exactly 0, so it resets and returns
	 * false. This relies on 2.5 steps landing exactly on 0 in float; a speed that skips 0 would
	 * never end the wobble.
	 */
	private boolean IsButtonAnimating(){
		boolean isAnimating;

		if(_buttonRotatingAngle > 3 || _buttonRotatingAngle < -3){
			_rotationSpeed *= -1;
			_scaleSpeed *= -1;

			_animationCount++;
		}

		// Restoring the start values lets the next tap wobble the same way.
		if(_animationCount == 2 && _buttonRotatingAngle == 0){
			_buttonScalingFactor = 1.0f;
			_buttonRotatingAngle = 0.0f;
			_animationCount = 0.0f;
			_rotationSpeed = 2.5f;
			_scaleSpeed = .07f;

			isAnimating = false;
		}else{
			_buttonRotatingAngle += _rotationSpeed;
			// Scale shrinks while the angle grows and grows while it shrinks, swinging between
			// about 0.86 and 1.14 and ending near 1.0.
			_buttonScalingFactor -= _scaleSpeed;

			AnimateButton();

			isAnimating = true;
		}

		return isAnimating;
	}

	private void AnimateButton(){
		// The center is read before the scale change and written back after, so the button keeps
		// its center while it shrinks and grows.
		float _cx = _screenObjects.get(_selectedButton).GetCenterX();
		float _cy = _screenObjects.get(_selectedButton).GetCenterY();

		_screenObjects.get(_selectedButton).SetScalingFactor(_buttonScalingFactor);
		_screenObjects.get(_selectedButton).SetCenter(_cx,_cy);

		// The angle is added to the current rotation each frame rather than set. The eight added
		// values sum to 0, so the button ends at the rotation it started with.
		_screenObjects.get(_selectedButton).SetRotation(_screenObjects.get(_selectedButton).GetRotation() + _buttonRotatingAngle);
	}

	private void GoToGoogleplay(){

		FlurryAgent.onEvent("Visited google play");

		// The preference key doubles as the achievement name. It is committed first, so the
		// achievement is granted only once across launches, while the store page opens on every
		// tap.
		if(!GameUtils.GetInstance().sharedPreferences.getBoolean("Visited google play", false)){
			GameUtils.GetInstance().editor.putBoolean("Visited google play", true);
			GameUtils.GetInstance().editor.commit();

			GameUtils.GetInstance().AddAchievement("Visited google play");
		}

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rallevex.Parkgasm"));

		EngineUtils.getInstance().context.startActivity(browserIntent);
	}

	private void GoToFacebook(){

		FlurryAgent.onEvent("Liked on Facebook");

		// Same once-only achievement pattern as GoToGoogleplay, under its own key.
		if(!GameUtils.GetInstance().sharedPreferences.getBoolean("Visited facebook page", false)){
			GameUtils.GetInstance().editor.putBoolean("Visited facebook page", true);
			GameUtils.GetInstance().editor.commit();

			GameUtils.GetInstance().AddAchievement("Visited facebook page");
		}

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplegame"));

		EngineUtils.getInstance().context.startActivity(browserIntent);
	}

	/**
	 * Moves the holder and the four items on it together by factor steps. LoadContent passes COUNT
	 * once and Update passes -1 for COUNT frames, so the net move over the slide is zero.
	 */
	private void MoveHolder(int factor){
		_screenObjects.get(_holderIndex).MoveY(factor * _holderDisplacement);

		_screenObjects.get(_fbButtonIndex).MoveY(factor * _holderDisplacement);
		_screenObjects.get(_fbTxtIndex).MoveY(factor * _holderDisplacement);

		_screenObjects.get(_gpButtonIndex).MoveY(factor * _holderDisplacement);
		_screenObjects.get(_gpTxtIndex).MoveY(factor * _holderDisplacement);
	}

	@Override
	public boolean HandleBackButton() {
		// Returns false and loads nothing, whereas the options screen returns true after loading
		// this menu.
		return false;
	}

	@Override
	public void UnloadContent() {
		// Every object is deallocated before the list is cleared and nulled, so Update and touches
		// must not run after this.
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
		// Adds the menu texture path to the list inherited from CYWGameScreen and returns that
		// same list.
		_textureNames.add("screens/textures/menuscreen.png");
		return _textureNames;
	}

}
