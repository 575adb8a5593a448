/*
 * Keeps a polygon as two parallel vertex lists: current positions, which every query and draw
 * reads, and reference positions, which rotation starts from. Moves, flips and per-vertex sets
 * change both lists alike. RotatePolygon therefore rebuilds the current positions by turning the
 * reference ones about the stored origin, by an absolute angle, so repeated rotations do not add
 * up. The collision tests rest on the even-odd point test and look at vertices only. The vertex
 * count must stay equal to both list sizes, which AddVertex and RemoveVertex keep in step.
 */
package com.bradaza.CYWEngine.Core;

import android.util.FloatMath;

import com.bradaza.CYWEngine.Utils.GLUtils;

import java.util.ArrayList;

public class CYWPolygon
{
	// can be convex or concave
	// can be moved rotated and scaled, strictly no scary matrix math
	
	private int _vertexCount = 0;
	/**
	 * Positions after the last rotation, read by every query, by Get and by DrawPolygon.
	 */
	private ArrayList<CYWVector2> _vertex = new ArrayList<CYWVector2>();
	/**
	 * Unrotated positions; rotation reads only these, so they must carry every move, flip and set.
	 */
	private ArrayList<CYWVector2> _referenceVertex = new ArrayList<CYWVector2>();
	/**
	 * Pivot for RotatePolygon, changed only through SetOrigin.
	 */
	private CYWVector2 _origin = new CYWVector2();
	
	private float _rotation;
	
	/**
	 * The copy takes the current positions as both its current and its reference vertices, and it
	 * gets a fresh origin and rotation, so a rotated polygon clones as an unrotated shape at its
	 * rotated spot.
	 */
	public CYWPolygon Clone()
	{
		CYWPolygon tempPolygon = new CYWPolygon();
		for (int i = 0; i < _vertex.size(); i++)
			tempPolygon.AddVertex(_vertex.get(i).GetX(), _vertex.get(i).GetY());
		return tempPolygon;
	}
	
	/**
	 * Mirrors across the x axis (y becomes -y), not across the origin, on both lists so that a
	 * later rotation keeps the flip.
	 */
	public void FlipVertical()
	{
		for (int i = 0; i < _vertexCount; i++)
		{
			_vertex.get(i).SetY(-_vertex.get(i).GetY());
			_referenceVertex.get(i).SetY(-_referenceVertex.get(i).GetY());
		}
	}
	
	public void FlipHorizontal()
	{
		for (int i = 0; i < _vertexCount; i++)
		{
			_vertex.get(i).SetX(-_vertex.get(i).GetX());
			_referenceVertex.get(i).SetX(-_referenceVertex.get(i).GetX());
		}
	}
	
	/**
	 * Index _vertexCount equals the list size, so this appends at the end; each list gets its own
	 * vector object so rotation never overwrites the reference copy.
	 */
	public void AddVertex(float x, float y)
	{
		_vertex.add(_vertexCount, new CYWVector2());
		_vertex.get(_vertexCount).SetX(x);
		_vertex.get(_vertexCount).SetY(y);
		_referenceVertex.add(_vertexCount, new CYWVector2());
		_referenceVertex.get(_vertexCount).SetX(x);
		_referenceVertex.get(_vertexCount).SetY(y);
		_vertexCount++;
	}
	
	/**
	 * Later indices shift down by one in both lists.
	 */
	public void RemoveVertex(int index)
	{
		_vertexCount--;
		_vertex.remove(index);
		_referenceVertex.remove(index);
	}
	
	/**
	 * Writes both lists, so the value also becomes the rotation source; after a rotation the
	 * vertex shows unrotated until RotatePolygon runs again.
	 */
	public void SetX(int index, float x)
	{
		_vertex.get(index).SetX(x);
		_referenceVertex.get(index).SetX(x);
	}
	
	public void SetY(int index, float y)
	{
		_vertex.get(index).SetY(y);
		_referenceVertex.get(index).SetY(y);
	}
	
