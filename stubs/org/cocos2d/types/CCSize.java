// Stand-in for the 2D engine's size type (not the engine itself): the members this project calls.
package org.cocos2d.types;

public class CCSize {
    public float width, height;

    public CCSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static CCSize make(float width, float height) {
        return new CCSize(width, height);
    }
}
