/*
 * Phases of a HUD button press: NONE, then ANIMATING, then ANIMATECOMPLETE for one update.
 */
package com.rallevex.Parkgasm.enumerators;

public enum AnimStates {NONE, ANIMATING, ANIMATECOMPLETE};
