/*
 * Shows the list of achievements on a board that slides into place, lets the player drag the list
 * sideways within fixed limits, and plays a wobble on the back button before returning to the
 * menu. LoadContent pushes every object except index 0 out by ten steps of a per-object offset,
 * and Update pulls them back one step per frame, then starts the title tween and sets
 * _animComplete. Touches are ignored until that flag is set. After that, a back-button touch sets
 * _state to ANIMATING, and Update runs the wobble one frame at a time before loading MenuScreen. A
 * touch on the board starts a drag that feeds Scroll.
 */
package com.rallevex.Parkgasm.gamescreens;

import com.bradaza.CYWEngine.Core.CYWGameScreen;
import com.bradaza.CYWEngine.Core.CYWLoadingScreen;
import com.bradaza.CYWEngine.Utils.GLUtils;
import com.rallevex.Parkgasm.data.Achievement;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.datareaders.AchievementDataReader;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.ScreenDataManager;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.util.ArrayList;

public class AchievementScreen extends CYWGameScreen 
{
	/*** Class Variables ***/
	private int _nameIndex, _backButtonIndex, _boardIndex, _moveCount; 
	/**
	 * Per-frame slide distances: _downOffset is for the title, and _upOffset is for every other
	 * object and for the achievements.
	 */
	private float _downOffset, _upOffset;
	private AnimStates _state;
	private boolean _animComplete, _rolling;
	/**
	 * Wobble state for the back button: the rotation step and scale step change sign each time the
	 * angle passes ±3, and _animationCount counts those flips. _startX is the x of the last touch
	 * on the board.
	 */
	private float _buttonScalingFactor, _buttonRotatingAngle, _rotationSpeed, _scaleSpeed, _animationCount, _startX;
	private ArrayList<ScreenObject> _screenObjects;
	private ArrayList<Achievement> _achievements;
	
	/*** Override Methods CYWGameScreen ***/
	@Override
	public void LoadContent()
	{
		/* initialize values */
		_animComplete = false;
		_rolling = false;
		_moveCount = 10;
		_buttonScalingFactor = 1f;
		_buttonRotatingAngle = 0f;
		_animationCount = 0f;
		_rotationSpeed = 2.5f;
		_scaleSpeed = 0.07f;
		_state = AnimStates.NONE;
		
		/* get the data from the screendata manager */
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("Achievement");
		
		/* add the display children and record the indices of the key objects */
		for (int index = 0; index < _screenObjects.size() - 2; index++)
		{
			// The loop stops before the last two objects, so they are not registered as display
			// children, and the title is skipped here as well. Draw renders the last three objects
			// itself, on top of the achievements.
			if (_screenObjects.get(index).GetObjectID().equalsIgnoreCase("backbtn"))
			{
				AddDisplayChild(_screenObjects.get(index));
				_backButtonIndex = index;
			}
			else if (_screenObjects.get(index).GetObjectID().equalsIgnoreCase("achievementstitle"))
			{
				_nameIndex = index;
				// Example: a title at x 80 gives (480 - 80) / 10 = 40 per frame, so it starts 400
				// units further along x.
				_downOffset = (480 - _screenObjects.get(index).GetX()) / _moveCount;
			}
			else if (_screenObjects.get(index).GetObjectID().equalsIgnoreCase("board"))
			{
				AddDisplayChild(_screenObjects.get(index));
				_boardIndex = index;
			}
			else if (_screenObjects.get(index).GetObjectID().equalsIgnoreCase("stand"))
			{
				AddDisplayChild(_screenObjects.get(index));
				// The stand's x minus its height, divided by 10, sets the step shared by every
				// object except the title.
				_upOffset = (_screenObjects.get(index).GetX() - _screenObjects.get(index).GetHeight()) / _moveCount;
			}
			else
				AddDisplayChild(_screenObjects.get(index));
		}
		
		/* load achievement data from achievement data reader */
		_achievements = AchievementDataReader.GetInstance().GetAchievementData();
		
		// Every object and achievement is shifted by ten steps here, so the ten opposite steps in
		// Update return each one exactly to its loaded position.
		for (int i = 1; i < _screenObjects.size(); i++)
		{
			if (i == _nameIndex)
				_screenObjects.get(i).MoveX(_downOffset * _moveCount);
			else
				_screenObjects.get(i).MoveX(_upOffset * _moveCount);
		}
		
		for (int i = 0; i < _achievements.size(); i++)
			_achievements.get(i).Displace(_upOffset * _moveCount);
		
		/* Set the font color */
		GameUtils.GetInstance().fontManager.SetColor(1f, 1f, 1f, 1f);
		
		/* set to reveal screen after loading content */
		RevealScreen();
	}
	
	@Override
	public void Draw()
	{
		super.Draw();
		
		// Each achievement gets the board's center x minus 165 and plus 165 as a pair of
		// horizontal bounds.
		for (int index = 0; index < _achievements.size(); index++)
			_achievements.get(index).Draw(_screenObjects.get(_boardIndex).GetCenterX() - 165, _screenObjects.get(_boardIndex).GetCenterX() + 165);
		for (int index = _screenObjects.size() - 1; index >= _screenObjects.size() - 3; index--)
			_screenObjects.get(index).Draw();
		
		/* draw the screen mask */
		GLUtils.DrawScreenMask();
	}
	
