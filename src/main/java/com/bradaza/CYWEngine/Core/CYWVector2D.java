/*
 * Static helpers for a plain 2D vector; the cross product returns only the scalar z component,
 * which is positive when vec2 lies counter-clockwise from vec1.
 */
package com.bradaza.CYWEngine.Core;

public class CYWVector2D {

	
	public float _x;
	public float _y;
	
	
	static CYWVector2D CYWVector2DMake(float x, float y)
	{
	    CYWVector2D vec=new CYWVector2D();
	    vec._x = x;
	    vec._y = y;
	    return vec;
	}
	static float CYWVector2D_DOT(CYWVector2D vec1, CYWVector2D vec2)
	{
		return (vec1._x*vec2._x)+(vec1._y*vec2._y);
	}
	 static float CYWVector2D_CROSS(CYWVector2D vec1,CYWVector2D vec2)
	{
		return ( (vec1._x * vec2._y)-(vec1._y * vec2._x) );
	}

	
	
}
