/*
 * Mutable holder for a position and size, set only by field copies; nothing checks the sign of
 * width or height.
 */
package com.bradaza.CYWEngine.Core;

public class CYWRectangle {
	public float _x;
	public float _y;
	public float _width;
	public float _height;
	
	public CYWRectangle()
	{
		_x = 0;
		_y = 0;
		_width = 0;
		_height = 0;
	}
	
	public void CreateFrom(float ax, float ay, float awidth, float aheight)
	{
		_x = ax;
		_y = ay;
		_width = awidth;
		_height = aheight;
	}
	
	public void CopyFromRectangle(CYWRectangle rect)
	{
		_x = rect._x;
		_y = rect._y;
		_width = rect._width;
		_height = rect._height;
	}

}
