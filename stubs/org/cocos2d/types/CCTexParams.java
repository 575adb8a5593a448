// Stand-in for the 2D engine's texture parameters (not the engine itself): the members this project calls.
package org.cocos2d.types;

public class CCTexParams {
    public int minFilter, magFilter, wrapS, wrapT;

    public CCTexParams(int minFilter, int magFilter, int wrapS, int wrapT) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }
}
