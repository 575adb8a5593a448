/*
 * Moves and draws the player's car. Callers feed velocity and steering through setters, and Update
 * turns them into a new heading and a displacement in virtual coordinates. Draw always renders the
 * body and its two front tyres at the fixed screen point (CAR_X, CAR_Y), rotated by that heading.
 * A collision rectangle is only rotated, never moved, and CheckCollision and CheckIfParked test
 * it. Every few frames Update saves the pose into a two-slot history, and SetToPreviousPosition
 * rewinds to that history and clears the crashed flag.
 */
package com.rallevex.Parkgasm.gameobjects;

import android.util.FloatMath;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWEngineGlobals;
import com.bradaza.CYWEngine.Core.CYWPolygon;
import com.bradaza.CYWEngine.Core.CYWTextureCache;
import com.bradaza.CYWEngine.Core.CYWVector2;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.rallevex.Parkgasm.data.CarData;

import javax.microedition.khronos.opengles.GL10;

/*
 * 	_virtualX / _virtualY are the car's position in the virtual world (Car start position = (240.0f, 400.0f)). We move the car in the virtual world;
 * the car itself is always drawn at the same screen position.
 * 
 */


public class Car {

	/**
	 * Body sprite; it plays the intact animation until a crash count selects a static damage
	 * frame.
	 */
	private CYWBasicObject _car; 
	/**
	 * Speed passed to every PlayAnimationWithName call for the body.
	 */
	private static final float CAR_ANIMATION_SPEED = 0.5f;
	
	/**
	 * Heading in degrees, used both for the trigonometry in Update and for glRotatef in Draw.
	 */
	private float _carRotation;
	
	/**
	 * Front-wheel angle in degrees, recomputed each Update as one twentieth of the steering input.
	 */
	private float _wheelRotation;
	private float _steeringRotation;
	
	/**
	 * Signed speed set by the caller; a negative value turns the cos and sin results around, so
	 * the car reverses.
	 */
	private float _velocity;
	
	private static final float CAR_X = 240.0f;
	private static final float CAR_Y = 400.0f;						// CYWPoint(CAR_X, CAR_Y) is the first position of car in virtual world
	/**
	 * Virtual position, which starts at (CAR_X, CAR_Y) and accumulates each frame's displacement.
	 */
	private float _virtualX;
	private float _virtualY;
	
	/**
	 * Movement from the last Update, already multiplied by 3, exposed through GetDisplacementX and
	 * GetDisplacementY.
	 */
	private float _displacementX;
	private float _displacementY;
	
	private float _displacementAngle;
	
	private float _deviationX; 			// Deviation in car's current cetner from it's orginal position in Tiled map
	private float _deviationY; 
	
	/**
	 * Position of the body sprite relative to the rotation pivot at (CAR_X, CAR_Y), so the body
	 * turns about that point.
	 */
	private CYWVector2 _carOffset;
	
	/**
	 * Two-slot pose history: slot 1 holds the newest saved pose and slot 0 the one saved before
	 * it.
	 */
	private float _previousRotation[];
	private CYWVector2 _previousVirtualPositions[]; 
		
	/**
	 * Tyre offsets in the car's rotated frame, scaled by ResolutionHandler: 57 forward, and 19 to
	 * one side or 17 to the other.
	 */
	private CYWVector2 _leftWheelOffset;
	private CYWBasicObject _frontLeftTyres;
	
	private CYWVector2 _rightWheelOffset;
	private CYWBasicObject _frontRightTyres;
	
	private CYWPolygon _carPolygon;
	private float _initialRotation;
	
	/**
	 * Set from outside; Set, SetToPreviousPosition and NewCar clear it.
	 */
	private boolean _crashed;
	/**
	 * True only on the frames where Update saved a pose into the history.
	 */
	private boolean _historyRecorded;
	/**
	 * Chooses the body frame in SetCrashCount; NewCar resets it to 0.
	 */
	private int _crashCount;
	
	private int _frameCount;							// Helps to determine when to store the car's current position dynamically
	
