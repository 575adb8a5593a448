/*
 * Shows the level-failed board. Every object except index 0 drops in over 20 frames. A touch on
 * the menu or retry button then plays a click and wobbles that button. Once the wobble ends,
 * Update returns MENU or RELOAD once; on every other frame it returns IDLE. The state goes from
 * NONE to ANIMATING on a touch, to ANIMATECOMPLETE after the wobble, and back to NONE when the
 * action is returned. Reset raises the objects again so the next showing repeats the drop.
 */
package com.rallevex.Parkgasm.popups;

import com.bradaza.CYWEngine.Core.EngineUtils;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.enumerators.Actions;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.ScreenDataManager;

import java.util.ArrayList;

public class LevelFailPopUp
{
	private boolean 						 _animComplete;
	private boolean 						    _isActive;
	
	private int							       _moveCount;
	private int						  	      _exitButtonIndex;
	private int						         _reloadButtonIndex;	
	private int 								_selectedButton;
	
	private float							    _moveFactor;
	private float 				    _buttonRotatingAngle;
	private float   				    _buttonScalingFactor;
	private float 								_animationCount;
	private float 								 _rotationSpeed;
	private float 								     _scaleSpeed;
	
	private ArrayList<ScreenObject>         _screenObjects;
	
	private AnimStates 							    _state;
	
