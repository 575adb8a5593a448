package com.bradaza.CYWEngine.Utils;

import com.bradaza.CYWEngine.Core.CYWBasicObject;

public interface CYWMotionTweenCallBack {
	//Can allows anything to be handled, copy this line and do what you want in the screen class.
	
	public abstract void OnComplete(CYWBasicObject tweenObject);
}