	public void Set(int index, float x, float y)
	{
		_vertex.get(index).SetX(x);
		_referenceVertex.get(index).SetX(x);
		_vertex.get(index).SetY(y);
		_referenceVertex.get(index).SetY(y);
	}
	
	public void MoveX(float dx)
	{
		for (int i = 0; i < _vertexCount; i++)
		{
			_vertex.get(i).SetX(_vertex.get(i).GetX() + dx);
			_referenceVertex.get(i).SetX(_referenceVertex.get(i).GetX() + dx);
		}
	}
	
	public void MoveY(float dy)
	{
		for (int i = 0; i < _vertexCount; i++)
		{
			_vertex.get(i).SetY(_vertex.get(i).GetY() + dy);
			_referenceVertex.get(i).SetY(_referenceVertex.get(i).GetY() + dy);
		}
	}
	
	/**
	 * Translation also goes into the reference list, so a rotation applied afterwards keeps the
	 * polygon where it was moved.
	 */
	public void MovePosition(float dx, float dy)
	{
		for (int i = 0; i < _vertexCount; i++)
		{
			_vertex.get(i).SetX(_vertex.get(i).GetX() + dx);
			_referenceVertex.get(i).SetX(_referenceVertex.get(i).GetX() + dx);
			
			_vertex.get(i).SetY(_vertex.get(i).GetY() + dy);
			_referenceVertex.get(i).SetY(_referenceVertex.get(i).GetY() + dy);
		}
	}
	
	public float GetX(int index)
	{
		return _vertex.get(index).GetX();
	}
	
	public float GetY(int index)
	{
		return _vertex.get(index).GetY();
	}
	
	/**
	 * Returns the stored vector itself, so writes through it change the current position but not
	 * the reference one.
	 */
	public CYWVector2 Get(int index)
	{
		return _vertex.get(index);
	}
	
	public int GetVertexCount()
	{
		return _vertexCount;
	}
	
	/**
	 * Measures from the reference (unrotated) vertex, not the current one; for example, reference
	 * (2,3) with offsets (1,-1) puts the origin at (3,2).
	 */
	public void SetOrigin(int index, float dxFromIndex, float dyFromIndex)
	{
		_origin.SetX(_referenceVertex.get(index).GetX() + dxFromIndex);
		_origin.SetY(_referenceVertex.get(index).GetY() + dyFromIndex);
	}
	
	public void SetOrigin(float x, float y)
	{
		_origin.SetX(x);
		_origin.SetY(y);
	}
	
