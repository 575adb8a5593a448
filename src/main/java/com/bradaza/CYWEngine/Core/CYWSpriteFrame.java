/*
 * One frame's region in a sheet, plus its untrimmed size, trim offset and rotated flag.
 */
package com.bradaza.CYWEngine.Core;

import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;
import org.cocos2d.types.CCSize;

public class CYWSpriteFrame {
    public CYWRectangle rect;
    public String frameName;
    public CCSize original_size;
    public CCPoint offset;
    public boolean rotated;

    /**
     * Returns this for chaining; frameName is not set here, and the cache fills it in afterwards.
     */
    public CYWSpriteFrame initializeSpriteFrameWithRect(CCRect rect, CCSize size, CCPoint offset, boolean rotated) {
        this.rect = new CYWRectangle();
        this.rect.CreateFrom(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
        this.original_size = size;
        this.offset = offset;
        this.rotated = rotated;
        return this;
    }

    boolean checkFrameName(String name) {
        return frameName.equalsIgnoreCase(name);
    }
}
