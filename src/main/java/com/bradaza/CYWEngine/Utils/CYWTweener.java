package com.bradaza.CYWEngine.Utils;

import com.bradaza.CYWEngine.Core.CYWBasicObject;

/**
 * Static registry allowing at most one tween per object, matched by reference.
 */
public class CYWTweener {
	
	private static CYWArray _tweens = new CYWArray();

	public static void Initialize()
	{
		// Drops existing tweens without calling their complete handlers.
		_tweens = new CYWArray();
	}
	
	//Returns the tween that moves tweenObject, or null if there is none
	private static CYWTween FindTweenOfObject(CYWBasicObject tweenObject){
		for(int i = 0; i < _tweens.count(); i++){
			CYWTween tween = (CYWTween) _tweens.ObjectAtIndex(i);
			
			if(tween._tweenObject == tweenObject)
				return tween;
		}
		return null;
	}
	
	///Must Insert RemoveTweenOf object statement before creating new tween+
	public static void AddTween(CYWBasicObject tweenObject, float finalX, float finalY, int movementParameter, Object callingObject,
			TweenFunctions tweenFunc, boolean _hasParticle){
	
		// A second tween for the same object is rejected and the first keeps running. Call
		// RemoveTweenOfObject first to retarget.
		if(FindTweenOfObject(tweenObject) != null){
			System.out.println("Error adding tween...already tweening object");
		}else{
			_tweens.AddObject(new CYWTween(tweenObject, finalX, finalY, movementParameter, callingObject, tweenFunc, _hasParticle));
		}
			
	}
	
	//Pass in pointer to tweenObject.  Returns true if an object is currently in a tween in the array
	public static boolean IsTweenActiveForObject(CYWBasicObject tweenObject){
		return FindTweenOfObject(tweenObject) != null;
	}

	//Pass in pointer to tweenObject. Returns true if it removes the tween. False if object does not contain a tween currently
	public static boolean RemoveTweenOfObject(CYWBasicObject tweenObject){
		CYWTween tween = FindTweenOfObject(tweenObject);
		if(tween != null){
			// Removal here never calls the tween's complete handler.
			_tweens.RemoveObject(tween);
			return true;
		}

		return false;
	}

	public static void UpdateTweens(){
		for(int i = 0; i < _tweens.count(); i++){
			CYWTween tween = (CYWTween)_tweens.ObjectAtIndex(i);
			
			if(tween.Run()){
				// Removed before the handler runs, so a handler that adds a new tween for the same
				// object is accepted.
				_tweens.RemoveObjectAtIndex(i);
				
				tween.finishAndCleanUp();
				//Step back so the tween moved into this slot is not skipped
				i -= 1;
			}
		}
	}
	
	public static void RemoveAllTweens(){
		_tweens.RemoveAllObjects();
	}
	
	public static boolean IsTweenerActive(){
		return (_tweens.count() > 0) ? true : false;
	}
	
	public static void PauseTweensInAScreen(Object callingObject)
	{
		for(int i = 0; i < _tweens.count(); i++){
			CYWTween tween = (CYWTween) _tweens.ObjectAtIndex(i);
			
			// Matched by reference. A null argument pauses the tweens created with no calling
			// object.
			if(tween._callingObject == callingObject)
				tween._isPaused = true;
		}
	}
	
	public static void UnpauseTweensInAScreen(Object callingObject)
	{
		for(int i = 0; i < _tweens.count(); i++){
			CYWTween tween = (CYWTween) _tweens.ObjectAtIndex(i);
			
			if(tween._callingObject == callingObject)
				tween._isPaused = false;
		}
	}
}
