/*
 * Drives a level-complete popup: its screen objects slide in from above, bonus figures count up
 * one at a time, earned stars and an optional high-score badge appear, and the challenge button
 * slides in last. SetScore computes the target figures and writes stars, scores, unlocks and
 * achievements to shared preferences. Update is called once per frame and moves through these
 * stages using the flag fields; Draw renders the current running values. HandleTouchAtX either
 * jumps straight to the end state or picks a button, whose wobble Update plays before it returns
 * the chosen Actions value. Reset puts the objects back above the screen after exit, next or
 * reload.
 */
package com.rallevex.Parkgasm.popups;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.bradaza.CYWEngine.Utils.CYWMotionTweenCallBack;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.enumerators.Actions;
import com.rallevex.Parkgasm.enumerators.AnimStates;
import com.rallevex.Parkgasm.managers.ScreenDataManager;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.util.ArrayList;

/**
 * Every button index field holds a position in _screenObjects, so a tap, the wobble and NextAction
 * all refer to the same list entry; an ID not found in the screen data leaves its index at the
 * default 0.
 */
public class LevelCompletePopUp {
	private int _levelBonus;
	private int _lifeBonus;
	/**
	 * List index of the last tapped button; NextAction compares it against the button indices in a
	 * fixed order, so the first match wins if two indices are equal.
	 */
	private int _selectedButton;
	private int _stars;
	private int _timeBonus;
	private int _totalScore;
	
	/**
	 * Fires when the high-score motion tween ends; setting _showBoard lets Update go on to slide
	 * in the challenge button.
	 */
	private CYWMotionTweenCallBack callBack = new CYWMotionTweenCallBack() {
		
		@Override
		public void OnComplete(CYWBasicObject callBackBasicObject) {
			_showBoard = true;
		}
	};
	
	//Animation Flags
	private boolean _animComplete = false;
	private boolean _highScoreReached = false;
	private boolean _highScoreShown = false;
	private boolean _showBoard = false;
	
	
	/**
	 * Frames left in the slide-in; while it is above zero, Update moves objects and taps cannot
	 * skip the animation.
	 */
	private int _moveCount = 20;
	/**
	 * Frames left for the challenge button, which slides separately and only after _showBoard is
	 * set.
	 */
	private int _challengeMoveCount = 20;
	
	/**
	 * Scale and extra rotation for the tapped button during its wobble; IsButtonAnimating restores
	 * both to these values when it finishes.
	 */
	private float _buttonScalingFactor = 1.0f;
	private float _buttonRotatingAngle = 0.0f;
	
	
	
	//ANIMATION CONTROL FLAGS
	private float _animationCount = 0.0f;
	/**
	 * Step sizes added each wobble frame; their signs flip at each turn and are set back to these
	 * values afterwards.
	 */
	private float _rotationSpeed = 2.5f;
	private float _scaleSpeed = 0.07f;
	
	//STATE OF THE CURRENT POPUP MENU
	private AnimStates _state = AnimStates.NONE;
	
	/**
	 * Values currently shown, counted up toward the target fields by Update or set to them at once
	 * by SetScreen.
	 */
	private int _runningLevelBonus = 0;
	private int _runningLifeBonus = 0;
	private int _runningStars = 0;
	private int _runningTimeBonus = 0;
	private int _runningTotalScore = 0;
	
	/**
	 * Frames since the last star was revealed; a new star needs it to reach 20.
	 */
	private int _animInterval = 0;
	
	/**
	 * Indexed [world - 1][level - 1], so SetScore needs a world from 1 to 2 and a level from 1 to
	 * 40.
	 */
	private float[][] _bestTime;
	/**
	 * Indexed by the current world number; SetScore unlocks the next world once TotalStars exceeds
	 * the entry.
	 */
	private int[] _starsNeeded;
	
	//List that stores all the objects in the screen
	private ArrayList<ScreenObject> _screenObjects;
	
	//Boolean flag to indicate whether the screen is active
	private boolean _isActive;
	
	//List of Indices for Easy Access of Buttons
	private int _exitButtonIndex;
	private int _nextButtonIndex;
	private int _reloadButtonIndex;
	
	/**
	 * Distance moved per frame; it is fixed so that 20 steps cover the background's Y plus its
	 * width.
	 */
	private float _moveFactor;
	
	private int _challengeButtonIndex;
	private int _shareButtonIndex;
	
	private int _titleIndex;
	private int _highScoreIndex;
	
	/**
	 * Rest centre of the high-score badge, read in the constructor and used to put the badge back
	 * when its tween is cut short.
	 */
	private float _highScoreX;
	private float _highScoreY;

	
	
