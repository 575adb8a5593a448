/*
 * Throttle knob dragged sideways along its PedalBG track. While a finger is on it, Update moves
 * the knob by the change in the finger's x, within the track; once released, Reset eases the knob
 * back to the center. CalculateVelocity turns the knob's offset from the center into a smoothed
 * signed speed and sets the second sound's volume from that speed.
 */
package com.rallevex.Parkgasm.gameobjects;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWTextureCache;
import com.bradaza.CYWEngine.Core.EngineUtils;

public class Pedal extends CYWBasicObject {

    public PedalBG pedalBG;
    /**
     * Track center, which is the knob's rest position.
     */
    private float _centerX;
    private float _centerY;
    
    /**
     * Touch x at the last accepted move.
     */
    private float _previousPosX;
 
    private float _velocity;
    private float _vTarget;
    
    private boolean _isActive;	// tells whether the finger is placed on the peddle
    
    /**
     * Drag limits that keep the knob inside the track: a track 200 wide centred at 200 with a knob
     * 40 wide gives 280 and 120.
     */
    private int _maxForwardPedalPosX;
    private int _maxBackwardPedalPosX;

    private static final float TWEENFACTOR = 0.1f; //value automatically increases by tweenfactor * (target value - initial value)
    
    public Pedal()
    {
    	pedalBG = new PedalBG();
    	
    	LoadFrameWithName("control/pedal");
    	SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/gameplayscreen.png"));

    	_centerX = pedalBG.GetCenterX();
    	_centerY = pedalBG.GetCenterY();
    	
        _isActive = false;
        
		_maxForwardPedalPosX = (int) (_centerX + pedalBG.GetWidth() / 2.0f - GetWidth() / 2.0f);
    	_maxBackwardPedalPosX = (int) (_centerX - pedalBG.GetWidth() / 2.0f + GetWidth() / 2.0f);
    	
    	SetCenter(_centerX, _centerY);
    	
    	SetTouchExtraOffsetX(50);
    	SetTouchExtraOffsetY(20);
    }
    
    public float CalculateVelocity()
    {
    	// A knob 100 right of center gives a target of 2, and 100 left gives -2.
    	_vTarget = (GetCenterX() - _centerX) / 50; //velocity based on how far the pedal is from the center
    	// Closes a tenth of the gap per call, so moving from 0 toward 2 gives 0.2 after the first
    	// call.
    	_velocity += (_vTarget - _velocity) / 10; //deceleration
        
        // The volume reaches the full sound volume at speed 2.
        EngineUtils.getInstance().soundManager.SetSecondSoundVolume(EngineUtils.getInstance().soundVolume * Math.abs(_velocity / 2));
        
        if(_velocity < 0.01f && _velocity > -0.01f)  //eliminate the chance of having a very small velocity
        {
        	_velocity = 0;
        }
        
        return _velocity;
    }
    
    public void Update(int x)
    {
    	if(_isActive)
    	{
	    	// A move that would reach or pass a limit is rejected whole and _previousPosX is kept,
	    	// so the knob stops short instead of clamping to the limit.
	    	if(GetCenterX() + x - _previousPosX > _maxBackwardPedalPosX  && GetCenterX() + x - _previousPosX < _maxForwardPedalPosX)
	    	{
	    		
	    		SetCenterX(GetCenterX() + (x - _previousPosX));
	    		
	    		_previousPosX = x;
	    	}
    	} else {
    		// The first touch only arms the knob and records x, so the knob does not jump to the
    		// finger.
    		_isActive = true;
    		EngineUtils.getInstance().soundManager.ResumeSecondSound();
    		_previousPosX = x;
    	}
    }
    
    //to tween the pedal back to the center
    
    private float TweenSpeeed(float value, float target)
    {
    	// Moves a tenth of the way, so 300 toward 200 gives 290.
    	return value + (target - value) * TWEENFACTOR;
    }
    
    public void Reset()
    {
    	// Runs only while released; within 2 of the center the knob snaps there, velocity drops to
    	// 0 and the second sound pauses.
    	if(!_isActive && GetCenterX() != _centerX)
    	{
    		SetCenterX(TweenSpeeed(GetCenterX(), _centerX));
    		if(Math.abs(GetCenterX() - _centerX) <= 2)
    		{
    			SetCenterX(_centerX);
    			_velocity = 0;
    			EngineUtils.getInstance().soundManager.PauseSecondSound();
    		}
    	}
    }
    
    /**
     * Recenters at once, unlike Reset's gradual return.
     */
    public void Set() {
    	SetCenter(_centerX, _centerY);
    	_isActive = false;
    	_velocity = 0;
    	
    	EngineUtils.getInstance().soundManager.PauseSecondSound();
    }
    
    public boolean IsActive() {
    	return _isActive;
    }
    
    public void SetActive(boolean isActive) {
    	
    	_isActive = isActive;
    	// Releasing zeroes velocity at once even if the knob is off center; the next
    	// CalculateVelocity rebuilds it from the knob's position.
    	if(!isActive)
    		_velocity = 0;
    }
}
