/*
 * Mutable 2D float vector. Each of Add, Subtract, Multiply and GetNormalized returns a new vector,
 * while each of DoNormalize, SetMagnitude and MoveVector changes its receiver or argument in
 * place.
 */
package com.bradaza.CYWEngine.Core;

import android.util.FloatMath;

import org.cocos2d.types.CCPoint;

public class CYWVector2{

	private float x;
	private float y;
	
	public void SetX(float aX)
	{
		x=aX;
	}
	
	public void SetY(float aY)
	{
		y=aY;
	}
	
	public float GetX()
	{
		return x;
	}

	public float GetY()
	{
		return y;
	}
	
	public void CopyFromCYWVector2(CYWVector2 src)
	{
		x=src.x;
		y=src.y;
	}
	
	public void DoNormalize()
	{
		
		float m=GetMagnitude();
		
		// A zero-length vector is divided by 0.0001 instead of 0, so it stays (0,0) rather than
		// becoming NaN.
		if(m==0.0f)
		{
			m=0.0001f;
		}
		x/=m;
		y/=m;
		
	}
	
	public float GetMagnitude()
	{
		return FloatMath.sqrt(x*x + y*y);
	}
	
	public void SetMagnitude(float mag)
	{
		// Normalizing first makes the result's length equal to mag, unless the vector is zero,
		// which stays zero.
		DoNormalize();
		x*=mag;
		y*=mag;
	}
	
	public CYWVector2 GetNormalized()
	{
		CYWVector2 normalizedVector=new CYWVector2();
		normalizedVector.CopyFromCYWVector2(this);
		normalizedVector.DoNormalize();
		return normalizedVector;
	}
	
	public float Dot(CYWVector2 v) {
		return x * v.x + y * v.y;
	}
	public CYWVector2 Subtract(CYWVector2 v) {
		CYWVector2 sub=new CYWVector2();
		sub.x = x - v.x;
		sub.y = y - v.y;
		return sub;
	}

	public CYWVector2 Multiply(float m) {
		CYWVector2 mul=new CYWVector2();
		mul.x = x * m;
		mul.y = y * m;
		return mul;
	}
	
	public CYWVector2 Add(CYWVector2 V) {
		CYWVector2 sum=new CYWVector2();
		sum.x = this.x + V.x;
		sum.y = this.y + V.y;
		
		return sum;
	}
	
	
	/**
	 * Moves Src exactly speed units toward Dst, so a step longer than the remaining distance
	 * carries it past Dst. If the two points are equal, the direction is zero and Src does not
	 * move.
	 */
	void MoveVector(CYWVector2 Src, CYWVector2 Dst, float speed) 
	{
		CYWVector2 curPos = new CYWVector2();
		CYWVector2 destPos = new CYWVector2();
		curPos.CopyFromCYWVector2(Src);
		destPos.CopyFromCYWVector2(Dst);
		curPos.CopyFromCYWVector2(destPos.Subtract(curPos));
		curPos.CopyFromCYWVector2(curPos.GetNormalized());
		Src.CopyFromCYWVector2(Src.Add(curPos.Multiply(speed)));
	}
	
	public static float GetDistance(CYWVector2 p1, CYWVector2 p2)
	{
		return FloatMath.sqrt( (p2.x-p1.x)*(p2.x-p1.x) + (p2.y-p1.y)*(p2.y-p1.y) );
	}
	
	public float GetRotation(CYWVector2 _vec)
	{
		// The dot product is the cosine only when this vector has unit length. Worked example:
		// (1,0) against (0,-1) gives 90 degrees; because the y signs differ, the result becomes
		// 360 - 90 = 270, and a result of 360 is wrapped to 0.
		float angle = Dot(_vec.GetNormalized());
		 float a = Math.round((float) (Math.acos(angle) * 180 / Math.PI)); 
		 
		 if((y>=0 && _vec.y<0)||(y<0 && _vec.y>=0))
		 {
			a=360.0f-a;
		 }
		 if(a>=360.0f)
		 {
			 a-=360.0f;
		 }
		 
		 return a;
	}
	
	/**
	 * Writes the unit vector from _src to _dst into _outPut; the receiver is not read.
	 */
	public void GetDirection(CYWVector2 _outPut, final CYWVector2 _src, final CYWVector2 _dst)
	{
		_outPut.x=_dst.x-_src.x;
		_outPut.y=_dst.y-_src.y;
		_outPut.DoNormalize();
	}

	public static float DotProductWithCCPoints(CCPoint v1, CCPoint v2) {
		return v1.x * v2.x + v1.y * v2.y;
	}
	
}
