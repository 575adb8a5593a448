/*
 * Defines a single static update hook whose body is empty, so each call does nothing.
 */
package com.bradaza.CYWEngine.iTweener;

/**
 * Second tween registry, stepped by CYWScreenManager after CYWTweener. No screen adds tweens to
 * it, so a frame's update has nothing to advance.
 */
public class iTweener {

	public static void UpdateTweens() {
	}
}
