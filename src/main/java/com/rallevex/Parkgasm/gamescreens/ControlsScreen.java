/*
 * Shows the controls help page. It slides its objects in over ten frames, unlocks the "Read the
 * instructions" achievement the first time it loads, and plays a wobble on the back button before
 * leaving. Index 0 of the screen data is a backdrop: it never slides, is not a display child, and
 * is drawn only when GameUtils.previousScreenIsHelp is set. That same flag decides whether
 * LoadContent reveals the screen and where the back button leads. The slide-in, the wobble and the
 * state machine work as on the achievements screen.
 */
package com.rallevex.Parkgasm.gamescreens;

import com.bradaza.CYWEngine.Core.CYWGameScreen;
import com.bradaza.CYWEngine.Core.CYWLoadingScreen;
import com.bradaza.CYWEngine.Utils.GLUtils;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.ScreenDataManager;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.util.ArrayList;

public class ControlsScreen extends CYWGameScreen
{
	/*** Class Variables ***/
	private int _nameIndex, _backButtonIndex, _moveCount; 
	private float _downOffset, _upOffset;
	private AnimStates _state;
	private boolean _animComplete;
	private float _buttonScalingFactor, _buttonRotatingAngle, _rotationSpeed, _scaleSpeed, _animationCount;
	private ArrayList<ScreenObject> _screenObjects;
	
	/*** Override Methods CYWGameScreen ***/
	@Override
	public void LoadContent()
	{
		/* initialize values */
		_animComplete = false;
		_moveCount = 10;
		_buttonScalingFactor = 1f;
		_buttonRotatingAngle = 0f;
		_animationCount = 0f;
		_rotationSpeed = 2.5f;
		_scaleSpeed = 0.07f;
		_state = AnimStates.NONE;
		
		/* get the data from the screendata manager */
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("Controls");
		
		/* add every object except the first as display child and record the indices of the key objects */
		for (int index = 1; index < _screenObjects.size(); index++)
		{
			// Index 0 is skipped, so super.Draw only renders objects from index 1 on.
			AddDisplayChild(_screenObjects.get(index));

			if (_screenObjects.get(index).GetObjectID().equalsIgnoreCase("backbtn"))
				_backButtonIndex = index;
			else if (_screenObjects.get(index).GetObjectID().equalsIgnoreCase("controlsname"))
			{
				_nameIndex = index;
				// The title moves (480 - x) / 10 per frame. The controlsbg entry sets the step (x
				// - height) / 10 for every other object. If either id is absent, its step stays 0
				// and those objects do not slide.
				_downOffset = (480 - _screenObjects.get(index).GetX()) / _moveCount;
			}
			else if (_screenObjects.get(index).GetObjectID().equalsIgnoreCase("controlsbg"))
				_upOffset = (_screenObjects.get(index).GetX() - _screenObjects.get(index).GetHeight()) / _moveCount;		
		}
		
		// Objects are pushed out by ten steps here, so the ten opposite steps in Update return
		// them to their loaded positions.
		for (int i = 1; i < _screenObjects.size(); i++)
		{
			if (i == _nameIndex)
				_screenObjects.get(i).MoveX(_downOffset * _moveCount);
			else
				_screenObjects.get(i).MoveX(_upOffset * _moveCount);
		}
		
		/* unlock read the instructions for how to play */
		if (!GameUtils.GetInstance().sharedPreferences.getBoolean("Read the instructions", false))
		{
			// The preference flag is written and committed before the achievement is added, so
			// later loads skip this block.
			GameUtils.GetInstance().editor.putBoolean("Read the instructions", true);
			GameUtils.GetInstance().editor.commit();
			GameUtils.GetInstance().AddAchievement("Read the instructions");
		}
		
		/* set to reveal screen after loading content */
		if (GameUtils.GetInstance().previousScreenIsHelp)
			RevealScreen();
	}
	
	@Override
	public void Draw()
	{
		// The backdrop is drawn first so the display children land on top of it.
		if (GameUtils.GetInstance().previousScreenIsHelp)
			_screenObjects.get(0).Draw();
		
		/* draws the display children */
		super.Draw();
		
		/* draw the screen mask */
		GLUtils.DrawScreenMask();
	}
	
	@Override
	public void Update()
	{
		if (!_animComplete)
		{
			// One step back per frame for ten frames. On the next frame the title tween starts and
			// touches become active.
			if (_moveCount > 0)
			{
				for (int i = 1; i < _screenObjects.size(); i++)
				{
					if (i == _nameIndex)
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
		else
		{
			switch (_state)
			{
			// The wobble advances once per frame. The screen change follows on the frame after it
			// reports finished.
			case ANIMATING:
			{
				if (!IsButtonAnimating())
					_state = AnimStates.ANIMATECOMPLETE;
			}
			break;
			case ANIMATECOMPLETE:
				{
					_state = AnimStates.NONE;
					ExitAndLoadNextScreen();
				}
				break;
			}
		}
	}
	
	private void ExitAndLoadNextScreen()
	{
		HandleBackButton();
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
		}
	}

	private boolean IsButtonAnimating()
	{
		/* handles the button animation */
		if (_buttonRotatingAngle > 3 || _buttonRotatingAngle < -3)
		{
			_rotationSpeed *= -1;
			_scaleSpeed *= -1;
			_animationCount += 1;
		}
						
		// The wobble ends after nine calls. The angle runs 2.5, 5, 2.5, 0, -2.5, -5, -2.5, 0,
		// changing direction past ±3. The call that finds two flips at angle 0 restores the start
		// values and returns false.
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
		_screenObjects.get(_backButtonIndex).SetCenter(_cx, _cy);
		// The angle is added to the current rotation, and the eight steps sum to zero, so the
		// button ends where it started.
		_screenObjects.get(_backButtonIndex).SetRotation(_screenObjects.get(_backButtonIndex).GetRotation() + _buttonRotatingAngle);
	}

	@Override
	public boolean HandleBackButton()
	{
		// Coming from the help menu, this loads the menu screen. Otherwise it sets helpExited and
		// leaves through ExitScreen.
		if (GameUtils.GetInstance().previousScreenIsHelp)
			CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.MenuScreen");
		else 
		{
			GameUtils.GetInstance().helpExited = true;
			ExitScreen();
		}
		
		return true;
	}
	
	@Override
	public void UnloadContent()
	{
		// The base class unloads first, then every screen object is freed and the list is nulled.
		super.UnloadContent();
		
		for (int index = 0; index < _screenObjects.size(); index++)
			_screenObjects.get(index).Dealloc();
		_screenObjects.clear();
		_screenObjects = null;
		
		_state = null;
	}

	@Override
	public ArrayList<String> GetTextureNames() 
	{
		/* add the textures name to be loaded */
		_textureNames.add("screens/textures/controlsscreen.png");
		// Adds this screen's texture to the inherited list and returns that list.
		return _textureNames;
	}
}
