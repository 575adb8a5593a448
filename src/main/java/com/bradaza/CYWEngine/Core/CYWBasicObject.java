/*
 * Keeps one textured 2D sprite with its position, scale, rotation, tint and two kinds of
 * animation, and draws it on the shared OpenGL ES 1.x context. Frames come either from a grid of
 * equal cells on the texture or, once _loadedAnimation is set, from named atlas frames in the
 * shared sprite frame cache; UpdateRect turns the current frame number into the draw rect in both
 * cases. Draw is the per-frame entry: it steps any motion tween, sets up the matrix, draws the
 * texture and then advances the frame through NextFrame. ContainsPoint maps touches back through
 * the screen offset and resolution factor.
 */
package com.bradaza.CYWEngine.Core;

import javax.microedition.khronos.opengles.GL10;

import com.bradaza.CYWEngine.Utils.CYWMotionTweenCallBack;
import com.bradaza.CYWEngine.Utils.CYWTweener;
import com.bradaza.CYWEngine.Utils.CYWUtils;

import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;
import org.cocos2d.types.CCSize;

/**
 * 视觉元素的基本类
 */
public class CYWBasicObject {

	/**
	 * Frame last fetched by UpdateRect from _loadedAnimation; it stays null while the grid path is
	 * in use.
	 */
	protected CYWSpriteFrame _frame;
	/**
	 * When non-null, UpdateRect reads frames from this animation and ignores the grid fields;
	 * Initialize clears it, and a failed name lookup leaves it null.
	 */
	protected CYWSpriteAnimation _loadedAnimation;

	/**
	 * 纹理
	 */
	private CYWTexture2D _objectTexture;
	/**
	 * 原点到素材位置
	 */
	private CCPoint _offset;
	/**
	 * 最后绘制的时间
	 */
	private long _lastDrawTime;
	/**
	 * 运动补间已累计的时间
	 */
	private float _frameTimeElapsed;
	/**
	 * 当前激活的帧
	 */
	private int _currentActiveFrame;
	/**
	 *  图片大小
	 */
	private CYWRectangle _objectSize;
	/**
	 * 绘制矩形
	 */
	private CYWRectangle _drawRect;
	/**
	 * 位置
	 */
	private CYWVector2 _objectLocation;
	/**
	 * 旋转中心
	 */
	private CYWVector2 _rotationCenter;
	/**
	 * 绘制图片矩形
	 */
	private CYWRectangle _softRect;
	/**
	 * 扭曲参数
	 */
	private CYWSkewParams _skewParams;
	/**
	 * 绘制图片位置
	 */
	private CYWVector2 _softLocation;
	/**
	 * Origin offset relative to the pivot that is handed to the texture draw; SetRotationCenter
	 * sets it to the negated center, but Draw recomputes it on every visible call.
	 */
	private CYWVector2 _locationZero;
	/**
	 * 透明度
	 */
	private float _alpha;
	private float _red;
	private float _green;
	private float _blue;
	/**
	 * Extra hit margin that ContainsPoint adds on each side, so a value of 5 widens the box by 10.
	 */
	private CCPoint _touchExtraOffset;

	private float _baseX;
	private float _baseY;
	/**
	 * Kept as a float so a fractional _animSpeed accumulates across calls; the frame shown is the
	 * truncated value.
	 */
	private float _currentFrame;
	private boolean _animated;
	/**
	 * Exclusive upper end of the frame range; while animated, wrapping keeps _currentFrame in
	 * [_startFrame, _maxFrames).
	 */
	private float _maxFrames;
	private int _startFrame;
	private int _columnCount;
	private boolean _animReverse;
	private float _animSpeed;
	/**
	 * -1 means no loop limit; otherwise NextFrame stops once the wrap count exceeds this value.
	 */
	private int _animLoopCount;
	private int _animLoopCountMax;
	private boolean _paused;
	private boolean _flipVertical;
	private boolean _flipHorizontal;

	private boolean _noOffset;
	private int _depth;
	private boolean _noBlend;
	private boolean _enableSkew;
	/**
	 * 0 keeps the object fixed to the screen, ignoring camera and screen zoom; any other value
	 * divides the camera shift, so a camera at 100 with layer 2 moves the object by 50.
	 */
	private float _layer;
	private float _rotation;
	private float _xScale;
	private float _yScale;

	private boolean _visible;
	private boolean _tpRotated;

	private int _motionTweenCount;
	private int _motionTweenCountMax;
	private boolean _motionTweening;
	private int _motionTweenCurrentFrame;
	private CYWMotionTween _currentMotionTween;
	private CYWMotionTweenCallBack _motionTweenCallBack;
	private boolean _motionTweenPaused;
	private float _motionTweenBaseX;
	private float _motionTweenBaseY;

	/**
	 * 设置纹理
	 * @param tex
	 */
	public void SetTexture(CYWTexture2D tex){
		_objectTexture=tex;
	}

	/**
	 * 设置帧
	 * @param frameNum 新的帧号
	 */
	public void SetFrame(int frameNum){
		// With an atlas animation the frame goes through SetCurrentFrame, which wraps it into
		// range when animated; on the grid path it is stored as given and the cell rect is
		// recomputed.
		if(_loadedAnimation!=null)
			SetCurrentFrame(frameNum);
		else{
			_currentFrame=frameNum;
			UpdateRect();
		}
	}

