/*
 * Plays the crash banner: object 1 of the "Crash" layout travels its own width plus the 800-unit
 * screen height in 31 frames, with a speed shaped by a sine curve. Each call to Update moves it
 * one step and returns true. The call after the last step puts it back at the start, clears the
 * active flag, and returns false.
 */
package com.rallevex.Parkgasm.popups;

import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.managers.ScreenDataManager;

import java.util.ArrayList;

public class CrashPopUp 
{	
	private static final int 		  INTERVAL  = 30;
	
	private float								    _increment;
	private float				      _yOffset;
	
	private float 					    _initialY;
	
	private int							_intervals;
	private int                              _degree;
	
	private boolean 					_isActive;
	
	private ArrayList<ScreenObject>         _screenObjects;
	
	public CrashPopUp()
	{
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("Crash");
		_intervals = INTERVAL;
		_degree    = 0;
		_isActive = false;
		// Starts centered half its width beyond y = 0, outside the screen.
		_initialY = -(_screenObjects.get(1).GetWidth() / 2);
		_screenObjects.get(1).SetCenterY(_initialY);
		// sum of the per-frame factors, so the total movement spans the object width plus the screen height
		float distanceAtVertical = 0.0f;
		// Degrees 0, 6, …, 180 are the same 31 values that Update steps through, so the steps add
		// up to exactly the planned distance.
		for(int i=0;i<=180;i+=6)
		{
			distanceAtVertical += (1-Math.sin(Math.toRadians(i)));
		}
		_increment = (_screenObjects.get(1).GetWidth() + 800) / distanceAtVertical; 
	}
	
	public void Draw()
	{	
		for(int i=0; i< _screenObjects.size(); i++)
		{
			_screenObjects.get(i).Draw();
		}
	}
	
	public boolean Update()
	{
		   boolean stillActive = false;
		   
		   // _intervals 30 down to 0 gives the 31 moving frames, and the 32nd call resets.
		   if(_intervals >= 0)
	       {
				 // The factor is 1 at 0° and 180° but 0 at 90°, so the banner slows to a stop
				 // mid-screen and then speeds up again as it leaves.
				 _yOffset = (float)( (1- Math.sin(Math.toRadians(_degree))) * _increment );
	             _screenObjects.get(1).MoveY(_yOffset);
	           _intervals--;
	           _degree+= 6;
	           stillActive = true;
	       }	
	       else
	       {
	           _screenObjects.get(1).SetCenterY(_initialY);
	           _intervals = INTERVAL;
	           _degree = 0;
	           _isActive = false;
	           stillActive = false;
	       }
		   
		   return stillActive;
	}
	
	public boolean IsActive()
	{
		return _isActive;
	}
	
	public void SetActive(boolean isActive)
	{
		_isActive = isActive;
	}
	
	public void UnloadContent()
	{
		for(int i=0; i < _screenObjects.size(); i++)
		{
			_screenObjects.get(i).Dealloc();
		}
		_screenObjects.clear();
		_screenObjects = null;
	}
}
