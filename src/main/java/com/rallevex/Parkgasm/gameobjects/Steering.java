package com.rallevex.Parkgasm.gameobjects;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWTextureCache;
import com.bradaza.CYWEngine.Core.EngineUtils;

/**
 * Steering wheel turned by dragging around its centre; _netAngle is the accumulated turn, which
 * eases back to 0 when released.
 */
public class Steering extends CYWBasicObject 
{
	/*** Display Properties ***/
	private float _centerX, _centerY;
	
	/*** Class Properties ***/
	private static final float TWEENFACTOR = 1.8f;
	private float _wheelCurrentAngle, _wheelNewAngle, _netAngle;
	private boolean _isActive;
	
	/*** Constructor ***/
	public Steering()
	{
		/* CYWBasicObject properties */
		LoadFrameWithName("control/steering");
		SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/gameplayscreen.png"));
		SetPosition(20f, 20f);

		/* initialise Object Properties */
		_isActive = false;
		_netAngle = 0;
		
		/* initialize display properties */
		_centerX = GetCenterX();
		_centerY = GetCenterY();
		
		/* extend touch size */
		SetTouchExtraOffsetX(70f);
		SetTouchExtraOffsetY(70f);
	}
	
	/*** Public Methods ***/
	public void Update(int x, int y)
	{
		if (_isActive)
		{
			// atan2 returns -180 to 180 degrees, so crossing the left side wraps the angle.
			_wheelNewAngle = (float)Math.toDegrees(Math.atan2((y / EngineUtils.ResolutionHandler) - _centerY, (x / EngineUtils.ResolutionHandler) - _centerX));
			
			/* "Takes the shortest path"
	 		if the difference between the angles are greater than 180, use the other angle.
	 		E.g. if you touched the screen from 0 degrees, to 270. Since the current angle is not at 270, 
	 		it will use the new angle which is less. */
			
			if (Math.abs(_wheelNewAngle - _wheelCurrentAngle) > 180)
			{
				// Unwraps the old angle so the step stays under 180. Example: old 170 and new -170
				// make old -190, a step of +20.
				if (_wheelCurrentAngle <= 0)
					_wheelCurrentAngle += 360;
				else 
					_wheelCurrentAngle -= 360;
			}
			
			if (Math.abs((_netAngle + _wheelNewAngle) - _wheelCurrentAngle) < 540)	// one and a half full rotations is the maximum limit
			{
				_netAngle += _wheelNewAngle - _wheelCurrentAngle;
				SetRotation(_netAngle);
			}
			_wheelCurrentAngle = _wheelNewAngle;
		}
		else
		{
			_isActive = true;
			_wheelCurrentAngle = (float) Math.toDegrees(Math.atan2((y / EngineUtils.ResolutionHandler) - _centerY, (x / EngineUtils.ResolutionHandler) - _centerX));
		}
	}

	public void Reset()
	{
		if (_isActive == false && _netAngle != 0)
		{
			// Each Reset call divides by 1.8, so 90 becomes 50 and then 27.8. Within 2 degrees it
			// snaps to 0 so the easing ends.
			_netAngle /= TWEENFACTOR;
			
			if (Math.abs(_netAngle) <= 2)
				_netAngle = 0;
			
			SetRotation(_netAngle);
		}
	}
	
	public void Start(int x, int y)
	{
		_isActive = true;
		_wheelCurrentAngle = (float)Math.toDegrees(Math.atan2((y / EngineUtils.ResolutionHandler) - GetCenterY(), (x / EngineUtils.ResolutionHandler) - GetCenterX()));
	}
	
	public void Set()
	{
		SetRotation(0);
		_netAngle = 0;
		_isActive = false;
	}

	public void SetActive(boolean isActive)
	{
		_isActive = isActive;
	}
	
	public boolean IsActive()
	{
		return _isActive;
	}
}