	/**
	 * 获得当前帧号
	 * @return 当前帧
	 */
	public int GetFrame(){
		return (int)_currentFrame;
	}

	/**
	 * 构造函数
	 */
	public CYWBasicObject() {
		// _objectSize, the draw rect and _offset must exist before Initialize writes into them;
		// _rotationCenter is created inside Initialize by SetRotationCenter.
		_objectSize=new CYWRectangle();
		SetObjectLocation(new CYWVector2());
		SetDrawRect(new CYWRectangle());
		_softRect=new CYWRectangle();
		_softLocation=new CYWVector2();
		_locationZero=new CYWVector2();
		_objectLocation=new CYWVector2();
		_skewParams=new CYWSkewParams();
		_offset=new CCPoint();
		_touchExtraOffset=new CCPoint();
		_locationZero.SetX(0);
		_locationZero.SetY(0);
		_alpha=1;
		_red=1;_green=1;_blue=1;
		_noOffset=false;
		// The column count of 1 matters: Initialize calls SetFrame(0), whose grid path takes the
		// frame index modulo _columnCount.
		Initialize(0,0,false,0,1,0,1);
		// -1 matches no valid frame index, so the first UpdateRect after an animation is loaded
		// fetches its frame.
		_currentActiveFrame=-1;
		_lastDrawTime=0;
		_frameTimeElapsed=0;
		_motionTweenBaseX=0;
		_motionTweenBaseY=0;
	}

	/**
	 * 初始化
	 * @param width	图片宽度
	 * @param height	图片高度
	 * @param animated 动画开关
	 * @param startFrame 开始帧
	 * @param maxFrames 最大帧数
	 * @param animSpeed 动画速度
	 * @param columnCount 列数
	 */
	public void Initialize(float width,float height,boolean animated,int startFrame,int maxFrames,float animSpeed,int columnCount){
		// Resets transform, skew, size, animation settings and flips, and drops any atlas
		// animation; tint, alpha, layer, touch margin, _noBlend and _noOffset keep their values.
		_depth=1;
		_animLoopCount=0;

		_offset.x=0;
		_offset.y=0;

		_baseX=0;
		_baseY=0;
		_xScale=1;
		_yScale=1;
		_rotation=0;

		_objectSize._x=0;
		_objectSize._y=0;

		_skewParams._top=1.0f;
		_skewParams._bottom=1.0f;
		_skewParams._left=1.0f;
		_skewParams._right=1.0f;


		_objectLocation.SetX(0);
		_objectLocation.SetY(0);
		_objectSize._width=width;
		_objectSize._height=height;

		GetDrawRect()._height=height;
		GetDrawRect()._width=width;
		_animated=animated;
		_startFrame=startFrame;
		_maxFrames=maxFrames;
		_animSpeed=animSpeed;
		_columnCount=columnCount;
		_animLoopCountMax=-1;
		_motionTweening=false;
		SetVisible(true);
		_paused=false;
		_flipHorizontal=false;
		_flipVertical=false;
		// Cleared before SetFrame(0) so the frame is chosen on the grid path; columnCount must
		// therefore be non-zero, or the integer modulo there throws ArithmeticException.
		_loadedAnimation=null;
		SetFrame(0);

		SetRotationCenter(width/2,height/2);
	}

	/**
	 * 初始化和设置纹理
	 * @param x 纹理上的绘制矩形x
	 * @param y 纹理上的绘制矩形y
	 * @param width 绘制大小
	 * @param height 绘制大小
	 * @param texture 纹理
	 */
	public void InitializeSimple(float x,float y,float width,float height,CYWTexture2D texture){
		// Initialize places the grid cell at the texture origin; SetRect then replaces it with the
		// given source rectangle.
		Initialize(width,height,false,0,1,0,1);
		SetTexture(texture);
		SetRect(x,y,width,height);
	}

	/**
	 * 动画初始化
	 * @param baseX 基础X坐标
	 * @param baseY 基础Y坐标
	 * @param width 动画宽度
	 * @param height 动画宽高度
	 * @param startFrame 开始帧
	 * @param maxFrames 最大帧
	 * @param animSpeed 动画速度
	 * @param columnCount 列数
	 * @param texture 动画纹理
	 */
	public void InitializeAnimationWithbaseX(float baseX,float baseY,float width,float height, int startFrame, int maxFrames, float animSpeed,int columnCount,CYWTexture2D texture){
		this.Initialize(width, height, true, startFrame, maxFrames, animSpeed, columnCount);
		this.SetTexture(texture);
		this.SetBasePoint(baseX, baseY);
	}

	/**
	 * 使用名称播放动画
	 * @param animationName 动画名称
	 * @param speed	播放速度
	 * @param startFrame 开始帧
	 * @param endFrame 结束帧
	 * @param loopCount	播放次数
	 */
	public void PlayAnimationWithName(String animationName,float speed,int startFrame,int endFrame,int loopCount){
		// The two-argument call sets the range to the whole animation; these lines narrow it, with
		// endFrame as an exclusive end, and SetCurrentFrame shows the start frame. With start 2,
		// end 6 and loopCount 0, frames 2 to 5 play once.
		PlayAnimationWithName(animationName, speed);
		_startFrame=startFrame;
		_maxFrames=endFrame;
		_animLoopCountMax=loopCount;
		_animLoopCount=0;
		SetCurrentFrame(_startFrame);
	}