	/**
	 * Loads the body and tyre sprites from the gameplay texture and puts the car at the virtual
	 * start with the map's heading. It seeds both history slots with that start pose, so a rewind
	 * before any save returns to the start.
	 */
	public Car(CarData carData) {
		
		_car = new CYWBasicObject();
		_car.PlayAnimationWithName("playercar/car0", CAR_ANIMATION_SPEED);
		_car.SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/gameplayscreen.png"));
		_car.SetNoOffset(true);
		
		_carOffset = new CYWVector2();
		_carOffset.SetX(-14.0f);
		_carOffset.SetY(-21.0f);
		
		_virtualX = CAR_X;
		_virtualY = CAR_Y;
		
		// Map center minus the start point; a center of (300, 450) gives a deviation of (60, 50).
		_deviationX = carData.GetCenterX() - CAR_X;
		_deviationY = carData.GetCenterY() - CAR_Y;
		
		_carRotation = carData.GetAngle();
		_initialRotation = carData.GetAngle();
			
		_previousVirtualPositions = new CYWVector2[2];
		for(int i = 0; i < _previousVirtualPositions.length; i++) {
			_previousVirtualPositions[i] = new CYWVector2();
			_previousVirtualPositions[i].SetX(_virtualX);
			_previousVirtualPositions[i].SetY(_virtualY);
		}
		
		_previousRotation = new float[2];
		for(int i = 0; i < _previousRotation.length; i++)
			_previousRotation[i] = _carRotation;
		
		_leftWheelOffset = new CYWVector2();
		_leftWheelOffset.SetX(57 * EngineUtils.ResolutionHandler);
		_leftWheelOffset.SetY(-19 * EngineUtils.ResolutionHandler);
		
		_frontLeftTyres = new CYWBasicObject();
		_frontLeftTyres.LoadFrameWithName("playercar/tyre");
		_frontLeftTyres.SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/gameplayscreen.png"));
		_frontLeftTyres.SetNoOffset(true);
		
		_rightWheelOffset = new CYWVector2();
		_rightWheelOffset.SetX(57 * EngineUtils.ResolutionHandler);
		_rightWheelOffset.SetY(17 * EngineUtils.ResolutionHandler);
		
		_frontRightTyres = new CYWBasicObject();
		_frontRightTyres.LoadFrameWithName("playercar/tyre");
		_frontRightTyres.SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/gameplayscreen.png"));
		_frontRightTyres.SetNoOffset(true);
		
		
		// Rectangle 85 wide and 36 high around the fixed screen point; 12 and 19 are the offsets
		// of (240, 400) from the corner (228, 381).
		_carPolygon = new CYWPolygon();
		_carPolygon.AddVertex(228f, 381f);
		_carPolygon.AddVertex(228f, 417f);		
		_carPolygon.AddVertex(313f, 417f);
		_carPolygon.AddVertex(313f, 381f);
		_carPolygon.SetOrigin(0, 12.0f, 19.0f);
		
		_crashed = false;
		_historyRecorded = false;
		_crashCount = 0;
		
		_frameCount = 0;
	}
	
	/**
	 * Reinitialises the same object for new car data and reuses its sprites and history vectors;
	 * velocity and steering are left unchanged.
	 */
	public void NewCar(CarData carData) {
	
		_virtualX = CAR_X;
		_virtualY = CAR_Y;
		
		
		_deviationX = carData.GetCenterX() - CAR_X;
		_deviationY = carData.GetCenterY() - CAR_Y;
		
		_carRotation = carData.GetAngle();
		_initialRotation = carData.GetAngle();
		
		_crashed = false;
		_historyRecorded = false;
		_crashCount = 0;
		
		_frameCount = 0;
		
		for(int i = 0; i < _previousVirtualPositions.length; i++) {
			_previousVirtualPositions[i].SetX(_virtualX);
			_previousVirtualPositions[i].SetY(_virtualY);
		}
		
		for(int i = 0; i < _previousRotation.length; i++)
			_previousRotation[i] = _carRotation;
		
		_car.PlayAnimationWithName("playercar/car0", CAR_ANIMATION_SPEED);
	}

	public void Update() {
		
		// A steering value of 60 gives a wheel angle of 3 degrees.
		_wheelRotation = _steeringRotation / 20.0f;
		
		// Turning scales with both speed and wheel angle. Velocity 2 and wheel 3 add 0.5 degrees
		// per frame, a stopped car never turns, and a reversing car turns the other way.
		_carRotation += ((_velocity * 0.25f) * (_wheelRotation / 3.0f));
		_displacementAngle = (float)Math.toRadians(_carRotation);
		// At heading 0 and velocity 2 this gives (2, 0), which the lines below scale to (6, 0).
		_displacementX = _velocity * FloatMath.cos(_displacementAngle);
		_displacementY = _velocity * FloatMath.sin(_displacementAngle);
		
		_displacementX *= 3.0f;
		_displacementY *= 3.0f;
		
		_virtualX += _displacementX;
		_virtualY += _displacementY;
		
		// The polygon receives the full heading, the same value glRotatef uses in Draw.
		_carPolygon.RotatePolygon(_carRotation);
		
		_frameCount++;
		// Saves a pose more often at higher speed. At velocity 0 the limit is 25, so one save
		// every 26 frames; at velocity 4 the limit is 5, so one save every 6 frames.
		if(_frameCount > Math.abs(25 / (Math.abs(_velocity) + 1))) {
			_frameCount = 0;
			StorePreviousPosition();
			_historyRecorded = true;
		} else
			_historyRecorded = false;
	}
	
