/*
 * Shows 40 level icons spread over four pages and lets the player drag between pages with
 * snapping, then tap a level or a back button. LoadContent sorts the screen objects into Level
 * wrappers, back buttons and world-name labels, then shifts them all off their authored spots.
 * Update moves them back over ten frames before touch input is enabled. After that, the touch
 * handlers change _currentY, and Update copies it into the engine camera each frame. A confirmed
 * tap plays a wobble through the AnimStates cycle, then either loads the game play screen with the
 * chosen level or returns to world selection.
 */
package com.rallevex.Parkgasm.gamescreens;

import com.bradaza.CYWEngine.Core.CYWGameScreen;
import com.bradaza.CYWEngine.Core.CYWLoadingScreen;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.bradaza.CYWEngine.Utils.GLUtils;
import com.rallevex.Parkgasm.data.Level;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.ScreenDataManager;
import com.rallevex.Parkgasm.popups.UnlockPopUp;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.util.ArrayList;

public class LevelSelectionScreen extends CYWGameScreen {

	/**
	 * Remaining slide-in steps. Both offsets are divided by it, so after ten steps of Update every
	 * object is back at its authored position.
	 */
	private int _moveCount;
	private float _upOffset;
	private float _downOffset;
	private Level[] _levels;
	/**
	 * Indices into _screenObjects of the back buttons and world-name labels, filled in list order
	 * by LoadContent. Later code reads all four slots of each.
	 */
	private int[] _backButtonIndex;
	private int[] _nameIndex;
	private boolean _animComplete;
	private ArrayList<ScreenObject> _screenObjects;
	
	/**
	 * Camera position owned by this screen. Touch handlers and auto-scroll change it, and Update
	 * writes it to the engine camera.
	 */
	private float _currentY;
	private boolean _levelClicked;
	private boolean _backClicked;
	private int _selectedBackButton;
	private int _selectedLevel;
	//Animation
	private AnimStates _state;
	private float _buttonRotatingAngle;
	private float _animationCount;
	private float _rotationspeed;
	private float _buttonScalingFactor;
	private float _scaleSpeed;
	//Swiping Variables
	private float _touchY;
	/**
	 * Snap target that auto-scroll eases toward. It begins at the saved camera position, so no
	 * scroll runs on entry.
	 */
	private float _startY;
	private long _touchStartTime;
	private float _prevCameraPositionY;
	private float _timeTakenForSwipe;
	private float _swipeVelocity;
	private float _scrollingSpeed;
	private float _distanceToBeMoved;
	private int _scrollCameraTo;
	private boolean _startAutoScrolling;
	/**
	 * Direction of the last drag. It decides which way auto-scroll steps toward _startY.
	 */
	private boolean _moveLeft;
	private boolean _moveRight;
	/**
	 * Sum of absolute drag steps since touch-down. Below 5 the release counts as a tap, not a
	 * swipe.
	 */
	private float _touchMovedDistance;
	
	private static final int NUM_SCREENS = 4;
	/**
	 * Overshoot allowed past either limit while dragging, with damping, before the release snaps
	 * back.
	 */
	private static final int CAMERA_EXTENDED_LIMIT = 300;
	private static final int CAMERA_LEFT_LIMIT = 0;
	/**
	 * Page spacing scaled by resolution. Page positions are 0, -D, -2D and -3D.
	 */
	public static final int DISTANCE_BETWEEN_BUTTONS = (int) (650 * EngineUtils.ResolutionHandler);
	/**
	 * With D at 650 this gives -1950, the last page.
	 */
	private static final int CAMERA_RIGHT_LIMIT = -DISTANCE_BETWEEN_BUTTONS * (NUM_SCREENS - 1);
	
	private static final int NUM_LEVELS = 40;
	
