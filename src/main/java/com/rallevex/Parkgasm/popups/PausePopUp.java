/*
 * Drives the pause overlay: the constructor fetches the "Paused" objects, finds the buttons and
 * the name by object ID, and shifts every object except the first away from its resting place.
 * Update then slides them back over ten frames and plays the name's tween. After that slide,
 * HandleTouchAtX picks a button and starts a short wobble, which Update runs frame by frame. One
 * Update after the wobble ends, Update returns the matching Actions value instead of IDLE, and
 * NextAction calls Reset to rebuild the shifted starting layout for the next showing. The caller
 * polls Update each frame and acts on the result, and UnloadContent must be the last call.
 */
package com.rallevex.Parkgasm.popups;

import com.bradaza.CYWEngine.Core.EngineUtils;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.enumerators.Actions;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.ScreenDataManager;

import java.util.ArrayList;

public class PausePopUp
{
	private ArrayList<ScreenObject> _screenObjects;
	/**
	 * Set once the entry slide has finished; it gates touches and the button state machine.
	 */
	private boolean _animComplete = false;
	private boolean	_isActive;
	
	private int _selectedButton;
	private int _exitButtonIndex;
	private int _resumeButtonIndex;
	private int _reloadButtonIndex;
	private int _upOffset;
	private int _nameIndex;
	private int _downOffset;
	
	private float _finalNamePos;
	/**
	 * Hidden starting centre X of the name, which Reset restores; _finalNamePos is where it comes
	 * to rest.
	 */
	private float _namePos;
	/**
	 * Frames left in the entry slide, counting 10 down to 0; Reset sets it back to 10.
	 */
	private int _moveCount = 10;
	private float _buttonScalingFactor = 1;
	private float _buttonRotatingAngle = 0;
	private float _animationCount = 0;
	private float _rotationSpeed = 2.5f;
	private float _scaleSpeed = 0.07f;
	
	private AnimStates _state = AnimStates.NONE;

