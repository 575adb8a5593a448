/*
 * Builds the list of objects for a named screen from a JSON array asset, turning each entry's
 * position and rotation into screen values. The singleton loads the gameplay-screen sprite frames
 * once, on first access.
 */
package com.rallevex.Parkgasm.managers;

import com.bradaza.CYWEngine.Core.CYWSpriteFrameCache;
import com.bradaza.CYWEngine.Core.JSONReader;
import com.rallevex.Parkgasm.data.ScreenObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenDataManager 
{
	private static ScreenDataManager instance;
	
	private ArrayList<ScreenObject> _screenObjects;
	
	public static ScreenDataManager GetInstance()
	{
		if(instance == null)
		{
			instance = new ScreenDataManager();
			CYWSpriteFrameCache.GetSharedSpriteFrameCache().LoadSpriteFramesFromFile("screens/objectjson/gameplayscreen.json");
		}
		return instance;
	}
	
	public ArrayList<ScreenObject> GetScreenDataByName(String screenName)
	{
		// A new list is made on each call, so a list returned earlier is left unchanged by later
		// calls.
		_screenObjects =new ArrayList<ScreenObject>();
		
		try 
		{
			String screenDataString = JSONReader.GetString("screens/screenjson/" + screenName + ".json");
			JSONArray _screenArray = new JSONArray(screenDataString);
			
			// Starts at index 1, so element 0 of the array is never turned into an object.
			for(int i=1;i<_screenArray.length();i++){
				JSONObject _screenObject = _screenArray.getJSONObject(i);
				
				int PositionX = _screenObject.getInt("posX");
				// Y is flipped against a height of 800, so a posY of 200 becomes 600.
				int PositionY = 800-_screenObject.getInt("posY");
				
				// The JSON holds radians: a value of 1.5708 becomes about 90 degrees.
				float Rotation = (float) Math.toDegrees(_screenObject.getDouble("rotation"));
				
				String ObjectID = _screenObject.getString("id");
				
				ScreenObject object = new ScreenObject(PositionX,PositionY,Rotation,ObjectID);
				
				_screenObjects.add(object);
			}
		} catch (JSONException e) {
			// On a JSON error, the objects parsed before it are returned, which may be none.
			e.printStackTrace();
		}
		return _screenObjects;
	}
}
