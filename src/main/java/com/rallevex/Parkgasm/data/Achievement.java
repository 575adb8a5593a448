/*
 * Shows one achievement row in a horizontally scrolling list. The constructor reads the achieved
 * flag from shared preferences and builds four sprites at positions derived from the row index.
 * Draw renders either the obtained pair or the unobtained pair, with the matching text colour, and
 * only while the row lies inside the given X window. Displace moves all four sprites together,
 * which keeps them aligned for the visibility test. Dealloc releases them.
 */
package com.rallevex.Parkgasm.data;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWTextureCache;
import com.rallevex.Parkgasm.utils.GameUtils;

public class Achievement {
	
	private CYWBasicObject _obtainedIcon;
	private CYWBasicObject _unobtainedIcon;
	private CYWBasicObject _unobtainedTextBox;
	private CYWBasicObject _obtainedTextBox;
	private boolean _achieved;
	private String _achievement;
	private String _notAchieved;
	
	public Achievement(String achievement, String notAchieved, int num) {
		// The preference key is the achievement text itself, so two achievements with identical
		// text share one flag; a missing key counts as not achieved.
		_achieved = GameUtils.GetInstance().sharedPreferences.getBoolean(achievement, false);
		_achievement = achievement;
		_notAchieved = notAchieved;
		
		_obtainedIcon = new CYWBasicObject();
		_obtainedIcon.LoadFrameWithName("achievements/icon1");
		_obtainedIcon.SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/" + _obtainedIcon.GetTextureName()));
		// Rows step 60 units down on X by index: num 0 gives X 360, and num 2 gives 240. Icons sit
		// at Y 700 and text boxes at Y 378, all rotated -90 degrees.
		_obtainedIcon.SetCenter(360 - (num*60), 700);
		_obtainedIcon.SetRotation(-90);
		
		_unobtainedIcon = new CYWBasicObject();
		_unobtainedIcon.LoadFrameWithName("achievements/icon2");
		_unobtainedIcon.SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/" + _unobtainedIcon.GetTextureName()));
		_unobtainedIcon.SetCenter(360 - (num*60), 700);
		_unobtainedIcon.SetRotation(-90);
		
		_unobtainedTextBox = new CYWBasicObject();
		_unobtainedTextBox.LoadFrameWithName("achievements/blackbox");
		_unobtainedTextBox.SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/" + _unobtainedTextBox.GetTextureName()));
		_unobtainedTextBox.SetCenter(360 - (num*60), 378);
		_unobtainedTextBox.SetRotation(-90);
		
		_obtainedTextBox = new CYWBasicObject();
		_obtainedTextBox.LoadFrameWithName("achievements/glowbox");
		_obtainedTextBox.SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/" + _obtainedTextBox.GetTextureName()));
		_obtainedTextBox.SetCenter(360 - (num*60), 378);
		_obtainedTextBox.SetRotation(-90);
	}
	
	public void Draw(float bottomX, float topX) {
		// Only the obtained icon's X is tested, and the bounds are strict, so a row exactly on
		// bottomX or topX is not drawn.
		if((_obtainedIcon.GetCenterX() > bottomX) && (_obtainedIcon.GetCenterX() < topX)) {
			if(_achieved) {
				_obtainedTextBox.Draw();
				_obtainedIcon.Draw();
				GameUtils.GetInstance().fontManager.SetColor(1, 1, 1, 1);
				// Text is placed 12 units left of the box centre at a fixed Y of 620.
				GameUtils.GetInstance().fontManager.DrawString((int)_obtainedTextBox.GetCenterX() - 12, 620, _achievement, -1);
			} else {
				_unobtainedTextBox.Draw();
				_unobtainedIcon.Draw();
				// Unachieved text is drawn in grey (0.68) instead of white.
				GameUtils.GetInstance().fontManager.SetColor(0.68f, 0.68f, 0.68f, 1);
				GameUtils.GetInstance().fontManager.DrawString((int)_unobtainedTextBox.GetCenterX() - 12, 620, _notAchieved, -1);
			}
		}
	}
	
	public void Displace(float displacement) {
		_obtainedIcon.MoveX(displacement);
		_obtainedTextBox.MoveX(displacement);
		_unobtainedIcon.MoveX(displacement);
		_unobtainedTextBox.MoveX(displacement);
	}
	
	/**
	 * All four fields are nulled, so Draw, Displace or GetPosition called afterwards throws a
	 * NullPointerException.
	 */
	public void Dealloc() {
		_obtainedIcon.Dealloc();
		_obtainedIcon = null;
		
		_unobtainedIcon.Dealloc();
		_unobtainedIcon = null;
		
		_unobtainedTextBox.Dealloc();
		_unobtainedTextBox = null;
		
		_obtainedTextBox.Dealloc();
		_obtainedTextBox = null;
	}
	
	/**
	 * The obtained icon's X stands for the whole row, since Displace keeps all four sprites at the
	 * same X.
	 */
	public float GetPosition() {
		return _obtainedIcon.GetCenterX();
	}
}