	@Override
	public void Update()
	{
		// There are ten frames of slide-in, then one frame that starts the title tween. Only after
		// that does the back-button state machine run.
		if (!_animComplete)
		{
			if (_moveCount > 0)
			{
				for (int i = 1; i < _screenObjects.size(); i++)
				{
					if (i == _nameIndex)
						_screenObjects.get(i).MoveX(-_downOffset);
					else
						_screenObjects.get(i).MoveX(-_upOffset);
				}
				
				for (int i = 0; i < _achievements.size(); i++)
					_achievements.get(i).Displace(-_upOffset);
			
				_moveCount--;
			}
			else
			{
				_screenObjects.get(_nameIndex).PlayMotionTweenWithName("tween", 1, false);
				_animComplete = true;
			}
		}
		else
		{
			switch (_state)
			{
			// The state becomes ANIMATECOMPLETE only on the frame the wobble reports it has
			// finished, and the screen change happens on the frame after that.
			case ANIMATING:
			{
				if (!IsButtonAnimating())
					_state = AnimStates.ANIMATECOMPLETE;
			}
			break;
			case ANIMATECOMPLETE:
				{
					_state = AnimStates.NONE;
					HandleBackButton();
				}
				break;
			}
		}
	}
	
	/* input */
	@Override
	public void HandleTouchAtX(int x, int y)
	{
		if (_animComplete)
		{
			/* check if the exit button is being hovered */
			if (_screenObjects.get(_backButtonIndex).ContainsPoint((float)x, (float)y))
			{
				_state = AnimStates.ANIMATING;
				PlaySoundEffectSimple("buttonclick", false);
			}
			else if (_screenObjects.get(_boardIndex).ContainsPoint((float)x, (float)y))
			{
				// A touch on the board starts a drag from this x.
				_rolling = true;
				_startX = x;
			}
		}
	}
	
	@Override
	public void HandleTouchMoveAtX(int x, int y) 
	{
		if (_rolling)
		{
			// Moving off the board ends the drag, so the list only scrolls while the finger stays
			// on it.
			if (_screenObjects.get(_boardIndex).ContainsPoint((float)x, (float)y))
			{
				Scroll(x - _startX);
				_startX = x;
			}
			else
				_rolling = false;
		}
	}
	
	private void Scroll(float deltaY)
	{
		// Although it is named deltaY, the value is a horizontal finger movement. The first
		// achievement may not go below 360 and the last may not go above 150. Example: with the
		// first at 365 and deltaY -10, the move is cut to -5. When both limits apply, the first
		// check wins.
		if (_achievements.get(0).GetPosition() + deltaY < 360f)
			deltaY = 360f - _achievements.get(0).GetPosition();		
		else if (_achievements.get(_achievements.size() - 1).GetPosition() + deltaY > 150f)
			deltaY = 150f - _achievements.get(_achievements.size() - 1).GetPosition();
		
		for (int index = 0; index < _achievements.size(); index++)
			_achievements.get(index).Displace(deltaY);
	}
	
	@Override
	public void HandleTouchEndAtX(int x, int y) 
	{
		if (_rolling)
		{
			if (_screenObjects.get(_boardIndex).ContainsPoint((float)x, (float)y))
				_rolling = false;
		}
	}
	
	private boolean IsButtonAnimating()
	{
		/* handles the button animation */
		if (_buttonRotatingAngle > 3 || _buttonRotatingAngle < -3)
		{
			// Worked run from angle 0 with steps 2.5 and 0.07: the angle goes 2.5, 5, flip, 2.5,
			// 0, -2.5, -5, flip, -2.5, 0. The next call sees two flips at angle 0, restores the
			// start values and returns false. Steps of 2.5 are exact in float, so the == 0 test
			// can match.
			_rotationSpeed *= -1;
			_scaleSpeed *= -1;
			_animationCount += 1;
		}
						
		if (_animationCount == 2 && _buttonRotatingAngle == 0)
		{
			_buttonScalingFactor = 1f;
			_buttonRotatingAngle = 0f;
			_animationCount = 0f;
			_rotationSpeed = 2.5f;
			_scaleSpeed = 0.07f;
			return false;
		}
		else
		{
			_buttonRotatingAngle += _rotationSpeed;
			_buttonScalingFactor -= _scaleSpeed;
			AnimateButton();
		}
		
		return true;
	}
	
	private void AnimateButton()
	{
		float _cx = _screenObjects.get(_backButtonIndex).GetCenterX();
		float _cy = _screenObjects.get(_backButtonIndex).GetCenterY();
		_screenObjects.get(_backButtonIndex).SetScalingFactor(_buttonScalingFactor);
		// Setting the center again after scaling keeps the button shrinking and growing about the
		// same point.
		_screenObjects.get(_backButtonIndex).SetCenter(_cx, _cy);
		// The angle is added to the current rotation on each frame. The eight steps sum to
		// 2.5+5+2.5+0-2.5-5-2.5+0 = 0, so the button ends at its starting rotation.
		_screenObjects.get(_backButtonIndex).SetRotation(_screenObjects.get(_backButtonIndex).GetRotation() + _buttonRotatingAngle);
	}

	@Override
	public boolean HandleBackButton()
	{
		CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.MenuScreen");
		return true;
	}
	
	@Override
	public void UnloadContent()
	{
		// Every screen object and achievement is freed before the base class unloads, and both
		// lists are nulled afterwards.
		for (int index = 0; index < _screenObjects.size(); index++)
			_screenObjects.get(index).Dealloc();
		_screenObjects.clear();
		_screenObjects = null;
		
		for (int index = 0; index < _achievements.size(); index++)
			_achievements.get(index).Dealloc();
		_achievements.clear();
		_achievements = null;
		
		_state = null;
		super.UnloadContent();
	}

	@Override
	public ArrayList<String> GetTextureNames() 
	{
		/* add the textures name to be loaded */
		_textureNames.add("screens/textures/achievementscreen.png");
		// Adds this screen's texture to the inherited _textureNames list and returns that list.
		return _textureNames;
	}
}