	/**
	 * Draws in the current GL context, and the outer push/pop restores the caller's matrix
	 * afterwards.
	 */
	public void Draw() {
			
		GL10 gl = CYWEngineGlobals.openGLContext;
		gl.glPushMatrix();
		
		gl.glTranslatef((CAR_X + EngineUtils.getInstance().screenWidthOffset) * EngineUtils.ResolutionHandler, (CAR_Y + EngineUtils.getInstance().screenHeightOffset) * EngineUtils.ResolutionHandler, 0.0f);
		gl.glRotatef(_carRotation, 0.0f, 0.0f, 1.0f);
		
		// The offset is applied in the rotated frame, so the body pivots about (CAR_X, CAR_Y).
		_car.SetPosition(_carOffset.GetX(), _carOffset.GetY());
		
		// Each tyre's push/pop keeps its wheel-angle rotation from affecting the other tyre or the
		// body. All three share only the outer translate and heading rotation.
		gl.glPushMatrix();
		{
			gl.glTranslatef(_leftWheelOffset.GetX(), _leftWheelOffset.GetY(), 0.0f);
			gl.glRotatef(_wheelRotation, 0.0f, 0.0f, 1.0f);
			_frontLeftTyres.SetCenter(0.0f, 0.0f);
			_frontLeftTyres.Draw();
		}
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		{
			gl.glTranslatef(_rightWheelOffset.GetX(), _rightWheelOffset.GetY(), 0.0f);
			gl.glRotatef(_wheelRotation, 0.0f, 0.0f, 1.0f);
			_frontRightTyres.SetCenter(0.0f, 0.0f);
			_frontRightTyres.Draw();
		}
		gl.glPopMatrix();
		
		_car.Draw();
		
		gl.glPopMatrix();
	}
	
	/**
	 * True when the rotated car rectangle overlaps the obstacle; the rectangle stays at the car's
	 * fixed screen position.
	 */
	public boolean CheckCollision(CYWPolygon obstacle) {
		if(_carPolygon.IsPolygonColliding(obstacle)) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Restarts the attempt: restores the starting heading and virtual position and clears the
	 * crash flag. History, crash count, frame counter and velocity stay as they were.
	 */
	public void Set() {
		_carRotation = _initialRotation;
		_crashed = false;
		
		_virtualX = CAR_X;		
		_virtualY = CAR_Y;
	}
	
	public boolean CheckIfParked(CYWPolygon parkingSpace) {
		if(_carPolygon.IsPolygonInPolygon(parkingSpace)) {
			return true;
		} 
		return false;
	}

	public int GetCrashCount() {
		return _crashCount;
	}
	
	/**
	 * A count of 0 resumes the intact animation; any other count loads a static frame by number,
	 * so 2 loads playercar/car2.
	 */
	public void SetCrashCount(int crashCount) {
		_crashCount = crashCount;
		
		if(crashCount == 0)
			_car.PlayAnimationWithName("playercar/car0", CAR_ANIMATION_SPEED);
		else
			_car.LoadFrameWithName("playercar/car" + crashCount);
	}
	
	public float GetDeviationX() {
		return _deviationX;
	}
	
	public float GetDeviationY() {
		return _deviationY;
	} 
	
	public float GetVirtualX() {
		return _virtualX;
	}
	
	public float GetVirtualY() {
		return _virtualY;
	}
	
	public float GetDisplacementX() {
		return _displacementX;
	}
	
	public float GetDisplacementY() {
		return _displacementY;
	}
	
	public void SetVelocity(float velocity) {
		_velocity = velocity;
	}
	
	public void SetSteeringRotation(float steeringRotation) {
		_steeringRotation = steeringRotation;
	}
		
	public boolean IsCrashed() {
		return _crashed;
	}
	
	public void SetCrashed(boolean crashed) {
		_crashed = crashed;
	}

	public boolean IsHistoryRecorded() {
		return _historyRecorded;
	}
	
	// Internal member function to store the last 2 car position and rotation 
	private void StorePreviousPosition() {
		_previousVirtualPositions[0].SetX(_previousVirtualPositions[1].GetX());
		_previousVirtualPositions[0].SetY(_previousVirtualPositions[1].GetY());
		_previousRotation[0] = _previousRotation[1];
		
		_previousVirtualPositions[1].SetX(_virtualX);
		_previousVirtualPositions[1].SetY(_virtualY);
		_previousRotation[1] = _carRotation;
	}
	
	/**
	 * Restores the older slot 0, not the newest, so the car goes back between one and two save
	 * intervals. The polygon is re-rotated so collision tests match the restored heading.
	 */
	public void SetToPreviousPosition() {
		_virtualX = _previousVirtualPositions[0].GetX();
		_virtualY = _previousVirtualPositions[0].GetY();
		_carRotation = _previousRotation[0];
		_carPolygon.RotatePolygon(_carRotation);
		_crashed = false;
	}
	
	/**
	 * Loads one fixed frame in place of the animation, which halts it.
	 */
	public void StopAnimation() {
    	_car.LoadFrameWithName("playercar/car0/car01");
    }
	
	/**
	 * Frees the engine objects and drops references; the car cannot be used afterwards.
	 */
	public void UnloadContent() {

		_frontLeftTyres.Dealloc();
		_frontLeftTyres = null;
		
		_frontRightTyres.Dealloc();
		_frontRightTyres = null;
		
		_car.Dealloc();
		_car = null;
		
		_leftWheelOffset = null;
		_rightWheelOffset = null;
		_carOffset = null;
		
		_carPolygon.Dealloc();
		_carPolygon = null;
		
		for(int i = 0; i < _previousVirtualPositions.length; i++)
			_previousVirtualPositions[i] = null;
			
		_previousVirtualPositions = null;
	}
}
