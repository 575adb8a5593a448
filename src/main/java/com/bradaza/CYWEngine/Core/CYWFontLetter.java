/*
 * One glyph's metrics from font XML: id, texture rectangle, offsets and advance.
 */
package com.bradaza.CYWEngine.Core;

public class CYWFontLetter{
	public int _id;
	public float _x;
	public float _y;
	public float _width;
	public float _height;
	public float _xOffset;
	public float _yOffset;
	public float _xAdvance;
}
