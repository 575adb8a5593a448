/*
 * Loads achievements from a JSON array asset through one lazily created shared reader. Each call
 * rebuilds the list, making each Achievement from an element's two strings and its index in the
 * array.
 */
package com.rallevex.Parkgasm.datareaders;

import com.bradaza.CYWEngine.Core.JSONReader;
import com.rallevex.Parkgasm.data.Achievement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementDataReader {

	private ArrayList<Achievement> _objects;
	
	private static AchievementDataReader instance;
	
	public static AchievementDataReader GetInstance(){
		if(instance == null){
			instance = new AchievementDataReader();
		}
		
		return instance;
	}

	public ArrayList<Achievement> GetAchievementData() {
		_objects = new ArrayList<Achievement>();

		try {
			String dataString = JSONReader.GetString("configdata/achievements.json");

			JSONArray _array = new JSONArray(dataString);

			for (int i = 0; i < _array.length(); i++) {

				JSONObject _object = _array.getJSONObject(i);

				Achievement object = new Achievement(_object.getString("achievement"),
						_object.getString("achieve"), i);

				_objects.add(object);
			}
		}

		catch (JSONException e) {
			// A parse failure is only printed, so the caller receives whatever achievements were
			// added before it.
			e.printStackTrace();
		}

		return _objects;

	}
}
