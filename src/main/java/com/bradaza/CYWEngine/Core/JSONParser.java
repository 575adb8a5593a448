/*
 * Converts flat JSON arrays of integers, read as x, y pairs, into polygon vertices or an array of
 * CYWVector2 edges.
 */
package com.bradaza.CYWEngine.Core;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONParser {

	public static CYWPolygon GetPolygon(JSONArray _polygonArray) {

		final CYWPolygon _polygon = new CYWPolygon();
		
		// Integer division drops a trailing unpaired value: five entries give two vertices.
		int length = _polygonArray.length() / 2;

		try {
			for(int i = 0, vertexIdx = 0; i < length; i++, vertexIdx = vertexIdx + 2){
				_polygon.AddVertex(_polygonArray.getInt(vertexIdx), _polygonArray.getInt(vertexIdx + 1));
			}
			return _polygon;
		} catch (JSONException e) {
			// On a non-integer entry the trace is printed and the vertices added so far are
			// returned.
			e.printStackTrace();
		}
		
		return _polygon;
		
	}
	
	public static CYWVector2[] GetEdges(JSONArray _objectEdgesArray) {

		int edgesLength = _objectEdgesArray.length() / 2;
		CYWVector2[] _edges = new CYWVector2[edgesLength];
		
		try {
			for(int i = 0, edgeIdx = 0;i <_edges.length;i++, edgeIdx = edgeIdx + 2){
				_edges[i] = new CYWVector2();
				_edges[i].SetX(_objectEdgesArray.getInt(edgeIdx));
				_edges[i].SetY(_objectEdgesArray.getInt(edgeIdx+1));
			}
			return _edges;
		} catch (JSONException e) {
			// Slots after the failing pair stay null in the returned array.
			e.printStackTrace();
		}
		
		return _edges;
		
	}
	
}
