package com.bradaza.CYWEngine.Utils;

import android.util.FloatMath;

import org.cocos2d.types.CCPoint;

public class CYWUtils {

	//Returns the distance between x1 and y1 and x2 and y2
	public static float DistanceBetween(float x1, float y1, float x2, float y2){
		return FloatMath.sqrt((x2 - x1)*(x2 - x1) + (y2 - y1)*(y2 - y1));
	}
	
	//Returns true if the point px and py are inside the rectangle at x1 and y1 with width w and height h
	public static boolean IsPointInsideRectangle(float px, float py, float x1, float y1, float w, float h){
		// All edges are inclusive. Assumes w and h are not negative.
		if(px >= x1 && px <= x1 + w && py >= y1 && py <= y1 + h)
			return true;
		
		return false;
	}
	
	/**Desc: Tests if a point (_x,_y) is inside the area of an ellipse
	* Note: To avoid a function call, pass in the values of the ellipse's 
	center (xCenter and yCenter) and its two radii (xRadius, yRadius)
	* Params: 
	In_float: _x
	In_float: _y
	In_float: xCenter
	In_float: yCenter
	In_float: xRadius
	In_float: yRadius**/
	public static boolean IsPointInEllipse(float _x, float _y, float xCenter, float yCenter, float xRadius, float yRadius)
	{
		float dx = _x - xCenter;
		float dy = _y - yCenter;
		
		//This formula represents an ellipse
		return ((dx*dx/(xRadius*xRadius)) + (dy*dy/(yRadius*yRadius)) <= 1);
	}
	
	//Tests if a point px and py is inside the quad with
	//upper x1 and upper y1 and bottom x2 and bottom y2.
	public static boolean IsPointInQuad(float px, float py, float x1, float y1, float x2, float y2){
		// Edges are excluded, unlike IsPointInsideRectangle. Needs x1 < x2 and y1 < y2, otherwise
		// nothing is inside.
		return (px > x1 && px < x2 && py > y1 && py < y2);
	}
	
	public static float AngleBetween(float x1, float y1, float x2, float y2){
		// Degrees from -180 to 180, measured from the positive x axis toward positive y.
		return (float) (Math.toDegrees(Math.atan2((y2 - y1), (x2 - x1))));
	}

	//Used to make a object follow another objects position.
	//src is the current value of the follower.
	//dest is the value being followed.
	//factor is the divisor used to move src towards dest.
	public static float FollowValue(float src, float dest, float factor){
		// Snaps to dest once closer than 2 units. For example, src 0, dest 10, factor 4 gives 2.5.
		return (Math.abs(dest - src) < 2) ? dest : src + (dest - src)/factor;
	}
	
	//Used to create random number between small and big number.
	public static float RandomFloatBetween(float smallNumber, float bigNumber)
	{
		float diff = bigNumber - smallNumber;
		// The result lies in [smallNumber, bigNumber), because Math.random() never returns 1.
		return ((float)Math.random()*diff) + smallNumber;
	}
	
	//Used to create a new position which is rotated from the original point. 
	//Dependent on the angle.
	public static CCPoint RotatePoint(CCPoint point, CCPoint centroid, float angle){
		
		// The angle is in radians. The int cast truncates the rotated offsets toward zero, so the
		// result is a whole-number offset from the centroid.
		float X = centroid.x + (int) (((point.x - centroid.x) * FloatMath.cos(angle)) - ((point.y - centroid.y) * FloatMath.sin(angle)));
		float Y = centroid.y + (int) (((point.x - centroid.x) * FloatMath.sin(angle)) + ((point.y - centroid.y) * FloatMath.cos(angle)));
		return CCPoint.make(X, Y);
		
	}
	
	//Display warning message.
	public static void ShowWarning(String message){
		System.out.println(message);
	}
	
}
