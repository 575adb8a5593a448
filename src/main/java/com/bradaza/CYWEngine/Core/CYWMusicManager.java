package com.bradaza.CYWEngine.Core;

import android.media.MediaPlayer;

//This class wraps the Android media player to provide easy music playback capability.

public class CYWMusicManager {

	/// Function for playing background music.
	public void PlayMusic(String fileName, boolean isLooping){
		// to get resource id from filename
		int resID=EngineUtils.getInstance().context.getResources().getIdentifier(fileName, "raw",
				EngineUtils.getInstance().context.getPackageName());
		if(EngineUtils.getInstance().mp1 != null) EngineUtils.getInstance().mp1.release();
		// Android's getIdentifier returns 0 when no raw resource matches, and MediaPlayer.create
		// returns null when it cannot build a player.
		EngineUtils.getInstance().mp1 = MediaPlayer.create(EngineUtils.getInstance().context, resID);
		EngineUtils.getInstance().mp1.start();
		EngineUtils.getInstance().mp1.setLooping(isLooping);
	}
	
	// function for playing background music by default looping is true.
	public void PlayMusic(String fileName) {
		// to get resource id from filename
		int resID=EngineUtils.getInstance().context.getResources().getIdentifier(fileName, "raw",
				EngineUtils.getInstance().context.getPackageName());
		if(EngineUtils.getInstance().mp1 != null) EngineUtils.getInstance().mp1.release();
		EngineUtils.getInstance().mp1 = MediaPlayer.create(EngineUtils.getInstance().context, resID);
		EngineUtils.getInstance().mp1.start();
		EngineUtils.getInstance().mp1.setLooping(true);
	}
	
	///function to stop the player
	public void StopMusic() {
		// A released player cannot be used again. PlayMusic must run before Pause, Resume,
		// IsPlaying or SetMusicVolume.
		EngineUtils.getInstance().mp1.stop();
		EngineUtils.getInstance().mp1.release();
	}
	
	// Pause music
	public void PauseMusic() {
		EngineUtils.getInstance().mp1.pause();
	}
	
	// Resume music
	public void ResumeMusic() {
		EngineUtils.getInstance().mp1.start();
	}
	
	/**
	 * Reads mp1 as the last PlayMusic call left it.
	 */
	public boolean IsPlaying() {
		return EngineUtils.getInstance().mp1.isPlaying();
	}

	/**
	 * Set the music volume
	 *
	 * @param volume volume value (0.0 to 1.0)
	 */
	public void SetMusicVolume(float volume) {
		EngineUtils.getInstance().mp1.setVolume(volume, volume);
	}
}
