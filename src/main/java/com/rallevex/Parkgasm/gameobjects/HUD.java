/*
 * Gameplay overlay that draws the HUD screen objects, the selected level and a running stopwatch,
 * and turns taps on its pause and help buttons into actions. A tap pauses the clock, selects the
 * button and starts a short wobble. Update advances that wobble each frame, and one call after it
 * ends it returns PAUSE or HELP once; otherwise it returns IDLE. The crash count hides life
 * indicators near the end of the object list.
 */
package com.rallevex.Parkgasm.gameobjects;

import com.bradaza.CYWEngine.Core.EngineUtils;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.data.StopWatch;
import com.rallevex.Parkgasm.enumerators.Actions;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.ScreenDataManager;
import com.rallevex.Parkgasm.utils.GameUtils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class HUD { 
	
	/**
	 * Wobble settings: rotation steps of 2.5 degrees and scale steps of 0.07 per frame, reversing
	 * direction once the angle passes ±3 degrees.
	 */
	private float _buttonScalingFactor;
	private float _buttonRotatingAngle;
	private float _animationCount;
	private float _rotationSpeed;
	private float _scaleSpeed;
	
	/**
	 * Index of the tapped button, read by NextAction and AnimateButton.
	 */
	private int _selectedButton;
	
	/**
	 * Draw relies on this list ending with three life indicators followed by three more objects.
	 */
	private ArrayList<ScreenObject> _screenObjects;
	
	private int _crashCount;
	
	private AnimStates _state;
	
	private StopWatch _time;
	
	/**
	 * Found by ID in the constructor; if an ID is missing, its index stays at 0.
	 */
	private int _pauseButtonIndex;
	private int _helpButtonIndex;
	
	public HUD() {
		
		_buttonScalingFactor = 1.0f;
		_buttonRotatingAngle = 0.0f;
		_animationCount = 0.0f;
		_rotationSpeed = 2.5f;
		_scaleSpeed = 0.07f;
		_crashCount = 0;
		
		_state = AnimStates.NONE;
		
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("HUD");
        
        // Matches object IDs case-insensitively; if an ID appears twice, the last match wins.
        for(int i = 0; i < _screenObjects.size(); i++) {
        	if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("btpau"))
        		_pauseButtonIndex = i;
        	else if(_screenObjects.get(i).GetObjectID().equalsIgnoreCase("btq"))
        		_helpButtonIndex = i;
        }
      
		// Adds 50 to both touch offsets of each button, enlarging their touch areas.
		_screenObjects.get(_pauseButtonIndex).SetTouchExtraOffsetX(50.0f);
		_screenObjects.get(_pauseButtonIndex).SetTouchExtraOffsetY(50.0f);
		_screenObjects.get(_helpButtonIndex).SetTouchExtraOffsetX(50.0f);
		_screenObjects.get(_helpButtonIndex).SetTouchExtraOffsetY(50.0f);
		
		_time = new StopWatch();
	}
	
	public void Draw() {
		
		GameUtils.GetInstance().fontManager.SetColor(0.0f, 0.0f, 0.0f, 1.0f);
	    	
	    	// Draws every object before the last six.
	    	for(int i = 0; i < _screenObjects.size() - 6; i++)
				_screenObjects.get(i).Draw();
		    
	    	// Life indicators: one fewer is drawn per crash
	    	for(int i = _screenObjects.size() - 6; i < _screenObjects.size() - 3 - _crashCount; i++)
				_screenObjects.get(i).Draw();
		    
	    	// With 20 objects and one crash, the loop above draws indices 14 and 15 and skips 16;
	    	// these last three objects are always drawn.
	    	for(int i = _screenObjects.size() - 3; i < _screenObjects.size(); i++)
				_screenObjects.get(i).Draw();
    	
		GameUtils.GetInstance().fontManager.DrawString(449, 658, "Level " + GameUtils.GetInstance().levelSelected, 0);
		// The arithmetic treats elapsed time as minutes, so 1.5 prints Time 1:30.
		GameUtils.GetInstance().fontManager.DrawString(449, 188, "Time " + (((int)(_time.GetElapsedTime() * 60000 / 60000)) % 60) + ":" + ((((int)(_time.GetElapsedTime() * 60000 / 1000))) % 60), -1);
		    
	}

	/**
	 * ANIMATING holds until the wobble ends. ANIMATECOMPLETE then delivers the action on the next
	 * call and returns to NONE, so each tap yields one action one frame after the animation.
	 */
	public Actions Update() {
		
		switch(_state) {
			case ANIMATING:
				if(!IsButtonAnimating())
					_state = AnimStates.ANIMATECOMPLETE;
				break;
				
			case ANIMATECOMPLETE:
				_state = AnimStates.NONE;
				return NextAction();
			
			default:
				break;
		}
		
		return Actions.IDLE;
	}
	
	/**
	 * If both IDs were missing, both indices are 0 and PAUSE wins.
	 */
	private Actions NextAction() {
		
		if(_selectedButton == _pauseButtonIndex)
			return Actions.PAUSE;
		
		if(_selectedButton == _helpButtonIndex)
			return Actions.HELP;
		
		return Actions.IDLE;
	}
	
	/**
	 * Pause is tested first, and a tap outside both buttons changes nothing. A tap during a wobble
	 * is still accepted and can switch the selected button.
	 */
	public void HandleTouchAtX(int x, int y) {
		if(_screenObjects.get(_pauseButtonIndex).ContainsPoint(x, y)) {
			_time.Pause();
			_selectedButton = _pauseButtonIndex;
			_state = AnimStates.ANIMATING;
			EngineUtils.getInstance().soundManager.PlaySound("buttonclick", false);
			EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
		} else if(_screenObjects.get(_helpButtonIndex).ContainsPoint(x, y)) {
			FlurryAgent.onEvent("Help from game");
			_time.Pause();
			_selectedButton = _helpButtonIndex;
			_state = AnimStates.ANIMATING;
			EngineUtils.getInstance().soundManager.PlaySound("buttonclick", false);
			EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
		}
	}
      
	// Wobbles the selected button back and forth; returns false once the animation has finished
	private boolean IsButtonAnimating() {
		// Trace from rest: over eight frames the angles are 2.5, 5, 2.5, 0, -2.5, -5, -2.5, 0 and
		// the scales are 0.93, 0.86, 0.93, 1.0, 1.07, 1.14, 1.07, 1.0. The ninth call sees two
		// reversals at angle 0 and returns false.
		if(_buttonRotatingAngle > 3 || _buttonRotatingAngle < -3) {
			_rotationSpeed *= -1;
			_scaleSpeed *= -1;
			_animationCount++;
		}
		
		// The exact comparison with 0 works because steps of 2.5 are exact in float.
		if(_animationCount == 2 && _buttonRotatingAngle == 0) {
			_buttonScalingFactor = 1.0f;
			_buttonRotatingAngle = 0;
			_animationCount = 0;
			_rotationSpeed = 2.5f;
			_scaleSpeed = 0.07f;
			return false;
		}
		
		_buttonRotatingAngle += _rotationSpeed;
		_buttonScalingFactor -= _scaleSpeed;
		
		AnimateButton();
		return true;
	}
        
	/**
	 * Adds the current angle to the object's rotation each frame; over a wobble's eight frames the
	 * additions sum to 0, so the button ends as it started. The center is read before scaling and
	 * written back afterwards.
	 */
	private void AnimateButton() {
		
		float _cx = _screenObjects.get(_selectedButton).GetCenterX();
		float _cy = _screenObjects.get(_selectedButton).GetCenterY();
		
		_screenObjects.get(_selectedButton).SetScalingFactor(_buttonScalingFactor);
		_screenObjects.get(_selectedButton).SetCenter(_cx, _cy);
		_screenObjects.get(_selectedButton).SetRotation(_screenObjects.get(_selectedButton).GetRotation() + _buttonRotatingAngle);
	}
	
	/**
	 * Each call hides one more life indicator.
	 */
	public void DecreaseLife() {
		_crashCount++;
	}
	
	/**
	 * Clears crashes and restarts the stopwatch from zero.
	 */
	public void Reset() {
		_crashCount = 0;
		_time.Reset();
		_time.Start();
	}
	
	public void ResumeCount() {
		_time.Resume();
	}
	
	public double GetTime() {
		return _time.GetElapsedTime();
	}
	
	public void PauseTime () {
		_time.Pause();
	}
	
	public void StartTime () {
		_time.Start();
	}
	
	/**
	 * Deallocates every object; the HUD cannot be used afterwards.
	 */
	public void UnloadContent() {
		
		for(int i = 0; i < _screenObjects.size(); i++)
			_screenObjects.get(i).Dealloc();

		_screenObjects.clear();
		_screenObjects = null;
		
		_state = null;
		_time = null;
	}
}
