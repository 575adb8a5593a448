/*
 * Declares the began, moved, ended and cancelled touch callbacks, each taking an Android
 * MotionEvent and returning a boolean.
 */
package com.bradaza.CYWEngine.Events;

import android.view.MotionEvent;

public interface TouchDelegate {

	public abstract boolean ccTouchesBegan(MotionEvent event);

	public abstract boolean ccTouchesMoved(MotionEvent event);

	public abstract boolean ccTouchesEnded(MotionEvent event);

	public abstract boolean ccTouchesCancelled(MotionEvent event);

}