	/**
	 * 使用名称播放动画
	 * @param animationName 动画名称
	 * @param speed	播放速度
	 * @param loopCount	播放次数
	 */
	public void PlayAnimationWithName(String animationName,float speed,int loopCount){
		PlayAnimationWithName(animationName, speed);
		_animLoopCountMax=loopCount;
		_animLoopCount=0;
	}

	/**
	 * 使用名称播放动画
	 * @param animationName 动画名称
	 * @param speed	播放速度
	 */
	public void PlayAnimationWithName(String animationName,float speed){
		// On a miss _loadedAnimation is left null, so later UpdateRect calls use the grid path.
		_loadedAnimation=CYWSpriteFrameCache.GetSharedSpriteFrameCache().SpriteAnimationByName(animationName);

		if(_loadedAnimation==null){
			System.out.println(animationName+" animation not found");
			return;
		}

		SetRotationCenter(_loadedAnimation.sourceWidth/2, _loadedAnimation.sourceHeight/2);
		_startFrame=0;
		_maxFrames=_loadedAnimation.count();

		// Forces UpdateRect to refetch even if the new animation's first index equals the
		// previously active one.
		_currentActiveFrame=-1;

		_animSpeed=speed;
		if(_loadedAnimation.count()>1){
			_animated=true;
		}else
			_animated=false;
		SetCurrentFrame(0);
	}

	/**
	 * 加载帧
	 * @param frameName 帧名称
	 */
	public void LoadFrameWithName(String frameName){
		// Splits a "folder/name" path: for "ui/buttons/ok" the folder key is "ui/buttons" and the
		// frame name is "ok". Without a slash, lastIndexOf gives -1, Math.max keeps substring from
		// throwing, and index 0 switches the key to CYWDefaultRootFolder.
		String[] nameSplitted=frameName.split("/");
		int index=nameSplitted.length-1;
		String objectName=nameSplitted[index];
		String frameDictKey=frameName.substring(0, Math.max(0, frameName.lastIndexOf("/")));
		if(index==0)
			frameDictKey="CYWDefaultRootFolder";
		_loadedAnimation=CYWSpriteFrameCache.GetSharedSpriteFrameCache().SpriteAnimationByName(frameDictKey);

		if(_loadedAnimation==null){
			System.out.println(frameName+" frame not found");
			return;
		}

		int frameIndex=_loadedAnimation.FrameIndexWithName(objectName);

		if(frameIndex<0){
			System.out.println(frameName+" frame not found");
			return;
		}

		// Shows one fixed frame: with _animated false, SetCurrentFrame skips wrapping, so
		// _startFrame can be any index even though _maxFrames is 1.
		_animated=false;
		_maxFrames=1;
		_startFrame=frameIndex;

		_currentActiveFrame=-1;

		SetCurrentFrame(_startFrame);
		SetRotationCenter(_objectSize._width/2, _objectSize._height/2);
	}

	/**
	 * 获得纹理名称
	 * @return 纹理名称
	 */
	public String GetTextureName(){
		return _loadedAnimation==null?null:_loadedAnimation.texture_name;
	}

	/**
	 * 按当前帧更新绘制矩形
	 */
	public void UpdateRect(){
		// The atlas path refetches only when the truncated index changes, so going from 2.3 to 2.6
		// does no work. For the same reason, a changed flip flag reaches _offset only at the next
		// index change or after _currentActiveFrame is reset.
		if(_loadedAnimation!=null){
			if(_currentActiveFrame!=(int)_currentFrame){
				_currentActiveFrame=(int)_currentFrame;

				_frame=_loadedAnimation.FrameAtIndex((int)_currentFrame);

				GetDrawRect().CopyFromRectangle(_frame.rect);

				_tpRotated=_frame.rotated;

				CCSize size=_frame.original_size;

				_objectSize._width=size.width;
				_objectSize._height=size.height;
				_offset.x=_frame.offset.x;
				_offset.y=_frame.offset.y;

				// Flipping mirrors the trim offset inside the original size: original width 100,
				// rect width 60 and offset x 10 give 100 - (60 + 10) = 30.
				if(_flipVertical&&_flipHorizontal){
					_offset.y=_frame.original_size.height-(_frame.rect._height + _frame.offset.y);
					_offset.x=_frame.original_size.width-(_frame.rect._width + _frame.offset.x);
				}else
					if(_flipVertical){
						_offset.y=_frame.original_size.height-(_frame.rect._height + _frame.offset.y);
					}else
						if(_flipHorizontal){
							_offset.x=_frame.original_size.width-(_frame.rect._width + _frame.offset.x);
						}
			}
		}else{
			// Grid path: the cell index is _startFrame plus the current frame, laid out row by
			// row; with 4 columns, start 2 and frame 3, index 5 gives column 1, row 1, so x =
			// baseX + width.
			int col=(int)(_startFrame+_currentFrame)%_columnCount;
			int row=(int)(_startFrame+_currentFrame)/_columnCount;
			GetDrawRect()._x=(int)(_baseX+col*_objectSize._width);
			GetDrawRect()._y=(int)(_baseY+row*_objectSize._height);
		}
	}

