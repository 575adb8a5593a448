/*
 * Builds a screen sprite from a frame id with screen textures, placed by centre and rotation, and
 * keeps the id's part after the first "/". For example, "level/number" gives "number".
 */
package com.rallevex.Parkgasm.data;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWTextureCache;

public class ScreenObject extends CYWBasicObject {
	
	private String _objectID;

	public ScreenObject(float x, float y, float rotation, String id) {
		// An id without "/" throws ArrayIndexOutOfBoundsException.
		_objectID = id.split("/")[1];
		LoadFrameWithName(id);
		SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/" + this.GetTextureName()));
		SetCenter(x, y);
		SetRotation(rotation);
	}
	
	public String GetObjectID() {
		return _objectID;
	}
	
	/*
	 * Clones screen object to another screen object
	 */
	public ScreenObject Clone(String id) {
		// The copy takes this object's centre and rotation but a new frame id, so it can show
		// different art in the same place.
		return new ScreenObject(GetCenterX(), GetCenterY(), GetRotation(), id);
	}
}
