/*
 * Declares two callbacks: one with no arguments, one receiving a CYWBasicObject.
 */
package com.bradaza.CYWEngine.Utils;

import com.bradaza.CYWEngine.Core.CYWBasicObject;

public interface TweenFunctions
{
	void UpdateHandler();
	void CompleteHandler(CYWBasicObject entity);
}
