/*
 * Pedal track sprite fixed at (200, 720), with its touch area widened by 30 horizontally and 100
 * vertically.
 */
package com.rallevex.Parkgasm.gameobjects;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWTextureCache;

public class PedalBG extends CYWBasicObject {

	public PedalBG() {
		LoadFrameWithName("control/pedalbg");
		SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/gameplayscreen.png"));

		SetCenter(200, 720);
		
		SetTouchExtraOffsetY(100);
		SetTouchExtraOffsetX(30);
	}
}
