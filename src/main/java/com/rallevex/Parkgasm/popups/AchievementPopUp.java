/*
 * Slides an achievement banner in from its starting X, holds it, slides it back, and then hides
 * it, drawing the achievement name on top. Objects 0 and 1 of the "Achieved" layout move together.
 * Update is meant to run once per frame while IsActive is true. Deactivate puts every object back
 * at the start and asks GameUtils to remove the shown achievement.
 */
package com.rallevex.Parkgasm.popups;

import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.managers.ScreenDataManager;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.util.ArrayList;

public class AchievementPopUp 
{	
	private static final int 	    INTERVAL  = 40;
	private static final int              OFFSET  = 2;
	
	private String						_achievement;
	
	private float 						_initialX;
	
	private int							_intervals;
	
	private boolean 					_isActive;
	
	private ArrayList<ScreenObject>         _screenObjects;
	
	public AchievementPopUp()
	{
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("Achieved");
		// Object 0's starting X is both the target of the slide back and the position that
		// Deactivate restores.
		_initialX = _screenObjects.get(0).GetCenterX();
		_intervals = INTERVAL;
		_isActive = false;
	}
	
	public void Draw()
	{
		for(int i=0; i< _screenObjects.size(); i++)
		{
			_screenObjects.get(i).Draw();
		}
		GameUtils.GetInstance().fontManager.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		// The text goes 12 units left of object 1's center, at a fixed y of 620.
		GameUtils.GetInstance().fontManager.DrawString((int)_screenObjects.get(1).GetCenterX()-12, 620, _achievement, -1);
	}
	
	public void Update()
	{
		// The slide in moves 2 units left per frame until the center is at 450 or less. The hold
		// then counts _intervals from 40 down to -1, which takes 41 frames. Because -1 fails both
		// earlier tests, the banner then moves right until it reaches _initialX.
		if(_screenObjects.get(0).GetCenterX() > 450 && _intervals > 0)
		{
			_screenObjects.get(0).MoveX(-OFFSET);
			_screenObjects.get(1).MoveX(-OFFSET);
		}
		else if(_intervals >= 0)
		{
			_intervals--;
		}
		else if(_screenObjects.get(0).GetCenterX() < _initialX)
		{
			_screenObjects.get(0).MoveX(OFFSET);
			_screenObjects.get(1).MoveX(OFFSET);
		}
		else
		{
			Deactivate();
		}
	}
	
	public boolean IsActive()
	{
		return _isActive;
	}
	
	public void Activate(String achievement)
	{
		_isActive = true;
		_achievement = achievement;
	}
	
	public void Deactivate()
	{
		for(int i=0; i< _screenObjects.size(); i++)
		{
			_screenObjects.get(i).SetCenterX(_initialX);
		}
		_intervals = INTERVAL;
		_isActive = false;
		// Uses the text passed to Activate, so Activate must come before the cycle ends.
		GameUtils.GetInstance().RemoveAchievement(_achievement);
	}
	
	public void UnloadContent()
	{
		for(int i=0; i<_screenObjects.size(); i++)
		{
			_screenObjects.get(i).Dealloc();
		}
		_screenObjects.clear();
		_screenObjects = null;
	}
}
