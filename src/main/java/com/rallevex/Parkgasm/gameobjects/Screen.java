package com.rallevex.Parkgasm.gameobjects;

import com.bradaza.CYWEngine.Core.CYWVector2;
import com.rallevex.Parkgasm.data.LevelObject;
import com.rallevex.Parkgasm.managers.LevelDataManager;

import java.util.ArrayList;

/**
 * Holds the objects of one world and level and tracks the map scroll offset, which always moves
 * opposite to the objects' displacement.
 */
public class Screen 
{
	/*** Class Variables ***/
	private int _parkinglotIndex;
	private float _mapX, _mapY;
	private ArrayList<LevelObject> _objects, _collidableObjects;
	/**
	 * Two-slot position history: [1] is the newest recorded map position and [0] the one before
	 * it.
	 */
	private CYWVector2[] _previousMap; 
	
	/*** Constructor ***/
	public Screen(int world, int level)
	{
		/* private variables */
		_objects = new ArrayList<LevelObject>();
		_collidableObjects = new ArrayList<LevelObject>();
	
		/* load the screen objects based on world and level number */
		LoadObjects(world, level);
		
		/* initialize screen object properties */
		_mapX = 0;
		_mapY = 0;
		
		/* initialize previous position vectors */
		_previousMap = new CYWVector2[2];
		// Both slots start at the origin, so restoring before any recorded move repositions by
		// zero.
		for (int i = 0; i < _previousMap.length; i++)
		{
			_previousMap[i] = new CYWVector2();
			_previousMap[i].SetX(_mapX);
			_previousMap[i].SetY(_mapY);
		}
	}
	
	/*** Public Methods ***/
	public void NewBG(int world, int level)
	{
		/* deallocate all objects before creating new ones */
		for (int index = 0; index < _objects.size(); index++)
		{
			_objects.get(index).UnloadContent();
			_objects.get(index).Dealloc();
		}
		_objects.clear();
		for (int index = 0; index < _collidableObjects.size(); index++)
		{
			_collidableObjects.get(index).UnloadContent();
			_collidableObjects.get(index).Dealloc();
		}
		// Cleared here because LoadObjects only appends to this list.
		_collidableObjects.clear();
		
		/* load the new level objects */
		LoadObjects(world, level);
		
		/* reset level properties */
		_mapX = 0;
		_mapY = 0;
		// The history is reset so restoring after a level change cannot jump to offsets from the
		// old level.
		for (int index = 0; index < _previousMap.length; index++)
		{
			_previousMap[index].SetX(_mapX);
			_previousMap[index].SetY(_mapY);
		}
	}
	
	public void Move(float dx, float dy, boolean record)
	{
		/* move the objects in the level screen by dx and dy */
		for (int i = 0; i < _objects.size(); i++)
			_objects.get(i).DisplaceX(dx);
		// Example: displacing the objects by dx = 5 lowers _mapX by 5.
		_mapX -= dx;
		for (int i = 0; i < _objects.size(); i++)
			_objects.get(i).DisplaceY(dy);
		_mapY -= dy;
		
		// Only recorded moves feed the history; Reposition and Set never record.
		if (record)
			SetPreviousPosition();
	}
	
	public void Set(float dx, float dy)
	{
		/* stops the screen objects */
		for (int i = 0; i < _objects.size(); i++)
			_objects.get(i).Set();
		
		/* reposition the screen objects by dx, dy */
		Reposition(dx, dy);
	}

	public void Reposition(float dx, float dy)
	{
		/* reposition the level objects by dx and dy */
		for (int i = 0; i < _objects.size(); i++)
		{
			_objects.get(i).DisplaceX(dx);
			_objects.get(i).DisplaceY(dy);
		}
		_mapX -= dx;
		_mapY -= dy;
	}
	
	/*** Private Methods ***/
	private void LoadObjects(int world, int level)
	{
		/* get the level data and objects from leveldata manager */
		LevelDataManager.GetInstance().GetLevelDataById(world, level);
		_objects = LevelDataManager.GetInstance().GetLevelData();
		
		for (int index = 0; index < _objects.size(); index++)
		{
			if (!_objects.get(index).GetObject().collidable)
			{
				_collidableObjects.add(_objects.get(index));
				
				/* save the position of the parkingLot object */
				if (_objects.get(index).GetObject().isParkinglot)
					_parkinglotIndex = index;
			}
		}
	}
	
	/**
	 * [1] must be copied into [0] before [1] is overwritten, or the older position is lost.
	 */
	private void SetPreviousPosition()
	{
		_previousMap[0].SetX(_previousMap[1].GetX());
		_previousMap[0].SetY(_previousMap[1].GetY());
		
		_previousMap[1].SetX(_mapX);
		_previousMap[1].SetY(_mapY);
	}

	/*** Public Methods ***/
	public void SetToPreviousPosition()
	{
		// Example: map at (-30, 0) and [0] at (-10, 0) gives Reposition(-20, 0), which leaves
		// _mapX at -30 - (-20) = -10.
		Reposition(_mapX - _previousMap[0].GetX(), _mapY - _previousMap[0].GetY());
	}
	
	public ArrayList<LevelObject> GetCollidableObjects() 
	{
		/* return the collidable objects */
		return _collidableObjects;
	}
	
	/**
	 * The index points into _objects and is only set while LoadObjects runs.
	 */
	public LevelObject GetParkinglotObject()
	{
		/* returns the parkinglot object */
		return _objects.get(_parkinglotIndex);
	}
	
	public ArrayList<LevelObject> GetObjects()
	{
		/* returns all the objects in the level scene */
		return _objects;
	}
	
	/**
	 * Every list and the history are null afterwards, so any further call on this screen throws
	 * NullPointerException.
	 */
	public void UnloadContent()
	{
		/* clean up object */
		for (int index = 0; index < _objects.size(); index++)
		{
			_objects.get(index).UnloadContent();
			_objects.get(index).Dealloc();
		}
		_objects.clear();
		_objects = null;
		for (int index = 0; index < _collidableObjects.size(); index++)
		{
			_collidableObjects.get(index).UnloadContent();
			_collidableObjects.get(index).Dealloc();
		}
		_collidableObjects.clear();
		_collidableObjects = null;
		
		for (int index = 0; index < _previousMap.length; index++)
			_previousMap[index] = null;
		_previousMap = null;
	}
}
