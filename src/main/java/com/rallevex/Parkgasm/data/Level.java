/*
 * Represents one button on the level-selection screen. It wraps a ScreenObject and reads the
 * button's locked state and star count from shared preferences for the selected world. GetData
 * reads Level.json and places a number sprite, up to three yellow stars and a lock overlay at
 * offsets from the button's centre. Draw shows the number and the earned stars when the level is
 * unlocked, and the lock overlay otherwise. AnimateButton scales and spins the button with its
 * visible overlays, and UnloadContent releases every sprite, including the wrapped ScreenObject.
 */
package com.rallevex.Parkgasm.data;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWTextureCache;
import com.bradaza.CYWEngine.Core.JSONReader;
import com.rallevex.Parkgasm.utils.GameUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Level {
	private ScreenObject _level;
	private CYWBasicObject[] _yellowStars;
	private CYWBasicObject _number;
	private CYWBasicObject _shadow;
	private boolean _locked;
	private int _starsObtained;
	private int _yellowCount;
	
	public Level(ScreenObject screenObject, int levelNumber) {
		// For worldSelected 2 and levelNumber 5, the keys are "world2level5locked" and
		// "world2level5stars". A missing key means locked with 0 stars.
		_locked = GameUtils.GetInstance().sharedPreferences.getBoolean("world" + GameUtils.GetInstance().worldSelected + "level" + levelNumber + "locked", true);
		_starsObtained  = GameUtils.GetInstance().sharedPreferences.getInt("world" + GameUtils.GetInstance().worldSelected + "level" + levelNumber + "stars", 0);
		_level = screenObject;
		_level.SetObjectLayer(1.0f);
		_yellowStars = new CYWBasicObject[3];
		_number = new CYWBasicObject();
		_shadow = new CYWBasicObject();
		_yellowCount = 0;
		
		// GetData must run after _level is assigned, because every overlay offset is added to the
		// button's centre.
		GetData(levelNumber);
	}
	
	public void Draw() {
		_level.Draw();
		
		if(!_locked) {
			_number.Draw();
			// Draws the first _starsObtained stars. That count must not exceed the staryellow
			// entries loaded, at most three.
			for(int i = 0; i < _starsObtained; i++) _yellowStars[i].Draw();
		} else {
			_shadow.Draw();
		}
	}
	
	public void AnimateButton(float buttonScalingFactor, float buttonRotatingAngle) {
		// Each centre is read before scaling and set again afterwards, so every object keeps its
		// place while its scale changes.
		float _cx = _level.GetCenterX();
		float _cy = _level.GetCenterY();
		
		_level.SetScalingFactor(buttonScalingFactor);
		_level.SetCenter(_cx, _cy);
		// The angle accumulates, so repeated calls keep spinning the button.
		_level.SetRotation(_level.GetRotation() + buttonRotatingAngle);
		
		_cx = _number.GetCenterX();
		_cy = _number.GetCenterY();
		
		_number.SetScalingFactor(buttonScalingFactor);
		_number.SetCenter(_cx, _cy);
		_number.SetRotation(_number.GetRotation() + buttonRotatingAngle);
		
		// Only earned stars are animated, matching what Draw shows.
		for(int i = 0; i < _starsObtained; i++) 
		{
			_cx = _yellowStars[i].GetCenterX();
			_cy = _yellowStars[i].GetCenterY();
			
			_yellowStars[i].SetScalingFactor(buttonScalingFactor);
			_yellowStars[i].SetCenter(_cx, _cy);
			_yellowStars[i].SetRotation(_yellowStars[i].GetRotation() + buttonRotatingAngle);
		}
		
	}

	public boolean ContainsPoint(int screenToWorldX, int screenToWorldY) {		
		return _level.ContainsPoint(screenToWorldX, screenToWorldY);
	}
	
	private enum ID
	{
		number,staryellow,lockblack
	}
	
	public void GetData(int levelNum) {

		/*
		 * Level.json gives the number, star and lock objects, placed relative to the level button
		 */
		try {
			// Each entry needs posX, posY, rotation in radians and an id whose part after the
			// first "/" names an ID constant, so "level/staryellow" becomes staryellow.
			String dataString = JSONReader.GetString("screens/screenjson/Level.json");
			JSONArray array = new JSONArray(dataString);
			
			for(int i = 0; i < array.length(); i++) {
				JSONObject _screenObject = array.getJSONObject(i);
				
				int PositionX = _screenObject.getInt("posX");
				int PositionY = _screenObject.getInt("posY");
				float Rotation = (float)Math.toDegrees(_screenObject.getDouble("rotation"));
				// An id without "/" or with an unknown name throws an exception that the
				// JSONException handler does not catch.
				ID ObjectID = ID.valueOf(_screenObject.getString("id").split("/")[1]);
				
				switch(ObjectID)
				{
					case number:
					{
						// The frame name comes from the level number; level 5 uses
						// "level/numbers/5".
						_number.LoadFrameWithName("level/numbers/" + levelNum);
						_number.SetCenter(_level.GetCenterX() + PositionX, _level.GetCenterY() + PositionY);
						_number.SetRotation(Rotation);
						_number.SetObjectLayer(1.0f);
						_number.SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/levelselectionscreen.png"));
						break;
					}
					case staryellow:
					{
						// Each staryellow entry fills the next of the three slots, so a fourth
						// entry would run past the array.
						_yellowStars[_yellowCount] = new CYWBasicObject();
						_yellowStars[_yellowCount].LoadFrameWithName("level/staryellow");
						_yellowStars[_yellowCount].SetCenter(_level.GetCenterX() + PositionX, _level.GetCenterY() + PositionY);
						_yellowStars[_yellowCount].SetRotation(Rotation);
						_yellowStars[_yellowCount].SetObjectLayer(1.0f);	
						_yellowStars[_yellowCount].SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/levelselectionscreen.png"));
						_yellowCount++;
						break;
					}
					case lockblack:
					{
						_shadow.LoadFrameWithName("level/lockblack");
						_shadow.SetCenter(_level.GetCenterX() + PositionX, _level.GetCenterY() + PositionY);
						_shadow.SetRotation(Rotation);
						_shadow.SetObjectLayer(1.0f);
						_shadow.SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/levelselectionscreen.png"));
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void MoveLevel(float offset) {
		// The loop covers all three slots, so it assumes Level.json supplied three stars. The
		// wrapped _level is not moved here.
		for(int i = 0; i< _yellowStars.length; i++) _yellowStars[i].MoveX(offset);
		_number.MoveX(offset);
		_shadow.MoveX(offset);
	}
	
	public boolean IsLocked() {
		return _locked;
	}
	
	public void UnloadContent() {
		// The level owns the ScreenObject passed to its constructor and deallocates it here.
		_level.Dealloc();
		_level = null;
		
		for(int i = 0; i < _yellowStars.length; i++) {
			_yellowStars[i].Dealloc();
			_yellowStars[i] = null;
		}
		_yellowStars = null;
		
		_number.Dealloc();
		_number = null;
		
		_shadow.Dealloc();
		_shadow = null;
	}
}
