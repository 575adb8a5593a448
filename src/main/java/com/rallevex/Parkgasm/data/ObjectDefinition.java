/*
 * Holds the id, collision polygon and type flags for one kind of level object. Clone copies the id
 * and flags and copies the polygon through its own Clone, so each LevelObject can move its copy
 * freely.
 */
package com.rallevex.Parkgasm.data;

import com.bradaza.CYWEngine.Core.CYWPolygon;

public class ObjectDefinition{

	public String id;
	public CYWPolygon polygon;
	public boolean collidable;
	public boolean isParkinglot;
	public boolean isUserCar;
	
	/*
	 * Clones object definition to another object
	 */
	public ObjectDefinition Clone() {
		ObjectDefinition tempObjectDefinition = new ObjectDefinition();
		
		tempObjectDefinition.id = id;
		// A definition with a null polygon throws here.
		tempObjectDefinition.polygon = polygon.Clone();
		tempObjectDefinition.collidable = collidable;
		tempObjectDefinition.isParkinglot = isParkinglot;
		tempObjectDefinition.isUserCar = isUserCar;
		
		return tempObjectDefinition;
	}
}
