/*
 * Lazily created shared cache that parses sprite-sheet JSON into frames and groups them into
 * animations keyed by the folder part of each frame's file name. Each frame goes into the
 * animation for its key, which is created the first time that key appears, so one animation can
 * gather frames from several files. LoadSpriteFramesFromFile skips files already loaded, while
 * AddFramesFromDict parses raw text without that guard.
 */
package com.bradaza.CYWEngine.Core;

import java.util.HashMap;

import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;
import org.cocos2d.types.CCSize;
import org.json.JSONArray;
import org.json.JSONObject;

public class CYWSpriteFrameCache {
    private static CYWSpriteFrameCache sharedSpriteFrameCache = null;
    HashMap<String, CYWSpriteAnimation> _shared_sprite_frame_cache = new HashMap<String, CYWSpriteAnimation>();
    /**
     * Used as a set of loaded file names; each key and its value are the same string.
     */
    HashMap<String, String> jsonNames = new HashMap<String, String>();

    /**
     * Not synchronized; the instance is made on the first call.
     */
    public static CYWSpriteFrameCache GetSharedSpriteFrameCache() {
        if (sharedSpriteFrameCache == null) {
            sharedSpriteFrameCache = new CYWSpriteFrameCache();
        }
        return sharedSpriteFrameCache;
    }

    public void LoadSpriteFramesFromFile(String file_name) {
        if (!jsonNames.containsKey(file_name)) {
            String file_contents = JSONReader.GetString(file_name);
            AddFramesFromDict(file_contents);
            // Recorded even when parsing failed, because AddFramesFromDict catches its own errors,
            // so a failed file is not tried again.
            jsonNames.put(file_name, file_name);

        }
    }

    public void AddFramesFromDict(String file_contents) {
        try {

            JSONObject _contentDict = new JSONObject(file_contents);

            JSONObject _metadataDict = _contentDict.getJSONObject("meta");
            String _texture_name = null;
            if (_metadataDict != null) {
                _texture_name = _metadataDict.getString("image");
            }

            JSONArray _frames = _contentDict.getJSONArray("frames");

            if (_frames != null) {
                for (int i = 0; i < _frames.length(); i++) {
                    JSONObject _frame = _frames.getJSONObject(i);
                    String frameName = _frame.getString("filename");

                    JSONObject rect_dict = _frame.getJSONObject("frame");
                    // getLong drops any fraction before the value widens to float.
                    float x = rect_dict.getLong("x");
                    float y = rect_dict.getLong("y");
                    float w = rect_dict.getLong("w");
                    float h = rect_dict.getLong("h");

                    JSONObject source_size_dict = _frame.getJSONObject("sourceSize");
                    float sw = source_size_dict.getLong("w");
                    float sh = source_size_dict.getLong("h");

                    JSONObject offset_dict = _frame.getJSONObject("spriteSourceSize");
                    float ox = offset_dict.getLong("x");
                    float oy = offset_dict.getLong("y");

                    // Turns the top-based trim offset into a bottom-based one; for example, source
                    // height 100, frame height 60 and top offset 10 give 100 - (60 + 10) = 30.
                    oy = sh - (h + oy);
                    boolean rotated = _frame.getBoolean("rotated");


                    CYWSpriteFrame spriteFrame = new CYWSpriteFrame();
                    spriteFrame.initializeSpriteFrameWithRect(CCRect.make(x, y, w, h), CCSize.make(sw, sh), CCPoint.make(ox, oy), rotated);

                    // Cuts at the first dot, so "hero/run/01.png" becomes "hero/run/01"; a name
                    // with no dot makes substring throw, and the catch then ends the loop.
                    int end = frameName.indexOf(".");                   //remove the extension
                    frameName = frameName.substring(0, end);


                    String[] nameSplitted = frameName.split("/");       //split according to the '/'
                    int index = nameSplitted.length - 1;
                    String objectName = nameSplitted[index];
                    spriteFrame.frameName = objectName;                  //set the object's name
                    // For "hero/run/01" the frame name is "01" and the key is "hero/run"; a name
                    // with no slash gets the fixed root-folder key.
                    String frameKey = frameName.substring(0, Math.max(0, frameName.lastIndexOf("/")));
                    if (index == 0) {
                        frameKey = "CYWDefaultRootFolder";                  //if its at the rootfolder set the key
                    }


                    CYWSpriteAnimation spriteAnimation = SpriteAnimationByName(frameKey);
                    // The first frame seen for a key sets the animation's texture and source size;
                    // later frames leave them unchanged.
                    if (spriteAnimation == null) {
                        spriteAnimation = new CYWSpriteAnimation();
                        spriteAnimation.texture_name = _texture_name;
                        spriteAnimation.sourceWidth = sw;
                        spriteAnimation.sourceHeight = sh;
                        _shared_sprite_frame_cache.put(frameKey, spriteAnimation);
                    }
                    spriteAnimation.AddFramesToAnimation(spriteFrame);
                }
            }
        } catch (Exception e) {
            // Frames added before a failure stay in the cache, and the rest of that input is
            // skipped.
            e.printStackTrace();
        }
    }


    public CYWSpriteAnimation SpriteAnimationByName(String _name) {
        return _shared_sprite_frame_cache.get(_name);
    }

}
