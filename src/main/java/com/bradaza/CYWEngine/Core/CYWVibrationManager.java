/*
 * Static wrappers around the Android Vibrator held by EngineUtils for one-shot, patterned and
 * cancelled vibration.
 */
package com.bradaza.CYWEngine.Core;

public class CYWVibrationManager {
	
	public static enum Patterns{
		
		dot(200),
		dash(500),
		short_gap(200),
		medium_gap(500),
		long_gap(1000);
		
		
		
		Patterns(int duration)
		{
			
		}
		
		
	}
	public static void Vibrate(int milliseconds)
	{
		EngineUtils.getInstance().vibrator.vibrate(milliseconds);
	}
	
	public static void PatternVibrate(long[] pattern, boolean isContinuous)
	{
		// A repeat index of 0 loops the pattern from its start until it is cancelled; -1 plays it
		// once.
		if(isContinuous)
			EngineUtils.getInstance().vibrator.vibrate(pattern, 0);
		else
			EngineUtils.getInstance().vibrator.vibrate(pattern, -1);
	}
	
	public static void CancelVibration(int milliseconds)
	{
		EngineUtils.getInstance().vibrator.cancel();
	}

	
	
}
