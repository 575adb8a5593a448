/*
 * Plays raw app resources by name through the two player slots held in EngineUtils, resolving each
 * name with getIdentifier against the app's package. The second-sound methods mirror the
 * first-sound ones, so stopping, pausing or changing the volume on one slot leaves the other
 * playing as before.
 */
package com.bradaza.CYWEngine.Core;

import android.media.MediaPlayer;

/**
 * soundPlayer and secondSoundPlayer are two independent players stored in EngineUtils. Each Play
 * call releases the stored player and replaces it, so stop, pause and volume reach only the latest
 * one.
 */
public class CYWSoundManager 
{
	public void PlaySound(String fileName, boolean isLooping)
	{
		// The name is a raw resource name without extension; getIdentifier returns 0 when none
		// matches.
		int id = EngineUtils.getInstance().context.getResources().getIdentifier(fileName, "raw", EngineUtils.getInstance().context.getPackageName());
		// Releases the old player's native resources before its slot is overwritten.
		if(EngineUtils.getInstance().soundPlayer != null) EngineUtils.getInstance().soundPlayer.release();
		EngineUtils.getInstance().soundPlayer = MediaPlayer.create(EngineUtils.getInstance().context, id);
		EngineUtils.getInstance().soundPlayer.start();
		// Looping is set after start, which MediaPlayer accepts during playback.
		EngineUtils.getInstance().soundPlayer.setLooping(isLooping);
	}
	
	/**
	 * Same as the two-argument form, with looping always on.
	 */
	public void PlaySound(String fileName)
	{
		int id = EngineUtils.getInstance().context.getResources().getIdentifier(fileName, "raw", EngineUtils.getInstance().context.getPackageName());
		if(EngineUtils.getInstance().soundPlayer != null) EngineUtils.getInstance().soundPlayer.release();
		EngineUtils.getInstance().soundPlayer = MediaPlayer.create(EngineUtils.getInstance().context, id);
		EngineUtils.getInstance().soundPlayer.start();
		EngineUtils.getInstance().soundPlayer.setLooping(true);
	}
	
	public void StopSound()
	{
		// The released player stays in the slot until the next Play call replaces it.
		EngineUtils.getInstance().soundPlayer.stop();
		EngineUtils.getInstance().soundPlayer.release();
	}
	
	public void SetSoundVolume(float volume)
	{
		// The same level goes to the left and right channels; MediaPlayer takes values from 0.0 to
		// 1.0.
		EngineUtils.getInstance().soundPlayer.setVolume(volume, volume);
	}
	
	public void PauseSound()
	{
		EngineUtils.getInstance().soundPlayer.pause();
	}
	
	public void ResumeSound()
	{
		// After PauseSound, start continues from the paused position.
		EngineUtils.getInstance().soundPlayer.start();
	}
	
	public void PlaySecondSound(String fileName, boolean isLooping)
	{
		int id = EngineUtils.getInstance().context.getResources().getIdentifier(fileName, "raw", EngineUtils.getInstance().context.getPackageName());
		if(EngineUtils.getInstance().secondSoundPlayer != null) EngineUtils.getInstance().secondSoundPlayer.release();
		EngineUtils.getInstance().secondSoundPlayer = MediaPlayer.create(EngineUtils.getInstance().context, id);
		EngineUtils.getInstance().secondSoundPlayer.start();
		EngineUtils.getInstance().secondSoundPlayer.setLooping(isLooping);
	}
	
	public void PlaySecondSound(String fileName)
	{
		int id = EngineUtils.getInstance().context.getResources().getIdentifier(fileName, "raw", EngineUtils.getInstance().context.getPackageName());
		if(EngineUtils.getInstance().secondSoundPlayer != null) EngineUtils.getInstance().secondSoundPlayer.release();
		EngineUtils.getInstance().secondSoundPlayer = MediaPlayer.create(EngineUtils.getInstance().context, id);
		EngineUtils.getInstance().secondSoundPlayer.start();
		EngineUtils.getInstance().secondSoundPlayer.setLooping(true);
	}
	
	public void StopSecondSound()
	{
		EngineUtils.getInstance().secondSoundPlayer.stop();
		EngineUtils.getInstance().secondSoundPlayer.release();
	}
	
	public void SetSecondSoundVolume(float volume)
	{
		EngineUtils.getInstance().secondSoundPlayer.setVolume(volume, volume);
	}
	
	public void PauseSecondSound()
	{
		EngineUtils.getInstance().secondSoundPlayer.pause();
	}
	
	public void ResumeSecondSound()
	{
		EngineUtils.getInstance().secondSoundPlayer.start();
	}

}