	/**
	 * Checks vertices only against an axis-aligned square of half-side radius around the point,
	 * with strict bounds. Example: vertex (5,5), point (4,4), radius 2 gives 5<6 and 5>2 on both
	 * axes, so true; with radius 1 it fails because 5 is not below 5.
	 */
	public boolean IsPointInsideRadius(float px, float py, float radius)
	{
		boolean result = false;
		
		for (int i = 0; i < _vertexCount; i++)
		{
			if (_vertex.get(i).GetX() < px + radius &&
					_vertex.get(i).GetX() > px - radius &&
					_vertex.get(i).GetY() < py + radius &&
					_vertex.get(i).GetY() > py - radius
					)
			{
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * True when every vertex of this polygon lies inside the argument; a polygon with no vertices
	 * returns true.
	 */
	public boolean IsPolygonInPolygon(CYWPolygon polygon)
	{
		boolean result = true;
		
		for (int i = 0; i < _vertexCount; i++)
		{
			if (!polygon.IsPointInPolygon(_vertex.get(i).GetX(), _vertex.get(i).GetY()))
			{
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Reports a hit only when a vertex of either polygon lies inside the other; the second loop
	 * runs even after the first has found one.
	 */
	public boolean IsPolygonColliding(CYWPolygon polygon)
	{
		boolean result = false;
		
		// polygon_a in polygon_b
		for (int i = 0; i < _vertexCount; i++)
		{
			if (polygon.IsPointInPolygon(_vertex.get(i).GetX(), _vertex.get(i).GetY()))
			{
				result = true;
				break;
			}
		}

		// polygon_b in polygon_a
		for (int i = 0; i < polygon._vertexCount; i++)
		{
			if (IsPointInPolygon(polygon._vertex.get(i).GetX(), polygon._vertex.get(i).GetY()))
			{
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Even-odd ray cast to the left. For each edge from vj to v that straddles the line at y, it
	 * computes the crossing x and flips the result when that crossing is left of x. Because one
	 * end must be below y and the other at or above it, horizontal edges never count and the
	 * division never has a zero divisor. Example: square (0,0),(2,0),(2,2),(0,2) with point (1,1)
	 * crosses only at x=0, so the result is true.
	 */
	public boolean IsPointInPolygon(float x, float y)
	{
		int totalVertices = _vertexCount;
		boolean oddNodes = false;
		if(totalVertices >= 1)
		{
	    // Starting vj at the last vertex makes the first edge tested the closing edge from the
	    // last vertex to the first.
	    CYWVector2 v = _vertex.get(0);
	    CYWVector2 vj = _vertex.get(totalVertices - 1);

	    for (int i = 0; i < totalVertices; i++)
	    {
	      v = _vertex.get(i);
		    if ((v.GetY() < y && vj.GetY() >= y) || (vj.GetY() < y && v.GetY() >= y))
			    if (v.GetX() + (y - v.GetY()) / (vj.GetY() - v.GetY()) * (vj.GetX() - v.GetX()) < x)
				    oddNodes = !oddNodes;
				vj = v;
	    }
		}
		return oddNodes;
	}
	
	// debug code
	public void DrawPolygon()
	{
		// Draws each edge from the previous vertex, then, at the last vertex, the closing edge
		// back to vertex 0; a single vertex gives one zero-length line.
		for (int i = 0; i < _vertexCount; i++)
		{
			if (i >= 1)
				GLUtils.DrawLine(_vertex.get(i - 1).GetX(), _vertex.get(i - 1).GetY(), _vertex.get(i).GetX(), _vertex.get(i).GetY(), 0.f, 0.f, 0.f, 1.f, 1.0f);
			if (i == _vertexCount - 1)
				GLUtils.DrawLine(_vertex.get(0).GetX(), _vertex.get(0).GetY(), _vertex.get(i).GetX(), _vertex.get(i).GetY(), 0.f, 0.f, 0.f, 1.f, 1.0f);
		}
	}
	
	/**
	 * The angle is in degrees and absolute, replacing rather than adding. Each current vertex
	 * becomes the origin plus the reference offset turned counterclockwise (y up); for example,
	 * origin (0,0), reference (1,0) and 90 give about (0,1).
	 */
	public void RotatePolygon(float rotation) //global
	{
		// Stored before the radian conversion, so GetRotation returns the degrees that were passed
		// in.
		_rotation = rotation;
		
		rotation = (float)Math.toRadians(rotation);
		
		for (int i = 0; i < _vertexCount; i++)
		{
			_vertex.get(i).SetX(_origin.GetX() + ((FloatMath.cos(rotation) * (_referenceVertex.get(i).GetX() - _origin.GetX())) - (FloatMath.sin(rotation) * (_referenceVertex.get(i).GetY() - _origin.GetY()))));
			_vertex.get(i).SetY(_origin.GetY() + ((FloatMath.sin(rotation) * (_referenceVertex.get(i).GetX() - _origin.GetX())) + (FloatMath.cos(rotation) * (_referenceVertex.get(i).GetY() - _origin.GetY()))));
		}
	}
	
	public float GetRotation()
	{
		return _rotation;
	}
	
	/**
	 * Nulls the lists and the origin, so any later method that touches vertices or the origin
	 * throws NullPointerException.
	 */
	public void Dealloc()
	{
		_vertex.clear();
		_vertex = null;
		
		_referenceVertex.clear();
		_referenceVertex = null;
		
		_origin = null;
	}
}