	/**
	 * Builds the best-time and star-threshold tables, finds the buttons and other special objects
	 * by case-insensitive ID, and pushes every object except the first one up off its rest
	 * position.
	 */
	public LevelCompletePopUp()
	{
		//Initialize all the requisite variables and stuff in here
		
		//Initialize the TimeBonus List
		_bestTime = new float[2][40];
		
		_bestTime[0][0] = 0.4f;
		_bestTime[0][1] = 0.5f;
		_bestTime[0][2] = 0.6f;
		_bestTime[0][3] = 0.7f;
		_bestTime[0][4] = 0.13f;
		_bestTime[0][5] = 0.7f;
		_bestTime[0][6] = 0.1f;
		_bestTime[0][7] = 0.5f;
		_bestTime[0][8] = 0.14f;
		_bestTime[0][9] = 0.8f;
		_bestTime[0][10] = 0.1f;
		_bestTime[0][11] = 0.8f;
		_bestTime[0][12] = 0.8f;
		_bestTime[0][13] = 0.7f;
		_bestTime[0][14] = 0.21f;
		_bestTime[0][15] = 0.12f;
		_bestTime[0][16] = 0.18f;
		_bestTime[0][17] = 0.1f;
		_bestTime[0][18] = 0.13f;
		_bestTime[0][19] = 0.1f;
		_bestTime[0][20] = 0.2f;
		_bestTime[0][21] = 0.12f;
		_bestTime[0][22] = 0.23f;
		_bestTime[0][23] = 0.35f;
		_bestTime[0][24] = 0.16f;
		_bestTime[0][25] = 0.13f;
		_bestTime[0][26] = 0.11f;
		_bestTime[0][27] = 0.21f;
		_bestTime[0][28] = 0.11f;
		_bestTime[0][29] = 0.28f;
		_bestTime[0][30] = 0.17f;
		_bestTime[0][31] = 0.7f;
		_bestTime[0][32] = 0.8f;
		_bestTime[0][33] = 0.19f;
		_bestTime[0][34] = 0.13f;
		_bestTime[0][35] = 0.16f;
		_bestTime[0][36] = 0.1f;
		_bestTime[0][37] = 0.23f;
		_bestTime[0][38] = 0.2f;
		_bestTime[0][39] = 0.23f;
		
		_bestTime[1][0] = 0.4f;
		_bestTime[1][1] = 0.4f;
		_bestTime[1][2] = 0.5f;
		_bestTime[1][3] = 0.7f;
		_bestTime[1][4] = 0.6f;
		_bestTime[1][5] = 0.8f;
		_bestTime[1][6] = 0.7f;
		_bestTime[1][7] = 0.8f;
		_bestTime[1][8] = 0.12f;
		_bestTime[1][9] = 0.6f;
		_bestTime[1][10] = 0.1f;
		_bestTime[1][11] = 0.8f;
		_bestTime[1][12] = 0.9f;
		_bestTime[1][13] = 0.1f;
		_bestTime[1][14] = 0.7f;
		_bestTime[1][15] = 0.9f;
		_bestTime[1][16] = 0.13f;
		_bestTime[1][17] = 0.9f;
		_bestTime[1][18] = 0.14f;
		_bestTime[1][19] = 0.12f;
		_bestTime[1][20] = 0.13f;
		_bestTime[1][21] = 0.14f;
		_bestTime[1][22] = 0.9f;
		_bestTime[1][23] = 0.9f;
		_bestTime[1][24] = 0.7f;
		_bestTime[1][25] = 0.2f;
		_bestTime[1][26] = 0.15f;
		_bestTime[1][27] = 0.1f;
		_bestTime[1][28] = 0.15f;
		_bestTime[1][29] = 0.25f;
		_bestTime[1][30] = 0.13f;
		_bestTime[1][31] = 0.22f;
		_bestTime[1][32] = 0.2f;
		_bestTime[1][33] = 0.11f;
		_bestTime[1][34] = 0.17f;
		_bestTime[1][35] = 1.0f;
		_bestTime[1][36] = 0.17f;
		_bestTime[1][37] = 0.27f;
		_bestTime[1][38] = 0.3f;
		_bestTime[1][39] = 0.34f;
		
		
		_starsNeeded = new int[3];
		
		_starsNeeded[0] = 0;
		_starsNeeded[1] = 60;
		_starsNeeded[2] = 250;
		
		//Get All unique IDS of the items on screen,
		_screenObjects = ScreenDataManager.GetInstance().GetScreenDataByName("Complete");
		
		
		int i;
		
		for (i = 0;i < _screenObjects.size();i++)
		{
			if (_screenObjects.get(i).GetObjectID().equalsIgnoreCase("menubtn"))
			{
				//The Item is the Main Menu Button
				_exitButtonIndex = i;
			}
			else if (_screenObjects.get(i).GetObjectID().equalsIgnoreCase("nextbtn"))
			{
				//The Item is the Next Button
				_nextButtonIndex = i;
			}
			else if (_screenObjects.get(i).GetObjectID().equalsIgnoreCase("retrybtn"))
			{
				//The Item is the Retry Button
				_reloadButtonIndex = i;
			}
			else if (_screenObjects.get(i).GetObjectID().equalsIgnoreCase("levelcompletebg"))
			{
				// For example, a background at Y 100 with width 380 gives (100 + 380) / 20 = 24
				// per frame and a total offset of 480; with no "levelcompletebg" entry the factor
				// stays 0 and nothing moves.
				_moveFactor = (_screenObjects.get(i).GetY() + _screenObjects.get(i).GetWidth()) / _moveCount;
			}
			else if (_screenObjects.get(i).GetObjectID().equalsIgnoreCase("challengebtn"))
			{
				_challengeButtonIndex = i;
			}
			else if (_screenObjects.get(i).GetObjectID().equalsIgnoreCase("sharebtn"))
			{
				_shareButtonIndex = i;
			}
			else if (_screenObjects.get(i).GetObjectID().equalsIgnoreCase("title1"))
			{
				_titleIndex = i;
			}
			else if (_screenObjects.get(i).GetObjectID().equalsIgnoreCase("highscore"))
			{
				_highScoreIndex = i;
				
				_highScoreX = _screenObjects.get(_highScoreIndex).GetCenterX();
				_highScoreY = _screenObjects.get(_highScoreIndex).GetCenterY();
			}
		}
		
		// Index 0 is left in place; all other objects, the challenge button included, start
		// moveFactor × 20 above their rest spot.
		for (i = 1;i < _screenObjects.size();i++)
		{
			_screenObjects.get(i).MoveY(-(_moveFactor * _moveCount));
		}
		
		_isActive = false;
	}
	
