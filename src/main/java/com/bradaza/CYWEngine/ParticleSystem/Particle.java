package com.bradaza.CYWEngine.ParticleSystem;

import com.bradaza.CYWEngine.Core.CYWBasicObject;

import org.cocos2d.types.CCPoint;

/**
 * Per-particle state. The age counts down the remaining life, and the deltas are changes per unit
 * of dt.
 */
public class Particle extends CYWBasicObject {
	public CCPoint startPos, velocity, acceleration;
	public float age;
	public CYWColor4F color, deltaColor;
	public float deltaRotation;
	public float deltaScale;

}
