/*
 * Runs a stack of game screens whose last list entry is the top. Each Update first handles
 * removal, either through the clear-all flag or through a screen's exit flag, and pushes any next
 * screen queued in EngineUtils; a frame that removes a screen returns early and skips tweens and
 * updates. Otherwise tweens advance, and then either the loading screen or every stacked screen
 * updates. Drawing covers every screen from bottom to top. Input and device events reach the
 * loading screen while it is loading, and otherwise only the top screen.
 */
package com.bradaza.CYWEngine.Core;

import android.view.MotionEvent;

import com.bradaza.CYWEngine.Utils.CYWTweener;
import com.bradaza.CYWEngine.iTweener.iTweener;

import java.util.ArrayList;

import org.cocos2d.types.CCPoint;

public class CYWScreenManager
{
	private ArrayList<CYWGameScreen> _screens = new ArrayList<CYWGameScreen>();
	
	public void Update()
	{
		// reset on 'shouldClearAllScreens'
		if (EngineUtils.getInstance().shouldClearAllScreens &&
				_screens.get(_screens.size() - 1)._screenExitting)
		{
			// Runs only once the top screen has started exiting, so the flag waits for that exit.
			// All screens are unloaded and released, and then the queued next screen, if there is
			// one, becomes the only screen.
			for (int i = 0; i < _screens.size(); i++)
			{
				_screens.get(i).UnloadContent();
				_screens.get(i).Release();
			}
			_screens.clear();
			EngineUtils.getInstance().shouldClearAllScreens = false;
			
			if (EngineUtils.getInstance().nextScreen != null)
			{
				AddScreen(EngineUtils.getInstance().nextScreen);
				EngineUtils.getInstance().nextScreen = null;
			}
		}
		
		// Removes at most one exiting screen per frame and marks the new top active; the return
		// leaves any other exiting screens for the next Update.
		for (int i = 0; i < _screens.size(); i++)
		{
			if (_screens.get(i)._screenExitting)
			{
				_screens.get(i).UnloadContent();
				_screens.get(i).Release();
				_screens.remove(i);
				if (_screens.size() > 0)
				{
					_screens.get(_screens.size() - 1)._isScreenActive = true;// assume that the top screen is active
				}
				
				if (EngineUtils.getInstance().nextScreen != null)
				{
					AddScreen(EngineUtils.getInstance().nextScreen);
					EngineUtils.getInstance().nextScreen = null;
				}
				return;
			}
		}
		
		CYWTweener.UpdateTweens();
		iTweener.UpdateTweens();
		
		if (CYWLoadingScreen.GetInstance().IsLoadingSomething())
		{
			CYWLoadingScreen.GetInstance().Update();
		}
		else
		{
			// Each screen's Update runs, including screens covered by the top one.
			for (int i = 0; i < _screens.size(); i++)
			{
				_screens.get(i).Update();
			}
		}
	}
	
	/**
	 * Order matters: the old top loses active status before the push, and the new screen loads its
	 * content before it is marked active.
	 */
	public void AddScreen(CYWGameScreen gScreen)
	{
		if (_screens.size() > 0)
		{
			_screens.get(_screens.size() - 1)._isScreenActive = false;
		}
		
		_screens.add(gScreen);
		
		gScreen._screenExitting = false;
		gScreen.LoadContent();
		gScreen._isScreenActive = true;// assume that the screen being added on top is active
	}
	
	public void Draw()
	{
		for (int i = 0; i < _screens.size(); i++)
			_screens.get(i).Draw();
		
		// Drawn after the screens so it sits over all of them.
		if (CYWLoadingScreen.GetInstance().IsLoadingSomething())
			CYWLoadingScreen.GetInstance().Draw();
	}
	
	public void TouchBegan(MotionEvent touch)
	{
		if (CYWLoadingScreen.GetInstance().IsLoadingSomething())
			CYWLoadingScreen.GetInstance().TouchBegan(touch);
		else if (_screens.size() > 0)
		{
			_screens.get(_screens.size() - 1).TouchBegan(touch);
		}
	}
	
	public void TouchMoved(MotionEvent touch)
	{
		if (CYWLoadingScreen.GetInstance().IsLoadingSomething())
			CYWLoadingScreen.GetInstance().TouchMoved(touch);
		else if (_screens.size() > 0)
		{
			_screens.get(_screens.size() - 1).TouchMoved(touch);
		}
	}
	
	public void TouchEnded(MotionEvent touch)
	{
		if (CYWLoadingScreen.GetInstance().IsLoadingSomething())
			CYWLoadingScreen.GetInstance().TouchEnded(touch);
		else if (_screens.size() > 0)
		{
			_screens.get(_screens.size() - 1).TouchEnded(touch);
		}
	}
	
	/**
	 * Releases from the bottom up and leaves the clear flag and the queued next screen as they
	 * are.
	 */
	public void RemoveAllScreens()
	{
		while (_screens.size() > 0)
		{
			_screens.get(0).UnloadContent();
			_screens.get(0).Release();
			_screens.remove(0);
		}
	}
	
	public void HandlePinchZoom(float _scaling, CCPoint anchorPoint)
	{
		if (CYWLoadingScreen.GetInstance().IsLoadingSomething())
			CYWLoadingScreen.GetInstance().HandlePinchZoom(_scaling, anchorPoint);
		else if (_screens.size() > 0)
		{
			_screens.get(_screens.size() - 1).HandlePinchZoom(_scaling, anchorPoint);
		}
	}
	
	public void HandleAccelerometer(float x, float y, float z)
	{
		if (CYWLoadingScreen.GetInstance().IsLoadingSomething())
			CYWLoadingScreen.GetInstance().HandleAccelerometer(x, y, z);
		else if (_screens.size() > 0)
		{
			_screens.get(_screens.size() - 1).HandleAccelerometer(x, y, z);
		}
	}
	
	/**
	 * Returns the top screen's answer; while loading, or with no screens, it returns true.
	 */
	public boolean HandleBackButton()
	{
		if (CYWLoadingScreen.GetInstance().IsLoadingSomething())
			CYWLoadingScreen.GetInstance().HandleBackButton();
		else if (_screens.size() > 0)
		{
			return _screens.get(_screens.size() - 1).HandleBackButton();
		}
		return true;
	}
	
	public void HandleHomeButton()
	{
		if (CYWLoadingScreen.GetInstance().IsLoadingSomething())
			CYWLoadingScreen.GetInstance().HandleHomeButton();
		else if (_screens.size() > 0)
		{
			_screens.get(_screens.size() - 1).HandleHomeButton();
		}
	}
}