	/**
	 * 设置当前帧
	 * @param currentFrames 当前帧
	 */
	public void SetCurrentFrame(float currentFrames){
		// Wraps only while animated, and by at most one range length: with start 2 and max 6, 7
		// becomes 3 and 1 becomes 5.
		_currentFrame=currentFrames;

		if(_animated){
			if(_currentFrame>=_maxFrames){
				_currentFrame-=(_maxFrames-_startFrame);
			}
			if(_currentFrame<_startFrame){
				_currentFrame+=(_maxFrames-_startFrame);
			}
		}
		UpdateRect();
	}

	/**
	 * 设置绘制矩形
	 * @param tx
	 * @param ty
	 * @param tw
	 * @param th
	 */
	public void SetRect(float tx,float ty,float tw,float th){
		// Also sets _objectSize, so GetCenterX/Y and SetCenterX/Y follow the new size; the
		// rotation center is left unchanged.
		GetDrawRect()._x=tx;
		GetDrawRect()._y=ty;
		GetDrawRect()._width=tw;
		GetDrawRect()._height=th;

		_objectSize._width=tw;
		_objectSize._height=th;
	}

	/**
	 * 绘图
	 */
	public void Draw(){

		// The tween steps before the visibility check, so it keeps running while the object is
		// hidden, and it can change alpha itself.
		if(_motionTweening){
			ApplyMotionTween();
		}
		float scrZoomTemp=1;
		float cameraX=0;
		float cameraY=0;

		if(_layer!=0){
			scrZoomTemp=EngineUtils.getInstance().screenZoomFactor;
			cameraX=EngineUtils.getInstance().cameraX;
			cameraY=EngineUtils.getInstance().cameraY;

			cameraX/=_layer;
			cameraY/=_layer;
		}

		scrZoomTemp*=EngineUtils.ResolutionHandler;
		// Returning here also skips NextFrame, so the sprite animation does not advance while the
		// object is hidden or fully transparent.
		if(!IsVisible()||(_alpha<=0))
			return;
		float _locationX=_objectLocation.GetX()+_rotationCenter.GetX()*_xScale;
		float _locationY=_objectLocation.GetY()+_rotationCenter.GetY()*_yScale;

		_softRect._x=GetDrawRect()._x;
		_softRect._y=GetDrawRect()._y;
		_softRect._width=GetDrawRect()._width;
		_softRect._height=GetDrawRect()._height;

		_softLocation.SetX(_locationX*scrZoomTemp-cameraX);
		_softLocation.SetY(_locationY*scrZoomTemp-cameraY);

		// Color is premultiplied by alpha, matching the GL_ONE, GL_ONE_MINUS_SRC_ALPHA blend that
		// is restored after drawing.
		CYWEngineGlobals.openGLContext.glColor4f(_red*_alpha,_green*_alpha,_blue*_alpha,_alpha);

		// Apply transformations.
		CYWEngineGlobals.openGLContext.glPushMatrix();
		// Translates to the pivot, adding the screen offsets unless _noOffset is set; rotating
		// after the translate turns the sprite about the pivot.
		if(_noOffset)
			CYWEngineGlobals.openGLContext.glTranslatef(_softLocation.GetX() , _softLocation.GetY() , _depth);
		else
			CYWEngineGlobals.openGLContext.glTranslatef(_softLocation.GetX()+EngineUtils.getInstance().screenWidthOffset, _softLocation.GetY()+EngineUtils.getInstance().screenHeightOffset , _depth);

		CYWEngineGlobals.openGLContext.glRotatef(_rotation, 0, 0, 1);

		// Top-left corner relative to the pivot: center (32, 16), frame offset (4, 0), scale and
		// zoom 1 give (-28, -16).
		_locationZero.SetX((-_rotationCenter.GetX()+_offset.x)*scrZoomTemp*_xScale);
		_locationZero.SetY((-_rotationCenter.GetY()+_offset.y)*scrZoomTemp*_yScale);

		// SetTexture must have been called before the first visible Draw, or this call throws
		// NullPointerException.
		_objectTexture.DrawStretchedTextureAtPosition(CYWEngineGlobals.openGLContext, _softRect,_locationZero,_xScale*scrZoomTemp,_yScale*scrZoomTemp,_flipHorizontal , _flipVertical , _noBlend,_alpha , _enableSkew , _skewParams, _tpRotated);

		CYWEngineGlobals.openGLContext.glPopMatrix();

		CYWEngineGlobals.openGLContext.glColor4f(1,1,1,1);
		CYWEngineGlobals.openGLContext.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The frame advances once per drawn call, so _animSpeed is measured in frames per Draw.
		NextFrame();
	}

