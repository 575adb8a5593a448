package com.bradaza.CYWEngine.Core;

// amounts to skew each edge by; the sign gives the direction

public class CYWSkewParams {
	/**
	 * All four default to 0 until the caller sets them.
	 */
	public float _left;
	public float _right;
	public float _top;
	public float _bottom;

}
