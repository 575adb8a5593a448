/*
 * Holds an ordered list of display objects and draws them by calling Draw on each in list order.
 * Callers add, remove and reorder children through the methods on this list, and Release empties
 * it and releases it.
 */
package com.bradaza.CYWEngine.Core;

import com.bradaza.CYWEngine.DebugManager.DebugManager;
import com.bradaza.CYWEngine.Utils.CYWArray;

public class DisplayContainer {
	
	private CYWArray _children;
	
    {
	   
	   _children= new CYWArray();
    }

    
    
    public void AddDisplayChild(Object child)
    {
    	// Accepts only CYWBasicObject itself or a direct subclass; a subclass two or more levels
    	// down fails this check and is logged instead of being added.
    	if( child.getClass() == CYWBasicObject.class || child.getClass().getSuperclass() == CYWBasicObject.class)
    		_children.AddObject(child);
    	else
    	{
    		DebugManager.getInstance().log("ERROR - Trying to add a non-displayobject !!");
    	}
    	
    }
    
 public void AddDisplayChild(CYWBasicObject child, int index)
 {
	 if( child.getClass() == CYWBasicObject.class || child.getClass().getSuperclass() == CYWBasicObject.class)
	  _children.AddObject(child,index);
	 else
    	{
    		DebugManager.getInstance().log("ERROR - Trying to add a non-displayobject !!");
    	}	 
 }  
    
 public void RemoveDisplayChild(CYWBasicObject child)
 {
	  if(_children.ContainsObject(child))
	  {
		  _children.RemoveObject(child); 
	  }
 }
    
 public void RemoveAllDisplayChildren()
 {
	 _children.RemoveAllObjects();
 }  

/**
 * The child is removed before it is reinserted, so index refers to positions counted without it; a
 * child not in the list is ignored.
 */
public void SetIndex(int index, CYWBasicObject child)
{
	if(_children.ContainsObject(child))
	{
		_children.RemoveObject(child);
		_children.AddObject(child,index);
	}
}
 
public int GetIndexOfDisplayChild(CYWBasicObject child) {
return _children.GetIndexOfObject(child);
}

 public void Draw()
 {
	  
	 // Children are drawn from index 0 upward, so a child at a lower index is drawn first.
	 for(int i=0;i< _children.count();i++)
	 {
		  ((CYWBasicObject)_children.ObjectAtIndex(i)).Draw() ;
	 }
	  
 }
 
 public void Release()
 {
	 if(_children!=null)
	 {
		 _children.RemoveAllObjects();
		 _children.Release();
	 }
	 
	  
 }
 
}