	/**
	 * 关键帧动画
	 */
	public void ApplyMotionTween(){
		// Playback is time-based: milliseconds since the previous call are added to
		// _frameTimeElapsed as seconds. A _lastDrawTime of 0, set by PlayMotionTweenWithName, adds
		// no time on the first call.
		if(!_motionTweenPaused){
			if(_lastDrawTime != 0)
			{
				float timeElapsed = System.currentTimeMillis() - _lastDrawTime;
				_frameTimeElapsed += timeElapsed / 1000.0f;

				// A gap of more than one second drops the accumulated time instead of skipping
				// many frames.
				if(_frameTimeElapsed > 1.0f)
				{
					_frameTimeElapsed = 0;
				}
			}

			// Consumes whole frame steps: with frameTime 0.04 and 0.1 s accumulated, two frames
			// advance and 0.02 remains. frameTime must be positive, or once time has built up this
			// loop never ends.
			while(_frameTimeElapsed > _currentMotionTween.frameTime)
			{
				_frameTimeElapsed -= _currentMotionTween.frameTime;
				_motionTweenCurrentFrame++;
			}

			if(_motionTweenCurrentFrame >= _currentMotionTween.numFrames)
			{
				_motionTweenCount++;

				// A _motionTweenCountMax of LOOP_INFINITE (-1) loops forever. On completion the
				// callback runs and the method returns before _lastDrawTime is stamped.
				if((_motionTweenCountMax != CYWMotionTween.LOOP_INFINITE) && _motionTweenCount >= _motionTweenCountMax)
				{
					_motionTweening = false;
					if(_motionTweenCallBack!=null)
						_motionTweenCallBack.OnComplete(this);
					return;
				}

				_motionTweenCurrentFrame -= _currentMotionTween.numFrames;
			}

			// Scale is set before the center because SetCenterX/Y place the object using the
			// current scale.
			SetScaleX(_currentMotionTween.scaleX[_motionTweenCurrentFrame]);
			SetScaleY(_currentMotionTween.scaleY[_motionTweenCurrentFrame]);
			SetCenterX(_motionTweenBaseX + _currentMotionTween.x[_motionTweenCurrentFrame]);
			SetCenterY(_motionTweenBaseY + _currentMotionTween.y[_motionTweenCurrentFrame]);
			SetRotation(_currentMotionTween.rotation[_motionTweenCurrentFrame]);
			SetAlpha(_currentMotionTween.alphaMultiplier[_motionTweenCurrentFrame]);
		}

		_lastDrawTime = System.currentTimeMillis();
	}

	/**
	 * 设置关键帧回调
	 * @param completeSel
	 */
	public void SetMotionTweenCallback(CYWMotionTweenCallBack completeSel){
		// OnComplete receives this object when a tween with a finite loop count finishes;
		// StopMotionTween does not call it.
		_motionTweenCallBack=completeSel;
	}

	/**
	 * 设置水平反转
	 * @param flipHorizontal 新的开关状态
	 */
	public void SetFlipHorizontal(boolean flipHorizontal){
		_flipHorizontal=flipHorizontal;
	}

	/**
	 * 设置垂直反转
	 * @param flipVertical 新的开关状态
	 */
	public void SetFlipVertical(boolean flipVertical){
		_flipVertical=flipVertical;
	}

	/**
	 * 设置位置
	 * @param X
	 * @param Y
	 */
	public void SetPosition(float X,float Y){
		_objectLocation.SetX(X);
		_objectLocation.SetY(Y);
	}

	/**
	 * 移动位置
	 * @param xOffset
	 * @param yOffset
	 */
	public void MovePosition(float xOffset, float yOffset){
		_objectLocation.SetX(_objectLocation.GetX()+xOffset);
		_objectLocation.SetY(_objectLocation.GetY()+yOffset);
	}

	/**
	 * 移动X
	 * @param xOffset
	 */
	public void MoveX(float xOffset){
		_objectLocation.SetX(_objectLocation.GetX()+xOffset);
	}

	/**
	 * 移动Y
	 * @param yOffset
	 */
	public void MoveY(float yOffset){
		_objectLocation.SetY(_objectLocation.GetY()+yOffset);
	}

	/**
	 * 获得X坐标
	 * @return X坐标
	 */
	public float GetX(){
		return _objectLocation.GetX();
	}

	/**
	 * 获得Y坐标
	 * @return Y坐标
	 */
	public float GetY(){
		return _objectLocation.GetY();
	}

	/**
	 * 设置X坐标
	 * @param tx
	 */
	public void SetX(float tx){
		_objectLocation.SetX(tx);
	}

	/**
	 * 设置Y坐标
	 * @param ty
	 */
	public void SetY(float ty){
		_objectLocation.SetY(ty);
	}

	/**
	 * 切换到下一帧
	 */
	public void NextFrame(){
		// Example: with start 0, max 4 and speed 0.5, frame 3.5 moves to 4.0 and wraps to 0.
		if(_animated){
			if(_paused==false){
				if(_animReverse==false)
					this._currentFrame+=_animSpeed;
				else
					this._currentFrame-=_animSpeed;

				// Either wrap moves by the length of the range, from _startFrame to _maxFrames, and
				// counts one loop.
				if(_currentFrame>=_maxFrames){
					_currentFrame-=(_maxFrames-_startFrame);
					_animLoopCount+=1;
				}
				if(_currentFrame<_startFrame){
					_currentFrame+=(_maxFrames-_startFrame);
					_animLoopCount+=1;
				}

				// The limit is exceeded only on the wrap after the last allowed one, so loopCount
				// 0 plays one pass and 1 plays two; the object then stays on _maxFrames - 1.
				if((_animLoopCountMax!=-1)&&(_animLoopCount>_animLoopCountMax)){
					_animated=false;
					_currentFrame=_maxFrames-1;
				}

				UpdateRect();
			}
		}
	}

