// Stand-in for the 2D engine's layer (not the engine itself): touches, scheduled methods and drawing,
// as the Director in this folder drives them.
package org.cocos2d.layers;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Layer {
    private boolean touchEnabled;
    private final List<String> scheduled = new ArrayList<String>();

    public void setIsTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /** Has the Director call the named public method, taking the frame's time in seconds, every frame. */
    public void schedule(String method) {
        scheduled.add(method);
    }

    public List<String> scheduledMethods() {
        return scheduled;
    }

    public void onEnter() {
    }

    public void draw(GL10 gl) {
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }
}
