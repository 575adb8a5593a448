package com.bradaza.CYWEngine.DebugManager;

/**
 * Package-private type and constructor, so only this package creates them.
 */
class SingletonEnforcer_CYWDBGM {
	SingletonEnforcer_CYWDBGM() {// no access modifier!
	}
}