	/**
	 * 停止动画
	 */
	public void Pause(){
		_paused=true;
	}

	/**
	 * 开始动画
	 */
	public void UnPause(){
		_paused=false;
	}

	/**
	 * 获得动画状态
	 * @return 动画状态
	 */
	public boolean IsAnimationPaused(){
		return _paused;
	}

	/**
	 * 获得播放动画状态
	 * @return 播放状态
	 */
	public boolean IsAnimating(){
		return _animated;
	}

	/**
	 * 设置旋转中心
	 * @param rcX
	 * @param rcY
	 */
	public void SetRotationCenter(float rcX,float rcY){
		// Creates the vector lazily; the constructor relies on this because Initialize reaches
		// here before anything else assigns it.
		if(_rotationCenter==null)
			_rotationCenter=new CYWVector2();
		_rotationCenter.SetX(rcX);
		_rotationCenter.SetY(rcY);

		_locationZero.SetX(-rcX);
		_locationZero.SetY(-rcY);
	}

	public boolean ContainsPoint(float px, float py){
		return ContainsPoint((int)px, (int)py);
	}

	/**
	 * 获得点击判断,在触摸事件中使用
	 * @param px 点击x
	 * @param py 点击y
	 * @return 是否
	 */
	public boolean ContainsPoint(int px, int py){
		// Inverts Draw's placement for layer 0 by removing the screen offset and resolution
		// factor; camera and screen zoom are not taken into account.
		int newCoordX = (int)(px-EngineUtils.getInstance().screenWidthOffset);
		int newCoordY = (int)(py-EngineUtils.getInstance().screenHeightOffset);

		newCoordX=(int)(newCoordX/EngineUtils.ResolutionHandler);
		newCoordY=(int)(newCoordY/EngineUtils.ResolutionHandler);

		// The box is the scaled draw rect widened by the margin on each side: a 40 by 20 rect at
		// scale 1 with margin 5 gives 50 by 30, starting 5 before location plus trim offset.
		float newWidth=GetDrawRect()._width*_xScale;
		float newHeight=GetDrawRect()._height*_yScale;
		newWidth+=_touchExtraOffset.x*2;
		newHeight+=_touchExtraOffset.y*2;
		float newX=_objectLocation.GetX()-_touchExtraOffset.x+_offset.x;
		float newY=_objectLocation.GetY()-_touchExtraOffset.y+_offset.y;
		if(GetRotation()==0){
			CCRect _endRect = CCRect.make(newX, newY, newWidth, newHeight);
			if(CCRect.containsPoint(_endRect, CCPoint.make(newCoordX, newCoordY)))
				return true;
			else
				return false;
		}else{
			// 旋转后用重心坐标判断点是否落在区域内
			CCPoint LB=CYWUtils.RotatePoint(CCPoint.make(newX, newY), CCPoint.make(_rotationCenter.GetX()+_objectLocation.GetX(), _rotationCenter.GetY()+_objectLocation.GetY()), (float)Math.toRadians(GetRotation()));
			CCPoint LT=CYWUtils.RotatePoint(CCPoint.make(newX, newY+newHeight/2), CCPoint.make(_rotationCenter.GetX()+_objectLocation.GetX(), _rotationCenter.GetY()+_objectLocation.GetY()), (float)Math.toRadians(GetRotation()));
			CCPoint RB=CYWUtils.RotatePoint(CCPoint.make(newX+newWidth/2, newY), CCPoint.make(_rotationCenter.GetX()+_objectLocation.GetX(), _rotationCenter.GetY()+_objectLocation.GetY()), (float)Math.toRadians(GetRotation()));
			CCPoint v0=CCPoint.make(RB.x-LB.x, RB.y-LB.y);
			CCPoint v1=CCPoint.make(LT.x-LB.x, LT.y-LB.y);
			CCPoint v2=CCPoint.make(newCoordX-LB.x, newCoordY-LB.y);
			float dot00 =CYWVector2.DotProductWithCCPoints(v0, v0);
			float dot01 =CYWVector2.DotProductWithCCPoints(v0, v1);
			float dot02 =CYWVector2.DotProductWithCCPoints(v0, v2);
			float dot11 =CYWVector2.DotProductWithCCPoints(v1, v1);
			float dot12 =CYWVector2.DotProductWithCCPoints(v1, v2);
			// A zero width or height makes the denominator 0; float division gives infinity, u
			// becomes NaN, every comparison fails, and the test returns false.
			float iDenom = 1 / (dot00 * dot11 - dot01 * dot01);
			float u = (dot11 * dot02 - dot01 * dot12) * iDenom;
			float v = (dot00 * dot12 - dot01 * dot02) * iDenom;
			if(u >= 0 && u <= 2 && v >= 0 && v <= 2 &&(u+v)<4)
				return true;
			else
				return false;
		}
	}

	public float GetTouchExtraOffsetX() {
		return _touchExtraOffset.x;
	}

	/**
	 * 设置点击额外偏移量X
	 * @param touchExtraOffsetX
	 */
	public void SetTouchExtraOffsetX(float touchExtraOffsetX) {
		this._touchExtraOffset.x = touchExtraOffsetX;
	}

	public float GetTouchExtraOffsetY() {
		return _touchExtraOffset.y;
	}

