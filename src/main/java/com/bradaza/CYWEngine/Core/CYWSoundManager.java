package com.bradaza.CYWEngine.Core;

import android.media.MediaPlayer;

/**
 * mp and mp2 are two independent players stored in EngineUtils. Each Play call releases the
 * stored player and replaces it, so stop, pause and volume reach only the latest one.
 */
public class CYWSoundManager 
{
	public void PlaySound(String fileName, boolean isLooping)
	{
		// fileName is a raw resource name without extension. An unknown name gives id 0,
		// MediaPlayer.create then returns null, and start() throws.
		int id = EngineUtils.getInstance().context.getResources().getIdentifier(fileName, "raw", EngineUtils.getInstance().context.getPackageName());
		if(EngineUtils.getInstance().mp != null) EngineUtils.getInstance().mp.release();
		EngineUtils.getInstance().mp = MediaPlayer.create(EngineUtils.getInstance().context, id);
		EngineUtils.getInstance().mp.start();
		EngineUtils.getInstance().mp.setLooping(isLooping);
	}
	
	/**
	 * This overload always loops.
	 */
	public void PlaySound(String fileName)
	{
		int id = EngineUtils.getInstance().context.getResources().getIdentifier(fileName, "raw", EngineUtils.getInstance().context.getPackageName());
		if(EngineUtils.getInstance().mp != null) EngineUtils.getInstance().mp.release();
		EngineUtils.getInstance().mp = MediaPlayer.create(EngineUtils.getInstance().context, id);
		EngineUtils.getInstance().mp.start();
		EngineUtils.getInstance().mp.setLooping(true);
	}
	
	/**
	 * A released player cannot be resumed or paused; Play must create a new one first.
	 */
	public void StopSound()
	{
		EngineUtils.getInstance().mp.stop();
		EngineUtils.getInstance().mp.release();
	}
	
	public void SetSoundVolume(float volume)
	{
		EngineUtils.getInstance().mp.setVolume(volume, volume);
	}
	
	public void PauseSound()
	{
		EngineUtils.getInstance().mp.pause();
	}
	
	public void ResumeSound()
	{
		EngineUtils.getInstance().mp.start();
	}
	
	public void PlaySecondSound(String fileName, boolean isLooping)
	{
		int id = EngineUtils.getInstance().context.getResources().getIdentifier(fileName, "raw", EngineUtils.getInstance().context.getPackageName());
		if(EngineUtils.getInstance().mp2 != null) EngineUtils.getInstance().mp2.release();
		EngineUtils.getInstance().mp2 = MediaPlayer.create(EngineUtils.getInstance().context, id);
		EngineUtils.getInstance().mp2.start();
		EngineUtils.getInstance().mp2.setLooping(isLooping);
	}
	
	public void PlaySecondSound(String fileName)
	{
		int id = EngineUtils.getInstance().context.getResources().getIdentifier(fileName, "raw", EngineUtils.getInstance().context.getPackageName());
		if(EngineUtils.getInstance().mp2 != null) EngineUtils.getInstance().mp2.release();
		EngineUtils.getInstance().mp2 = MediaPlayer.create(EngineUtils.getInstance().context, id);
		EngineUtils.getInstance().mp2.start();
		EngineUtils.getInstance().mp2.setLooping(true);
	}
	
	public void StopSecondSound()
	{
		EngineUtils.getInstance().mp2.stop();
		EngineUtils.getInstance().mp2.release();
	}
	
	public void SetSecondSoundVolume(float volume)
	{
		EngineUtils.getInstance().mp2.setVolume(volume, volume);
	}
	
	public void PauseSecondSound()
	{
		EngineUtils.getInstance().mp2.pause();
	}
	
	public void ResumeSecondSound()
	{
		EngineUtils.getInstance().mp2.start();
	}

}
