/*
 * One kerning pair from font XML: two character ids and an amount.
 */
package com.bradaza.CYWEngine.Core;

public class CYWFontKerning{
	public int _first;
	public int _second;
	public float _amount;
}