	/**
	 * 设置点击额外偏移量Y
	 * @param touchExtraOffsetY
	 */
	public void SetTouchExtraOffsetY(float touchExtraOffsetY) {
		this._touchExtraOffset.y = touchExtraOffsetY;
	}

	/**
	 * 设置源头
	 * @param bx
	 * @param by
	 */
	public void SetBasePoint(float bx,float by){
		_baseX=bx;
		_baseY=by;
		UpdateRect();
	}

	/**
	 * 某个区域是否在屏幕外
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @return 是否
	 */
	public boolean IsRectangleOutsideScreen(float x,float y,float w,float h){
		// Compares against fixed bounds of 320 by 480, ignoring camera, zoom and screen offset;
		// touching an edge, such as x equal to 320, counts as inside.
		return ((x > 320 || x + w < 0 || y > 480 || y + h < 0));
	}

	/**
	 * 获得图片中心X坐标
	 * @return 中心X坐标
	 */
	public float GetCenterX(){
		return (float)(_objectLocation.GetX()+(_objectSize._width*_xScale/2.0));
	}

	/**
	 * 获得图片中心Y坐标
	 * @return 中心Y坐标
	 */
	public float GetCenterY(){
		return (float)(_objectLocation.GetY()+(_objectSize._height*_yScale/2.0));
	}

	/**
	 * 设置位置使图片中心为这个值
	 * @param tx 中心X坐标
	 * @param ty 中心Y坐标
	 */
	public void SetCenter(float tx,float ty){
		SetCenterX(tx);
		SetCenterY(ty);
	}

	/**
	 * 设置位置使图片中心为这个值
	 * @param tx 中心X坐标
	 */
	public void SetCenterX(float tx){
		// Inverse of GetCenterX, so it depends on the current untrimmed size and scale; when both
		// change, set the scale first.
		float ty=_objectLocation.GetY();
		SetPosition((float)(tx-_objectSize._width*_xScale/2.0),ty);
	}

	/**
	 * 设置位置使图片中心为这个值
	 * @param ty 中心Y坐标
	 */
	public void SetCenterY(float ty){
		float tx=_objectLocation.GetX();
		SetPosition(tx,(float)(ty-_objectSize._height*_yScale/2.0));
	}

	/**
	 * 设置分数缩放
	 * @param scale 缩放
	 */
	public void SetScalingFactor(float scale){
		this._xScale=scale;
		this._yScale=scale;
	}

	/**
	 * 设置X方向大小
	 * @param xScale 大小
	 */
	public void SetScaleX(float xScale){
		this._xScale=xScale;
	}

	/**
	 * 设置Y方向大小
	 * @param yScale 大小
	 */
	public void SetScaleY(float yScale){
		this._yScale=yScale;
	}

	/**
	 * 获得X方向大小
	 * @return X方向大小
	 */
	public float GetXScale(){
		return this._xScale;
	}

	/**
	 * 获得Y方向大小
	 * @return Y方向大小
	 */
	public float GetYScale(){
		return this._yScale;
	}

	/**
	 * 获得分数缩放
	 * @return 分数缩放
	 */
	public float GetScale(){
		return (_xScale+_yScale)/2;
	}

	public float GetWidth(){
		return _objectSize._width;
	}
	public float GetHeight(){
		return _objectSize._height;
	}

	/**
	 * 开始拖动
	 */
	public void StartDrag(){
		// One object drags at a time through the shared EngineUtils field; starting a new drag
		// first stops the old one, which tweens it back. The cast requires dragObject to be a
		// CYWBasicObject.
		if(EngineUtils.getInstance().dragObject!=null){
			((CYWBasicObject)EngineUtils.getInstance().dragObject).StopDrag();
		}
		EngineUtils.getInstance().dragObject=this;

		EngineUtils.getInstance().dragSrcX=GetCenterX();
		EngineUtils.getInstance().dragSrcY=GetCenterY();
	}

	/**
	 * 停止拖动
	 */
	public void StopDrag(){
		// Hands the saved center to CYWTweener.AddTween and then clears the shared drag state,
		// whichever object this is called on.
		CYWTweener.AddTween(this, EngineUtils.getInstance().dragSrcX,EngineUtils.getInstance().dragSrcY, 10, null,
				null, false);
		EngineUtils.getInstance().dragObject=null;
		EngineUtils.getInstance().dragSrcX=0;
		EngineUtils.getInstance().dragSrcY=0;
	}

	/**
	 * 设置旋转角度
	 * @param angleDeg 旋转角度
	 */
	public void SetRotation(float angleDeg){
		this._rotation=angleDeg;
	}

	/**
	 * 获得旋转角度
	 * @return 旋转角度
	 */
	public float GetRotation(){
		return this._rotation;
	}

	/**
	 * 设置图层
	 * 图层为0时不随镜头和缩放变化, 否则镜头位移除以图层
	 * @param _layerCount 图层
	 */
	public void SetObjectLayer(float _layerCount){
		_layer=_layerCount;
	}

	/**
	 * 设置颜色
	 * @param red
	 * @param green
	 * @param blue
	 */
	public void SetColorWith(float red,float green,float blue){
		this._red=red;
		this._green=green;
		this._blue=blue;
	}

