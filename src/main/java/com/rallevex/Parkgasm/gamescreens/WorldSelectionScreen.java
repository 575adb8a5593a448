/*
 * Runs the world-selection menu: three World panels laid out along the camera's Y axis, a
 * starfield button and a star total. LoadContent builds the worlds from the screen data and shows
 * the static objects. Update first plays each world's intro animation, then eases the camera
 * toward the snap target set on touch release and steps the button wobble state machine. Touch
 * start records the pressed target, touch move drags the camera with damped overscroll, and touch
 * end either confirms a tap on the same target or turns a swipe into a snap to a world. When the
 * wobble ends, the pressed action runs: open the level list, post the star count, or return to the
 * menu.
 */
package com.rallevex.Parkgasm.gamescreens;

import com.bradaza.CYWEngine.Core.CYWGameScreen;
import com.bradaza.CYWEngine.Core.CYWLoadingScreen;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.bradaza.CYWEngine.Utils.GLUtils;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.data.World;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.LevelDataManager;
import com.rallevex.Parkgasm.managers.ScreenDataManager;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.util.ArrayList;

public class WorldSelectionScreen extends CYWGameScreen{	
	private static final int CAMERA_LEFT_LIMIT = 0;
	/**
	 * A drag may carry the camera up to this far past either limit, damped, before it stops.
	 */
	private static final int CAMERA_EXTENDED_LIMIT = 300;
	private static final int NUM_WORLDS = 3;
	/**
	 * The first this many screen objects are shown directly and include the starfield; the rest
	 * are handed to the worlds.
	 */
	private static final int STATIC_OBJECTS = 3;
	/**
	 * Camera spacing between consecutive worlds, scaled by the engine resolution factor; snap
	 * targets are multiples of it.
	 */
	public static final int DISTANCE_BETWEEN_BUTTONS = (int)(550 * EngineUtils.ResolutionHandler);
	
	private float _buttonScalingFactor;
	private float _rotationspeed;
	private float _scaleSpeed;
	private float _buttonRotatingAngle;
	private float _animationCount;	
	private int _currentY;
	/**
	 * Keeps the snap target from before a swipe so a weak swipe can fall back to it.
	 */
	private int _prevCameraPositionY;
	private int _touchY;
	/**
	 * Target the camera eases toward while auto scrolling; it starts as the saved world camera
	 * position and is reset on each swipe release.
	 */
	private int _startY;
	private int _scrollingSpeed;
	private int _timeTakenForSwipe;
	private int _touchMovedDistance;
	private int _swipeVelocity;
	private int _distanceToBeMoved;
	private int _totalStars;
	private int _starIndex;
	private int _selectedWorld;
	private int _selectedBackButton;
	private int _scrollCameraTo;
	
	private boolean _animComplete;
	private boolean _worldClicked;
	private boolean _backClicked;
	private boolean _starClicked;
	private boolean _animateStar;
	private boolean _startAutoScrolling;
	private boolean _moveLeft;
	private boolean _moveRight;
	
	private AnimStates _state;
	
	private long _touchStartTime;
	
	private World []_worlds;
	
	private ArrayList<ScreenObject>_screenObjects;

	/**
	 * Camera position of the third world: world positions are 0, -D and -2D, with D the button
	 * spacing.
	 */
	private static final int CAMERA_RIGHT_LIMIT = -(DISTANCE_BETWEEN_BUTTONS*2);
	
	@Override
	public void LoadContent(){
		_animComplete = false;
		_worldClicked = false;
		_backClicked = false;
		_starClicked = false;
		_animateStar = false;
		_state = AnimStates.NONE;
		_selectedWorld = -1;
		_buttonScalingFactor = 1f;
		_buttonRotatingAngle = 0f;
		_animationCount = 0;
		_rotationspeed = 2.5f;
		_scaleSpeed = 0.07f;
		_worlds = new World[NUM_WORLDS];
		// Star total from shared preferences, 0 when never stored.
		_totalStars = GameUtils.GetInstance().sharedPreferences.getInt("TotalStars", 0);
		_currentY = GameUtils.GetInstance().worldCameraY;
		_startY = _currentY;
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("WorldSelection");		
		GameUtils.GetInstance().levelCameraY = 0;
		
		int i, j;
		for(j = 0; j < NUM_WORLDS; j++){
			_worlds[j] = new World(j+1);			
		}

		// Every object after the static ones is offered to each world
		for(i = STATIC_OBJECTS; i < _screenObjects.size(); i++){
			for(j = 0; j < NUM_WORLDS; j++){
				_worlds[j].SetObject(_screenObjects.get(i));
			}
		}
		
		for(i = 0; i < STATIC_OBJECTS; i++){
			if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("starfield")){
				// The starfield index is used by the star hit tests and by AnimateStar.
				_starIndex = i;
			}		
			AddDisplayChild(_screenObjects.get(i));
		}
		
