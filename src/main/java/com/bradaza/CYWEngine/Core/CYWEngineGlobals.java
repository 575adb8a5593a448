/*
 * Static holders for the asset manager and an OpenGL handle.
 */
package com.bradaza.CYWEngine.Core;

import android.content.res.AssetManager;

import javax.microedition.khronos.opengles.GL10;

public class CYWEngineGlobals{
	public static AssetManager assetManager;
	public static GL10 openGLContext;
}
