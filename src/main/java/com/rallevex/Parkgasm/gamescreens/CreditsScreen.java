/*
 * Runs the credits screen: its objects slide back into place over ten frames, then a credits image
 * scrolls on its own and can be dragged by touch. A back-button press plays a short wobble, then
 * the options screen loads. LoadContent builds the objects and shifts them out of place; Update
 * replays the intro, then scrolls the credits and steps the back-button state. The touch handlers
 * toggle _rolling and pass drag distances to ScrollCredits. _creditsX and _creditsWidth are the
 * rectangle values passed to SetRect, while the credits object's X is its position on screen.
 */
package com.rallevex.Parkgasm.gamescreens;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWGameScreen;
import com.bradaza.CYWEngine.Core.CYWLoadingScreen;
import com.bradaza.CYWEngine.Core.CYWTextureCache;
import com.bradaza.CYWEngine.Utils.GLUtils;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.ScreenDataManager;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.util.ArrayList;

public class CreditsScreen extends CYWGameScreen
{
	/* Private Variables */
	private AnimStates _state;
	
	/**
	 * Objects of the "Credits" screen data in list order; the stored indices below point into this
	 * list, so its order must stay fixed while the screen runs.
	 */
	private ArrayList<ScreenObject> _screenObjects;
	
	/* Private Credits Variables */
	private CYWBasicObject _credits;
	/**
	 * _rolling is true while the credits scroll on their own and is cleared by a touch on the
	 * credits area; _animComplete holds back touches and the main body of Update until the intro
	 * ends.
	 */
	private boolean _rolling, _animComplete;
	/**
	 * The rectangle starts at CREDITS_START_X with zero width; _startX keeps the last touch X so
	 * drags scroll by the change between events.
	 */
	private float _creditsX = 1764.0f, _creditsWidth = 0.0f, _startX;
	
	private final int CREDITS_FINAL_Y = 2;
	private final int CREDITS_FINAL_X = 570;
	private final int CREDITS_START_X = 1764;
	private final int CREDITS_FINAL_HEIGHT = 340;
	private final int CREDITS_FINAL_WIDTH = 195;
	private final int CREDITS_START_WIDTH = 0;
	private final int CREDITS_FINAL_POS_Y = 400;
	private final int CREDITS_START_POS_X = 125;
	private final int CREDITS_FINAL_POS_X = 320;
	
	/**
	 * Pixels scrolled per frame while rolling.
	 */
	private final float INCREMENT_FACTOR = 2.0f;
	
	private int _nameIndex, _creditsIndex, _backButtonIndex, _moveCount;
	private float _downOffset, _upOffset;
	private float _rotationSpeed, _scaleSpeed, _animationCount, _buttonScalingFactor, _buttonRotatingAngle;
	