		for(j = 0; j < NUM_WORLDS; j++){
			_worlds[j].SetAnim();
		}
		
		_startAutoScrolling = false;
		_moveLeft = false;
		_moveRight = false;
		GameUtils.GetInstance().fontManager.SetColor(1, 1, 1, 1);
		RevealScreen();
	}
	
	@Override
	public void Draw(){
		super.Draw();
		GameUtils.GetInstance().fontManager.DrawString(412, 65, _totalStars + " / 240", 0);
		for(int i = 0; i < NUM_WORLDS; i++){
			_worlds[i].Draw();
		}
		GLUtils.DrawScreenMask();
	}
	
	@Override
	public void Update(){
		EngineUtils.getInstance().cameraY = _currentY;		
		
		if(_animComplete){		
			if(_startAutoScrolling){
				// Speed is a seventh of the remaining distance, clamped to 1..25, so the camera
				// slows near the target: 350 px away gives 50, clamped to 25, while 70 px gives
				// 10.
				_scrollingSpeed = Math.abs(_startY-_currentY)/7;
					
					if(_scrollingSpeed < 1){
						_scrollingSpeed = 1;
					}
					if(_scrollingSpeed > 25){
						_scrollingSpeed = 25;
					}

				if(_moveLeft){
					// Moving left means _currentY falls toward _startY; the last step lands
					// exactly on the target and ends auto scrolling.
					if(_currentY - _scrollingSpeed > _startY){
						_currentY -= _scrollingSpeed;
					}
					else{
						_currentY = _startY;
						EngineUtils.getInstance().cameraY = _currentY;
						_moveLeft = false;
						_startAutoScrolling = false;
					}
				}

				if(_moveRight){
					if(_currentY + (_scrollingSpeed) < _startY){
						_currentY += _scrollingSpeed;
					}
					else{
						_currentY = _startY;
						EngineUtils.getInstance().cameraY = _currentY;
						_moveRight = false;
						_startAutoScrolling = false;
					}
				}
			}

			switch(_state){
			case ANIMATING:
				if(!IsButtonAnimating()){
					_state = AnimStates.ANIMATECOMPLETE;
				}			
				break;
			case ANIMATECOMPLETE:
				_state = AnimStates.NONE;
				// GameUtils stores worlds 1-based, so index 0 is saved as 1.
				if(_selectedWorld >= 0){
					GameUtils.GetInstance().worldSelected = _selectedWorld + 1;
					LevelDataManager.GetInstance().LoadObjectDefinitions(GameUtils.GetInstance().worldSelected);
					CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.LevelSelectionScreen");
				}else if(_animateStar){
					// The post is handed to the Android UI thread through the context's
					// runOnUiThread.
					EngineUtils.getInstance().context.runOnUiThread(new Runnable() {
						@Override
						public void run() {						
							GameUtils.GetInstance().FBPost("Earned " + _totalStars + " of 240 Stars", "I just earned " + _totalStars + " stars in Parkgasm! How many did you earn?");
						}
					});
					_animateStar = false;
				}else{
					// No world and no star was pressed, so this was a world's back button, which
					// leads to the menu.
					HandleBackButton();
				}
				break;
			default:
				break;
			}
		}
		else{
			for(int i = 0; i < NUM_WORLDS; i++){
				// Each world's Animate runs once per frame; the flag keeps the value returned by
				// the last world in the array.
				_animComplete = _worlds[i].Animate();
			}
		}
		
	}	
	
	@Override
	public void HandleTouchAtX(int x, int y){
		if(_animComplete){
			// Start time and moved distance are reset on every press; touch end uses them to tell
			// a tap from a swipe.
			_touchStartTime = System.currentTimeMillis();
			_touchMovedDistance = 0;
			_touchY = y;
			
			// The star is hit-tested in screen coordinates, worlds in world coordinates; locked
			// worlds can't be pressed, and the flags keep only the first hit of each kind.
			if(!_starClicked && _screenObjects.get(_starIndex).ContainsPoint(x,y)){
				_starClicked = true;
			}else{
				for(int i = 0; i < NUM_WORLDS; i++){
					if(!_worldClicked && _worlds[i].ContainsPoint((int)ScreenToWorldX(x), (int)ScreenToWorldY(y)) && !_worlds[i].IsLocked()){
						_selectedWorld = i;
						_worldClicked = true;
					}else if(!_backClicked && _worlds[i].BackBtnContainsPoint((int)ScreenToWorldX(x), (int)ScreenToWorldY(y))){
						_selectedBackButton = i;
						_backClicked = true;
					}
				}
			}
		}
	}
	
	@Override
	public void HandleTouchMoveAtX(int x, int y){
		if(_animComplete){
			// Total absolute movement drives both the tap test and the overscroll damping.
			_touchMovedDistance += Math.abs(y - _touchY);
			_startAutoScrolling = false;
			// A positive step lowers _currentY toward the right limit, one to one while inside it;
			// past it, the damped step is, for example, 20 * (700 - 350) / 700 = 10 after 350 px
			// of total movement.
			if((y-_touchY) > 0){
				if(_currentY - (y - _touchY) > CAMERA_RIGHT_LIMIT){
					_currentY -= (y - _touchY);
					_moveLeft = true;
					_moveRight = false;
				}else if(_currentY > CAMERA_RIGHT_LIMIT - CAMERA_EXTENDED_LIMIT){
					// Past the limit the drag is damped the further the finger has moved, and stops
					// after 700 px
					_currentY -= (y-_touchY)*Math.max(0, 700-_touchMovedDistance)/700;
				}							
			}else if((_touchY-y) > 0){
				if(_currentY + (_touchY-y) < CAMERA_LEFT_LIMIT){
					_currentY +=(_touchY-y);
					_moveRight = true;
					_moveLeft = false;
				}else if(_currentY < CAMERA_LEFT_LIMIT+CAMERA_EXTENDED_LIMIT){
					_currentY += (_touchY - y)*Math.max(0, 700-_touchMovedDistance)/700;
				}
			}
			_touchY = y;
		}
	}
	
	@Override
	public void HandleTouchEndAtX(int x, int y){
		if(_animComplete){
			// Under 5 px of movement counts as a tap, and the action fires only if the release
			// lies inside the target that was pressed.
			if(_touchMovedDistance < 5){
				if(_starClicked){
					if(_screenObjects.get(_starIndex).ContainsPoint(x,y)){
						_animateStar = true;
						PlaySoundEffectSimple("buttonclick", false);
						_state = AnimStates.ANIMATING;
					}
				}else{
					for(int i = 0; i < NUM_WORLDS; i++){
						if(_worldClicked){
							if(i == _selectedWorld && _worlds[i].ContainsPoint((int)ScreenToWorldX(x), (int)ScreenToWorldY(y))){
								PlaySoundEffectSimple("buttonclick", false);
								_state = AnimStates.ANIMATING;
							}
						}else if(_backClicked){
							if(i == _selectedBackButton && _worlds[i].BackBtnContainsPoint((int)ScreenToWorldX(x), (int)ScreenToWorldY(y))){
								PlaySoundEffectSimple("buttonclick", false);
								_state = AnimStates.ANIMATING;
							}
						}
					}
					// A world press that is not released on its world is dropped, as a swipe drops it.
					if(_worldClicked && _state != AnimStates.ANIMATING){
						_selectedWorld = -1;
					}
				}
			}else{
				// A swipe drops the press it began with.
				_selectedWorld = -1;
				_prevCameraPositionY = _startY;
				_startAutoScrolling = true;
				// Snap to the nearest world position
				_scrollCameraTo = (int) (EngineUtils.getInstance().cameraY / DISTANCE_BETWEEN_BUTTONS);
				_scrollCameraTo *= DISTANCE_BETWEEN_BUTTONS;
				if(_moveLeft && _scrollCameraTo > CAMERA_RIGHT_LIMIT){
					_scrollCameraTo -= DISTANCE_BETWEEN_BUTTONS;
				}
				_startY = _scrollCameraTo;
				_timeTakenForSwipe = (int) (System.currentTimeMillis()-_touchStartTime);			
				// Integer pixels per millisecond.
				_swipeVelocity = _touchMovedDistance / _timeTakenForSwipe;
				_distanceToBeMoved = (int) Math.abs(EngineUtils.getInstance().cameraY - _scrollCameraTo);
				
				// A short, slow swipe far from the target returns to the previous position
				if(_distanceToBeMoved > 400 && _touchMovedDistance < 200 && _swipeVelocity <= 0.4f){
					_startY = _prevCameraPositionY;
					_moveLeft = !_moveLeft;
					_moveRight = !_moveRight;
				}
				
				// A release past either limit overrides the snap and springs back to that limit.
				if(EngineUtils.getInstance().cameraY > CAMERA_LEFT_LIMIT){
					_moveRight = false;
					_moveLeft = true;
					_startY = CAMERA_LEFT_LIMIT;
				}else if(EngineUtils.getInstance().cameraY < CAMERA_RIGHT_LIMIT){
					_moveLeft = false;
					_moveRight = true;
					_startY = CAMERA_RIGHT_LIMIT;
				}else{
					PlaySoundEffectSimple("screenscroll", false);
				}
			}		
			_worldClicked = false;
			_backClicked = false;
			_starClicked = false;
		}
	}
	
	@Override
	public boolean HandleBackButton(){
		CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.MenuScreen");
		return true;
	}
	
	private boolean IsButtonAnimating(){
		// The wobble traces angles 2.5, 5, 2.5, 0, -2.5, -5, -2.5, 0: speed flips each time the
		// angle leaves ±3, and the second flip sets the count to 2.
		if(_buttonRotatingAngle > 3 || _buttonRotatingAngle < -3){
			_rotationspeed *= -1;
			_scaleSpeed *= -1;
			_animationCount++;
		}
		
		// Exact comparison works because steps of 2.5 return the float angle to exactly 0.
		if(_animationCount == 2 && _buttonRotatingAngle == 0){			
			_buttonScalingFactor = 1f;
			_buttonRotatingAngle = 0f;
			_animationCount = 0;
			_rotationspeed = 2.5f;
			_scaleSpeed = 0.07f;			
			return false;
		}
		
		_buttonRotatingAngle += _rotationspeed;
		_buttonScalingFactor -= _scaleSpeed;
		
		if(_selectedWorld >= 0){
			_worlds[_selectedWorld].AnimateButton(_buttonScalingFactor, _buttonRotatingAngle);
		}else if(_animateStar){
			AnimateStar(_buttonScalingFactor, _buttonRotatingAngle);
		}else{
			_worlds[_selectedBackButton].AnimateBackButton(_buttonScalingFactor, _buttonRotatingAngle);
		}
		
		return true;	
	}
	
	private void AnimateStar(float buttonScalingFactor, float buttonRotatingAngle){
		float _cx, _cy;
			_cx = _screenObjects.get(_starIndex).GetCenterX();
			_cy = _screenObjects.get(_starIndex).GetCenterY();	
			_screenObjects.get(_starIndex).SetScalingFactor(buttonScalingFactor);
			_screenObjects.get(_starIndex).SetCenter(_cx, _cy);
			// The star's rotation accumulates the passed angle on each frame instead of being set
			// to it.
			_screenObjects.get(_starIndex).SetRotation(_screenObjects.get(_starIndex).GetRotation() + buttonRotatingAngle);
		
	}
	
	@Override
	public void UnloadContent(){
		// Each screen object is deallocated before the list is cleared, and each world unloads its
		// own content before the base class.
		for(int i = 0; i < _screenObjects.size(); i++){
			_screenObjects.get(i).Dealloc();
		}
		_screenObjects.clear();
		_screenObjects = null;
		_state = null;
		for(int i = 0; i < _worlds.length; i++){
			_worlds[i].UnloadContent();
			_worlds[i] = null;
		}
		_worlds = null;
		super.UnloadContent();
	}


	@Override
	public ArrayList<String> GetTextureNames(){
		// Appends to the inherited _textureNames list and returns that same list.
		_textureNames.add("screens/textures/worldselectionscreen.png");
		return _textureNames;
	}

}
