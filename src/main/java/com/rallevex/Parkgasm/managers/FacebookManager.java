/*
 * Posts a feed story or sends app requests through the Facebook SDK dialogs, first making sure a
 * login session exists. The session is restored from a token and expiry saved in shared
 * preferences, or login is started when none is valid. When there is no session, PostFeed keeps
 * the bundle, and onComplete saves the new token and expiry and then sends that bundle. The class
 * acts as its own listener for both the login and the dialog callbacks.
 */
package com.rallevex.Parkgasm.managers;

import android.os.Bundle;

import com.bradaza.CYWEngine.Core.EngineUtils;
import com.rallevex.Parkgasm.utils.GameUtils;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class FacebookManager extends Facebook implements Facebook.DialogListener
{	
	private Bundle _feedInQueue;
	
	private boolean _share;
	
	public FacebookManager(String pAppId)
	{
		super(pAppId);
	}
	
	public void PostFeed(Bundle pFeedBundle, boolean share)
	{
		// Stored before the session check so that onComplete can open the same kind of dialog for
		// a queued bundle after login.
		_share = share;
		if(IsInitialized())
		{
			if(_share)
			{
				PublishPost(pFeedBundle);
			}
			else
			{
				ChallengeFriends(pFeedBundle);
			}
		}
		else
		{
			// Only one bundle is held, so a second PostFeed before login finishes replaces the
			// first.
			_feedInQueue = pFeedBundle;
		}
	}
	
	/**
	 * Returns true if a session is valid or can be restored from the saved values. Otherwise it
	 * starts login with this object as listener and returns false, and the post waits for
	 * onComplete.
	 */
	protected boolean IsInitialized()
	{
		boolean bIsInititalized = true; 
		if(!isSessionValid()) 
		{
			String accessToken = GameUtils.GetInstance().sharedPreferences.getString("access_token", null); 
			long expires = GameUtils.GetInstance().sharedPreferences.getLong("access_expires", 0); 
			// restore the session here...
			if (accessToken != null) { 
			    setAccessToken(accessToken); 
			} 
			if (expires != 0) { 
			    setAccessExpires(expires); 
			} 
			
			// The restored token may already be expired, so validity is checked again after
			// restoring.
			if (!isSessionValid()) 
			{ 
			    authorize(EngineUtils.getInstance().context, this); 
			    bIsInititalized = false; 
			}			
		}
		
		return bIsInititalized;
	}
	
	public void onCancel() 
	{
		System.out.println("Cancelled");
	}
	
	public void onFacebookError(FacebookError e) 
	{ 
		System.out.println("FacebookError " + e);
	}
	
	public void onError(DialogError e)
	{
		System.out.println("DialogError " + e);
	}
	
	public void onComplete(Bundle values) 
	{
		// Completions whose values lack an access token save nothing and send nothing.
		if (values.containsKey("access_token"))    
		{
			GameUtils.GetInstance().editor.putString("access_token", getAccessToken());
			GameUtils.GetInstance().editor.putLong("access_expires", getAccessExpires());
			GameUtils.GetInstance().editor.commit();
			if(_feedInQueue != null)
			{
				if(_share)
				{
					PublishPost(_feedInQueue);
				}
				else
				{
					ChallengeFriends(_feedInQueue);
				}
				// Cleared so that later completions do not send the same post again.
				_feedInQueue = null;
			}
		}
	}
	
	protected void PublishPost(Bundle pFeed)
	{	 
		dialog(EngineUtils.getInstance().context, "feed", pFeed, this);
	}
	
	protected void ChallengeFriends(Bundle pFeed)
	{
		dialog(EngineUtils.getInstance().context, "apprequests", pFeed, this);
	}
}
