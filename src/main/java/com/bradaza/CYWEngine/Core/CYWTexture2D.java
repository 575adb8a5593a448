/*
 * Loads an image asset into an OpenGL ES 1.x texture and draws rectangular regions of it as a
 * single quad. LoadTexture decodes the asset, NewTexture2D pads it to power-of-two dimensions no
 * larger than kMaxTextureSize, and Initialize stores the bitmap along with the fraction of the
 * padded area that holds the image. The GL upload happens in LoadTexture(GL10), either at once or
 * on the first DrawStretchedTextureAtPosition call. Each draw writes four vertices and four
 * texture coordinates into direct buffers reused from draw to draw, then renders a triangle strip.
 */
package com.bradaza.CYWEngine.Core;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.opengl.GLUtils;

import com.bradaza.CYWEngine.DebugManager.DebugManager;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CCAffineTransform;
import org.cocos2d.types.CCSize;
import org.cocos2d.types.CCTexParams;

public class CYWTexture2D
{

	/**
	 * Upper bound for each padded dimension; both sides are halved together until neither exceeds
	 * it.
	 */
	public static final int kMaxTextureSize = 2048;
	
	private int mWidth;
	private int mHeight;
	private Bitmap mBitmap;
	private FloatBuffer mVertices;
	private FloatBuffer mCoordinates;
	
	/**
	 * GL texture id; 0 means nothing has been uploaded, and both the upload and release methods
	 * test for it.
	 */
	private int _name;
	/**
	 * Fractions of the padded width and height covered by the image, set in Initialize.
	 */
	private float _maxS;
	private float _maxT;
	private CCSize mSize;
	
	private CCTexParams _texParams;
	/**
	 * Default filter and wrap settings, shared by every instance; Initialize points _texParams at
	 * this same object.
	 */
	private static CCTexParams _gTexParams = new CCTexParams(  GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE, GL10.GL_CLAMP_TO_EDGE);
	{
		_name = 0;
	}
	
