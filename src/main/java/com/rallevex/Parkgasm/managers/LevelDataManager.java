/*
 * Loads the objects and car of one level by SAX-parsing an XML asset whose name is built from the
 * world and level numbers. The singleton loads the sprite-frame sheets of three worlds once, on
 * first access. Each GetLevelDataById call unloads and deallocates the previous level's objects
 * before parsing. Afterwards GetLevelData and GetCarData return what the shared reader collected.
 * LoadObjectDefinitions passes the world number on to that same reader.
 */
package com.rallevex.Parkgasm.managers;

import com.bradaza.CYWEngine.Core.CYWEngineGlobals;
import com.bradaza.CYWEngine.Core.CYWSpriteFrameCache;
import com.rallevex.Parkgasm.data.CarData;
import com.rallevex.Parkgasm.data.LevelObject;
import com.rallevex.Parkgasm.datareaders.LevelObjectsReader;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LevelDataManager 
{
	private static LevelDataManager				 instance;
	
	private ArrayList<LevelObject> 			  	_levelObjects;
	private LevelObjectsReader     			   _levelObjectReader;
	
	private CarData								   _carObject;

	public static LevelDataManager GetInstance()
	{
		if(instance == null)
		{
			instance = new LevelDataManager();
			instance._levelObjects   = new ArrayList<LevelObject>();
			instance._levelObjectReader = new LevelObjectsReader();
			
			CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("levels/objectjson/world1.json");
			CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("levels/objectjson/world2.json");
			CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("levels/objectjson/world3.json");
		}
		return instance;
	}
	
	public void GetLevelDataById(int world,int level)
	{	
		// The old level's objects are released before the list is cleared, because nothing else
		// refers to them once the list is replaced.
		for(int i=0;i<_levelObjects.size();i++)
		{
			_levelObjects.get(i).UnloadContent();
			_levelObjects.get(i).Dealloc();
		}
		_levelObjects.clear();
	    
		try
	    {
	     SAXParserFactory spf = SAXParserFactory.newInstance();
	     SAXParser sp = spf.newSAXParser();    
	     XMLReader xr = sp.getXMLReader();
	     // The same reader is reused for every level, so its results reflect the most recent
	     // parse.
	     xr.setContentHandler(_levelObjectReader);
	     
	     // For world 1 and level 3 this gives "levels/levelxml/IPLevel_1_3.xml".
	     String file="levels/levelxml/IPLevel_" + world + "_" + level + ".xml";
	     InputStream ins =CYWEngineGlobals.assetManager.open(file);

	     InputSource inputSource = new InputSource(ins); 
	     try {
	      xr.parse(inputSource);
	     } finally {
	      // Closes the stream even when parsing throws.
	      ins.close();
	     }
	    }
	    catch(Exception e)
	    {
	     // Errors are only printed, and the two fields below are still read from the reader, so
	     // after a failed parse they hold whatever the reader has at that point.
	     System.out.println("XML Pasing Excpetion = " + e);
	    }
	    // The list cleared above is replaced by the list the reader returns.
	    _levelObjects = _levelObjectReader.GetLevelDataList();
	    _carObject    = _levelObjectReader.GetCarData();
	}
	
	public ArrayList<LevelObject> GetLevelData()
	{
		return _levelObjects;
	}
	
	public CarData GetCarData()
	{
		return _carObject;
	}
	
	public void LoadObjectDefinitions(int world)
	{
		_levelObjectReader.LoadObjectDefinitions(world);
	}
}
