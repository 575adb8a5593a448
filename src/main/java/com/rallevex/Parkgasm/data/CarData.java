/*
 * Immutable holder for a car's starting centre coordinates and rotation angle, read back through
 * three getters.
 */
package com.rallevex.Parkgasm.data;

public class CarData {
	
	private float _x;
	private float _y;
	private float _rotation;
	
	public CarData(float posX, float posY, float rotation) {
		_x = posX;
		_y = posY;
		_rotation = rotation;
	}
	
	public float GetCenterX() { return _x; }
	public float GetCenterY() { return _y; }
	public float GetAngle() { return _rotation; }
}
