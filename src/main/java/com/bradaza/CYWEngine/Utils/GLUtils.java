/*
 * Immediate-mode OpenGL ES 1.x drawing helpers that all act on the shared context in
 * CYWEngineGlobals.openGLContext, so that context must be set before any call. The drawing methods
 * follow one pattern: turn blending off when the colour is fully opaque, turn off 2D texturing
 * unless a textured quad is wanted, set the colour, point GL at xyz or xy floats, draw with
 * glDrawArrays, then switch texturing (and blending for opaque draws) back on. They expect
 * texturing and blending to be enabled between calls. DrawScreenMask reuses DrawBatchedQuads to
 * paint the screen-offset margins black.
 */
package com.bradaza.CYWEngine.Utils;

import android.util.FloatMath;

import com.bradaza.CYWEngine.Core.CYWEngineGlobals;
import com.bradaza.CYWEngine.Core.CYWRectangle;
import com.bradaza.CYWEngine.Core.EngineUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLUtils
{
	/**
	 * noOfPts counts floats, not points: each point is an x,y,z triple, so 30 floats draw 10
	 * points, read from the buffer's current position.
	 */
	public static void DrawBatchedPoints(FloatBuffer batchedPointsArr, int noOfPts, float pointSize, float r, float g, float b, float a)
	{
		GL10 gl = CYWEngineGlobals.openGLContext;

		// An opaque colour needs no blending, so blending is switched off only for this draw and
		// switched back on at the end.
		if(a >= 1.0f)
		{
			gl.glDisable(GL10.GL_BLEND);
		}
		gl.glDisable(GL10.GL_TEXTURE_2D);

		gl.glPointSize(pointSize);
		// The colour is premultiplied by alpha, so r = 1 with a = 0.5 is sent as 0.5.
		gl.glColor4f(r * a, g * a, b * a, a);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, batchedPointsArr);
		gl.glDrawArrays(GL10.GL_POINTS, 0, noOfPts / 3);
		// Resetting to white keeps later textured draws from being tinted by this colour.
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		if(a >= 1.0f)
		{
			gl.glEnable(GL10.GL_BLEND);
		}
	}

	/**
	 * noOfLines also counts floats: 12 floats give 4 xyz vertices, which GL_LINES pairs into 2
	 * lines.
	 */
	public static void DrawBatchedLines(FloatBuffer batchedLinesArr, int noOfLines, float lineWidth, float r, float g, float b, float a)
	{
		GL10 gl = CYWEngineGlobals.openGLContext;

		if(a >= 1.0f)
		{
			gl.glDisable(GL10.GL_BLEND);
		}
		gl.glDisable(GL10.GL_TEXTURE_2D);

		gl.glEnable(GL10.GL_LINE_SMOOTH);
		// The blend function, line smoothing and hint set here stay in effect after the method
		// returns.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
		gl.glColor4f(r * a, g * a, b * a, a);
		gl.glLineWidth(lineWidth);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, batchedLinesArr);
		gl.glDrawArrays(GL10.GL_LINES, 0, noOfLines / 3);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		if(a >= 1.0f)
		{
			gl.glEnable(GL10.GL_BLEND);
		}
	}

	/**
	 * noOfVertices is divided by 4 to get the strip's vertex count, so DrawScreenMask passes 16 to
	 * draw its four xyz vertices.
	 */
	public static void DrawBatchedQuads(float vertices[], int noOfVertices, float textureWidth, float textureHeight, float r, float g, float b, float a)
	{
		GL10 gl = CYWEngineGlobals.openGLContext;

		if(a >= 1.0f)
		{
			gl.glDisable(GL10.GL_BLEND);
		}
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColor4f(r * a, g * a, b * a, a);

		// GL10 vertex pointers need a direct buffer in native byte order, so the Java array is
		// copied into one on every call.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4); // (# of coordinate values * 4 bytes per float)
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		// Rewinding makes GL read from the first float instead of from after the last put.
		vertexBuffer.position(0);
			
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		// A triangle strip turns vertices 0-1-2 and 1-2-3 into two triangles, so the four corners
		// must be given in zig-zag order.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, noOfVertices / 4);
		
		gl.glColor4f(0f, 0f, 0f, 1.0f);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		if(a >= 1.0f)
		{
			gl.glEnable(GL10.GL_BLEND);
		}
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
	
	public static void DrawPointAt(int x, int y, float size, float r, float g, float b, float a)
	{
		GL10 gl = CYWEngineGlobals.openGLContext;

		if(a >= 1.0f)
		{
			gl.glDisable(GL10.GL_BLEND);
		}
		gl.glDisable(GL10.GL_TEXTURE_2D);

		// The buffer carries a single x,y,0 vertex.
		ByteBuffer vfb = ByteBuffer.allocateDirect(48);
		vfb.order(ByteOrder.nativeOrder());
		FloatBuffer vtx = vfb.asFloatBuffer();
		float[] vertex = {x, y, 0.0f};
		vtx.put(vertex);
		vtx.position(0);

		gl.glColor4f(r * a, g * a, b * a, a);
		gl.glPointSize(size);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vtx);
		gl.glDrawArrays(GL10.GL_POINTS, 0, 1);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		if(a >= 1.0f)
		{
			gl.glEnable(GL10.GL_BLEND);
		}
	}

	public static void DrawLine(float lx, float ly, float rx, float ry, float r, float g, float b, float a, float lineWidth)
	{
		GL10 gl = CYWEngineGlobals.openGLContext;

		if(a >= 1.0f)
		{
			gl.glDisable(GL10.GL_BLEND);
		}
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		float vertices[] = new float[]
		{
			lx, ly, 0.0f,
			rx, ry, 0.0f,
		};
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
		
		gl.glColor4f(r * a, g * a, b * a, a);
		gl.glLineWidth(lineWidth);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		
		gl.glDrawArrays(GL10.GL_LINES, 0, 2);

		gl.glEnable(GL10.GL_TEXTURE_2D);

		if(a >= 1.0f)
		{
			gl.glEnable(GL10.GL_BLEND);
		}
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	// Note noOfSegments means the no of points forming the ellipse outline
	public static void DrawEllipse(float x, float y, float xradius, float yRadius, int noOfSegments, float r, float g, float b, float a, boolean isFilled)
	{
		GL10 gl = CYWEngineGlobals.openGLContext;

		if(a >= 1.0f)
		{
			gl.glDisable(GL10.GL_BLEND);
		}
		gl.glDisable(GL10.GL_TEXTURE_2D);

		gl.glColor4f(r * a, g * a, b * a, a);

		// The matrix is pushed so the translation to the centre (x, y) affects only this ellipse;
		// it is popped after drawing.
		gl.glPushMatrix();
		
		gl.glTranslatef(x, y, 0);

		// Angle step in degrees: 36 segments give 10°, and the loop fills 72 floats for 36 outline
		// points.
		float segNoIncreaser = 360.0f / noOfSegments;

		float[] vertices = new float[noOfSegments * 2];
		int count = 0;
		// The loop ends on the array count rather than the angle, so exactly noOfSegments points
		// are written whatever rounding builds up in i.
		for(float i = 0; count < vertices.length; i += segNoIncreaser)
		{
			vertices[count++] = (float)(Math.cos(Math.toRadians(i)) * xradius);
			vertices[count++] = (float)(Math.sin(Math.toRadians(i)) * yRadius);
		}

		ByteBuffer vfb = ByteBuffer.allocateDirect(vertices.length * 4);
		vfb.order(ByteOrder.nativeOrder());
		FloatBuffer vtx = vfb.asFloatBuffer();
		vtx.put(vertices);
		vtx.position(0);
		// These vertices have two components, unlike the xyz data used elsewhere in this class.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vtx);
		// Filled mode fans triangles out from the first outline point; outline mode joins the last
		// point back to the first.
		gl.glDrawArrays(isFilled ? GL10.GL_TRIANGLE_FAN : GL10.GL_LINE_LOOP, 0, noOfSegments); 
		
		gl.glPopMatrix();

		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		if(a >= 1.0f)
		{
			gl.glEnable(GL10.GL_BLEND);
		}
	}

	// A quad is made up of 4 corner points, rotated around the quad's centre and drawn as a triangle strip of 2 triangles
	public static void DrawQuad(float x, float y, float width, float height, float scaleX, float scaleY, float rotateAngle, boolean isTextured, float r, float g, float b, float a,
														CYWRectangle draw_rect, int noOfCols, int maxFrames)
	{
		GL10 gl = CYWEngineGlobals.openGLContext;

		float topLeftPointX = x + width;
		float topLeftPointY = y + height;

		// Centre of the quad
		float originX = x + (width * 0.5f);
		float originY = y + (height * 0.5f);

		// The pivot is the centre itself, so each shift below is just plus or minus half the width
		// or height.
		float rotationOriginX = originX;
		float rotationOriginY = originY;

		// Convert the angle to radians and cache its sine and cosine
		float radAngle =(float) Math.toRadians(rotateAngle);
		float sn = FloatMath.sin(radAngle);
		float cs = FloatMath.cos(radAngle);

		// Rotate top left point
		float xshift = (float)((originX + width * 0.5) - rotationOriginX);
		float yshift = (float)((originY + height * 0.5) - rotationOriginY);

		// Standard 2D rotation of the corner offset, then moved back to the centre: width 10,
		// height 4, angle 90° turns offset (5, 2) into (-2, 5).
		topLeftPointX = xshift * cs - yshift * sn + originX;
		topLeftPointY = xshift * sn + yshift * cs + originY;

		// Rotate top right point
		xshift = (float)((originX + width * 0.5) - rotationOriginX);
		yshift = (float)((originY - height * 0.5) - rotationOriginY);

		float topRightPointX = xshift * cs - yshift * sn + originX;
		float topRightPointY = xshift * sn + yshift * cs + originY;

		// Rotate bottom left point
		xshift = (float)((originX - width * 0.5) - rotationOriginX);
		yshift = (float)((originY + height * 0.5) - rotationOriginY);

		float bottomLeftPointX = xshift * cs - yshift * sn + originX;
		float bottomLeftPointY = xshift * sn + yshift * cs + originY;

		// Rotate bottom right point
		xshift = (float)((originX - width * 0.5) - rotationOriginX);
		yshift = (float)((originY - height * 0.5) - rotationOriginY);

		float bottomRightPointX = xshift * cs - yshift * sn + originX;
		float bottomRightPointY = xshift * sn + yshift * cs + originY;

		// Default texture coordinates
		float texCoords[] = new float[]
		{
			0.0f, 1.0f,
			1.0f, 1.0f,
			0.0f, 0.0f,
			1.0f, 0.0f
		};

		if(draw_rect != null) // Use the destination rect if animating a frame-based animation sequence
		{
			int maxSpaceUsedInTex = 0;
			// With maxFrames 12 and noOfCols 4 there are 3 rows; 3 is not more than 4, so the
			// width side is used, giving 4 × _width.
			if((maxFrames / noOfCols) > noOfCols) // Check if the animation is taller or wider
			{
				maxSpaceUsedInTex = (int)((maxFrames / noOfCols) * draw_rect._height);
			}
			else
			{
				maxSpaceUsedInTex = (int)(noOfCols * draw_rect._width);
			}

			// Size of the texture area the UVs are divided by
			int temp = maxSpaceUsedInTex;
			int newSize = temp;

			// A size that is not a power of two rounds up to the next one: 192 gives 256.
			if ((temp & (temp - 1)) != 0)
			{
				int i = 0;
				// The loop counts the significant bits of temp, so i ends as its bit length and 1
				// << i is the next power of two.
				while(temp != 0)
				{
					temp >>= 1;
					++i;
				}

				newSize = 1 << i;
			}

			// Update the standard texture coordinates for the quad
			texCoords[0] = draw_rect._x / newSize;	
			texCoords[1] = (draw_rect._y + draw_rect._height) / newSize;

			texCoords[2] = (draw_rect._x + draw_rect._width) / newSize;	
			texCoords[3] = (draw_rect._y + draw_rect._height) / newSize;

			texCoords[4] = draw_rect._x / newSize;	
			texCoords[5] = draw_rect._y / newSize;

			texCoords[6] = (draw_rect._x + draw_rect._width) / newSize;	
			texCoords[7] = draw_rect._y / newSize;
		}

		// 48 bytes hold 12 floats; the texture coordinates fill the first 8.
		ByteBuffer texvfb = ByteBuffer.allocateDirect(48);
		texvfb.order(ByteOrder.nativeOrder());
		FloatBuffer tex = texvfb.asFloatBuffer();
		tex.put(texCoords);
		tex.position(0);

		ByteBuffer vfb = ByteBuffer.allocateDirect(48);
		vfb.order(ByteOrder.nativeOrder());
		FloatBuffer vtx = vfb.asFloatBuffer();
		// Vertices pair with texCoords in order: offset (-w/2, -h/2) gets (0, 1), (+w/2, -h/2)
		// gets (1, 1), (-w/2, +h/2) gets (0, 0) and (+w/2, +h/2) gets (1, 0).
		float vertices[] = new float[]
		{
			bottomRightPointX, bottomRightPointY, 0.0f,
			topRightPointX, topRightPointY, 0.0f,
			bottomLeftPointX, bottomLeftPointY, 0.0f,
			topLeftPointX, topLeftPointY, 0.0f
		};
		vtx.put(vertices);
		vtx.position(0);

		if(a >= 1.0f)
		{
			gl.glDisable(GL10.GL_BLEND);
		}

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vtx); // Set the quad's vertices

		// Texture coordinates are bound only when isTextured; otherwise 2D texturing is switched
		// off for this draw.
		if(isTextured)
		{
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tex); // Associate the texture coordinates with the vertices
		}
		else
		{
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// Unlike the other methods, this colour is not premultiplied by alpha.
		gl.glColor4f(r, g, b, a);

		gl.glPushMatrix(); // isolate the matrix alterations we are about to make

		// The vertices are already in final position, so this scale works about the current
		// coordinate origin, not the quad's centre.
		gl.glScalef(scaleX, scaleY, 0);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glPopMatrix();

		gl.glEnable(GL10.GL_TEXTURE_2D); // re-enable texturing for future requests

		if(a >= 1.0f)
		{
			gl.glEnable(GL10.GL_BLEND);
		}
	}
	
	// Draws black bars over the edges of the screen, sized by the screen offsets
	public static void DrawScreenMask()
	{
		// Top bar: full width, from screenHeight minus screenHeightOffset up to screenHeight, in
		// strip order.
		float k_sideVertices[] = new float[]
		{
			0, EngineUtils.getInstance().screenHeight - EngineUtils.getInstance().screenHeightOffset, 0, EngineUtils.getInstance().screenWidth, EngineUtils.getInstance().screenHeight - EngineUtils.getInstance().screenHeightOffset, 0,
			0, EngineUtils.getInstance().screenHeight, 0, EngineUtils.getInstance().screenWidth, EngineUtils.getInstance().screenHeight, 0,
		};
		// 16 divided by 4 gives four vertices; opaque black means blending is off while the bar is
		// drawn.
		GLUtils.DrawBatchedQuads(k_sideVertices, 16, 100.0f, 100.0f, 0.0f, 0.0f, 0.0f, 1.0f);

		// Bottom bar: full width, from y = 0 up to screenHeightOffset.
		float k_sideVertices2[] = new float[]
		{
			0, 0, 0, EngineUtils.getInstance().screenWidth, 0, 0,
			0, EngineUtils.getInstance().screenHeightOffset, 0, EngineUtils.getInstance().screenWidth, EngineUtils.getInstance().screenHeightOffset, 0,
		};
		GLUtils.DrawBatchedQuads(k_sideVertices2, 16, 100.0f, 100.0f, 0.0f, 0.0f, 0.0f, 1.0f);

		// Right bar: screenWidthOffset wide against the right edge, full height.
		float k_sideRightVertices[] = new float[]
		{
			EngineUtils.getInstance().screenWidth - EngineUtils.getInstance().screenWidthOffset, 0, 0, EngineUtils.getInstance().screenWidth, 0, 0,
			EngineUtils.getInstance().screenWidth - EngineUtils.getInstance().screenWidthOffset, EngineUtils.getInstance().screenHeight, 0, EngineUtils.getInstance().screenWidth, EngineUtils.getInstance().screenHeight, 0,
		};
		GLUtils.DrawBatchedQuads(k_sideRightVertices, 16, 100.0f, 100.0f, 0.0f, 0.0f, 0.0f, 1.0f);

		// Left bar: from x = 0 to screenWidthOffset, full height.
		float k_sideLeftVertices[] = new float[]
		{
			0, 0, 0, EngineUtils.getInstance().screenWidthOffset, 0, 0,
			0, EngineUtils.getInstance().screenHeight, 0, EngineUtils.getInstance().screenWidthOffset, EngineUtils.getInstance().screenHeight, 0,
		};
		GLUtils.DrawBatchedQuads(k_sideLeftVertices, 16, 100.0f, 100.0f, 0.0f, 0.0f, 0.0f, 1.0f);
	}

	public static void ChangeScreenColour(float r, float g, float b)
	{
		GL10 gl = CYWEngineGlobals.openGLContext;

		// Alpha is fixed at 1, and the colour shows on the next glClear.
		gl.glClearColor(r, g, b, 1.0f);
	}
}
