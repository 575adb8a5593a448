/*
 * Table entry pairing a cached texture with its reference count.
 */
package com.bradaza.CYWEngine.Core;

public class CYWTextureStorage {
 
	public CYWTexture2D texture;
	public int referenceCount=0;
	
}
