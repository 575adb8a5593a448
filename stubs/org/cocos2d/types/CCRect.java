// Stand-in for the 2D engine's rectangle type (not the engine itself): the members this project calls.
package org.cocos2d.types;

public class CCRect {
    public CCPoint origin;
    public CCSize size;

    public CCRect(float x, float y, float width, float height) {
        origin = new CCPoint(x, y);
        size = new CCSize(width, height);
    }

    public static CCRect make(float x, float y, float width, float height) {
        return new CCRect(x, y, width, height);
    }

    /** True when the point lies inside the rectangle or on its edges. */
    public static boolean containsPoint(CCRect rect, CCPoint point) {
        return point.x >= rect.origin.x && point.x <= rect.origin.x + rect.size.width
                && point.y >= rect.origin.y && point.y <= rect.origin.y + rect.size.height;
    }
}