	/**
	 * Decodes the asset and pads it. It uploads at once only when a GL context is set; otherwise
	 * the first draw uploads it. An asset that cannot be read gives a blank 1x1 texture.
	 */
	public CYWTexture2D LoadTexture(String textureName)
	{
		Bitmap imageData = null;
		// The descriptor and stream close on both success and failure; any exception is logged and
		// leaves imageData null.
		try (AssetFileDescriptor afd = CYWEngineGlobals.assetManager.openFd(textureName);
				FileInputStream fis = afd.createInputStream())
		{
			imageData = BitmapFactory.decodeStream(fis);
		} 
		catch (Exception e) 
	    {
	       DebugManager.getInstance().log("File not found - "+textureName);
	       
	    }
		
		// A failed read or decode still yields a usable texture, a blank 1x1 bitmap, so callers
		// never get null back.
		if(imageData==null)
		{
			System.out.println("no bitmap");
			imageData = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		
		NewTexture2D(imageData);
		// Without a current context, _name stays 0 and the draw method performs the upload later.
		if(CYWEngineGlobals.openGLContext!=null)
		{
			LoadTexture(CYWEngineGlobals.openGLContext);
		}

		return this;
	}
	
	public void UnloadTexture()
	{
		// Releases through the global context; the GL id is deleted only if the texture was
		// uploaded.
		ReleaseTexture(CYWEngineGlobals.openGLContext);
		
	}
	

	private void ReleaseTexture(GL10 gl)
	{
		if(_name!=0)
		{
			int textures[]={_name};
			gl.glDeleteTextures(1, textures, 0);
			// Resetting the id lets a later draw call LoadTexture(GL10) again.
			_name=0;
			
		}
	}
	private void NewTexture2D(Bitmap image)
	{

		boolean hasRetina=false;
		CCSize imageSize = CCSize.make(image.getWidth(), image.getHeight());
		CCAffineTransform transform = CCAffineTransform.identity();
		
		
		// Worked example: a width of 300 fails the power-of-two test (300 & 299 != 0), and the
		// loop doubles i up to 512. A width of 1 or any power of two is left unchanged. hasRetina
		// is always false here, so i only doubles.
		int width = (int) imageSize.width;			

		// round non-power-of-two sizes up to the next power of two
		if (width!=1 && ((width & (width-1))!=0)) 
		{
			int i=1;
			do 
			{
				i = i * 2;
				
				if(hasRetina){i = i * 2;}
			} while(i < width);

			width = i;
		}
		int height = (int) imageSize.height;
		if (height!=1 && ((height & (height-1))!=0)) 
		{
			int i=1;
			do 
			{
				i = i * 2;
				
				if(hasRetina){i = i * 2;}
			} while(i < height);

			height = i;
		}

		
		// Worked example: 3000x100 pads to 4096x128 and is halved once to 2048x64, while imageSize
		// becomes 1500x50. The transform is scaled but is not read afterwards.
		while(width>kMaxTextureSize || height>kMaxTextureSize)
		{
			width /= 2;
			height /= 2;
			transform.scale(0.5f, 0.5f);
			imageSize.width *= 0.5f;
			imageSize.height *= 0.5f;
		}
		// The image is drawn, at the halved size if it was halved, at the top-left of a new bitmap
		// of the padded size. The source bitmap is recycled, so the caller must not use it
		// afterwards.
		if(imageSize.width!=width || imageSize.height!=height)
		{
			// Keeps alpha only if the source has it; opaque images use the 16-bit RGB_565 format.
			Bitmap bitmap = Bitmap.createBitmap(width,height, 
					image.hasAlpha()? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

			Canvas can=new Canvas(bitmap);
			can.drawBitmap(image, null, new RectF(0, 0, imageSize.width, imageSize.height), null);

			image.recycle();
			image=bitmap;
		}
		Initialize(image, imageSize);

	}
	private void Initialize(final Bitmap image, final CCSize imageSize) 
	{
		mBitmap = image;
		mWidth = image.getWidth();
		mHeight = image.getHeight();
		mSize = imageSize;
		// Worked example: a 300x200 image padded to 512x256 gives _maxS = 300/512 ≈ 0.586 and
		// _maxT = 200/256 = 0.78125; an unpadded image gives 1 for both.
		_maxS = mSize.width / mWidth;
		_maxT = mSize.height / mHeight;
		_texParams = _gTexParams;


		// 4 vertices * 3 floats * 4 bytes
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(48);  
		// GL reads these buffers directly, so their byte order must match the platform's.
		byteBuffer.order(ByteOrder.nativeOrder());
		mVertices = byteBuffer.asFloatBuffer();

		// 4 vertices * 2 floats * 4 bytes
		byteBuffer = ByteBuffer.allocateDirect(32);
		byteBuffer.order(ByteOrder.nativeOrder());
		mCoordinates = byteBuffer.asFloatBuffer(); 
	}
	  
	private void LoadTexture(GL10 gl)
	{
		// Uploads only once per id; later draws skip this block and just bind the texture.
		if( _name == 0)
		{
			int[] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			_name = textures[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, _name);
			ApplyTexParameters(gl);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
			// After the upload the pixels are held only by GL, so mBitmap cannot be drawn from or
			// uploaded again.
			mBitmap.recycle();
		}

	}
	private void ApplyTexParameters(GL10 gl)
	{
		gl.glTexParameterx( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, _texParams.minFilter );
		gl.glTexParameterx( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, _texParams.magFilter );
		gl.glTexParameterx( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, _texParams.wrapS );
		gl.glTexParameterx( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, _texParams.wrapT );
	}

	public void DrawStretchedTextureAtPosition(GL10 gl, CYWRectangle draw_rect, CYWVector2 position, float xScaleFactor, float yScaleFactor, 
			boolean drawHorizontallyFlipped, boolean drawVerticallyFlipped, boolean noBlend, float texAlpha, boolean drawSkewed, CYWSkewParams _skew_params, boolean tpRotated)
	{
		// When noBlend is set, blending is switched off for this quad only and switched back on at
		// the end.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		if(noBlend)
		{
			gl.glDisable(GL10.GL_BLEND);
		}
		// Uploads lazily if LoadTexture(String) ran without a GL context.
		LoadTexture(gl);

		gl.glBindTexture(  GL10.GL_TEXTURE_2D, _name);


		// The unflipped strip order is top-left, top-right, bottom-left, bottom-right; each flip
		// swaps corner pairs so the same texture coordinates map mirrored. Both flips together
		// take precedence over skewing.
		if(drawHorizontallyFlipped && drawVerticallyFlipped)
		{


			float vertices_horizVert_flipped[] =   {
					position.GetX() + (draw_rect._width * xScaleFactor), position.GetY() + (draw_rect._height * yScaleFactor), 0,
					position.GetX(), 										   position.GetY() + (draw_rect._height * yScaleFactor), 0,
					position.GetX() + (draw_rect._width * xScaleFactor), position.GetY(), 										       0,
					position.GetX(), 										   position.GetY(),                               0,  };

			mVertices.put(vertices_horizVert_flipped);
			// put advances the buffer position past all 12 floats; rewinding makes GL read from
			// the start and lets the next draw overwrite from index 0.
			mVertices.position(0);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
		}
		else
		{

			if(drawHorizontallyFlipped)
			{

				float vertices_horizontally_flipped[] =   {
						position.GetX() +(draw_rect._width * xScaleFactor), position.GetY(), 0,         // top right
						position.GetX(), 										   position.GetY(), 0,         // top left
						position.GetX() +(draw_rect._width * xScaleFactor), position.GetY() + (draw_rect._height * yScaleFactor), 		 0,  		 // bottom right
						position.GetX(), 										   position.GetY() + (draw_rect._height * yScaleFactor), 0,  };

				mVertices.put(vertices_horizontally_flipped);
				mVertices.position(0);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
			}
			else
			{
				if(drawVerticallyFlipped)
				{

					float vertices_vertically_flipped[] =   {
							position.GetX(), 										    position.GetY() + (draw_rect._height * yScaleFactor), 0,
							position.GetX() + (draw_rect._width * xScaleFactor), position.GetY() + (draw_rect._height * yScaleFactor), 0,
							position.GetX(), 										   position.GetY(), 0,
							position.GetX() +(draw_rect._width * xScaleFactor), position.GetY(), 0,  };

					mVertices.put(vertices_vertically_flipped);
					mVertices.position(0);
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
				}
				else
				{
					if(drawSkewed)
					{
						// Each inset is half of (1 - factor) times a scaled side. Worked example:
						// _top = 0.5, draw_rect._height = 100 and xScaleFactor = 1 give x1 = 25; a
						// factor of 1 gives no inset.
						float x1 = ((1-_skew_params._top)*(xScaleFactor*draw_rect._height))*.5f;
						float x2 = ((1-_skew_params._bottom)*(xScaleFactor*draw_rect._height))*.5f;
						float y1 = ((1-_skew_params._left)*(yScaleFactor*draw_rect._width))*.5f;
						float y2 = ((1-_skew_params._right)*(yScaleFactor*draw_rect._width))*.5f;
						float vertices_skewed[] =   {
								position.GetX() +(y1), 										    position.GetY() +(x1), 0,         // top left
								position.GetX() +(draw_rect._width * xScaleFactor) - y1, 		position.GetY() +(x2), 0,         // top right
								position.GetX() +(y2), 											position.GetY() +(draw_rect._height * yScaleFactor)-(x1), 0,         // bottom-left
								position.GetX() +(draw_rect._width * xScaleFactor)-y2, 			position.GetY()+(draw_rect._height * yScaleFactor)-x2, 0, };      // bottom-right

						mVertices.put(vertices_skewed);
						mVertices.position(0);
						gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);

					}
					else
					{
						float vertices_normal[] =   {
								position.GetX(), 										position.GetY(), 0,		        // top left
								position.GetX() + (draw_rect._width * xScaleFactor), 	position.GetY(), 0,			    // top right
								position.GetX(), 										position.GetY() + (draw_rect._height * yScaleFactor), 0,			    // bottom-left
								position.GetX() + (draw_rect._width * xScaleFactor), 	position.GetY() + (draw_rect._height * yScaleFactor), 0, };	    // bottom-right

						mVertices.put(vertices_normal);
						mVertices.position(0);
						gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
					}
				}
			}
		}

		// In the rotated layout, _width and _height are swapped along the texture axes, so the
		// region's width runs along T and its height along S. Each coordinate divides a draw_rect
		// edge by the padded size and multiplies it by _maxS or _maxT.
		if(tpRotated)
		{

			float coordinates[] = { 
					(draw_rect._x / mWidth) * _maxS, 										          (draw_rect._y / mHeight) * _maxT,          // top left
					(draw_rect._x / mWidth) * _maxS, 										          ((draw_rect._y +   draw_rect._width) / mHeight) * _maxT,      // bottom left
					((draw_rect._x+draw_rect._height) / mWidth) * _maxS, 											  (draw_rect._y / mHeight) * _maxT,      // top right
					((draw_rect._x+draw_rect._height) / mWidth) * _maxS, 										      ((draw_rect._y+  draw_rect._width) / mHeight) * _maxT,};  // bottom right
			mCoordinates.put(coordinates);
		}
		else
		{

			// Rows are in the same corner order as the vertices, with the T values of the top two
			// rows taken from the region's lower edge.
			float coordinates[] = { 
					(draw_rect._x / mWidth) * _maxS, 										       ((draw_rect._y+draw_rect._height) / mHeight) * _maxT,
					((draw_rect._x+draw_rect._width) / mWidth) * _maxS, 					      ((draw_rect._y+draw_rect._height) / mHeight) * _maxT,	   
					(draw_rect._x / mWidth) * _maxS, 										       (draw_rect._y / mHeight) * _maxT,	   
					((draw_rect._x + draw_rect._width) / mWidth) * _maxS, 					 (draw_rect._y / mHeight) * _maxT,	};
			mCoordinates.put(coordinates);
		}
		// Rewinds so that glTexCoordPointer reads from the first coordinate.
		mCoordinates.position(0);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, _name);
		// Every draw sets the wrap mode to GL_REPEAT, replacing the clamp-to-edge mode set at
		// upload.
		gl.glTexParameterx( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT );
		gl.glTexParameterx( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT );


		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mCoordinates);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glDisable(GL10.GL_TEXTURE_2D);
		if(noBlend)
		{
			gl.glEnable(GL10.GL_BLEND);
		}
	}	
}
