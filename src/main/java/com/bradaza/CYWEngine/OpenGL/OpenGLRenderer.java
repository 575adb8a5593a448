package com.bradaza.CYWEngine.OpenGL;

import android.opengl.GLSurfaceView;

import com.bradaza.CYWEngine.Core.CYWEngineGlobals;
import com.bradaza.CYWEngine.Core.CYWScreenManager;
import com.bradaza.CYWEngine.Core.EngineUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for a GLSurfaceView. Every callback here runs on the surface's render thread with the
 * current GL context.
 */
public class OpenGLRenderer implements GLSurfaceView.Renderer {
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		//Set up OpenGL
		setupOpenGL(gl);
		
		// The GL handle is published globally before the screen manager is built, so the manager's
		// constructor can already issue GL calls through it.
		CYWEngineGlobals.openGLContext = gl;
		
		//Create the screen manager
		EngineUtils.getInstance().screenManager = new CYWScreenManager();
	}
	
	private void setupOpenGL(GL10 gl) {
		//Set the backgound (clear) 
		gl.glClearColor(0.0f, .0f, .0f, 0.0f); 
		//Enable smooth shading, default not really needed.
		gl.glShadeModel(GL10.GL_SMOOTH);

		//Depth buffer setup.
		gl.glClearDepthf(1.0f);
		//Enables depth testing.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		//The type of depth testing to do.
		gl.glDepthFunc(GL10.GL_LEQUAL);

		//Really nice perspective calculations.
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, 
		          GL10.GL_NICEST);
		
		//Enables Alpha Transparency
		gl.glEnable(GL10.GL_BLEND);
		// A source factor of GL_ONE expects texture colors already premultiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	
		//Disable Lighting because 2D...
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		
		// These client states stay enabled, so every later draw must supply vertex and
		// texture-coordinate arrays.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f, 0.0f, 0.0f);

		//Draw the current Screen objects
		EngineUtils.getInstance().screenManager.Draw();
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// One unit per pixel, with the origin at the bottom-left corner of the surface.
		gl.glOrthof(0, width, 0, height, -2, 1);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
}
