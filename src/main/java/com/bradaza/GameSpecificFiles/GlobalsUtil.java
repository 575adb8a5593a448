/*
 * Lazily creates one shared GlobalsUtil on first request and returns that same instance
 * afterwards.
 */
package com.bradaza.GameSpecificFiles;

public class GlobalsUtil {
	
	private static GlobalsUtil instance = null;
	
	public static GlobalsUtil getInstance() {
		if(instance == null) {
	         instance = new GlobalsUtil();
	      }
	      return instance;
	}
}
