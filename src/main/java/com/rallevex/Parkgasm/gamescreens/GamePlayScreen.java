/*
 * Runs one level of the driving and parking game. It builds the road, car, pedal, steering, HUD
 * and popups, and on each frame drives the car from the pedal and steering. It then tests the car
 * against the road's collidable objects and switches into crash, fail, complete or pause states.
 * At most one of the complete, fail, pause and crash popups is drawn or updated per frame, picked
 * in that order. Normal play runs only when none of them is active and the car is not crashed.
 * Achievements are saved as preference flags and shown through the achievement popup.
 */
package com.rallevex.Parkgasm.gamescreens;

import com.bradaza.CYWEngine.Core.CYWGameScreen;
import com.bradaza.CYWEngine.Core.CYWLoadingScreen;
import com.bradaza.CYWEngine.Core.CYWTextureCache;
import com.bradaza.CYWEngine.Core.CYWVibrationManager;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.bradaza.CYWEngine.Utils.GLUtils;
import com.rallevex.Parkgasm.gameobjects.Car;
import com.rallevex.Parkgasm.gameobjects.HUD;
import com.rallevex.Parkgasm.gameobjects.Pedal;
import com.rallevex.Parkgasm.gameobjects.Screen;
import com.rallevex.Parkgasm.gameobjects.Steering;
import com.rallevex.Parkgasm.managers.LevelDataManager;
import com.rallevex.Parkgasm.popups.AchievementPopUp;
import com.rallevex.Parkgasm.popups.CrashPopUp;
import com.rallevex.Parkgasm.popups.LevelCompletePopUp;
import com.rallevex.Parkgasm.popups.LevelFailPopUp;
import com.rallevex.Parkgasm.popups.PausePopUp;
import com.rallevex.Parkgasm.popups.TutorialPopUp;
import com.rallevex.Parkgasm.utils.GameUtils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class GamePlayScreen extends CYWGameScreen
{
	/**
	 * Parking is tested only while the pedal velocity lies in [-0.1, 0.1], bounds included; for
	 * example 0.05 qualifies but 0.15 does not.
	 */
	private static final float MAX_SPEED_ON_PARKING = 0.1f;
	
	private Screen _road;
	private Car _car;
	private Pedal _pedal;
	private Steering _steering;
	private HUD _HUD;
	private PausePopUp _pausePopUp;
	private CrashPopUp _crashPopUp;
	private LevelCompletePopUp _levelCompletePopUp;
	private LevelFailPopUp _levelFailPopUp;
	private AchievementPopUp _achievementPopUp;
	private TutorialPopUp _tutorialPopUp;
	private int _world;
	private int _level;
	/**
	 * Counts attempts that reached MAX_CRASH since the last LoadLevel; achievements fire when it
	 * equals exactly 5 or 10.
	 */
	private int _failCount;
	/**
	 * The third crash in one attempt fails the level; on completion the score gets MAX_CRASH minus
	 * the crash count, so one crash gives 2.
	 */
	private static final int MAX_CRASH = 3;
	/**
	 * Completing this level returns to world selection instead of loading level + 1, and no unlock
	 * key is written for it.
	 */
	private static final int MAX_LEVELS = 40;
	/**
	 * Cleared by every load and reset; the first pedal press afterwards stops the car animation
	 * and sets it.
	 */
	private boolean _carStarted;
	/**
	 * HUD time as of the last normal-play frame, passed to the level complete score next to the
	 * current time.
	 */
	private double _previousTimeUpdate;
	/**
	 * Replays since the last LoadLevel; only the complete and fail popups increment it, and the
	 * checks use exact equality at 5 and 10.
	 */
	private int _replayCount;
	
	@Override
	public void LoadContent()
	{
		_world = GameUtils.GetInstance().worldSelected;
		_level = GameUtils.GetInstance().levelSelected;
		
		// The controls and popups must exist before LoadLevel, which adds the pedal and steering
		// as display children and may activate the tutorial.
		_pedal = new Pedal();
		_steering = new Steering();
		_pausePopUp = new PausePopUp();
		_crashPopUp = new CrashPopUp();
		_levelCompletePopUp = new LevelCompletePopUp();
		_levelFailPopUp = new LevelFailPopUp();
		_achievementPopUp = new AchievementPopUp();
		_tutorialPopUp = new TutorialPopUp();
		_HUD = new HUD();
		
		LoadLevel(_world, _level);
		
		EngineUtils.getInstance().musicManager.PauseMusic();
		GameUtils.GetInstance().isMusicPlaying = false;
		
		// The run sound is started, set to the current volume and paused at once, so later code
		// can resume it without restarting it.
		EngineUtils.getInstance().soundManager.PlaySecondSound("carrun");
		EngineUtils.getInstance().soundManager.SetSecondSoundVolume(EngineUtils.getInstance().soundVolume);
		EngineUtils.getInstance().soundManager.PauseSecondSound();
		GameUtils.GetInstance().isCarSoundPlaying = true;
		
		_HUD.StartTime();
		FlurryAgent.onEvent("Game played");
		
		RevealScreen();
	}
	
	@Override
	public void Draw()
	{
		// Road objects are drawn first and the car over them; super.Draw runs after the car, so
		// whatever the base screen draws sits above both.
		for (int i = 0; i < _road.GetObjects().size(); i++)
		{
			_road.GetObjects().get(i).Draw();
		}
		
		_car.Draw();
		
		super.Draw();
		
		_HUD.Draw();
		
		// Only the first active of these four popups is drawn; the achievement and tutorial popups
		// can overlay any of them.
		if(_levelCompletePopUp.IsActive())
		{
			_levelCompletePopUp.Draw();
		}
		else if (_levelFailPopUp.IsActive())
		{
			_levelFailPopUp.Draw();
		}
		else if (_pausePopUp.IsActive())
		{
			_pausePopUp.Draw();
		}
		else if (_crashPopUp.IsActive())
		{
			_crashPopUp.Draw();
		}
		
		if (_achievementPopUp.IsActive())
		{
			_achievementPopUp.Draw();
		}
		
		if (_tutorialPopUp.IsActive())
		{
			_tutorialPopUp.Draw();
		}
		
		// The mask is drawn last, over every other layer.
		GLUtils.DrawScreenMask();
	}
	
	@Override
	public void Update()
	{
		if(_levelCompletePopUp.IsActive())
		{
			switch (_levelCompletePopUp.Update())
			{
				case NEXT_LEVEL:
					FlurryAgent.onEvent("Next from level up-world:" + GameUtils.GetInstance().worldSelected + "-level:" + GameUtils.GetInstance().levelSelected);
					_HUD.Reset();
					// At level 10 without gameBought, Next leaves for level selection instead of
					// loading level 11.
					if (_level == 10 && !GameUtils.GetInstance().gameBought)
					{
						HandleBackButton();
					}
					else
					{
						// For example, _level 39 loads 40, while finishing 40 moves the world
						// camera and opens world selection.
						if(_level != MAX_LEVELS)
						{ 
							GameUtils.GetInstance().levelSelected++; 
							_level++;
							LoadLevel(_world, _level);
						}
						else
						{
							// Camera offset is the world number times the negative button spacing,
							// so world 2 gives -2 times the spacing.
							GameUtils.GetInstance().worldCameraY = GameUtils.GetInstance().worldSelected * -WorldSelectionScreen.DISTANCE_BETWEEN_BUTTONS;
							CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.WorldSelectionScreen");
							ResumeMenuSound();
						}
					}
					break;
				case RELOAD:
					FlurryAgent.onEvent("Replay from level up-world:" + GameUtils.GetInstance().worldSelected + "-level:" + GameUtils.GetInstance().levelSelected);
					_replayCount++;
					
					// The preference flag keeps each achievement from being awarded twice, even
					// across sessions; at count 5 the 10-time branch is skipped.
					if (_replayCount == 5 && !GameUtils.GetInstance().sharedPreferences.getBoolean("Played any level for 5 times in a row", false))
					{
						GameUtils.GetInstance().editor.putBoolean("Played any level for 5 times in a row", true);
						GameUtils.GetInstance().editor.commit();
						GameUtils.GetInstance().AddAchievement("Played any level for 5 times in a row");
					}
					else if(_replayCount == 10 && !GameUtils.GetInstance().sharedPreferences.getBoolean("Played any level for 10 times in a row", false))
					{
						GameUtils.GetInstance().editor.putBoolean("Played any level for 10 times in a row", true);
						GameUtils.GetInstance().editor.commit();
						GameUtils.GetInstance().AddAchievement("Played any level for 10 times in a row");
					}
					
					// Only the objects are reset here; the controls were already reset when the
					// level completed.
					ObjectsReset(); 
					
					// Clearing the crash count gives the next attempt the full MAX_CRASH lives.
					_car.SetCrashCount(0);
					_HUD.Reset();
					break;
				case MENU:
					FlurryAgent.onEvent("Back from level up-world:" + GameUtils.GetInstance().worldSelected + "-level:" + GameUtils.GetInstance().levelSelected);
					HandleBackButton();
					break;
				default:
					break;
			}
		}
		else if (_levelFailPopUp.IsActive())
		{
			switch (_levelFailPopUp.Update())
			{
				case RELOAD:
					_replayCount++;
					
					if (_replayCount == 5 && !GameUtils.GetInstance().sharedPreferences.getBoolean("Played any level for 5 times in a row", false))
					{
						GameUtils.GetInstance().editor.putBoolean("Played any level for 5 times in a row", true);
						GameUtils.GetInstance().editor.commit();
						GameUtils.GetInstance().AddAchievement("Played any level for 5 times in a row");
					}
					else if(_replayCount == 10 && !GameUtils.GetInstance().sharedPreferences.getBoolean("Played any level for 10 times in a row", false))
					{
						GameUtils.GetInstance().editor.putBoolean("Played any level for 10 times in a row", true);
						GameUtils.GetInstance().editor.commit();
						GameUtils.GetInstance().AddAchievement("Played any level for 10 times in a row");
					}
					
					// TotalReset puts the car and road back at the start and resets the pedal and
					// steering.
					TotalReset();
					
					_car.SetCrashCount(0);
					_HUD.Reset();
					break;
				case MENU:
					HandleBackButton();
					break;
				default:
					break;
			}
		}
		else if(_pausePopUp.IsActive())
		{
			switch (_pausePopUp.Update())
			{
				case RELOAD:
					FlurryAgent.onEvent("Replay from pause-world:" + GameUtils.GetInstance().worldSelected + "-level:" + GameUtils.GetInstance().levelSelected);
					// A replay from pause does not count toward _replayCount.
					TotalReset();
					_car.SetCrashCount(0);
					_HUD.Reset();
					break;
				case MENU:
					FlurryAgent.onEvent("Back from pause-world:" + GameUtils.GetInstance().worldSelected + "-level:" + GameUtils.GetInstance().levelSelected);
					HandleBackButton();
					break;
				case CONTINUE:
					FlurryAgent.onEvent("Continue from pause-world:" + GameUtils.GetInstance().worldSelected + "-level:" + GameUtils.GetInstance().levelSelected);
					_HUD.ResumeCount();
					break;
				default:
					break;
			}
		}
		else if (_crashPopUp.IsActive())
		{
			// Update returns false once the crash popup is done; the car and road then roll back
			// together and the timer resumes.
			if(!_crashPopUp.Update())
			{
				ResetMap();
				_HUD.ResumeCount();
			}
		}
		else if(!_car.IsCrashed())
		{
			// Pedal velocity and steering rotation must be set before _car.Update, whose
			// displacement then moves the road.
			_car.SetVelocity(_pedal.CalculateVelocity());
			_car.SetSteeringRotation(_steering.GetRotation());
			_car.Update();
			_road.Move(_car.GetDisplacementX(), _car.GetDisplacementY(), _car.IsHistoryRecorded());
			
			// Non-parking objects are tested for collision; a parking lot object instead triggers
			// the parking test.
			for (int i = 0; i < _road.GetCollidableObjects().size(); i++)
			{
				if(_road.GetCollidableObjects().get(i).CheckIfCollidable())
				{
					if(!_road.GetCollidableObjects().get(i).GetObject().isParkinglot)
					{
						if(_car.CheckCollision(_road.GetCollidableObjects().get(i).GetObject().polygon))
						{
							// On a crash the controls freeze, the crash count rises and the timer
							// pauses; break stops testing further objects this frame.
							CYWVibrationManager.Vibrate(300);
							_car.SetCrashed(true);
							_pedal.SetActive(false);
							_steering.SetActive(false);
							_car.SetCrashCount(_car.GetCrashCount() + 1);
							_HUD.PauseTime();
							
							// Crash counts 1 and 2 show the crash popup, and count 3 shows the
							// fail popup.
							if (_car.GetCrashCount() == MAX_CRASH)
							{
								_failCount++;
								
								if (_failCount == 5 && !GameUtils.GetInstance().sharedPreferences.getBoolean("Failed any level for 5 times in a row", false))
								{
									GameUtils.GetInstance().editor.putBoolean("Failed any level for 5 times in a row", true);
									GameUtils.GetInstance().editor.commit();
									GameUtils.GetInstance().AddAchievement("Failed any level for 5 times in a row");
								}
								else if(_failCount == 10 && !GameUtils.GetInstance().sharedPreferences.getBoolean("Failed any level for 10 times in a row", false))
								{
									GameUtils.GetInstance().editor.putBoolean("Failed any level for 10 times in a row", true);
									GameUtils.GetInstance().editor.commit();
									GameUtils.GetInstance().AddAchievement("Failed any level for 10 times in a row");
								}
								
								_levelFailPopUp.SetActive(true);
								PlaySoundEffectSimple("levelfail", false);
								ControlReset();
							}
							else
							{
								_crashPopUp.SetActive(true);
								PlaySoundEffectSimple("crash", false);							
								ControlReset();
							}
							// A life is removed on both branches, fail and ordinary crash.
							_HUD.DecreaseLife();
							break;
						}
					}
					else
					{
						// The parking test uses the road's parking lot object, not the loop
						// element.
						if (_pedal.CalculateVelocity() <= MAX_SPEED_ON_PARKING && _pedal.CalculateVelocity() >= -MAX_SPEED_ON_PARKING)
						{
							if(_car.CheckIfParked(_road.GetParkinglotObject().GetObject().polygon))
							{
								_pedal.SetActive(false);
								_steering.SetActive(false);
								
								_levelCompletePopUp.SetActive(true);  
								PlaySoundEffectSimple("levelcomplete", false);
								_levelCompletePopUp.SetScore(_HUD.GetTime(), MAX_CRASH - _car.GetCrashCount(), _previousTimeUpdate);
								_HUD.PauseTime();
								
								// At level 10 without purchase, the buy popup flag is raised and
								// nothing is unlocked; otherwise world 1 level 3 writes
								// "world1level4locked" as false.
								if (_level == 10 && !GameUtils.GetInstance().gameBought)
								{
									GameUtils.GetInstance().buyPopUpActive = true;
								}
								else if(_level < MAX_LEVELS)
								{
									GameUtils.GetInstance().editor.putBoolean("world" + _world + "level" + (_level + 1) +"locked", false);
									GameUtils.GetInstance().editor.commit();
								}
								
								ControlReset();
							}
						}
					}
				}
			}
			
			// The helpExited flag is cleared once handled, so the timer resumes only once.
			if(GameUtils.GetInstance().helpExited)
			{
				_HUD.ResumeCount();
				GameUtils.GetInstance().helpExited = false;
			}
			
			// PAUSE opens the pause popup; HELP pushes a ControlsScreen onto the screen manager
			// and then falls through to the break.
			switch (_HUD.Update())
			{
				case PAUSE:
					_pausePopUp.SetActive(true);
					break;
				case HELP:
					GameUtils.GetInstance().previousScreenIsHelp = false;
					EngineUtils.getInstance().screenManager.AddScreen(new ControlsScreen());
				default:
					break;
			}
			
			// The controls are reset after each frame's use, and the HUD time is saved last so the
			// next frame's score sees this frame's time.
			_pedal.Reset();
			_steering.Reset();
			_previousTimeUpdate = _HUD.GetTime();
		}
		
		// Runs every frame in every state; a queued achievement is shown only when the popup is
		// free.
		if(_achievementPopUp.IsActive())
		{
			_achievementPopUp.Update();
		}
		else if (GameUtils.GetInstance().achievementActive)
		{
			_achievementPopUp.Activate(GameUtils.GetInstance().GetAchievement());
		}
	}
	
	private void ResetMap()
	{
		// Car and road roll back together so their relative positions stay consistent.
		_car.SetToPreviousPosition();
		_road.SetToPreviousPosition();
	}
	
	private void ControlReset()
	{
		_pedal.Set();
		_steering.Set();
	}
	
	private void ObjectsReset()
	{
		// The car is set first because _road.Set reads the car's deviation.
		_car.Set();
		_road.Set(_car.GetDeviationX(), _car.GetDeviationY());
		PlaySoundEffectSimple("carstart", false);
		_carStarted = false;
	}
	
	private void TotalReset()
	{
		ObjectsReset(); 
		ControlReset();
	}
	
	@Override
	public void HandleTouchAtX (int x, int y)
	{
		// A touch closes the tutorial and is still handled below.
		if (_tutorialPopUp.IsActive())
		{
			_tutorialPopUp.Deactivate();
		}
		
		// Touches go to the modal popups in the same order as Draw; the crash popup gets none, and
		// a crashed car ignores touches.
		if(_levelCompletePopUp.IsActive())
		{
			_levelCompletePopUp.HandleTouchAtX(x, y);
		}
		else if (_levelFailPopUp.IsActive())
		{
			_levelFailPopUp.HandleTouchAtX(x, y);
		}
		else if (_pausePopUp.IsActive())
		{
			_pausePopUp.HandleTouchAtX(x, y);
		}
		else
		{
			if (!_car.IsCrashed())
			{
				if (_pedal.ContainsPoint(x, y))
				{
					// Stops the car animation only on the first pedal press of each attempt.
					if (!_carStarted)
					{
						_car.StopAnimation();
						_carStarted = true;
					}
					_pedal.Update(x);
				}
				else if (_steering.ContainsPoint(x, y))
				{
					_steering.Update(x, y);
				}
				else
				{
					_HUD.HandleTouchAtX(x, y);
				}
			}
		}
	}
	
	@Override
	public void HandleTouchMoveAtX(int x, int y)
	{
		// Ignored while a modal popup is up or the car is crashed.
		if(!_levelCompletePopUp.IsActive() && !_levelFailPopUp.IsActive() && !_pausePopUp.IsActive() && !_car.IsCrashed())
		{
			// The pedal releases when the finger slides off its background in the lower half of
			// the screen; the steering releases when the finger leaves it in the upper half.
			if (_pedal.IsActive() && !_pedal.pedalBG.ContainsPoint(x, y) && y > EngineUtils.getInstance().screenHeight / 2)
			{
				_pedal.SetActive(false);
			}
			else if(_pedal.IsActive() && _pedal.pedalBG.ContainsPoint(x, y))
			{
				_pedal.Update(x);
			}
			else if (_steering.IsActive() && !_steering.ContainsPoint(x, y) && y < EngineUtils.getInstance().screenHeight / 2)
			{
				_steering.SetActive(false);
			}
			else if (_steering.ContainsPoint(x, y) && x > 0 && y > 0)
			{
				_steering.Update(x, y);
			}
		}
	}
	
	@Override
	public void HandleTouchEndAtX(int x, int y)
	{
		if(!_levelCompletePopUp.IsActive() && !_levelFailPopUp.IsActive() && !_pausePopUp.IsActive() && !_car.IsCrashed())
		{
			// Lifting on the pedal background releases the pedal; lifting on the steering, or
			// while it is active with y below SCREEN_HEIGHT, releases the steering.
			if(_pedal.IsActive() && _pedal.pedalBG.ContainsPoint(x, y))
			{
				_pedal.SetActive(false);
			}
			else if(_steering.ContainsPoint(x, y) || (_steering.IsActive() && y < EngineUtils.SCREEN_HEIGHT))
			{
				_steering.SetActive(false);
			}
		}
	}
	
	private void LoadLevel(int world, int level)
	{
		// The event reads the GameUtils selection, which the next-level path updates before
		// calling here.
		FlurryAgent.onEvent("Level played-world:" + GameUtils.GetInstance().worldSelected + "-level:" + GameUtils.GetInstance().levelSelected);
		
		// The first call creates the road and car; later calls reuse them through NewBG and
		// NewCar.
		if (_road == null)
		{
			_road = new Screen(world, level);
			_car = new Car(LevelDataManager.GetInstance().GetCarData());
		}
		else
		{
			_road.NewBG(world, level);
			_car.NewCar(LevelDataManager.GetInstance().GetCarData());
		}
		
		// Replay and fail streaks count per level, so loading a new one clears both.
		_replayCount = 0;
		_failCount = 0;
		_road.Reposition(_car.GetDeviationX(), _car.GetDeviationY());
		
		// The display children are rebuilt from scratch, so repeated loads do not add duplicates.
		RemoveAllDisplayChildren();
		AddDisplayChild(_pedal.pedalBG);
		AddDisplayChild(_pedal);
		AddDisplayChild(_steering);
		
		PlaySoundEffectSimple("carstart", false);
		_carStarted = false;
		
		// The tutorial shows for world 1, levels 1 and 2, based on the GameUtils selection rather
		// than the parameters.
		if (GameUtils.GetInstance().worldSelected == 1 && (GameUtils.GetInstance().levelSelected == 1 || GameUtils.GetInstance().levelSelected == 2)) 
		{
			_tutorialPopUp.Activate(GameUtils.GetInstance().levelSelected);
		}
	}
	
	@Override
	public boolean HandleBackButton ()
	{
		// Integer division already truncates, so level 15 gives 14/10 = 1, one page of button
		// spacing up, and level 10 gives 0.
		GameUtils.GetInstance().levelCameraY = (int) (Math.floor((GameUtils.GetInstance().levelSelected - 1)/10) * -LevelSelectionScreen.DISTANCE_BETWEEN_BUTTONS) ;
		CYWLoadingScreen.GetInstance().LoadScreenWithName("com.rallevex.Parkgasm.gamescreens.LevelSelectionScreen");
		ResumeMenuSound();
		return true;
	}
	
	// Every way out of a level resumes the menu music and stops the car's run sound.
	private void ResumeMenuSound ()
	{
		EngineUtils.getInstance().musicManager.ResumeMusic();
		EngineUtils.getInstance().soundManager.PauseSecondSound();
		EngineUtils.getInstance().soundManager.StopSecondSound();
		GameUtils.GetInstance().isCarSoundPlaying = false;
		GameUtils.GetInstance().isMusicPlaying = true;
	}
	@Override
	public void HandleHomeButton ()
	{
		// Pause opens only when no modal popup is up; it can open over the crash popup, and Update
		// then serves pause first.
		if(!_levelCompletePopUp.IsActive() && !_levelFailPopUp.IsActive() && !_pausePopUp.IsActive())
		{
			if(_tutorialPopUp.IsActive())
			{
				_tutorialPopUp.Deactivate();
			}
			
			_HUD.PauseTime();
			_pausePopUp.SetActive(true);
		}
	}
	
	@Override
	public void UnloadContent()
	{
		// pedalBG is released before the pedal that holds it, and each field is nulled after it is
		// released.
		_car.UnloadContent();
		_car = null;
		_pedal.pedalBG.Dealloc();
		_pedal.pedalBG = null;
		_pedal.Dealloc();
		_pedal = null;
		_steering.Dealloc();
		_steering = null;
		_road.UnloadContent();
		_road = null;
		_levelCompletePopUp.UnloadContent();
		_levelCompletePopUp = null;
		_levelFailPopUp.UnloadContent();
		_levelFailPopUp = null;
		_pausePopUp.UnloadContent();
		_pausePopUp = null;
		_crashPopUp.UnloadContent();
		_crashPopUp = null;
		_achievementPopUp.UnloadContent();
		_achievementPopUp = null;
		_tutorialPopUp.UnloadContent();
		_tutorialPopUp = null;
		_HUD.UnloadContent();
		_HUD = null;
		
		// The base unload runs before the texture cache cleanup, followed by a garbage collection
		// request.
		super.UnloadContent();
		CYWTextureCache.getInstance().CleanUpTextures();
		System.gc();
	}
	
	@Override
	public ArrayList<String> GetTextureNames()
	{
		// Names are appended to the inherited list; any world other than 1 or 2, such as 3, loads
		// the world3 texture.
		_textureNames.add("screens/textures/gameplayscreen.png");
		_textureNames.add("screens/textures/controlsscreen.png");
		
		if (GameUtils.GetInstance().worldSelected == 1)
		{
			_textureNames.add("levels/textures/world1.png");
		}
		else if (GameUtils.GetInstance().worldSelected == 2)
		{
			_textureNames.add("levels/textures/world2.png");
		}
		else
		{
			_textureNames.add("levels/textures/world3.png");
		}
		
		return _textureNames;
	}
}
