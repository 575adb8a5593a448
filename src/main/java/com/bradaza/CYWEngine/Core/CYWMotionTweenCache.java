/*
 * Singleton cache of parsed CYWMotionTween objects keyed by name. LoadMotionTween parses
 * configdata/<name>.xml from the app assets with a SAX reader and stores the result, replacing any
 * earlier entry. GetMotionTweenByName returns the stored tween, or null for a name never loaded.
 */
package com.bradaza.CYWEngine.Core;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CYWMotionTweenCache {
	
	public HashMap<String,CYWMotionTween> _cache = new HashMap<String, CYWMotionTween>();
	static CYWMotionTweenCache sharedMotionTweenCache = null;
	
	public static CYWMotionTweenCache getInstance() {
		if(sharedMotionTweenCache == null)
			sharedMotionTweenCache = new CYWMotionTweenCache();
		return sharedMotionTweenCache;
	}

	public boolean LoadMotionTween(String tweenName) {
		// The old entry is removed before parsing, so a failed reload leaves no entry for that
		// name.
		if (_cache.get(tweenName) != null) {
			System.out.println("CYWMotionTweenCache: Overwriting an existing tween animation!");
			_cache.remove(tweenName);
		}
		
		CYWMotionTween tween = new CYWMotionTween();
		try {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();	
		XMLReader xr = sp.getXMLReader();
		xr.setContentHandler(tween);
		
		String filePath = "configdata/"+tweenName+".xml";
		InputStream ins=CYWEngineGlobals.assetManager.open(filePath);
		InputSource inputSource = new InputSource(ins);
		
		try {
			xr.parse(inputSource);
		} finally {
			// The stream is closed even if parsing throws; any exception, including a missing
			// asset, makes the method return false without caching.
			ins.close();
		}
		}catch(Exception e)	{
			System.out.println("XML Pasing Excpetion = " + e);
			return false;
		}

		_cache.put(tweenName,tween );
		return true;
	}
	
	public CYWMotionTween GetMotionTweenByName(String tweenName) {
		return _cache.get(tweenName);
	}
	
}
