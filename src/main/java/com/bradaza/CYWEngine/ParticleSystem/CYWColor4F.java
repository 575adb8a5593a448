/*
 * Mutable RGBA colour whose float channels ParticleSystem keeps between 0 and 1.
 */
package com.bradaza.CYWEngine.ParticleSystem;

public class CYWColor4F {
	public float r, g, b, a;
}
