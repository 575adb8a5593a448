// Stand-in for the 2D engine's Director (not the engine itself): it renders the running scene's layers
// in its view, calls their scheduled methods each frame, hands them touches, and passes surface events on
// to the project's callback.
package org.cocos2d.nodes;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.bradaza.CYWEngine.Core.GLCallBack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.Layer;
import org.cocos2d.opengl.CCGLSurfaceView;

public class Director implements GLSurfaceView.Renderer {
    private static final Director shared = new Director();

    public static GLCallBack glCallBack;

    private CCGLSurfaceView view;
    private Scene runningScene;
    private boolean paused;
    private float animationInterval = 1.0f / 60.0f;
    private long lastFrame;

    public static Director sharedDirector() {
        return shared;
    }

    public void attachInView(CCGLSurfaceView view) {
        if (this.view != view) {
            this.view = view;
            view.setRenderer(this);
        }
    }

    public void setAnimationInterval(float interval) {
        // Only the first frame after runWithScene or resume uses this as its time step; later
        // frames come at the view's pace and measure their real gap.
        animationInterval = interval;
    }

    /** Frames are drawn when the view asks for them, so the rate is not kept. */
    public void setFrameRate(int rate) {
    }

    public void runWithScene(Scene scene) {
        runningScene = scene;
        lastFrame = 0;
        for (Layer layer : scene.layers)
            layer.onEnter();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        lastFrame = 0;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (glCallBack != null)
            glCallBack.onSurfaceCreated(gl, config);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (glCallBack != null)
            glCallBack.onSurfaceChanged(gl, width, height);
    }

    /** One frame: while running, every layer's scheduled methods get the seconds since the last frame; then each layer draws. */
    public void onDrawFrame(GL10 gl) {
        if (runningScene == null)
            return;
        long now = System.nanoTime();
        float dt = lastFrame == 0 ? animationInterval : (now - lastFrame) / 1e9f;
        lastFrame = now;
        for (Layer layer : runningScene.layers) {
            if (!paused) {
                for (String method : layer.scheduledMethods()) {
                    try {
                        layer.getClass().getMethod(method, float.class).invoke(layer, dt);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("scheduled method " + method, e);
                    }
                }
            }
            layer.draw(gl);
        }
    }

    /** Hands a view's touch to the running scene's touch-enabled layers, by its action. */
    public boolean dispatchTouch(MotionEvent event) {
        if (runningScene == null)
            return false;
        for (Layer layer : runningScene.layers) {
            if (!layer.isTouchEnabled())
                continue;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    layer.ccTouchesBegan(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    layer.ccTouchesMoved(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    layer.ccTouchesEnded(event);
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
