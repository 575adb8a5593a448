package com.bradaza.CYWEngine.Core;

import android.media.MediaPlayer;

//This class wraps the Android media player to provide easy music playback capability.

public class CYWMusicManager {

	/// Function for playing background music.
	public void PlayMusic(String fileName, boolean isLooping){
		// to get resource id from filename
		int resID=EngineUtils.getInstance().context.getResources().getIdentifier(fileName, "raw",
				EngineUtils.getInstance().context.getPackageName());
		if(EngineUtils.getInstance().musicPlayer != null) EngineUtils.getInstance().musicPlayer.release();
		// Android's getIdentifier returns 0 when no raw resource matches, and MediaPlayer.create
		// returns null when it cannot build a player.
		EngineUtils.getInstance().musicPlayer = MediaPlayer.create(EngineUtils.getInstance().context, resID);
		EngineUtils.getInstance().musicPlayer.start();
		EngineUtils.getInstance().musicPlayer.setLooping(isLooping);
	}
	
	// function for playing background music by default looping is true.
	public void PlayMusic(String fileName) {
		// to get resource id from filename
		int resID=EngineUtils.getInstance().context.getResources().getIdentifier(fileName, "raw",
				EngineUtils.getInstance().context.getPackageName());
		if(EngineUtils.getInstance().musicPlayer != null) EngineUtils.getInstance().musicPlayer.release();
		EngineUtils.getInstance().musicPlayer = MediaPlayer.create(EngineUtils.getInstance().context, resID);
		EngineUtils.getInstance().musicPlayer.start();
		EngineUtils.getInstance().musicPlayer.setLooping(true);
	}
	
	///function to stop the player
	public void StopMusic() {
		// A released player cannot be used again. PlayMusic must run before Pause, Resume,
		// IsPlaying or SetMusicVolume.
		EngineUtils.getInstance().musicPlayer.stop();
		EngineUtils.getInstance().musicPlayer.release();
	}
	
	// Pause music
	public void PauseMusic() {
		EngineUtils.getInstance().musicPlayer.pause();
	}
	
	// Resume music
	public void ResumeMusic() {
		EngineUtils.getInstance().musicPlayer.start();
	}
	
	/**
	 * Reads musicPlayer as the last PlayMusic call left it.
	 */
	public boolean IsPlaying() {
		return EngineUtils.getInstance().musicPlayer.isPlaying();
	}

	/**
	 * Set the music volume
	 *
	 * @param volume volume value (0.0 to 1.0)
	 */
	public void SetMusicVolume(float volume) {
		EngineUtils.getInstance().musicPlayer.setVolume(volume, volume);
	}
}
