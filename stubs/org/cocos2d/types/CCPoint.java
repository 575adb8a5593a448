// Stand-in for the 2D engine's point type (not the engine itself): the members this project calls.
package org.cocos2d.types;

public class CCPoint {
    public float x, y;

    public CCPoint() {
    }

    public CCPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static CCPoint make(float x, float y) {
        return new CCPoint(x, y);
    }
}
