/*
 * Shows a logo that grows each frame from a fifth of its size and then hands off to the menu
 * screen. LoadContent first preloads the sprite frame data for the other screens, the common
 * texture and the "tween" motion tween that the settings screen plays, so that loading happens
 * here once. Update drives the growth and the switch; Draw draws only the logo and the screen
 * mask.
 */
package com.rallevex.Parkgasm.gamescreens;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWGameScreen;
import com.bradaza.CYWEngine.Core.CYWLoadingScreen;
import com.bradaza.CYWEngine.Core.CYWMotionTweenCache;
import com.bradaza.CYWEngine.Core.CYWSpriteFrameCache;
import com.bradaza.CYWEngine.Core.CYWTextureCache;
import com.bradaza.CYWEngine.Utils.GLUtils;

import java.util.ArrayList;

public class SplashScreen extends CYWGameScreen{

	/*****************************************Variables********************************************/
	private CYWBasicObject _logo;
	private float _incrementFactor;
	/****************************************GameScreen Methods********************************************/
	@Override
	public void LoadContent(){
		
		// Sprite frame data for every listed screen goes into the shared cache here, before those
		// screens open.
		CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/splashscreen.json");
		CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/controlsscreen.json");
		CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/creditsscreen.json");
		CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/helpscreen.json");
		CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/levelselectionscreen.json");
		CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/menuscreen.json");
		CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/optionsscreen.json");
		CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/settingsscreen.json");
		CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/worldselectionscreen.json");
		CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/commonscreen.json");
		CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/achievementscreen.json");
		CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/unlockscreen.json");
		CYWTextureCache.getInstance().LoadTexture("screens/textures/commonscreen.png");
		
		_incrementFactor = 0.05f;
		_logo = new CYWBasicObject();
		_logo.LoadFrameWithName("splash/logo");
		// The texture is found by joining the texture folder with the name stored in the logo's
		// frame, so the frame must be loaded first.
		_logo.SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/" + _logo.GetTextureName()));
		_logo.SetCenter(240, 400);
		// Starts the logo at scale 0.2 about its centre at (240, 400).
		ApplyObjectScaleFromCenter(_logo, 0.2f);
		
		CYWMotionTweenCache.getInstance().LoadMotionTween("tween");

		RevealScreen();

	}

	@Override
	public void Draw(){
		// Only the logo is drawn, without the base class's Draw, then the screen mask.
		_logo.Draw();
		
		GLUtils.DrawScreenMask();
	}

	@Override
	public void Update(){
		// Grows the scale by 0.05 per frame; from 0.2 it passes 1.0 after about 17 updates (0.2 +
		// 0.05 × 17 = 1.05), and the menu screen is then requested.
		ApplyObjectScaleFromCenter(_logo, _logo.GetScale() + _incrementFactor);
		if(_logo.GetScale() > 1.0f)
			CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.MenuScreen");
	}
	
	@Override
	public void UnloadContent(){
		// The base unload runs before the logo is freed and dropped.
		super.UnloadContent();
		_logo.Dealloc();
		_logo = null;
	}
	/********************************************TextureCaching*******************************************/
	@Override
	public ArrayList<String> GetTextureNames(){
		// Adds the splash texture to the inherited list of textures this screen needs.
		_textureNames.add("screens/textures/splashscreen.png");
		return _textureNames;
	}
}
