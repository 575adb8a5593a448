/*
 * Times an interval in minutes from the system clock; Pause freezes the reading in a field and
 * Resume carries on without counting the paused span.
 */
package com.rallevex.Parkgasm.data;

/**
 * 
 * Class Description : This class is to calculate stopwatch
 * 
 *
 */
public class StopWatch {
	private long _startTime;
	private long _stopTime;
	private double _breakTime;
	private boolean _running;

	public StopWatch() {
		_startTime = 0;
		_stopTime = 0;
		_breakTime = 0.0;
		_running = false;
	}

	public void Start() {
		_startTime = System.currentTimeMillis();
		_running = true;
	}

	public void Stop() {
		_stopTime = System.currentTimeMillis();
		_running = false;
	}

	public void Pause() {
		_breakTime = GetElapsedTime();
		Stop();
	}

	public void Resume() {
		// Moves the start forward by the length of the pause: start at 0 ms, pause at 120000,
		// resume at 180000 gives a start of 60000, so at 240000 the reading is 3.0.
		_startTime += System.currentTimeMillis() - _stopTime;
		this._running = true;
	}

	public void Reset() {
		_startTime = 0;
		_stopTime = 0;
		_breakTime = 0.0;
		this._running = false;
	}

	// elapsed time in minutes
	public double GetElapsedTime() {
		return _running ? (System.currentTimeMillis() - _startTime) / (double) 60000 : _breakTime;
	}
}