	public LevelFailPopUp()
	{
		_animComplete			 = false;
		// The number of drop frames, also used to work out the per-frame step.
		_moveCount 				 = 20;
		_buttonScalingFactor	 = 1.0f;
	    _buttonRotatingAngle	 = 0.0f;
	    _animationCount			 = 0.0f; 
	    _rotationSpeed 			 = 2.5f;
	    _scaleSpeed    			 = 0.07f;
	    _state					 = AnimStates.NONE;

		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("Fail");
	    for(int i=0; i < _screenObjects.size(); i++)
	    {
	    	// Buttons are found by id, ignoring case. If an id is missing from the layout, its
	    	// index stays 0.
	    	if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("menubtn"))
	    	{
	    		_exitButtonIndex = i;
	    	}
	    	else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("retrybtn"))
	    	{
	    		_reloadButtonIndex = i;
	    	}
	    	else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("bgboard"))
	    	{
	    		float _y = _screenObjects.get(i).GetY();
				// With a y of 400 and a width of 600, each of the 20 frames moves 50 units, 1000
				// in total.
				_moveFactor = (_y + _screenObjects.get(i).GetWidth()) / _moveCount;
	    	}
	    }

	    // Moves every object except 0 back by the full drop distance, so the drop ends with them
	    // at their layout positions.
	    for(int i=1; i< _screenObjects.size(); i++)
		{
	   			_screenObjects.get(i).MoveY(-(_moveFactor*_moveCount));
		}

	    _isActive = false;
	}
	
	public void Draw()
	{	
		for(int i=0; i< _screenObjects.size(); i++)
		{
			_screenObjects.get(i).Draw();
		}
	}
	
	public Actions Update()
	{
		// The button logic runs only after the drop. One extra frame after _moveCount reaches 0
		// sets the flag, so a touch made during the drop is handled from the next frame on.
		if( _animComplete )
	    {
	        switch(_state)
	        {
	            case ANIMATING:
	            	if(!IsButtonAnimating())
	            		_state = AnimStates.ANIMATECOMPLETE;
	                break;
	            case ANIMATECOMPLETE:
	            	_state = AnimStates.NONE;
	            	// NextAction resets the board, so each touch produces its action only once.
	            	return NextAction();
	            default:
	        		break;
	        }
	    }
	    else if(_moveCount > 0)
		{
			for(int i=1; i< _screenObjects.size(); i++)
			{
	   			_screenObjects.get(i).MoveY(_moveFactor);
			}
			_moveCount--;
		}
	    else
	    {
	    	_animComplete= true;	
	    }
		return Actions.IDLE;
	}
	
	private Actions NextAction()
	{
		Actions action = Actions.IDLE;
			
		// _selectedButton is set only by the touch that started the wobble.
		if(_selectedButton == _exitButtonIndex)
		{
			// Resetting here leaves the popup inactive and raised, ready to drop in again.
			Reset();
			action = Actions.MENU;
		}
		else if(_selectedButton == _reloadButtonIndex)
		{
			Reset();
			action = Actions.RELOAD;
		}
		
		return action;
	}
	
	/**
	 * A touch during the drop-in still sets the state, but it is acted on only after the board
	 * arrives; later touches are ignored until its wobble ends. Exit is tested first if the two
	 * buttons overlap.
	 */
	public void HandleTouchAtX(int x, int y)
	{
		if( _state == AnimStates.ANIMATING )
			return;
		
		// The touch coordinates go to ContainsPoint unchanged.
		if( _screenObjects.get(_exitButtonIndex).ContainsPoint(x, y) )
		{
			_selectedButton = _exitButtonIndex;
			_state = AnimStates.ANIMATING;
			EngineUtils.getInstance().soundManager.PlaySound("buttonclick", false);
			EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
		}
		else if( _screenObjects.get(_reloadButtonIndex).ContainsPoint(x, y) )
		{
			_selectedButton = _reloadButtonIndex;
			_state = AnimStates.ANIMATING;
			EngineUtils.getInstance().soundManager.PlaySound("buttonclick", false);
			EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
		}
	}
	
	/**
	 * Each call moves the wobble one frame on. The angle steps by ±2.5 and the scale by ∓0.07, and
	 * the direction flips after the angle passes ±3. The angle goes 2.5, 5, 2.5, 0, -2.5, -5,
	 * -2.5, 0, so the call after those 8 frames returns false.
	 */
	private boolean IsButtonAnimating()
	{
		boolean animating = true;
		
		if(_buttonRotatingAngle > 3.0f || _buttonRotatingAngle < -3.0f )
		{
			_rotationSpeed *= -1;
			_scaleSpeed	*= -1;
			_animationCount += 1.0f;
		}
			
		// The wobble ends only when the angle is exactly 0 after two flips. Steps of 2.5 are exact
		// in float, so 0.0 is reached exactly.
		if(_animationCount == 2.0f && _buttonRotatingAngle == 0)
		{
			// Restores the starting values so the next touch wobbles the same way.
			_buttonScalingFactor	 = 1.0f;
		    _buttonRotatingAngle	 = 0.0f;
		    _animationCount			 = 0.0f; 
		    _rotationSpeed 			 = 2.5f;
		    _scaleSpeed    			 = 0.07f;
			animating = false;
		}
		else
		{	
			_buttonRotatingAngle += _rotationSpeed;
			_buttonScalingFactor -= _scaleSpeed;
			
			AnimateButton();	
		}
		
		return animating;
	}
	
	private void AnimateButton()
	{
		float _cx = _screenObjects.get(_selectedButton).GetCenterX();
		float _cy = _screenObjects.get(_selectedButton).GetCenterY();
		
		_screenObjects.get(_selectedButton).SetScalingFactor(_buttonScalingFactor);
		// The center read before scaling is applied again, so the button keeps its position when
		// resized.
		_screenObjects.get(_selectedButton).SetCenter(_cx, _cy);
		// The angle is added to the current rotation, so it builds up. The eight added values sum
		// to 0, so the button ends at its starting rotation.
		_screenObjects.get(_selectedButton).SetRotation(_screenObjects.get(_selectedButton).GetRotation() + _buttonRotatingAngle);
	}
	
	public boolean IsActive()
	{
		return _isActive;
	}
	
	public void SetActive(boolean isActive)
	{
		_isActive = isActive;
	}
	
	private void Reset()
	{
		_isActive = false;
		_animComplete = false;
		// Set back to 20 before the loop, so the shift equals the full drop distance.
		_moveCount = 20;
		
		for(int i=1; i< _screenObjects.size(); i++)
	    {
	    	_screenObjects.get(i).MoveY(-(_moveFactor*_moveCount));
	    }
	}
	
	public void UnloadContent()
	{
		for(int i=0; i < _screenObjects.size(); i++)
		{
			_screenObjects.get(i).Dealloc();
		}
		_screenObjects.clear();
		_screenObjects = null;
		_state = null;
	}
}
