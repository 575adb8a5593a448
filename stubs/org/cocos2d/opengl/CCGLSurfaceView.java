// Stand-in for the 2D engine's GL view (not the engine itself): a GLSurfaceView whose touches go to the
// Director that is attached to it.
package org.cocos2d.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.cocos2d.nodes.Director;

public class CCGLSurfaceView extends GLSurfaceView {
    private boolean accelerometerEnabled;

    public CCGLSurfaceView(Context context) {
        super(context);
    }

    /** No layer of this project takes accelerometer events, so the flag is all there is to keep. */
    public void EnableAccelerometer(boolean enable) {
        accelerometerEnabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return Director.sharedDirector().dispatchTouch(event);
    }
}
