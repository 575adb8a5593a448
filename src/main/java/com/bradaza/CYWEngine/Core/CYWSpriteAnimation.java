/*
 * Ordered list of frames that share one texture and source size, looked up by position or by
 * case-insensitive name.
 */
package com.bradaza.CYWEngine.Core;

import java.util.ArrayList;

public class CYWSpriteAnimation {
    ArrayList<CYWSpriteFrame> spriteFrames = new ArrayList<CYWSpriteFrame>();
    String texture_name;
    float sourceWidth;
    float sourceHeight;

    public int count() {
        return spriteFrames.size();
    }

    public void AddFramesToAnimation(CYWSpriteFrame spriteFrame) {
        // A duplicate is still appended after the warning; name lookup returns the first match, so
        // a later duplicate can be reached only by index.
        if (FrameIndexWithName(spriteFrame.frameName) >= 0) {
            System.out.println("Frame with same name exits . Rename your frame " + spriteFrame.frameName);
        }
        spriteFrames.add(spriteFrame);
    }

    public int FrameIndexWithName(String frameName) {
        for (int count = 0; count < spriteFrames.size(); count++) {
            if (spriteFrames.get(count).frameName.equalsIgnoreCase(frameName)) {
                return count;
            }
        }
        return -1;
    }

    CYWSpriteFrame FrameAtIndex(int index) {
        return spriteFrames.get(index);
    }
}
