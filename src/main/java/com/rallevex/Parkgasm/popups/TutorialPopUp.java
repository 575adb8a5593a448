/*
 * Shows one of two tutorial panels from the "Tutorial" screen data: Activate records the level and
 * sets the active flag, Draw draws objects 0 and 1 for level 1 and objects 2 and 3 for any other
 * level, and Deactivate clears the flag.
 */
package com.rallevex.Parkgasm.popups;

import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.managers.ScreenDataManager;

import java.util.ArrayList;

public class TutorialPopUp 
{
	private ArrayList<ScreenObject> _screenObjects;
	private boolean _isActive;
	private int _level;
	
	/**
	 * INITIALIZE
	 */
	public TutorialPopUp()
	{
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("Tutorial");
		_isActive = false;
	}
	
	/**
	 * DRAW
	 */
	public void Draw()
	{
		// Needs at least four objects; _level is 0 until Activate runs, so a Draw before that
		// shows the second pair.
		if(_level == 1)
		{
			_screenObjects.get(0).Draw();
			_screenObjects.get(1).Draw();	
		}
		else
		{
			_screenObjects.get(2).Draw();
			_screenObjects.get(3).Draw();
		}
		
	}
	
	/**
	 * DEACTIVATE
	 */
	public void Deactivate()
	{
		_isActive = false;
	}
	
	/**
	 * ACTIVATE
	 * @param level
	 */
	public void Activate(int level)
	{
		_isActive = true;
		_level = level;
	}
	
	/**
	 * SHOW POP UP
	 * @return
	 */
	public boolean IsActive()
	{
		return _isActive;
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
		
		_screenObjects.clear();
		_screenObjects = null;
	}
}