	/**
	 * Draws the objects, then as many star slots as have been revealed, then the badge only once
	 * it is both earned and shown. The four score strings share the y value 480 minus _moveCount ×
	 * _moveFactor, so they slide with the panel and reach 480 when the slide ends.
	 */
	public void Draw()
	{
		//Loop through each item in the list and draw them in order
		
		GameUtils.GetInstance().fontManager.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		
		
		// Stops before the last four entries; the star slots from size − 3 onward are drawn only
		// up to _runningStars.
		for (int i = 0;i < _screenObjects.size() - 4;i++)
		{
			_screenObjects.get(i).Draw();
		}
		
		for (int i = _screenObjects.size() - 3;i < _screenObjects.size() - 3 + _runningStars;i++)
		{
			_screenObjects.get(i).Draw();
		}
		
		
		
		if (_highScoreReached)
		{
			if (_highScoreShown)
			{
				_screenObjects.get(_highScoreIndex).Draw();
			}
		}
		
		
		//Draw the Level Bonus
		GameUtils.GetInstance().fontManager.DrawString(276, 480 - (_moveCount * _moveFactor), "" + _runningLevelBonus, -1);
		
		//Draw the Time Bonus
		GameUtils.GetInstance().fontManager.DrawString(229, 480 - (_moveCount * _moveFactor), "" + _runningTimeBonus, -1);	
		
		//Draw the Life Bonus
		GameUtils.GetInstance().fontManager.DrawString(182, 480 - (_moveCount * _moveFactor), "" + _runningLifeBonus, -1);
		
		//Draw the Total Score
		GameUtils.GetInstance().fontManager.DrawString(135, 480 - (_moveCount * _moveFactor), "" + _runningTotalScore, -1);
	}
	
