/*
 * Keeps process-wide game state in one lazily created object: audio flags and slider positions,
 * the selected world and level, camera offsets, a queue of achievement notices, the shared font
 * and the social-posting helper. First creation also opens the private "Preferences" store and
 * unlocks the first world and its first level. Purchase state and level progress are read from
 * that store and written back through one shared editor. Analytics events are logged on purchase
 * and on each social post.
 */
package com.rallevex.Parkgasm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bradaza.CYWEngine.Core.CYWFontManager;
import com.bradaza.CYWEngine.Core.CYWMotionTweenCache;
import com.bradaza.CYWEngine.Core.CYWTexture2D;
import com.bradaza.CYWEngine.Core.CYWTextureCache;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.rallevex.Parkgasm.managers.FacebookManager;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import net.robotmedia.billing.helper.AbstractBillingObserver;

public class GameUtils
{
	private static GameUtils instance = null;
	
	public boolean gameBought;
	public boolean firstPlay;
	public boolean isMusicPlaying;
	public boolean isCarSoundPlaying;
	public boolean previousScreenIsHelp;
	public boolean helpExited;
	/**
	 * Stays true while achievementList holds at least one entry; AddAchievement and
	 * RemoveAchievement keep the two in step.
	 */
	public boolean achievementActive;
	public ArrayList<String> achievementList;
	public boolean buyPopUpActive;
	public float musicSliderPosY;
	public float volumeSliderPosY;
	public int worldSelected;
	public int levelSelected;
	public CYWTexture2D textureFont;
	public CYWFontManager fontManager;
	
	public int worldCameraY;
	public int levelCameraY;
	
	public AbstractBillingObserver mBillingObserver;
	
	public FacebookManager facebookManager;
	
	public SharedPreferences sharedPreferences;
	public SharedPreferences.Editor editor;
	
	public static GameUtils GetInstance()
	{
		if (instance == null)
		{
			// The fields are set only on this first call; later calls return the same object
			// unchanged.
			instance = new GameUtils();
			instance.firstPlay = true;
			instance.isMusicPlaying = false;
			instance.isCarSoundPlaying = false;
			instance.previousScreenIsHelp = true;
			instance.helpExited = false;
			instance.achievementActive = false;
			instance.buyPopUpActive = false;
			instance.musicSliderPosY = 240.0f;
			instance.volumeSliderPosY = 240.0f;
			instance.worldCameraY = 0;
			instance.levelCameraY = 0;
			instance.achievementList = new ArrayList<String>();
			// Needs the engine context to be set before GetInstance is first called.
			instance.sharedPreferences = EngineUtils.getInstance().context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
			instance.editor = instance.sharedPreferences.edit();
			// Written on every first creation, so world 1 and its first level are playable even on
			// a fresh install.
			instance.editor.putBoolean("world1locked", false);
			instance.editor.commit();
			instance.editor.putBoolean("world1level1locked", false);
			instance.editor.commit();
			instance.fontManager = new CYWFontManager();
			// The texture is loaded before the font manager is initialised with it on the next
			// line.
			instance.textureFont = CYWTextureCache.getInstance().LoadTexture("fonts/bandwidthbandless25_0.png");
			instance.fontManager.InitializeWithFontTextureoffsetXoffsetY(instance.textureFont, 0f, 0f, "fonts/bandwidthbandless25.fnt", 2.0f, 1);
			instance.facebookManager = new FacebookManager("YOUR_FACEBOOK_APP_ID");
			CYWMotionTweenCache.getInstance().LoadMotionTween("highscore");
		}
		
		return instance;
	}
	
	public void SetGameBought()
	{
		gameBought = true;
		editor.putBoolean("purchased", true);
		FlurryAgent.onEvent("Purchased");
		editor.commit();
	}
	
	/**
	 * Counts the free levels as done only when world 1 level 10 is unlocked (a missing key reads
	 * as locked) and has at least one star, and then saves level 11 as unlocked. For example,
	 * level 10 unlocked with 0 stars returns false and leaves level 11 locked.
	 */
	public boolean CheckIfFreeLevelsComplete()
	{
		boolean freeLevelsComplete = false;
		
		if (sharedPreferences.getBoolean("world1level10locked", true) == false)
		{
			if (sharedPreferences.getInt("world1level10stars", 0) > 0)
			{
				freeLevelsComplete = true;
				editor.putBoolean("world1level11locked", false);
				editor.commit();
			}
		}
		
		return freeLevelsComplete;
	}
	
	public void CheckIfGameBought()
	{
		// Each call that finds the saved flag runs SetGameBought again, so the flag is rewritten
		// and the purchase event is logged again.
		if (sharedPreferences.getBoolean("purchased", false) == true)
		{
			SetGameBought();
		}
	}
	
	public void AddAchievement(String achievement)
	{
		achievementList.add(achievement);
		achievementActive = true;
	}
	
	public void RemoveAchievement(String achievement)
	{
		// Removes only the first matching entry; the flag clears once the list is empty.
		achievementList.remove(achievement);
		
		if (achievementList.size() == 0)
		{
			achievementActive = false;
		}
	}
	
	public String GetAchievement()
	{
		// Returns the oldest pending notice, and throws IndexOutOfBoundsException when the list is
		// empty, so callers should check achievementActive first.
		return achievementList.get(0);
	}
	
	public void FBPost(String caption, String description)
	{
		FlurryAgent.onEvent("Shared on Facebook");
		
		// Fixed picture, name and link fields plus the caller's caption and description;
		// FBChallenge builds the same fixed fields with a message instead and passes false.
		Bundle bundle = new Bundle();
		bundle.putString("picture", "http://mobi.game-studio.example/parkgasm/parkgasm.jpg");
		bundle.putString("name", "Parkgasm");
		bundle.putString("link", "https://play.google.com/store/apps/details?id=com.rallevex.Parkgasm");
		
		bundle.putString("caption", caption);
		bundle.putString("description", description);
		
		facebookManager.PostFeed(bundle, true);
	}
	
	public void FBChallenge(String message)
	{
		FlurryAgent.onEvent("Challenged on Facebook");
		
		Bundle bundle = new Bundle();
		bundle.putString("picture", "http://mobi.game-studio.example/parkgasm/parkgasm.jpg");
		bundle.putString("name", "Parkgasm");
		bundle.putString("link", "https://play.google.com/store/apps/details?id=com.rallevex.Parkgasm");
		
		bundle.putString("message", message);
		
		facebookManager.PostFeed(bundle, false);
	}
}
