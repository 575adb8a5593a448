/*
 * Places one level object in the world and tracks its collision polygon. The constructor clones an
 * ObjectDefinition and loads sprite art for it. It then moves and rotates the clone's polygon to
 * the sprite's position and keeps a snapshot, so Set can undo later scrolling. DisplaceX and
 * DisplaceY move the sprite and polygon against the camera's motion. Draw culls the object by the
 * polygon's distance from the point (240, 400) and records whether it is visible.
 * CheckIfCollidable uses that recorded visibility.
 */
package com.rallevex.Parkgasm.data;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWPolygon;
import com.bradaza.CYWEngine.Core.CYWTextureCache;

public class LevelObject extends CYWBasicObject {
	
	/*
	 * Object definition associated with this object
	 */
	private ObjectDefinition _object;
	private int _x;
	private int _y;
	private float _rotation;
	private CYWPolygon _tempObstaclePolygon;
	private boolean _collidable;
	private boolean _visible;
	
	public LevelObject(float x, float y, float rotation, ObjectDefinition objectDefinition) {
		// Working on a clone means moving this polygon never alters the shared definition.
		_object = objectDefinition.Clone();
		
		if(_object.isParkinglot) {
			// Parking lots play an animation using screen textures; other objects load a single
			// frame from level textures.
			PlayAnimationWithName(_object.id, 0.2f);
			SetTexture(CYWTextureCache.getInstance().GetTextureWithName("screens/textures/" + this.GetTextureName()));
		}
		
		else {
			LoadFrameWithName(_object.id);
			SetTexture(CYWTextureCache.getInstance().GetTextureWithName("levels/textures/" + this.GetTextureName()));
		}
		
		_x = (int)x;
		_y = (int)y;
		_rotation = rotation;
		
		SetPosition(_x, _y);
		SetRotationCenter(0, 0);
		SetRotation(_rotation);
				
		/*
		 * Get polygon from definition for further collision calculation
		 */
		_object.polygon.MoveY(GetHeight());
		_object.polygon.MovePosition(GetX(), GetY());
		_object.polygon.SetOrigin(_x, _y);
		_object.polygon.RotatePolygon(_rotation);
		// The snapshot keeps the polygon at its placed position for Set to restore.
		_tempObstaclePolygon = _object.polygon.Clone();
		
		_collidable = false;
		_visible = false;
	}
	
	public void DisplaceX(float dx) {
		// Both sprite and polygon move by -dx so they stay aligned while the view scrolls by dx.
		this.MoveX(-dx);
		_object.polygon.MoveX(-dx);
	}
	
	public void DisplaceY(float dy) {
		this.MoveY(-dy);
		_object.polygon.MoveY(-dy);
	}
	
	public float GetAngle() {
		return _rotation;
	}
	
	public void Set() {
		this.SetPosition(_x, _y);
		// A fresh clone is used so later displacements do not alter the snapshot.
		_object.polygon = _tempObstaclePolygon.Clone();
	}
	
	public ObjectDefinition GetObjectDefinition() {
		return _object;
	}
	
	public boolean CheckIfCollidable() {
		// The object counts as collidable only when its definition's collidable flag is false,
		// Draw last marked it visible, and the polygon lies within radius 85 of (240, 400).
		if(!_object.collidable && _visible
				&& _object.polygon.IsPointInsideRadius(240, 400, 85))
			_collidable = true;
		else {
			_collidable = false;
			return false;
		}
		return true;
	}
	
	private boolean CheckIfInsideScreen() {
		// The visibility radius is 400 around (240, 400), much wider than the 85-unit collision
		// radius.
		if(_object.polygon.IsPointInsideRadius(240, 400, 400))
			_visible = true;
		else {
			_visible = false;
			return false;
		}
		return true;
	}
	
	public boolean IsCollidable() {
		return _collidable;
	}
	
	public void SetCollidable(boolean collidable) {
		_collidable = collidable;
	}
	
	public ObjectDefinition GetObject() {
		return _object;
	}
	
	public void SetObject(ObjectDefinition object) {
		_object = object;
	}
	
	@Override
	public void Draw() {
		if(CheckIfInsideScreen())
			super.Draw();
	}
	
	public void UnloadContent() {
		// The null check makes repeated calls no-ops once content is unloaded.
		if(_tempObstaclePolygon != null) {
			_tempObstaclePolygon.Dealloc();
			_tempObstaclePolygon = null;
			
			_object.polygon.Dealloc();
			_object.polygon = null;
			_object = null;
		}
	}
}
