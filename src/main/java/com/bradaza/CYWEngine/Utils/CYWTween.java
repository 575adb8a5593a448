/*
 * Eases one object's center toward a target: each Run moves 1/movementParameter of the remaining
 * gap, snapping to the target once within 0.1. CYWTweener runs these each update, drops finished
 * ones and then calls finishAndCleanUp for the completion handler. While paused, Run does nothing;
 * unfinished steps call the update handler only when a calling object is set.
 */
package com.bradaza.CYWEngine.Utils;

import com.bradaza.CYWEngine.Core.CYWBasicObject;

public class CYWTween {

	CYWBasicObject _tweenObject;
	float _initX;
	float _initY;
	float _finalX;
	float _finalY;
	float _currentX;
	float _currentY;
	int _movementParameter;
	boolean _isPaused;
	
	Object _callingObject;
	boolean _hasParticle;
	
	private TweenFunctions _tweenFunc;
	
	private static final float MIN_TWEEN_SPEED = .1f;

	
	public CYWTween(CYWBasicObject tweenObject, float finalX, float finalY, int movementParameter, Object callingObject, 
			TweenFunctions tweenFunc, boolean hasParticle){
		_tweenObject = tweenObject;
		_initX = _tweenObject.GetCenterX();
		_initY = _tweenObject.GetCenterY();
		_finalX = finalX;
		_finalY = finalY;
		_currentX = _initX;
		_currentY = _initY;
		_movementParameter = movementParameter;
		_callingObject = callingObject;
		_tweenFunc = tweenFunc;
		_hasParticle = hasParticle;
	}
	
	//Returns true if tween is done, otherwise returns false
	public boolean Run(){
		boolean tweenComplete = false;
		
		if(_isPaused)
			return false;
		
		// With movementParameter 4 and a gap of 100, this step moves 25 and leaves 75; a value of
		// 1 lands on the target at once.
		float addOffset = (_finalX - _currentX) / _movementParameter;
		_currentX += addOffset;
		
		addOffset = (_finalY - _currentY) / _movementParameter;
		_currentY += addOffset;
		
		if(CYWUtils.DistanceBetween(_currentX, _currentY, _finalX, _finalY) <= MIN_TWEEN_SPEED){
			_currentX = _finalX;
			_currentY = _finalY;
			tweenComplete = true;
		}
		
		_tweenObject.SetCenter(_currentX, _currentY);
		
		if(_callingObject != null && !tweenComplete)
			_tweenFunc.UpdateHandler();
		
		return tweenComplete;
		
	}
	
	public void finishAndCleanUp(){
		_tweenFunc.CompleteHandler(_tweenObject);
	}

}