	/* LoadContent() */
	@Override
	public void LoadContent()
	{
		/* Init Variables */
		_animComplete  = false;
		_rolling = true;
		// Intro length in frames; each offset below is divided by it.
		_moveCount = 10;
		_buttonScalingFactor = 1f;
		_buttonRotatingAngle = 0;
		_animationCount = 0;
		_rotationSpeed = 2.5f;
		_scaleSpeed = 0.07f;
		_state = AnimStates.NONE;
		
		/* Get Screen Data */
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("Credits");
		
		/* Setup Screen Data */
		for(int i = 0; i < _screenObjects.size(); i++)
		{
			AddDisplayChild(_screenObjects.get(i));
			
			if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("backbtn"))
				_backButtonIndex = i;
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("creditsname"))
			{
				_nameIndex = i;
				// Per-frame step for the name, e.g. X 80 gives (480 - 80) / 10 = 40; the board's
				// step uses its X minus its height instead.
				_downOffset = (480.0f - _screenObjects.get(i).GetX()) / _moveCount;
			}
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("creditsboard"))
				_upOffset = (_screenObjects.get(i).GetX() - _screenObjects.get(i).GetHeight()) / _moveCount;
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("creditsboardgradient"))
				_creditsIndex = i;	
		}
		
		/* Offset Metrics */
		for(int i = 1; i < _screenObjects.size(); i++)
		{
			// Starts at 1, so object 0 is never shifted; each other object is pushed by ten steps,
			// which Update takes back one per frame, leaving it where it was loaded.
			if(i ==  _nameIndex)
				_screenObjects.get(i).MoveX(_downOffset * _moveCount);
			else
				_screenObjects.get(i).MoveX(_upOffset * _moveCount);
		}
		
		/* Setup Credits */
		_credits = new CYWBasicObject();
		// Zero width at the start X means none of the credits shows until scrolling widens the
		// rectangle.
		_credits.InitializeSimple(_creditsX, CREDITS_FINAL_Y, _creditsWidth, CREDITS_FINAL_HEIGHT, 
			CYWTextureCache.getInstance().GetTextureWithName("screens/textures/creditsscreen.png"));
		_credits.SetCenterY(CREDITS_FINAL_POS_Y);
		_credits.SetX(CREDITS_START_POS_X);
		
		/* Credits Achievement */
		if(!GameUtils.GetInstance().sharedPreferences.getBoolean("Visited credits", false))
		{
			// Only the first visit sets and commits the flag and adds the achievement; later
			// visits find it true and skip this.
			GameUtils.GetInstance().editor.putBoolean("Visited credits", true);
			GameUtils.GetInstance().editor.commit();
			
			GameUtils.GetInstance().AddAchievement("Visited credits");
		}
		
		/* Reveal Screen */
		RevealScreen();
	}
	
	/* Draw() */
	@Override
	public void Draw()
	{
		// Children draw first, then the credits over them, then the screen mask last over both.
		super.Draw();
		
		_credits.Draw();
		
		GLUtils.DrawScreenMask();
	}
	
	/* Update() */
	@Override
	public void Update()
	{
		/* Main Intro */
		if(!_animComplete)
		{
			// Once the count reaches zero the name's tween plays a single time and the main body
			// runs from the next frame.
			if(_moveCount > 0)
			{
				for(int i = 1; i < _screenObjects.size(); i++)
				{
					if(i ==  _nameIndex)
						_screenObjects.get(i).MoveX(-_downOffset);
					else
						_screenObjects.get(i).MoveX(-_upOffset);
				}
				
				_moveCount--;
			}
			else
			{			
				_screenObjects.get(_nameIndex).PlayMotionTweenWithName("tween", 1, false);
				_animComplete = true;
			}
		}
		/* Main Body */
		else
		{
			/* Rolling Credits */
			if(_rolling)
				ScrollCredits(INCREMENT_FACTOR);	
			
			// ANIMATECOMPLETE lasts one frame and drops back to NONE, so the exit runs only once.
			switch(_state)
			{
				case ANIMATING:
				{
					if(!IsButtonAnimating())
						_state = AnimStates.ANIMATECOMPLETE;
					
					break;
				}
				case ANIMATECOMPLETE:
				{
					_state = AnimStates.NONE;
					
					ExitAndLoadNextScreen();
					
					break;
				}
				default:
					break;
			}	
		}
	}

	/* Exit And Load Next Screen */
	private void ExitAndLoadNextScreen()
	{	
		HandleBackButton();
	}

	/* HandleTouchAtX() */
	@Override
	public void HandleTouchAtX(int x, int y)
	{
		// A back-button touch starts the exit; a touch on the gradient area stops auto-scrolling
		// and starts a drag.
		if(_animComplete)
		{
			/* Back Button */
			if(_screenObjects.get(_backButtonIndex).ContainsPoint(x, y))
			{
				_state = AnimStates.ANIMATING;
				PlaySoundEffectSimple("buttonclick", false);
			}
			else if(_screenObjects.get(_creditsIndex).ContainsPoint(x, y))
			{
				_rolling = false;
				_startX = x;
			}
		}
	}
	
	/* HandleTouchMoveAtX() */
	@Override
	public void HandleTouchMoveAtX(int x, int y)
	{
		if(!_rolling)
		{		
			// Leaving the area during a drag resumes rolling.
			if(_screenObjects.get(_creditsIndex).ContainsPoint(x, y))
			{
				ScrollCredits(x - _startX);
				_startX = x;
			}
			else 
				_rolling = true;
		}
	}
	
	/* HandleTouchEndAtX() */
	@Override
	public void HandleTouchEndAtX(int x, int y)
	{
		if(!_rolling && _screenObjects.get(_creditsIndex).ContainsPoint(x, y))
			_rolling = true;
	}
	
	/* ScrollCredits() */
	private void ScrollCredits(float change)
	{
		// Positive change lowers _creditsX toward 570 while the width grows to at most 195: from
		// 1764 in steps of 2 the width is 194 after 97 frames and is clamped to 195 on the 98th.
		if(change > 0)
		{
			if(_creditsX - change > CREDITS_FINAL_X)
			{
				_creditsX -= change;
				
				if(_creditsWidth < CREDITS_FINAL_WIDTH)
				{
					if(_creditsWidth + change > CREDITS_FINAL_WIDTH)
						_creditsWidth = CREDITS_FINAL_WIDTH;
					else
						_creditsWidth += change;
				}
			}
			else
			{
				// _creditsX is set to 570 first, so both expressions reduce to change: the image
				// moves right by change and the width shrinks by as much, until X passes 320 and
				// ResetCredits(true) starts over.
				_creditsX = CREDITS_FINAL_X;
				_credits.MoveX(CREDITS_FINAL_X - (_creditsX - change));
				_creditsWidth -= CREDITS_FINAL_X - (_creditsX - change);
				
				if(_credits.GetX() > CREDITS_FINAL_POS_X)
					ResetCredits(true);
			}
		}
		else if(change < 0)
		{
			// Negative change runs backwards: _creditsX rises, and below 1569 (1764 - 195) the
			// width first grows back to 195 as the image moves left, then only _creditsX changes.
			if(_creditsX - change < (CREDITS_START_X - CREDITS_FINAL_WIDTH))
			{
				if(_creditsWidth < CREDITS_FINAL_WIDTH)
				{
					if(_creditsWidth - change > CREDITS_FINAL_WIDTH)
					{
						_creditsWidth = CREDITS_FINAL_WIDTH;
						_credits.SetX(CREDITS_START_POS_X);
						// Width is already 195 here, so this subtracts change, raising _creditsX
						// by its size.
						_creditsX -= CREDITS_FINAL_WIDTH - (_creditsWidth - change);
					}
					else
					{
						_creditsWidth -= change;
						_credits.MoveX(change);
					}
				}
				else
					_creditsX -= change;
			}
			else
			{
				// Near the start the width is what lies between _creditsX and 1764; going past
				// 1764 wraps to the end state.
				if(_creditsX - change > CREDITS_START_X)
					ResetCredits(false);
				else
				{
					_creditsX -= change;
					_creditsWidth = CREDITS_START_X - _creditsX;
				}
			}
		}
		
		// Runs on every call, including change == 0.
		_credits.SetRect(_creditsX, CREDITS_FINAL_Y, _creditsWidth, CREDITS_FINAL_HEIGHT);
	}
	
	/* Reset Credits */
	private void ResetCredits(boolean up)
	{
		// up returns to the start state (X 1764, width 0, position 125) so rolling begins again;
		// otherwise it jumps to the end state (X 570, width 0, position 320).
		if(up)
		{
			_creditsX = CREDITS_START_X;
			_creditsWidth = CREDITS_START_WIDTH;
			_credits.SetX(CREDITS_START_POS_X);
		}
		else
		{
			_creditsX = CREDITS_FINAL_X;
			_creditsWidth = CREDITS_START_WIDTH;
			_credits.SetX(CREDITS_FINAL_POS_X);
		}
	}
	
	/* Is Button Animating */
	private boolean IsButtonAnimating()
	{
		// With speed 2.5 the angle runs 2.5, 5, 2.5, 0, -2.5, -5, -2.5, 0; the second reversal
		// brings the count to 2, and at the next zero angle everything resets and false is
		// returned. 2.5 is exact in float so the angle hits exactly 0, while the scale is set back
		// to 1 directly.
		if(_buttonRotatingAngle > 3 || _buttonRotatingAngle < -3)
		{
			_rotationSpeed *= -1;
			_scaleSpeed *= -1;
			
			_animationCount++;
		}
		
		if(_animationCount == 2 && _buttonRotatingAngle == 0)
		{
			_buttonScalingFactor = 1f;
			_buttonRotatingAngle = 0;
			_animationCount = 0;
			
			_rotationSpeed = 2.5f;
			_scaleSpeed = 0.07f;
			
			return false;
		}
		else
		{
			_buttonRotatingAngle += _rotationSpeed;
			_buttonScalingFactor -= _scaleSpeed;
			
			AnimateButton();
			
			return true;
		}
	}
	
	/* Animate Button */
	private void AnimateButton()
	{
		// The center is read before rescaling and set again after, so the button keeps its center;
		// each frame's angle is added to the current rotation, and the eight added angles sum to
		// zero.
		float _cx = _screenObjects.get(_backButtonIndex).GetCenterX();
		float _cy = _screenObjects.get(_backButtonIndex).GetCenterY();
		
		_screenObjects.get(_backButtonIndex).SetScalingFactor(_buttonScalingFactor);
		_screenObjects.get(_backButtonIndex).SetCenter(_cx, _cy);
		_screenObjects.get(_backButtonIndex).SetRotation(_screenObjects.get(_backButtonIndex).GetRotation() + _buttonRotatingAngle);
	}
	
	/* HandleBackButton() */
	@Override
	public boolean HandleBackButton()
	{
		// ExitAndLoadNextScreen reuses this override, so both paths load the options screen by
		// class name.
		CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.OptionsScreen");
		
		return true;
	}
	
	/* Unload Content */
	@Override
	public void UnloadContent() 
	{
		// Frees every object and the credits image and nulls the references, so Update, Draw and
		// the touch handlers must not run afterwards.
		for(int i = 0; i < _screenObjects.size(); i++)
			_screenObjects.get(i).Dealloc();
		
		_screenObjects.clear();
		_screenObjects = null;
		
		/* Unload Credits */
		_credits.Dealloc();
		_credits = null;
		
		/* State */
		_state = null;
		
		super.UnloadContent();
	}
	
	/* Get Texture Names */
	@Override
	public ArrayList<String> GetTextureNames()
	{
		// The same path is looked up in LoadContent when the credits object is built.
		_textureNames.add("screens/textures/creditsscreen.png");
		
		return _textureNames;
	}
}
