/*
 * A cocos2d layer that forwards its per-frame tick, its draw and its touch began, moved and ended
 * events to the screen manager held by EngineUtils, so that manager must be non-null before the
 * layer is scheduled, drawn or touched. The first draw also stores the GL10 handle in
 * CYWEngineGlobals.
 */
package com.bradaza.CYWEngine.Core;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Sprite;

public class GameScene extends Layer {

  Sprite grossini, tamara;
  
  @SuppressWarnings("unused")
protected void centerSprites() {
	  
  }

  public GameScene() {
	setIsTouchEnabled(true);
	// The scheduler looks tick up by name, so renaming tick stops the per-frame update.
	schedule("tick");
  }

  public void tick(float dt){
	EngineUtils.getInstance().screenManager.Update();
  }
	  
  @Override
  public void draw(GL10 gl) {
	  
	  if(CYWEngineGlobals.openGLContext == null) {
		   CYWEngineGlobals.openGLContext = gl;
	  }

	  super.draw(gl);
	  EngineUtils.getInstance().screenManager.Draw();

  }

  @Override
  public boolean ccTouchesBegan(MotionEvent event) {
	  EngineUtils.getInstance().screenManager.TouchBegan(event);
	  return super.ccTouchesBegan(event);
  }
  
  @Override
  public boolean ccTouchesMoved(MotionEvent event) {
	  EngineUtils.getInstance().screenManager.TouchMoved(event);
	  return super.ccTouchesMoved(event);
  }
  
  @Override
  public boolean ccTouchesEnded(MotionEvent event) {
	  EngineUtils.getInstance().screenManager.TouchEnded(event);
	  return super.ccTouchesEnded(event);
  }

  @Override
  public void onEnter() {
    super.onEnter();
  }

  public String title() {    return "MoveTo / MoveBy";  }
}