	/**
	 * INITIALIZE
	 */
	public PausePopUp()
	{
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("Paused");
		
		for(int i = 0; i < _screenObjects.size(); i++)
		{
			if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("menubtn"))
			{
				_exitButtonIndex = i;
			}
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("resumegame"))
			{
				_resumeButtonIndex = i;
			}
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("retrybtn"))
			{
				_reloadButtonIndex = i;
			}
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("pausedboard"))
			{
				// The cast truncates toward zero, but the same truncated step is used for the push
				// out (times 10) and for the ten return steps, so objects land exactly where they
				// began; for example, height 205 gives -20, a push of -200 and ten steps of +20.
				_upOffset = (int)(-_screenObjects.get(i).GetHeight()/_moveCount);
			}
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("pausedname"))
			{
				_nameIndex = i;
				// Example: name X 100 gives (480 - 100) / 10 = 38, so the name starts 380 further
				// right and comes back 38 per frame.
				_downOffset = (int)((480 - _screenObjects.get(_nameIndex).GetX())/_moveCount);
				_finalNamePos = _screenObjects.get(_nameIndex).GetCenterX();
			}
		}
		
		// Starts at 1, so the first object never moves; Update and Reset use the same start, so
		// all three loops stay in step.
		for(int i = 1; i < _screenObjects.size(); i++)
		{
			if(i == _nameIndex)
			{
				_screenObjects.get(i).MoveX(_downOffset * _moveCount);
				_namePos = _screenObjects.get(i).GetCenterX();
			}
			else
			{
				_screenObjects.get(i).MoveX(_upOffset * _moveCount);
			}
		}
		
		_isActive = false;
	}
	
	/**
	 * DRAW
	 */
	public void Draw()
	{
		for(int i = 0; i < _screenObjects.size(); i++)
		{
			_screenObjects.get(i).Draw();
		}
	}
	
	/**
	 * UPDATE
	 * @return
	 */
	public Actions Update()
	{
		if(!_animComplete)
		{
			if(_moveCount > 0)
			{
				for(int i = 1; i < _screenObjects.size(); i++)
				{
					if(i == _nameIndex)
					{
						// If the name reaches or passes its resting centre, it is snapped there
						// instead of being moved further.
						if(_screenObjects.get(i).GetCenterX() > _finalNamePos)
						{
							_screenObjects.get(i).MoveX(-_downOffset);
						}
						else
						{
							_screenObjects.get(i).SetCenterX(_finalNamePos);
						}
					}
					else
					{
						_screenObjects.get(i).MoveX(-_upOffset);
					}
				}
				_moveCount--;
			}
			else
			{
				// Runs on the call after the tenth move, so the tween starts only once everything
				// has landed.
				_screenObjects.get(_nameIndex).PlayMotionTweenWithName("tween", 1, false);
				_animComplete = true;
			}
		}
		else
		{
			switch(_state)
			{
			case ANIMATING:
				if(!IsButtonAnimating())
				{
					_state = AnimStates.ANIMATECOMPLETE;
				}
				break;
			// Reached one Update after the wobble ends; the state goes back to NONE before
			// NextAction so that a later touch can start a new wobble.
			case ANIMATECOMPLETE:
				_state = AnimStates.NONE;
				return NextAction();
			default:
				break;
			}
		}
		
		return Actions.IDLE;
	}
	
	/**
	 * NEXT ACTION
	 * @return
	 */
	private Actions NextAction()
	{
		Actions action;
		
		// _selectedButton starts at 0 and is compared in exit, resume, reload order; each match
		// calls Reset before returning its action.
		if(_selectedButton == _exitButtonIndex)
		{
			Reset();
			action = Actions.MENU;
		}
		else if(_selectedButton == _resumeButtonIndex)
		{
			Reset();
			action = Actions.CONTINUE;
		}
		else if(_selectedButton == _reloadButtonIndex)
		{
			Reset();
			action = Actions.RELOAD;
		}
		else
		{
			action = Actions.IDLE;
		}
		
		return action;
	}
	
	/**
	 * HANDLE INPUT
	 * @param x
	 * @param y
	 */
	public void HandleTouchAtX(int x, int y)
	{
		// Touches are ignored during the entry slide and while a wobble runs; the first button
		// that contains the point wins, tested in exit, resume, reload order.
		if(_animComplete && _state != AnimStates.ANIMATING)
		{
			if(_screenObjects.get(_exitButtonIndex).ContainsPoint(x, y))
			{
				_selectedButton = _exitButtonIndex;
				_state = AnimStates.ANIMATING;
				
				EngineUtils.getInstance().soundManager.PlaySound("buttonclick", false);
				// The engine's shared soundVolume is reapplied right after the click starts.
				EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
			}
			else if(_screenObjects.get(_resumeButtonIndex).ContainsPoint(x, y))
			{
				_selectedButton = _resumeButtonIndex;
				_state = AnimStates.ANIMATING;
				
				EngineUtils.getInstance().soundManager.PlaySound("buttonclick", false);
				EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
			}
			else if(_screenObjects.get(_reloadButtonIndex).ContainsPoint(x, y))
			{
				_selectedButton = _reloadButtonIndex;
				_state = AnimStates.ANIMATING;
				
				EngineUtils.getInstance().soundManager.PlaySound("buttonclick", false);
				EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
			}
		}
	}
	
	/**
	 * BUTTON ANIMATION
	 * @return
	 */
	private boolean IsButtonAnimating()
	{
		boolean isAnimating;
		
		//CHECKS
		if(_buttonRotatingAngle > 3 || _buttonRotatingAngle < -3)
		{
			_rotationSpeed *= -1;
			_scaleSpeed *= -1;
			_animationCount++;
		}
		
		//FINISHED
		if(_animationCount == 2 && _buttonRotatingAngle == 0)
		{
			_buttonScalingFactor = 1;
			_buttonRotatingAngle = 0;
			_animationCount = 0;
			_rotationSpeed = 2.5f;
			_scaleSpeed = 0.07f;
			isAnimating = false;
		}
		else
		{
			_buttonRotatingAngle += _rotationSpeed;
			// The scale moves opposite to the angle: about 0.93, 0.86, 0.93, 1.0, 1.07, 1.14,
			// 1.07, 1.0, and the finishing branch then sets it back to exactly 1.
			_buttonScalingFactor -= _scaleSpeed;
			
			AnimateButton();
			isAnimating = true;
		}
		
		return isAnimating;
	}

	/**
	 * ANIMATE BUTTON
	 */
	private void AnimateButton()
	{
		// The centre is read before scaling and written back after, so the button keeps its
		// centre.
		float _cx = _screenObjects.get(_selectedButton).GetCenterX();
		float _cy = _screenObjects.get(_selectedButton).GetCenterY();
		
		_screenObjects.get(_selectedButton).SetScalingFactor(_buttonScalingFactor);
		_screenObjects.get(_selectedButton).SetCenter(_cx, _cy);
		// Rotation accumulates, and the per-frame angles 2.5, 5, 2.5, 0, -2.5, -5, -2.5, 0 add up
		// to zero, so the button ends at its original rotation.
		_screenObjects.get(_selectedButton).SetRotation(_screenObjects.get(_selectedButton).GetRotation() + _buttonRotatingAngle);
	}
	
	/**
	 * ACCESSORS
	 * @return
	 */
	public boolean IsActive()
	{
		// Draw, Update and HandleTouchAtX do not check this flag; Reset clears it once an action
		// is produced.
		return _isActive;
	}
	
	public void SetActive(boolean isActive)
	{
		_isActive = isActive;
	}
	
	/**
	 * RESET
	 */
	private void Reset()
	{
		_isActive = false;
		_animComplete = false;
		// Restored before the loop, because the loop multiplies by it.
		_moveCount = 10;
		
		for(int i = 1; i < _screenObjects.size(); i++)
		{
			if(i == _nameIndex)
			{
				// The name is set to its saved starting centre instead of being moved, since
				// Update may have snapped it.
				_screenObjects.get(i).SetCenterX(_namePos);
			}
			else
			{
				// The other objects are pushed out by the same amount as in the constructor.
				_screenObjects.get(i).MoveX(_upOffset * _moveCount);
			}
		}
	}
	
	/**
	 * UNLOAD CONTENT
	 */
	public void UnloadContent()
	{
		for(int i = 0; i < _screenObjects.size(); i++)
		{
			_screenObjects.get(i).Dealloc();
		}
		
		// After this the list and the state are null, so no other method may be called.
		_screenObjects.clear();
		_screenObjects = null;
		_state = null;
	}
}