	/**
	 * 设置颜色 包括Alpha通道
	 * @param red
	 * @param green
	 * @param blue
	 * @param alpha
	 */
	public void SetColor(float red,float green,float blue,float alpha){
		this._red=red;
		this._green=green;
		this._blue=blue;
		this._alpha=alpha;
	}

	/**
	 * 使用名称播放关键帧
	 * @param motionTweenName 名称
	 * @param loopTimes 播放次数 -1为无穷
	 */
	public void PlayMotionTweenWithName(String motionTweenName,int loopTimes){
		// On a miss, tweening is switched off. This overload does not touch _motionTweenBaseX/Y,
		// so positions use the base last set by the four-argument overload, or 0.
		_currentMotionTween=CYWMotionTweenCache.getInstance().GetMotionTweenByName(motionTweenName);
		if(_currentMotionTween!=null){
			_motionTweening=true;
			_motionTweenCurrentFrame=0;
			SetRotationCenter(GetWidth()/2,GetHeight()/2);
			_motionTweenCount=0;
			_motionTweenCountMax=loopTimes;
			_motionTweenPaused=false;
			_lastDrawTime=0;
		}else
			_motionTweening=false;
	}

	/**
	 * 使用名称播放关键帧, 以当前中心为基准
	 * @param motionTweenName 名称
	 * @param loopTimes 播放次数 -1为无穷
	 * @param changeLocation 未使用
	 */
	public void PlayMotionTweenWithName(String motionTweenName, int loopTimes, boolean changeLocation)
	{
		PlayMotionTweenWithName(motionTweenName, loopTimes, GetCenterX(), GetCenterY());
	}

	/**
	 * 使用名称播放关键帧
	 * @param motionTweenName 名称
	 * @param loopTimes 播放次数 -1为无穷
	 * @param x 位置
	 * @param y 位置
	 */
	public void PlayMotionTweenWithName(String motionTweenName, int loopTimes, float x, float y)
	{
		PlayMotionTweenWithName(motionTweenName, loopTimes);

		if(_currentMotionTween!=null){
			// The base is chosen so frame 0 puts the center at (x, y): x 100 and a first table x
			// of 20 give base 80, and a later table x of 50 puts the center at 130.
			_motionTweenBaseX = x - _currentMotionTween.x[0];
			_motionTweenBaseY = y - _currentMotionTween.y[0];
		}
	}

	/**
	 * 停止关键帧动画
	 */
	public void StopMotionTween(){
		_motionTweening=false;
	}

	/**
	 * 是否关键帧动画
	 * @return 是否
	 */
	public boolean IsMotionTweening(){
		return _motionTweening;
	}

	/**
	 * 暂停Tween
	 */
	public void PauseMotionTween(){
		_motionTweenPaused=true;
	}

	/**
	 * 开始Tween
	 */
	public void ResumeMotionTween(){
		_motionTweenPaused=false;
	}

	/**
	 * 设置alpha
	 * @param alpha
	 */
	public void SetAlpha(float alpha){
		_alpha=alpha;
	}

	/**
	 * 设置是否可视
	 * @param visible
	 */
	public void SetVisible(boolean visible){
		_visible=visible;
	}

	/**
	 * 获得是否可视
	 * @return 是否
	 */
	public boolean IsVisible(){
		return _visible;
	}

	/**
	 * 获得旋转中心
	 * @return 旋转中心
	 */
	public CYWVector2 GetRotationCenter() {
		return _rotationCenter;
	}

	/**
	 * 设置旋转中心
	 * @param rotationCenter 旋转中心
	 */
	public void SetRotationCenter(CYWVector2 rotationCenter) {
		// Stores the given vector itself, so later changes to it move the pivot; unlike the float
		// overload, it leaves _locationZero alone.
		this._rotationCenter = rotationCenter;
	}

	/**
	 * 设置对象位置
	 * @param _objectLocation 位置
	 */
	public void SetObjectLocation(CYWVector2 _objectLocation) {
		this._objectLocation = _objectLocation;
	}

	/**
	 * 获得对象位置
	 * @return 位置
	 */
	public CYWVector2 GetObjectLocation() {
		return _objectLocation;
	}

	/**
	 * 设置绘制矩形
	 * @param _drawRect 绘制矩形
	 */
	public void SetDrawRect(CYWRectangle _drawRect) {
		this._drawRect = _drawRect;
	}

	/**
	 * 获得绘制矩形
	 * @return 绘制矩形
	 */
	public CYWRectangle GetDrawRect() {
		return _drawRect;
	}

	/**
	 * 是否关闭混合
	 * @param noBlend 是否
	 */
	public void SetNoBlend(boolean noBlend){
		_noBlend=noBlend;
	}

	/**
	 * 是否不使用屏幕偏移
	 * @param noOffset 是否
	 */
	public void SetNoOffset(boolean noOffset){
		_noOffset=noOffset;
	}

	/**
	 * 释放一些属性
	 */
	public void Dealloc(){
		// Afterwards, drawing, positioning and hit tests throw NullPointerException because they
		// use the nulled fields; the texture reference is kept.
		_objectSize=null;
		_objectLocation=null;
		_drawRect=null;
		_softRect=null;
		_softLocation=null;
		_rotationCenter=null;
		_locationZero=null;
		_frame=null;
		_loadedAnimation=null;
	}

}