	@Override
	public void LoadContent()
	{		
		_animComplete = false;
		//Click Initializations
		_levelClicked = false;
		_backClicked = false;
		//Moving
		_moveCount = 10;
		
		_state = AnimStates.NONE;
		_selectedLevel = -1;
		
		//Animation variables
		_buttonScalingFactor = 1.0f;
		_buttonRotatingAngle = 0.0f;
		_animationCount = 0.0f;
		_rotationspeed = 2.5f;
		_scaleSpeed = 0.07f;
		
		//Moving Offsets
		_upOffset = 0.0f;
		_downOffset = 0.0f;
		
		//Arrays
		_backButtonIndex = new int[NUM_SCREENS];
		_nameIndex = new int[NUM_SCREENS];
		_levels = new Level[NUM_LEVELS]; 
		
		// Restores the camera position saved in GameUtils.
		_currentY = GameUtils.GetInstance().levelCameraY;
		_startY = _currentY;
		
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("LevelSelection");
		
		int numLevels = 0;
		int numBackButtons = 0;
		int numName = 0;
		
		for (int i = 0; i < _screenObjects.size(); i++)
		{
			// "iconbg" objects are not display children. They become Level wrappers numbered from
			// 1 in list order, and Draw renders them itself. More than NUM_LEVELS of them would
			// overflow _levels.
			if (_screenObjects.get(i).GetObjectID().equalsIgnoreCase("iconbg"))
			{
				_levels[numLevels] = new Level(_screenObjects.get(i), numLevels + 1);
				numLevels++;
			}
			else
			{
				AddDisplayChild(_screenObjects.get(i));
				if (!_screenObjects.get(i).GetObjectID().equalsIgnoreCase("bg"))
				{
					// Everything except the background is put on layer 1, so it draws above the
					// background.
					_screenObjects.get(i).SetObjectLayer(1.0f);
				}
				
				if (_screenObjects.get(i).GetObjectID().equalsIgnoreCase("backbtn"))
				{
					_backButtonIndex[numBackButtons] = i;
					numBackButtons++;
				}
				else if (_screenObjects.get(i).GetObjectID().equalsIgnoreCase("worldname_1"))
				{
					_screenObjects.get(i).LoadFrameWithName("common/worldname_" + GameUtils.GetInstance().worldSelected);
					_nameIndex[numName] = i;
					numName++;
					
					// Only the first label sets the step. For example, an x of 200 gives (480 -
					// 200) / 10 = 28 per frame.
					if (_downOffset == 0.0f)
						_downOffset = (480 - _screenObjects.get(i).GetX()) / _moveCount;
				}
				else if (_screenObjects.get(i).GetObjectID().equalsIgnoreCase("levelboard"))
				{
					if (_upOffset == 0.0f)
						_upOffset = (_screenObjects.get(i).GetX() - _screenObjects.get(i).GetHeight()) / _moveCount;
				}
			}
		}
		
		// Starts at 1, so object 0 is never shifted. Labels move by the full down distance and all
		// other objects by the full up distance; Update later undoes this one step per frame.
		for (int i = 1; i < _screenObjects.size(); i++)
		{
			if (i == _nameIndex[0] || i == _nameIndex[1] || i == _nameIndex[2] || i == _nameIndex[3])
			{
				_screenObjects.get(i).MoveX(_downOffset * _moveCount);
			}
			else
			{
				_screenObjects.get(i).MoveX(_upOffset * _moveCount);
			}
		}
		
		for (int i = 0; i < NUM_LEVELS; i++)
		{
			// Levels get the same shift as the other non-label objects, so icons and boards stay
			// aligned.
			_levels[i].MoveLevel(_upOffset * _moveCount);
		}
		
		_startAutoScrolling = false;
		_moveLeft = false;
		_moveRight = false;
		
		RevealScreen();
	}
	
	@Override
	public void Draw()
	{
		super.Draw();
		
		for (int i = 0; i < NUM_LEVELS; i++)
			_levels[i].Draw();
		
		GLUtils.DrawScreenMask();
	}
	
