// Stand-in for the 2D engine's affine transform (not the engine itself): the members this project calls.
package org.cocos2d.types;

/** The matrix [a c tx; b d ty; 0 0 1]. */
public class CCAffineTransform {
    public double a, b, c, d, tx, ty;

    public static CCAffineTransform identity() {
        CCAffineTransform t = new CCAffineTransform();
        t.a = 1;
        t.d = 1;
        return t;
    }

    /** Scales this transform's axes in place. */
    public void scale(double sx, double sy) {
        a *= sx;
        b *= sx;
        c *= sy;
        d *= sy;
    }
}