	/**
	 * Before _animComplete, each call advances exactly one animation stage; after it, runs the
	 * button wobble state machine. It returns IDLE except on the frame after a wobble ends, when
	 * NextAction's result is passed back.
	 */
	public Actions Update()
	{
		if (_animComplete)
		{
			switch (_state)
			{
			case ANIMATING:
				// IsButtonAnimating also moves the button, so it must be called once per frame
				// until it returns false.
				if (!IsButtonAnimating())
				{
					_state = AnimStates.ANIMATECOMPLETE;
				}
				break;
			// Runs one frame after the wobble ends, and _state goes back to NONE before the action
			// so the next tap starts cleanly.
			case ANIMATECOMPLETE:
				//RESET STATE
				_state = AnimStates.NONE;
				//DO ACTUAL ACTION
				return this.NextAction();				
			case NONE:
				//DO NOTHING
				break;
			}		
		}
		else
		{
			// Stage one: the slide-in. The challenge button is skipped here and has its own slide
			// later.
			if (_moveCount > 0)
			{
				for (int i = 1;i < _screenObjects.size();i++)
				{
					if (i != _challengeButtonIndex)
					{
						_screenObjects.get(i).MoveY(_moveFactor);
					}
				}
				
				_moveCount--;
			}
			else 
			{
				// The else-if chain counts only one figure per frame, in the order level, time,
				// life, total, clamping each at its target. For example, a 10000 level bonus takes
				// 10 frames at 1000 per frame.
				if (_runningLevelBonus != _levelBonus)
				{
					_runningLevelBonus += 1000;
					if (_runningLevelBonus > _levelBonus)
					{
						_runningLevelBonus = _levelBonus;
					}
				}
				else if (_runningTimeBonus != _timeBonus)
				{
					_runningTimeBonus += 5000;
					if (_runningTimeBonus > _timeBonus)
					{
						_runningTimeBonus = _timeBonus;
					}
				}
				else if (_runningLifeBonus != _lifeBonus)
				{
					_runningLifeBonus += 1000;
					if (_runningLifeBonus > _lifeBonus)
					{
						_runningLifeBonus = _lifeBonus;
					}
				}
				else if (_runningTotalScore != _totalScore)
				{
					_runningTotalScore += 5000;
					if (_runningTotalScore > _totalScore)
					{
						_runningTotalScore = _totalScore;
					}
				}
				else if (_runningStars != _stars)
				{
					// The first star shows at once and each later one 20 frames after the previous
					// one: the counter is reset to 0 and then incremented, so it reads 1 through
					// 19 on the following frames and 20 on the next.
					if ((_animInterval == 20) || (_runningStars == 0))
					{
						// The slot is picked before the count is incremented, so stars fill slots
						// size − 3, size − 2 and size − 1 in turn, and the sounds played are
						// "star1", "star2" and so on.
						_screenObjects.get(_screenObjects.size() - 3 + _runningStars).PlayAnimationWithName("complete/star_animation", 1.0f, 0);
						
						_runningStars++;
						
						_animInterval = 0;
						
						EngineUtils.getInstance().soundManager.PlaySound("star" + _runningStars, false);
						EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
					}
					
					_animInterval++;
				}
				else if (_highScoreReached && !_highScoreShown)
				{
					// Set before the tween starts, so this branch runs once; the chain then waits
					// for the callback to set _showBoard.
					_highScoreShown = true;
					_screenObjects.get(_highScoreIndex).SetMotionTweenCallback(callBack);
					_screenObjects.get(_highScoreIndex).PlayMotionTweenWithName("highscore", 1);
				}
				else if (_challengeMoveCount > 0 && _showBoard)
				{
					// Runs only after _showBoard, which SetScore sets at once when there is no new
					// high score and the tween callback sets otherwise.
					_screenObjects.get(_challengeButtonIndex).MoveY(_moveFactor);
					_challengeMoveCount--;
				}
				else if (_showBoard)
				{
					// Reached only once the challenge button has made all 20 moves, so all objects
					// are at rest when taps start choosing buttons.
					_animComplete = true;
				}
			}
		}		
		return Actions.IDLE;
	}
	