	@Override
	public void Update()
	{
		// Set before any other work so that drag changes made by the touch handlers appear on the
		// next frame.
		EngineUtils.getInstance().cameraY = _currentY;
		
		if (_animComplete)
		{
			// The flag is set by touching a locked paid level. It is cleared here, so each touch
			// opens only one popup.
			if (GameUtils.GetInstance().buyPopUpActive)
			{
				GameUtils.GetInstance().buyPopUpActive = false;
				EngineUtils.getInstance().screenManager.AddScreen(new UnlockPopUp());
			}
			
			if (_startAutoScrolling)
			{
				// The step is a seventh of the remaining distance, clamped to 1..25, which eases
				// in. A gap of 140 moves 20; a gap of 700 would be 100, so it is clamped to 25.
				_scrollingSpeed = Math.abs(_startY - _currentY) / 7;

				if (_scrollingSpeed < 1.0f)
					_scrollingSpeed = 1.0f;
				else if (_scrollingSpeed > 25.0f)
					_scrollingSpeed = 25.0f;

				if (_moveLeft)
				{
					// Lands exactly on the target when the next step would pass it, then stops
					// auto-scrolling.
					if (_currentY - _scrollingSpeed > _startY)
					{
						_currentY -= _scrollingSpeed;	
					}
					else
					{
						_currentY = _startY;
						_moveLeft = false;
						_startAutoScrolling = false;
					}
				}
				if (_moveRight)
				{
					if (_currentY + _scrollingSpeed < _startY)
					{
						_currentY += _scrollingSpeed;	
					}
					else
					{
						_currentY = _startY;
						_moveRight = false;
						_startAutoScrolling = false;
					}
				}
			}
			
			// Flow: NONE, then ANIMATING (set on a confirmed tap), then ANIMATECOMPLETE once the
			// wobble ends, which acts once and returns to NONE.
			switch (_state)
			{
				case NONE:
				{
					
				}
				break;
				case ANIMATING:
				{
					if (!IsButtonAnimating())
						_state = AnimStates.ANIMATECOMPLETE;
				}
				break;
				case ANIMATECOMPLETE:
				{
					_state = AnimStates.NONE;
					
					// A non-negative index means a level was tapped. levelSelected is stored
					// 1-based.
					if (_selectedLevel >= 0)
					{						
						GameUtils.GetInstance().levelSelected = _selectedLevel + 1;
						CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens" +
								".GamePlayScreen");
					}
					else
					{
						HandleBackButton();
					}
				}
				break;
			}
		}
		else
		{
			// Slide-in phase. Each frame moves objects back by one step. When the count reaches
			// zero, the label tweens start and input is enabled.
			if (_moveCount > 0)
			{		
				for (int i = 1; i < _screenObjects.size(); i++)
				{
					if (i == _nameIndex[0] || i == _nameIndex[1] || i == _nameIndex[2] || i == _nameIndex[3])
					{
						_screenObjects.get(i).MoveX(-_downOffset);
					}
					else
					{
						_screenObjects.get(i).MoveX(-_upOffset);
					}
				}
				
				for (int i = 0; i < NUM_LEVELS; i++)
				{
					_levels[i].MoveLevel(-_upOffset);
				}
				
				_moveCount--;
			}
			else
			{
				_screenObjects.get(_nameIndex[0]).PlayMotionTweenWithName("tween", 1, false);
				_screenObjects.get(_nameIndex[1]).PlayMotionTweenWithName("tween", 1, false);
				_screenObjects.get(_nameIndex[2]).PlayMotionTweenWithName("tween", 1, false);
				_screenObjects.get(_nameIndex[3]).PlayMotionTweenWithName("tween", 1, false);
				
				_animComplete = true;
			}
		}
	}
	
	@Override
	public void HandleTouchAtX(int x, int y)
	{
		if (_animComplete)
		{
			// Each touch-down resets the tap/swipe measurement and anchors _touchY for the move
			// deltas.
			_touchStartTime = System.currentTimeMillis();
			_touchMovedDistance = 0;
			_touchY = y;
			
			for (int i = 0; i < NUM_LEVELS; i++)
			{
				// _levelClicked stops a second icon from being picked. On a locked icon, the popup
				// is only requested from index 10 onward when the game is not bought.
				if (!_levelClicked && _levels[i].ContainsPoint((int)ScreenToWorldX(x), (int)ScreenToWorldY(y)))
				{
					if (!_levels[i].IsLocked())
					{
						_selectedLevel = i;
						_levelClicked = true;
						PlaySoundEffectSimple("buttonclick", false);
					}
					else
					{
						if (!GameUtils.GetInstance().gameBought && i >= 10)
						{
							GameUtils.GetInstance().buyPopUpActive = true;
						}
					}
				}
			}
			
			// Back buttons are tested in order, and the first hit wins.
			if (!_backClicked && _screenObjects.get(_backButtonIndex[0]).ContainsPoint(
					(int)ScreenToWorldX(x), (int)ScreenToWorldY(y)))
			{
				_selectedBackButton = 0;
				_backClicked = true;
				PlaySoundEffectSimple("buttonclick", false);
			}
			else if (!_backClicked && _screenObjects.get(_backButtonIndex[1]).ContainsPoint(
					(int)ScreenToWorldX(x), (int)ScreenToWorldY(y)))
			{
				_selectedBackButton = 1;
				_backClicked = true;
				PlaySoundEffectSimple("buttonclick", false);
			}
			else if (!_backClicked && _screenObjects.get(_backButtonIndex[2]).ContainsPoint(
					(int)ScreenToWorldX(x), (int)ScreenToWorldY(y)))
			{
				_selectedBackButton = 2;
				_backClicked = true;
				PlaySoundEffectSimple("buttonclick", false);
			}
			else if (!_backClicked && _screenObjects.get(_backButtonIndex[3]).ContainsPoint(
					(int)ScreenToWorldX(x), (int)ScreenToWorldY(y)))
			{
				_selectedBackButton = 3;
				_backClicked = true;
				PlaySoundEffectSimple("buttonclick", false);
			}
		}
	}
	
	private boolean IsButtonAnimating()
	{
		// When the angle leaves ±3, both speeds reverse and one swing is counted. Trace: 0, 2.5, 5
		// (flip), 2.5, 0, -2.5, -5 (flip, count 2), -2.5, 0. At that point the check below ends
		// the wobble and resets the values for the next tap. Scale goes 1, 0.93, 0.86, then back
		// up past 1 and returns.
		if (_buttonRotatingAngle > 3 || _buttonRotatingAngle < -3)
		{
			_rotationspeed *= -1;
			_scaleSpeed *= -1;
			_animationCount++;
		}
		
		if (_animationCount == 2 && _buttonRotatingAngle == 0)
		{
			_buttonScalingFactor = 1.0f;
			_buttonRotatingAngle = 0.0f;
			_animationCount = 0.0f;
			_rotationspeed = 2.5f;
			_scaleSpeed = 0.07f;
			return false;
		}
		else
		{
			_buttonRotatingAngle += _rotationspeed;
			_buttonScalingFactor -= _scaleSpeed;
			
			// The wobble is applied to whichever item the release confirmed: a level or a back
			// button.
			if (_selectedLevel >= 0)
				_levels[_selectedLevel].AnimateButton(_buttonScalingFactor, _buttonRotatingAngle);
			else
				AnimateButton();
			
			return true;
		}
	}
	
	private void AnimateButton()
	{
		// The centre is read before scaling and restored afterward, so the button scales in place.
		// The angle is added to the object's current rotation each frame.
		float _cx = _screenObjects.get(_backButtonIndex[_selectedBackButton]).GetCenterX();
		float _cy = _screenObjects.get(_backButtonIndex[_selectedBackButton]).GetCenterY();

		_screenObjects.get(_backButtonIndex[_selectedBackButton]).SetScalingFactor(_buttonScalingFactor);
		_screenObjects.get(_backButtonIndex[_selectedBackButton]).SetCenter(_cx, _cy);
		_screenObjects.get(_backButtonIndex[_selectedBackButton]).SetRotation(
				_screenObjects.get(_backButtonIndex[_selectedBackButton]).GetRotation() + _buttonRotatingAngle);
	}
	
	@Override
	public void HandleTouchMoveAtX(int x, int y)
	{
		if (_animComplete)
		{
			_touchMovedDistance += Math.abs(y - _touchY);
			// Dragging cancels any auto-scroll still running.
			_startAutoScrolling = false;
		
			// Within the limits the camera follows the finger exactly. Past a limit, movement is
			// scaled by (700 - moved)/700 and only continues while within 300 of that limit. For
			// example, 350 moved gives half speed.
			if (y - _touchY > 0)
			{			
				if (_currentY - (y - _touchY) > CAMERA_RIGHT_LIMIT)
				{
					_currentY -= (y - _touchY);
					_moveLeft = true;
					_moveRight = false;
				}
				else
				{
					if (_currentY > CAMERA_RIGHT_LIMIT - CAMERA_EXTENDED_LIMIT)
						_currentY -= (y - _touchY) * (700.0f - _touchMovedDistance) / 700.0f;
				}
			}
			else if (_touchY - y > 0)
			{
				if (_currentY + (_touchY - y) < CAMERA_LEFT_LIMIT)
				{
					_currentY += (_touchY - y);
					_moveRight = true;
					_moveLeft = false;
				}
				else
				{
					if (_currentY < CAMERA_LEFT_LIMIT + CAMERA_EXTENDED_LIMIT)
						_currentY += (_touchY - y) * (700.0f - _touchMovedDistance) / 700.0f;
				}
			}
			
			// Re-anchors so the next move event measures only its own step.
			_touchY = y;
		}
	}
	
	@Override
	public void HandleTouchEndAtX(int x, int y)
	{	
		if (_animComplete)
		{
			// A tap starts the animation only if the release is on the same item that was pressed.
			// On a level miss, the selection is dropped.
			if (_touchMovedDistance < 5)
			{
				if (_levelClicked)
				{
					if (_levels[_selectedLevel].ContainsPoint((int)ScreenToWorldX(x), (int)ScreenToWorldY(y)))
					{
						_state = AnimStates.ANIMATING;
					}
					else
						_selectedLevel = -1;
				}
				else if (_backClicked)
				{
					if (_screenObjects.get(_backButtonIndex[_selectedBackButton]).ContainsPoint(
							(int)ScreenToWorldX(x), (int)ScreenToWorldY(y)))
					{
						_state = AnimStates.ANIMATING;
					}
				}
			} 
			else
			{
				// A swipe drops the press it began with.
				_selectedLevel = -1;
				_prevCameraPositionY = _startY;
				_startAutoScrolling = true;
				
				// Integer division truncates toward zero. With D = 650, a camera at -1000 gives
				// page -650. A left move then extends one page further, to -1300, unless it is
				// already at the last page.
				_scrollCameraTo = (int)(EngineUtils.getInstance().cameraY / DISTANCE_BETWEEN_BUTTONS);
				_scrollCameraTo *= DISTANCE_BETWEEN_BUTTONS;
				
				if (_moveLeft)
				{
					if (_scrollCameraTo > CAMERA_RIGHT_LIMIT)
					{
						_scrollCameraTo -= DISTANCE_BETWEEN_BUTTONS;
					}
				}
				
				_startY = _scrollCameraTo;
								
				_timeTakenForSwipe = System.currentTimeMillis() - _touchStartTime;
				_swipeVelocity = _touchMovedDistance / _timeTakenForSwipe;
				
				_distanceToBeMoved = Math.abs(EngineUtils.getInstance().cameraY - _scrollCameraTo);

				//If the camera is far from the snap target and
				//the swipe was short and 
				//the velocity is low,
				//reset the startY to the prevCameraPositionY.
				//This is to check if the user didnt really try to swipe to the next
				//screen and swipe back
				if (_distanceToBeMoved > 400.0f && _touchMovedDistance < 200.0f && _swipeVelocity <= 0.4f)
				{
					// Treats the gesture as a return to the previous page and reverses the scroll
					// direction to match.
					_startY = _prevCameraPositionY;
					_moveLeft = !_moveLeft;
					_moveRight = !_moveRight;
				}
				
				//if the screen is too left or right, move it back
				//to the screen limits
				if (EngineUtils.getInstance().cameraY > CAMERA_LEFT_LIMIT) 
				{
					_moveRight = false;
					_moveLeft = true;
					_startY = CAMERA_LEFT_LIMIT;
				}
				// The scroll sound is skipped only when the release is past the right limit.
				if (EngineUtils.getInstance().cameraY < CAMERA_RIGHT_LIMIT)
				{
					_moveLeft = false;
					_moveRight = true;
					_startY = CAMERA_RIGHT_LIMIT;
				}
				else
				{
					PlaySoundEffectSimple("screenscroll", false);
				}
			}
			// Cleared on every release so the next touch can select again.
			_levelClicked = false;
			_backClicked = false;
		}
	}
	
	@Override
	public boolean HandleBackButton()
	{
		// Places the world selection camera on the current world's page. World 3, for example,
		// sits two of that screen's spacings to the negative side.
		GameUtils.GetInstance().worldCameraY = (GameUtils.GetInstance().worldSelected - 1) * (-WorldSelectionScreen.DISTANCE_BETWEEN_BUTTONS);
		
		CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens" +
				".WorldSelectionScreen");
		return true;
	}
	
	@Override
	public void UnloadContent()
	{
		// Screen objects are deallocated first, then the Level wrappers, before the base class
		// unloads.
		for (int i = 0; i < _screenObjects.size(); i++)
		{
			_screenObjects.get(i).Dealloc();
		}
		
		_screenObjects.clear();
		_screenObjects = null;
		
		_state = null;
		
		for (int i = 0; i < _levels.length; i++)
		{
			_levels[i].UnloadContent();
			_levels[i] = null;
		}
		_levels = null;
		super.UnloadContent();
	}
	
	@Override
	public ArrayList<String> GetTextureNames()
	{
		// Appends to the inherited list rather than replacing it.
		_textureNames.add("screens/textures/levelselectionscreen.png");
		_textureNames.add("screens/textures/unlockscreen.png");
		return _textureNames;
	}

}
