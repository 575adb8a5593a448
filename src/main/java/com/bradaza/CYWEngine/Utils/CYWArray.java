package com.bradaza.CYWEngine.Utils;

import java.util.ArrayList;

/**
 * Thin wrapper over an ArrayList of Object. Duplicates and null are accepted.
 */
public class CYWArray {
	
	private ArrayList<Object> _objects;
	
	public CYWArray() {
		//Create an array to store objects
		_objects = new ArrayList<Object>();
	}
	
	//================== ADDING AND REMOVING OBJECTS ==================//
	
	///////////////////////////////////////////
	//	Desc:	Adds an object to the array.
	//  Inputs:
	// object-	N/A		- the object to be added. 
	//Note:		- This should work for all types of objects.
	public void AddObject(Object objects) {
		_objects.add(objects);
	}
	
	/////////////////////////////////////////////////
	//	Desc:	Returns whether or not an object is contained in the array
	//  Inputs:
	//objects-	Object	- The object to check
	//		true/false value that determines if the array contains the object.
	public Boolean ContainsObject(Object objects){
		return (_objects.contains(objects)) ? true : false;
	}
	
	////////////////////////////////////////////
	//	Desc:	Removes an object from the array.
	//  Inputs:
	// object-	N/A		- the object to be removed. 
	//Note:		- This should work for all types of objects.
	public void RemoveObject(Object objects) {
		// The parameter type is Object, so an Integer argument is removed by equality, not used as
		// an index. Only the first equal element goes.
		_objects.remove(objects);

	}
	
	////////////////////////////////////////////
	//	Desc:	Removes an object at a specific index in the array.
	//  Inputs:
	//	index-   int	- index of the object
	//
	public void RemoveObjectAtIndex(int index) {
		// Throws IndexOutOfBoundsException when the index is outside 0..count()-1.
		_objects.remove(index);
	}
	
	////////////////////////////////////////////
	//	Desc:	Adds an object at a specific index in the array.
	//  Inputs:
	//	object-  object	- object to insert
	//  index-   int	- index to insert it at
	//
	public void AddObject(Object object, int index){		
		
		// Out-of-range indexes are clamped instead of throwing. With 3 objects, index 10 appends
		// at 3, and -5 inserts at 0.
		if(index > _objects.size() - 1){
			index = _objects.size();
		}else if(index < 0)
		{
			index = 0;
		}
		_objects.add(index, object);
	}
	
	//================== HELPERS ==================//
	
	////////////////////////////////////////////
	//	Desc:	Returns the number of objects inside the array.
	public int count(){
		return _objects.size();
	}
	
	////////////////////////////////////////////
	//	Desc:	Returns an object at a specific index.  
	//  Inputs:
	// idx-		int		- the object you want. 
	public Object ObjectAtIndex(int idx){
		// Returns null when idx is at or past the end. A negative idx still throws.
		return (idx < _objects.size()) ? _objects.get(idx) : null;
	}
	
	////////////////////////////////////////////
	//	Desc:	Returns the index of an object, or -1 if it is not in the array.
	//  Inputs:
	//objects-	Object	- the object we will find the index on.          
	public int GetIndexOfObject(Object object){
		// Matching uses equals, and the first match is returned.
		if(_objects.contains(object))
			return _objects.indexOf(object);
			
		return -1;
	}
	
	//================== REMOVING ALL OBJECTS ==================//
	
	///////////////////////////////////////////
	//	Desc:	Removes all objects from the array. 
	public void RemoveAllObjects() {
		_objects.clear();
	}
	
	///////////////////////////////////////////
	//	Cleans up the memory.
	public void Release() {
		// After this, every method throws NullPointerException until the array is replaced.
		_objects = null;
	}
	
}
