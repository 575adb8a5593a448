/*
 * Prints debug text to standard output through a lazily created shared instance returned by
 * getInstance.
 */
package com.bradaza.CYWEngine.DebugManager;

public class DebugManager {

	public static DebugManager _instance = null;
	
	public static DebugManager getInstance() {
		if (_instance == null) {
			_instance = new DebugManager( new SingletonEnforcer_CYWDBGM());
		}

		return _instance;
	}
	
	public DebugManager(SingletonEnforcer_CYWDBGM enforcer) {

	}
	
	public void log (String debugText) {
		
		System.out.println(debugText);
		
	}
	
}
