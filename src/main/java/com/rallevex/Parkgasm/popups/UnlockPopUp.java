/*
 * Runs the unlock offer as a game screen. LoadContent resets all animation state, fetches the
 * "Unlock" objects, registers each one as a display child, finds the close and unlock buttons by
 * ID and shifts every object right. Update slides them back over ten frames, after which a touch
 * starts a wobble on the chosen button. One Update after the wobble ends, close simply exits,
 * while the unlock button first requests the purchase and logs an event. Both paths leave through
 * HandleBackButton, which calls ExitScreen.
 */
package com.rallevex.Parkgasm.popups;

import com.bradaza.CYWEngine.Core.CYWGameScreen;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.bradaza.CYWEngine.Utils.GLUtils;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.ScreenDataManager;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import net.robotmedia.billing.BillingController;

public class UnlockPopUp extends CYWGameScreen
{
	private ArrayList<ScreenObject> _screenObjects;
	private boolean _animComplete;
	
	private int _touchedButtonIndex;
	private int _closeButtonIndex;
	private int _buyButtonIndex;
	private float _downOffset;
	private int _moveCount;
	
	private float _buttonScalingFactor;
	private float _buttonRotatingAngle;
	private float _animationCount;
	private float _rotationSpeed;
	private float _scaleSpeed;
	
	private AnimStates _state; 
	
	/**
	 * LOAD CONTENT
	 */
	@Override
	public void LoadContent()
	{
		// Every field is reset here rather than at its declaration, so each load starts the slide
		// and the button state fresh.
		_animComplete = false;
		_moveCount = 10;
		_buttonScalingFactor = 1;
		_buttonRotatingAngle = 0;
		_animationCount = 0;
		_rotationSpeed = 2.5f;
		_scaleSpeed = 0.07f;
		_state = AnimStates.NONE;
		
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("Unlock");
		
		for(int i = 0; i < _screenObjects.size(); i++)
		{
			AddDisplayChild(_screenObjects.get(i));
			
			if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("closebtn"))
			{
				_closeButtonIndex = i;
			}
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("unlockbtn"))
			{
				_buyButtonIndex = i;
			}
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("bg"))
			{
				// Kept as a float, so the step is not truncated; for example, bg X 80 gives (480 -
				// 80) / 10 = 40, a push of 400 and ten steps of 40 back. If no object has ID bg,
				// the previous value is used, which is 0 on the first load.
				_downOffset = (480 - _screenObjects.get(i).GetX())/_moveCount;
			}
			else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("lightAnimation"))
			{
				_screenObjects.get(i).PlayAnimationWithName("unlock/lightAnimation", 0.5f);
			}
		}
		
		//SEPARATE LOOP: _downOffset IS ONLY KNOWN AFTER THE FIRST LOOP
		for(int i = 0; i < _screenObjects.size(); i++)
		{	
			// Every object is shifted, index 0 included.
			_screenObjects.get(i).MoveX(_downOffset * _moveCount);	
		}
	}
	
	/**
	 * DRAW
	 */
	@Override
	public void Draw()
	{
		super.Draw();
		// The mask is drawn after super.Draw has run.
		GLUtils.DrawScreenMask();
	}
	
	/**
	 * UPDATE
	 */
	@Override
	public void Update()
	{
		if(!_animComplete)
		{
			if(_moveCount > 0)
			{
				for(int i = 0; i < _screenObjects.size(); i++)
				{	
					_screenObjects.get(i).MoveX(-_downOffset);	
				}
				// On the call where the count is already 0 nothing moves and only the flag is set,
				// so touches are accepted from the eleventh Update on.
				_moveCount--;
			}
			else
			{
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
			case ANIMATECOMPLETE:
				_state = AnimStates.NONE;

				// Any touched index other than the close button is treated as the purchase button.
				if(_touchedButtonIndex == _closeButtonIndex)
				{
					ExitAndLoadNextScreen();
				}
				else
				{
					BillingController.requestPurchase(EngineUtils.getInstance().context, "premium_parkgasm", true, null);
					// The purchase request and the analytics event both happen on the same frame,
					// before the screen exits.
					FlurryAgent.onEvent("Requeset Purchase");
					
					ExitAndLoadNextScreen();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * EXIT AND LOAD PREVIOUS SCREEN
	 */
	private void ExitAndLoadNextScreen()
	{
		// Shares the back-button path, so finishing either button behaves like pressing back.
		HandleBackButton();
	}
	
	/**
	 * HANDLE INPUT
	 * @param x
	 * @param y
	 */
	@Override
	public void HandleTouchAtX(int x, int y)
	{
		// Close is tested before unlock, and touches during the slide or a running wobble are
		// dropped.
		if(_animComplete && _state != AnimStates.ANIMATING)
		{
			if(_screenObjects.get(_closeButtonIndex).ContainsPoint(x, y))
			{
				_touchedButtonIndex = _closeButtonIndex;
				_state = AnimStates.ANIMATING;
				
				PlaySoundEffectSimple("buttonclick", false);
			}
			else if(_screenObjects.get(_buyButtonIndex).ContainsPoint(x, y))
			{
				_touchedButtonIndex = _buyButtonIndex;
				_state = AnimStates.ANIMATING;
				
				PlaySoundEffectSimple("buttonclick", false);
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
		// The centre is saved before scaling and restored after; rotation adds each frame's angle,
		// and those angles sum to 0.
		float _cx = _screenObjects.get(_touchedButtonIndex).GetCenterX();
		float _cy = _screenObjects.get(_touchedButtonIndex).GetCenterY();
		
		_screenObjects.get(_touchedButtonIndex).SetScalingFactor(_buttonScalingFactor);
		_screenObjects.get(_touchedButtonIndex).SetCenter(_cx, _cy);
		_screenObjects.get(_touchedButtonIndex).SetRotation(_screenObjects.get(_touchedButtonIndex).GetRotation() + _buttonRotatingAngle);
	}
	
	/**
	 * BACK BUTTON
	 */
	@Override
	public boolean HandleBackButton()
	{
		// Not gated by any state, so back exits even during the slide or a wobble; it always
		// returns true.
		ExitScreen();
		
		return true;
	}
	
	/**
	 * UNLOAD CONTENT
	 */
	@Override
	public void UnloadContent()
	{
		// Base cleanup runs first, then each object is deallocated and the list and state are
		// nulled, so LoadContent must run again before any other call.
		super.UnloadContent();
		
		for(int i = 0; i < _screenObjects.size(); i++)
		{
			_screenObjects.get(i).Dealloc();
		}
		
		_screenObjects.clear();
		_screenObjects = null;
		_state = null;
	}
}