	/**
	 * Exit, next and reload reset the popup and return their action; share and challenge post from
	 * the UI thread via the context's runOnUiThread and leave the popup open, so later taps still
	 * work.
	 */
	private Actions NextAction()
	{
		if (_selectedButton == _exitButtonIndex)
		{
			//RETURN BACK TO THE MENU
			this.Reset();
			return Actions.MENU;
		}
		else if (_selectedButton == _nextButtonIndex)
		{
			//GO TO THE NEXT LEVEL
			this.Reset();
			return Actions.NEXT_LEVEL;
		}
		else if (_selectedButton == _reloadButtonIndex)
		{
			//RELOAD THE CURRENT LEVEL
			this.Reset();
			this.SetActive(false);
			return Actions.RELOAD;
		}
		else if (_selectedButton == _shareButtonIndex)
		{
			//SHARE A NOTIFICATION TO ALL YOUR FRIENDS
			EngineUtils.getInstance().context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					GameUtils.GetInstance().FBPost("Scored " + _totalScore + " with " + _stars + " stars", "I just scored " + _totalScore + " in level " + GameUtils.GetInstance().levelSelected + ((GameUtils.GetInstance().worldSelected == 1) ? (" of world Ray") : (" of world Eira")) + " in Parkgasm! Think you can beat that?");
				}
			});
			// Both the share and challenge buttons get the same rotation, whichever of the two was
			// tapped.
			_screenObjects.get(_shareButtonIndex).SetRotation(-90f);
			_screenObjects.get(_challengeButtonIndex).SetRotation(-90f);
		}
		else if (_selectedButton == _challengeButtonIndex)
		{
			//CHALLENGE YOUR FRIENDS
			EngineUtils.getInstance().context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					GameUtils.GetInstance().FBChallenge("I challenge you to score " + _totalScore + " with " + _stars + " stars" + " in level " + GameUtils.GetInstance().levelSelected + ((GameUtils.GetInstance().worldSelected == 1) ? (" of world Ray") : (" of world Eira")) + " in Parkgasm!");
				}
			});
			_screenObjects.get(_shareButtonIndex).SetRotation(-90f);
			_screenObjects.get(_challengeButtonIndex).SetRotation(-90f);
		}
		//STAY HERE
		return Actions.IDLE;
	}
	
	/**
	 * Buttons are tested in a fixed order and the first hit wins. Each hit records the button and
	 * starts its wobble; taps during a wobble are ignored.
	 */
	public void HandleTouchAtX(int x,int y)
	{
		// Before the animation ends, a tap is used only to skip ahead, and only once the slide-in
		// has finished.
		if (_animComplete)
		{
			if (_state == AnimStates.ANIMATING)
				return;
			
			if (_screenObjects.get(_exitButtonIndex).ContainsPoint(x, y))
			{
				_selectedButton = _exitButtonIndex;			
				_state =  AnimStates.ANIMATING;
				
				EngineUtils.getInstance().soundManager.PlaySound("buttonclick", false);
				EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
				return;
			}
			
			if (_screenObjects.get(_nextButtonIndex).ContainsPoint(x, y))
			{
				_selectedButton = _nextButtonIndex;						
				_state =  AnimStates.ANIMATING;
				
				EngineUtils.getInstance().soundManager.PlaySound("buttonclick", false);
				EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
				return;
			}
			
			if (_screenObjects.get(_reloadButtonIndex).ContainsPoint(x, y))
			{
				_selectedButton = _reloadButtonIndex;			
				_state =  AnimStates.ANIMATING;
				
				EngineUtils.getInstance().soundManager.PlaySound("buttonclick", false);
				EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
				return;
			}
			
			if (_screenObjects.get(_challengeButtonIndex).ContainsPoint(x, y))
			{
				_selectedButton = _challengeButtonIndex;
				_screenObjects.get(_challengeButtonIndex).SetRotation(-90f);
				_state =  AnimStates.ANIMATING;
				
				EngineUtils.getInstance().soundManager.PlaySound("buttonclick", false);
				EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
				return;
			}

			if (_screenObjects.get(_shareButtonIndex).ContainsPoint(x, y))
			{
				_selectedButton = _shareButtonIndex;
				_screenObjects.get(_shareButtonIndex).SetRotation(-90f);
				_state =  AnimStates.ANIMATING;
				
				EngineUtils.getInstance().soundManager.PlaySound("buttonclick", false);
				EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
				return;
			}						
		}
		else
		{
			// During the slide-in a tap does nothing; after it, SetScreen jumps to the end state.
			if (_moveCount == 0)
			{
				this.SetScreen();
			}
		}
	}
	
	/**
	 * Advances the wobble by one frame and returns false once it is done. Trace: the angle steps
	 * 2.5, 5, 2.5, 0, −2.5, −5, −2.5, 0; each pass beyond ±3 flips both speeds and counts one
	 * turn; after two turns and a return to 0, everything is reset and false is returned on the
	 * ninth call.
	 */
	private boolean IsButtonAnimating()
	{
		// Multiples of 2.5 are exact in binary floating point, so the equality test against 0
		// below does hit.
		if (_buttonRotatingAngle > 3.0f || _buttonRotatingAngle < -3.0f)
		{
			_rotationSpeed *= -1;
			_scaleSpeed *= -1;
			
			_animationCount += 1.0f;
		}
		
		// The scale is set back to 1 here rather than stepped back, so rounding in the 0.07 steps
		// does not build up.
		if (_animationCount == 2 && _buttonRotatingAngle == 0)
		{
			//Reset all varibales
			_buttonScalingFactor = 1;
			_buttonRotatingAngle = 0;
			_animationCount = 0;
			_rotationSpeed = 2.5f;
			_scaleSpeed = 0.07f;
			
			return false;
		}
		
		_buttonRotatingAngle += _rotationSpeed;
		_buttonScalingFactor -= _scaleSpeed;
		
		this.AnimateButton();
		return true;
	}
	
	/**
	 * Rotation is added to the button's current rotation each frame; the per-frame amounts from
	 * the trace above sum to zero, so the button ends at its starting angle.
	 */
	private void AnimateButton()
	{
		// The centre is read before scaling and written back afterwards, keeping the button's
		// centre fixed while it shrinks or grows.
		float _cx = _screenObjects.get(_selectedButton).GetCenterX();
		float _cy = _screenObjects.get(_selectedButton).GetCenterY();
		
		_screenObjects.get(_selectedButton).SetScalingFactor(_buttonScalingFactor);
		_screenObjects.get(_selectedButton).SetCenter(_cx, _cy);
		
		_screenObjects.get(_selectedButton).SetRotation(_screenObjects.get(_selectedButton).GetRotation() + _buttonRotatingAngle);		
	}
	
	public boolean IsActive()
	{
		return _isActive;
	}
	
	public void SetActive(boolean isActive)
	{
		_isActive = isActive;
	}
	
	/**
	 * Computes the level, time and life bonuses, the stars and the total, and saves progress under
	 * keys built from the world and level numbers. Each achievement has a boolean preference of
	 * the same name, checked first, so it is granted only once.
	 */
	public void SetScore(double currentTime, int life, double previousUpdateTime)
	{
		if (GameUtils.GetInstance().levelSelected == 1)
		{
			if (!GameUtils.GetInstance().sharedPreferences.getBoolean("Finished 1st level", false))
			{
				GameUtils.GetInstance().editor.putBoolean("Finished 1st level", true);
				GameUtils.GetInstance().editor.commit();
				
				GameUtils.GetInstance().AddAchievement("Finished 1st level");
			}
		}
		else if (GameUtils.GetInstance().levelSelected == 2)
		{
			if (life == 3)
			{
				if (!GameUtils.GetInstance().sharedPreferences.getBoolean("Finished 2nd level without crash", false))
				{
					GameUtils.GetInstance().editor.putBoolean("Finished 2nd level without crash", true);
					GameUtils.GetInstance().editor.commit();
					
					GameUtils.GetInstance().AddAchievement("Finished 2nd level without crash");
				}
			}
		}
		else if (GameUtils.GetInstance().levelSelected == 5)
		{
			if (life == 3)
			{
				if (!GameUtils.GetInstance().sharedPreferences.getBoolean("Finished 5th level without crash", false))
				{
					GameUtils.GetInstance().editor.putBoolean("Finished 5th level without crash", true);
					GameUtils.GetInstance().editor.commit();
					
					GameUtils.GetInstance().AddAchievement("Finished 5th level without crash");
				}
			}
		}
		
		
		
		//level 1-5
		if (GameUtils.GetInstance().levelSelected <= 5)
		{
			// Sets the level bonus by level range, from 10000 for levels 1–5 up to 100000 above
			// 40.
			_levelBonus = 10000;
		}
		//level 6-10
		else if (GameUtils.GetInstance().levelSelected <= 10)
		{
			_levelBonus = 20000;
		}
		//level 11-15
		else if (GameUtils.GetInstance().levelSelected <= 15)
		{
			_levelBonus = 30000;
		}
		//level 16-20
		else if (GameUtils.GetInstance().levelSelected <= 20)
		{
			_levelBonus = 40000;
		}
		//level 21-25
		else if (GameUtils.GetInstance().levelSelected <= 25)
		{
			_levelBonus = 50000;
		}
		//level 26-30
		else if (GameUtils.GetInstance().levelSelected <= 30)
		{
			_levelBonus = 60000;
		}
		//level 31-40
		else if (GameUtils.GetInstance().levelSelected <= 40)
		{
			_levelBonus = 70000;
		}
		//level 41 and above
		else
		{	
			_levelBonus = 100000;
		}
			
		
		// Because currentTime − diff equals previousUpdateTime, time_dif is twice the level's best
		// time minus previousUpdateTime.
		double diff = currentTime - previousUpdateTime;
		double time_dif = (_bestTime[GameUtils.GetInstance().worldSelected-1][GameUtils.GetInstance().levelSelected-1] * 2.0f) - (currentTime - diff);
		
		if (time_dif < 0)
		{
			_timeBonus = 0;
		}
		else
		{
			// Example: best time 0.4 and previousUpdateTime 0.5 give time_dif ≈ 0.3, so 1500 + 450
			// + 15, plus 2500 for the 0.5 fraction of currentTime when it is 0.5, truncated to
			// 4465.
			_timeBonus = (int)((time_dif * 5000.0)+(time_dif % 100.0) * 1500.0 + (time_dif % 10.0) * 50.0 + ((currentTime - Math.floor(currentTime)) * 5000.0));
		}
		
		
		// Five thousand points for each remaining life.
		_lifeBonus = life * 5000;
		
		//Stars depend on how close the time is to the best time
		if (currentTime <= 1.4 * _bestTime[GameUtils.GetInstance().worldSelected-1][GameUtils.GetInstance().levelSelected-1])
		{
			// For example, best time 0.4 and currentTime 0.5 give 3 stars because 0.5 ≤ 0.56.
			// Stars are then capped at the life count, so 2 lives give at most 2 stars.
			_stars = 3;
		}
		else if (currentTime <= 2f * _bestTime[GameUtils.GetInstance().worldSelected-1][GameUtils.GetInstance().levelSelected-1])
		{
			_stars = 2;
		}
		else
		{
			_stars = 1;
		}
		
		if (_stars > life)
		{
			_stars = life;
		}
		
		//LOAD THE CORRECT TITLE
		_screenObjects.get(_titleIndex).LoadFrameWithName("complete/title" + _stars);
		
		// Only an improvement is added to TotalStars: a level saved with 1 star and now finished
		// with 3 adds 2 and stores 3.
		if (_stars > GameUtils.GetInstance().sharedPreferences.getInt("world" + GameUtils.GetInstance().worldSelected + "level" + GameUtils.GetInstance().levelSelected + "stars", 0))
		{
			GameUtils.GetInstance().editor.putInt("TotalStars", GameUtils.GetInstance().sharedPreferences.getInt("TotalStars", 0) +  (_stars - GameUtils.GetInstance().sharedPreferences.getInt("world" + GameUtils.GetInstance().worldSelected + "level" + GameUtils.GetInstance().levelSelected + "stars", 0)));
			GameUtils.GetInstance().editor.commit();
			
			GameUtils.GetInstance().editor.putInt("world" + GameUtils.GetInstance().worldSelected + "level" + GameUtils.GetInstance().levelSelected + "stars", _stars);
			GameUtils.GetInstance().editor.commit();
		}
		
		//STAR COLLECTION ACHIEVEMENTS
		if (GameUtils.GetInstance().sharedPreferences.getInt("TotalStars", 0) >= 10 && !GameUtils.GetInstance().sharedPreferences.getBoolean("Collected 10 stars", false))
		{
			// The else-if chain grants at most one star achievement per call, namely the lowest
			// threshold that is reached and not yet flagged.
			GameUtils.GetInstance().editor.putBoolean("Collected 10 stars", true);
			GameUtils.GetInstance().editor.commit();
			
			GameUtils.GetInstance().AddAchievement("Collected 10 stars");
		}
		else if (GameUtils.GetInstance().sharedPreferences.getInt("TotalStars", 0) >= 20 && !GameUtils.GetInstance().sharedPreferences.getBoolean("Collected 20 stars", false))
		{
			GameUtils.GetInstance().editor.putBoolean("Collected 20 stars", true);
			GameUtils.GetInstance().editor.commit();
			
			GameUtils.GetInstance().AddAchievement("Collected 20 stars");
		}
		else if (GameUtils.GetInstance().sharedPreferences.getInt("TotalStars", 0) >= 50 && !GameUtils.GetInstance().sharedPreferences.getBoolean("Collected 50 stars", false))
		{
			GameUtils.GetInstance().editor.putBoolean("Collected 50 stars", true);
			GameUtils.GetInstance().editor.commit();
			
			GameUtils.GetInstance().AddAchievement("Collected 50 stars");
		}
		else if (GameUtils.GetInstance().sharedPreferences.getInt("TotalStars", 0) >= 100 && !GameUtils.GetInstance().sharedPreferences.getBoolean("Collected 100 stars", false))
		{
			GameUtils.GetInstance().editor.putBoolean("Collected 100 stars", true);
			GameUtils.GetInstance().editor.commit();
			
			GameUtils.GetInstance().AddAchievement("Collected 100 stars");
		}
		else if (GameUtils.GetInstance().sharedPreferences.getInt("TotalStars", 0) >= 200 && !GameUtils.GetInstance().sharedPreferences.getBoolean("Collected 200 stars", false))
		{
			GameUtils.GetInstance().editor.putBoolean("Collected 200 stars", true);
			GameUtils.GetInstance().editor.commit();
			
			GameUtils.GetInstance().AddAchievement("Collected 200 stars");
		}
		else if (GameUtils.GetInstance().sharedPreferences.getInt("TotalStars", 0) >= 240 && !GameUtils.GetInstance().sharedPreferences.getBoolean("Collected 240 stars", false))
		{
			GameUtils.GetInstance().editor.putBoolean("Collected 240 stars", true);
			GameUtils.GetInstance().editor.commit();
			
			GameUtils.GetInstance().AddAchievement("Collected 240 stars");
		}
		
		//UNLOCK THE NEXT WORLD
		if ((GameUtils.GetInstance().sharedPreferences.getInt("TotalStars", 0) > _starsNeeded[GameUtils.GetInstance().worldSelected]))
		{
			// This block is guarded by one flag, so once "Unlocked 2nd world" is set it does not
			// run again for any world.
			if (!GameUtils.GetInstance().sharedPreferences.getBoolean("Unlocked 2nd world", false))
			{
				GameUtils.GetInstance().editor.putBoolean("world" + (GameUtils.GetInstance().worldSelected+1) + "locked", false);
				GameUtils.GetInstance().editor.commit();
				
				GameUtils.GetInstance().editor.putBoolean("world" + (GameUtils.GetInstance().worldSelected+1) + "level1locked", false);
				GameUtils.GetInstance().editor.commit();
				
				//Save that it has been saved
				GameUtils.GetInstance().editor.putBoolean("Unlocked 2nd world", true);
				GameUtils.GetInstance().editor.commit();
				
				GameUtils.GetInstance().AddAchievement("Unlocked 2nd world");
				
				//POST A NOTIFICATION THAT THE USER HAS UNLOCKED A NEW WORLD
				EngineUtils.getInstance().context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						GameUtils.GetInstance().FBPost("Unlocked a new world", "I just unlocked a new world in Parkgasm!!");
					}
				});
			}			
		}
		
		// The total is the sum of the level, life and time bonuses; stars do not add to it.
		_totalScore = _levelBonus + _lifeBonus + _timeBonus;
		
		if (_totalScore > 100000)
		{
			if (!GameUtils.GetInstance().sharedPreferences.getBoolean("Made score that is above 100,000", false))
			{
				GameUtils.GetInstance().editor.putBoolean("Made score that is above 100,000", true);
				GameUtils.GetInstance().editor.commit();
				
				GameUtils.GetInstance().AddAchievement("Made score that is above 100,000");
			}
		}
		
		// A new score must beat the saved one strictly; an equal score does not count as a high
		// score.
		if (_totalScore > GameUtils.GetInstance().sharedPreferences.getInt("world" + GameUtils.GetInstance().worldSelected + "level" + GameUtils.GetInstance().levelSelected + "score", 0))
		{
			_highScoreReached = true;
			//SAVE THIS IN BEST SCORE
			GameUtils.GetInstance().editor.putInt("world" + GameUtils.GetInstance().worldSelected + "level" + GameUtils.GetInstance().levelSelected + "score", _totalScore);
			GameUtils.GetInstance().editor.commit();
			
		}
		else
		{
			// With no badge to show, _showBoard is set here so Update goes straight from the stars
			// to the challenge button.
			this._showBoard = true;
		}
	}
	
	/**
	 * Puts everything in its end state at once; on the next Update every stage test fails and only
	 * the last branch runs, which sets _animComplete.
	 */
	private void SetScreen()
	{
		_runningLevelBonus = _levelBonus;
		_runningTimeBonus = _timeBonus;
		_runningLifeBonus = _lifeBonus;
		_runningTotalScore = _totalScore;
		
		_highScoreShown = true;
		_showBoard = true;
		
		// A tween stopped midway leaves the badge scaled and turned, so scale, rotation and centre
		// are set explicitly.
		if (_screenObjects.get(_highScoreIndex).IsMotionTweening())
		{
			_screenObjects.get(_highScoreIndex).StopMotionTween();
			_screenObjects.get(_highScoreIndex).SetScalingFactor(1);
			_screenObjects.get(_highScoreIndex).SetRotation(270f);
			
			_screenObjects.get(_highScoreIndex).SetCenter(_highScoreX, _highScoreY);
		}
		
		// Plays only the final star's sound, and only if some stars had not yet been revealed.
		if (_runningStars < _stars)
		{
			EngineUtils.getInstance().soundManager.PlaySound("star" + _stars, false);
			EngineUtils.getInstance().soundManager.SetSoundVolume(EngineUtils.getInstance().soundVolume);
		}
		
		_runningStars = _stars;
		
		// Star slots get a fixed frame directly, with no animation played.
		for (int i = _screenObjects.size() - 3;i < _screenObjects.size() - 3 + _runningStars;i++)
		{
			_screenObjects.get(i).LoadFrameWithName("complete/star_animation/Star_animation_000052");
		}
		
		_screenObjects.get(_highScoreIndex).SetCenter(_highScoreX, _highScoreY);
		// Moves the challenge button down the distance it had left, so it ends at the same spot as
		// after a full slide.
		_screenObjects.get(_challengeButtonIndex).MoveY(_challengeMoveCount * _moveFactor);
		_challengeMoveCount = 0;
	}
	
	/**
	 * Called only after the animation has ended, when every object is at rest, so moving them up
	 * by moveFactor × 20 recreates the constructor's start layout. _selectedButton and _state are
	 * left as they are.
	 */
	private void Reset()
	{
		_isActive = false;
		
		//ANIMATION FLAGS
		_animComplete = false;
		_highScoreReached = false;
		_highScoreShown = false;
		_showBoard = false;
		
		
		_moveCount = 20;
		_challengeMoveCount = 20;
		
		// _moveCount is set back to 20 first, so this offset matches the one the constructor
		// applied.
		for (int i = 1;i < _screenObjects.size();i++)
		{
			_screenObjects.get(i).MoveY(-(_moveFactor * _moveCount));
		}
		
		_runningLevelBonus = 0;
		_runningLifeBonus = 0;
		_runningStars = 0;
		_runningTimeBonus = 0;
		_runningTotalScore = 0;
	}
	
	/**
	 * Frees every object and drops the list; after this the popup must not be drawn, updated or
	 * touched.
	 */
	public void UnloadContent()
	{
		for (int i = 0;i < _screenObjects.size();i++)
		{
			_screenObjects.get(i).Dealloc();
		}
		
		_screenObjects.clear();
		_screenObjects = null;
		
		// Clearing _state as well means the popup must not be used again after unloading.
		_state = null;
	}
}
