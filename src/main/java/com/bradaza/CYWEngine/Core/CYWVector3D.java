/*
 * Plain 3D vector with static helpers for construction, the dot product and the cross product.
 */
package com.bradaza.CYWEngine.Core;

public class CYWVector3D {

	public float _x;
	public float _y;
	public float _z;
	
	
	static CYWVector3D CYWVector3DMake(float x, float y, float z)
	{
	    CYWVector3D vec=new CYWVector3D();
	    vec._x = x;
	    vec._y = y;
	    vec._z = z;
	    return vec;
	}
	static float CYWVector3D_DOT(CYWVector3D vec1, CYWVector3D vec2)
	{
		return (vec1._x*vec2._x)+(vec1._y*vec2._y)+(vec1._z*vec2._z);
	}
	
	/**
	 * Returns a new vector perpendicular to both inputs; parallel inputs give the zero vector.
	 */
	static CYWVector3D CYWVector3D_CROSS(CYWVector3D vec1, CYWVector3D vec2)
	{
		return CYWVector3DMake( (vec1._y * vec2._z)-(vec1._z * vec2._y),
				(vec1._z * vec2._x)-(vec1._x * vec2._z),
				(vec1._x * vec2._y)-(vec1._y * vec2._x) );
	}
	
	

	
}
