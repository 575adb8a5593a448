/*
 * Declares callbacks for GL surface creation and resize, each receiving the GL10 handle.
 */
package com.bradaza.CYWEngine.Core;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface GLCallBack {
	public void onSurfaceCreated(GL10 gl, EGLConfig config);
	public void onSurfaceChanged(GL10 gl, int width, int height);
}
