/*
 * Builds and animates one world's selection panel from cloned template screen objects, stacked 550
 * pixels apart per world number. SetObject must receive every template ID before Draw, SetAnim,
 * Animate or the hit tests run, because those methods use all six pieces directly. SetAnim pushes
 * the pieces off their resting spots, and Animate then steps them back. The locked flag is read
 * once and only decides whether the lock overlay is drawn.
 */
package com.rallevex.Parkgasm.data;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.rallevex.Parkgasm.utils.GameUtils;

/**
 * 
 * Class Description : It describes a world
 * 
 *
 */
public class World extends CYWBasicObject {

	private ScreenObject _world;
	private ScreenObject _backbtn;
	private ScreenObject _board;
	private ScreenObject _box;
	private ScreenObject _name;
	private ScreenObject _lock;
	private boolean _locked;

	private int _worldNum;

	private int _moveCount;

	private float _upOffset;
	private float _downOffset;

	public World(int worldNum) {
		// The key is "world" + number + "locked", so world 2 reads world2locked; a world with no
		// stored value counts as locked.
		_locked = GameUtils.GetInstance().sharedPreferences.getBoolean("world" + worldNum
				+ "locked", true);

		_worldNum = worldNum;
		_moveCount = 10;
	}

	public void SetObject(ScreenObject object) {
		// An ID that is not one of the enum names makes valueOf throw IllegalArgumentException. A
		// matching template is cloned and shifted up by (worldNum - 1) * 550, so world 3 moves up
		// 1100.
		switch (ID.valueOf(object.GetObjectID())) {
		case worldboard:
			_board = object.Clone("world/worldboard");
			_board.SetObjectLayer(1f);
			_board.SetY(_board.GetY() - ((_worldNum - 1) * 550));
			break;

		case world_1:
			_world = object.Clone("world/world_" + _worldNum);
			_world.SetObjectLayer(1f);
			_world.SetY(_world.GetY() - ((_worldNum - 1) * 550));
			break;

		case worldname_1:
			_name = object.Clone("common/worldname_" + _worldNum);
			_name.SetObjectLayer(1f);
			_name.SetY(_name.GetY() - ((_worldNum - 1) * 550));
			break;

		case backbtn:
			_backbtn = object.Clone("common/backbtn");
			_backbtn.SetObjectLayer(1f);
			_backbtn.SetY(_backbtn.GetY() - ((_worldNum - 1) * 550));
			break;

		case board:
			_box = object.Clone("world/board");
			_box.SetObjectLayer(1f);
			_box.SetY(_box.GetY() - ((_worldNum - 1) * 550));
			break;

		case lock:
			_lock = object.Clone("world/lock");
			_lock.SetObjectLayer(1f);
			_lock.SetY(_lock.GetY() - ((_worldNum - 1) * 550));
			break;

		default:
			break;
		}
	}

	@Override
	public void Draw() {
		_board.Draw();
		_box.Draw();
		_world.Draw();
		_name.Draw();
		_backbtn.Draw();
		if (_locked == true) {
			_lock.Draw();
		}
	}

	public void AnimateButton(float buttonScalingFactor, float buttonRotatingAngle) {
		float cx = _world.GetCenterX();
		float cy = _world.GetCenterY();

		// The center is read before scaling and set again afterwards, so the icon grows or shrinks
		// about its own middle.
		_world.SetScalingFactor(buttonScalingFactor);
		_world.SetCenter(cx, cy);
		_world.SetRotation(_world.GetRotation() + buttonRotatingAngle);

		cx = _box.GetCenterX();
		cy = _box.GetCenterY();

		_box.SetScalingFactor(buttonScalingFactor);
		_box.SetCenter(cx, cy);
		_box.SetRotation(_box.GetRotation() + buttonRotatingAngle);
	}

	public void AnimateBackButton(float buttonScalingFactor, float buttonRotatingAngle) {

		float cx = _backbtn.GetCenterX();
		float cy = _backbtn.GetCenterY();

		_backbtn.SetScalingFactor(buttonScalingFactor);
		_backbtn.SetCenter(cx, cy);
		_backbtn.SetRotation(_backbtn.GetRotation() + buttonRotatingAngle);
	}

	@Override
	public boolean ContainsPoint(int touchX, int touchY) {
		return _world.ContainsPoint(touchX, touchY);
	}

	public boolean BackBtnContainsPoint(int touchX, int touchY) {
		return _backbtn.ContainsPoint(touchX, touchY);
	}

	public boolean Animate() {

		boolean animationFinished = false;

		// Each call undoes one step of SetAnim's push. After ten calls every piece is back where
		// SetAnim found it, and the eleventh call plays the tween and returns true.
		if (_moveCount > 0) {
			_name.MoveX(-_downOffset);
			_board.MoveX(-_upOffset);
			_backbtn.MoveX(-_upOffset);
			_world.MoveX(-_upOffset);
			_box.MoveX(-_upOffset);
			_lock.MoveX(-_upOffset);

			_moveCount--;

		} else {
			_name.PlayMotionTweenWithName("tween", 1, false);
			animationFinished = true;
		}

		return animationFinished;
	}

	public void SetAnim() {

		// Divides by the remaining _moveCount, which the constructor sets to 10, so this must run
		// before Animate counts it down. For example, a name at X 100 gets a step of 38 and is
		// moved to X 480.
		_upOffset = (_board.GetX() - _board.GetHeight()) / _moveCount;
		_downOffset = (480 - _name.GetX()) / _moveCount;

		_name.MoveX(_downOffset * _moveCount);
		_board.MoveX(_upOffset * _moveCount);
		_backbtn.MoveX(_upOffset * _moveCount);
		_world.MoveX(_upOffset * _moveCount);
		_box.MoveX(_upOffset * _moveCount);
		_lock.MoveX(_upOffset * _moveCount);
	}

	public boolean IsLocked() {
		return _locked;
	}

	public void UnloadContent() {

		_world.Dealloc();
		_world = null;

		_backbtn.Dealloc();
		_backbtn = null;

		_board.Dealloc();
		_board = null;

		_box.Dealloc();
		_box = null;

		_name.Dealloc();
		_name = null;

		_lock.Dealloc();
		_lock = null;
	}

	private enum ID {
		worldboard, world_1, worldname_1, backbtn, board, lock
	}

}
