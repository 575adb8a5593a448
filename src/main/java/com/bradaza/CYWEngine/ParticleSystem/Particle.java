/*
 * Sprite carrying per-particle state: ParticleSystem sets start values and per-second deltas at
 * emission, then advances them while age counts down to zero.
 */
package com.bradaza.CYWEngine.ParticleSystem;

import com.bradaza.CYWEngine.Core.CYWBasicObject;

import org.cocos2d.types.CCPoint;

public class Particle extends CYWBasicObject {
	public CCPoint startPos, velocity = new CCPoint(), acceleration = new CCPoint();
	public float age;
	public CYWColor4F color, deltaColor = new CYWColor4F();
	public float deltaRotation;
	public float deltaScale;

}
