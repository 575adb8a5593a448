/*
 * SAX handler that fills per-frame arrays of position, scale, rotation and alpha from a motion XML
 * document. Motion sets the frame count, and Source fixes frame 0 and the frame time. Each
 * Keyframe at a nonzero index stores values relative to frame 0 and copies the previous frame for
 * any attribute it omits. A Color element sets the alpha of the most recent keyframe.
 */
package com.bradaza.CYWEngine.Core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CYWMotionTween extends DefaultHandler {

	public static final int LOOP_INFINITE = -1;
	/**
	 * Keyframe indices are used directly as array positions, so they must stay below this bound.
	 */
	public static final int MAX_FRAMES = 1000;
	
	public float [] x = new float [MAX_FRAMES];
	public float [] y = new float [MAX_FRAMES];
	public float [] scaleX = new float [MAX_FRAMES];
	public float [] scaleY = new float [MAX_FRAMES];
	public float [] rotation = new float [MAX_FRAMES];
	public float [] alphaMultiplier = new float [MAX_FRAMES];
	
	public int numFrames;
	public float frameTime;
	/**
	 * _currentFrameIndex is the latest Keyframe index, which a later Color element writes to;
	 * _lastSyncIndex is the base frame for relative values and is only ever set to 0.
	 */
	private int _currentFrameIndex, _lastSyncIndex;
	
	
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("Motion")) {
			numFrames =  Integer.valueOf(attributes.getValue("duration"));
		}else if (localName.equalsIgnoreCase("Source")) {
			// Parse the source info if exists!
			int myLen = attributes.getLength();
			if (myLen != 0)
			{
				// The Source x and y are swapped and each is subtracted from a fixed value, and
				// rotation is negated: x=100 and y=30 give x[0]=450 and y[0]=700.
				x[0] = 480 - Float.valueOf(attributes.getValue("y"));
				y[0] = 800 -  Float.valueOf(attributes.getValue("x"));
				rotation[0] = -Float.valueOf(attributes.getValue("rotation"));
				scaleX[0] =  Float.valueOf(attributes.getValue("scaleX"));
				scaleY[0] =  Float.valueOf(attributes.getValue("scaleY"));
				alphaMultiplier[0] =  1;
				// A frameRate of 24 gives a frameTime of 1/24, about 0.0417.
				frameTime = 1.0f/ Float.valueOf(attributes.getValue("frameRate"));
				_lastSyncIndex = 0;
			}
			
		}else if (localName.equalsIgnoreCase("Keyframe")) {
			_currentFrameIndex =  Integer.valueOf(attributes.getValue("index"));
			if (_currentFrameIndex != 0) {
				String attX =  attributes.getValue("y");
				// Offsets are subtracted from frame 0 with the same x/y swap as Source, and scales
				// multiply frame 0's scale: frame 0 at x 450 with keyframe y=20 gives 430. An
				// omitted attribute copies frame index-1, so keyframes are expected in order.
				if (attX != null) { x[_currentFrameIndex] = x[_lastSyncIndex] - Float.valueOf(attX);
				}else { x[_currentFrameIndex] = x[_currentFrameIndex - 1]; }
				
				String attY =  attributes.getValue("x");
				if (attY != null) { y[_currentFrameIndex] = y[_lastSyncIndex] - Float.valueOf(attY);
				}else { y[_currentFrameIndex] = y[_currentFrameIndex - 1]; }
				
				String attRot =  attributes.getValue("rotation");
				if (attRot != null) { rotation[_currentFrameIndex] = rotation[_lastSyncIndex] - Float.valueOf(attRot);
				}else { rotation[_currentFrameIndex] = rotation[_currentFrameIndex - 1]; }
				
				String attScaleX =  attributes.getValue("scaleX");
				if (attScaleX != null) { scaleX[_currentFrameIndex] = scaleX[_lastSyncIndex] * Float.valueOf(attScaleX);
				}else {scaleX[_currentFrameIndex] =scaleX[_currentFrameIndex - 1]; }
				
				String attScaleY =  attributes.getValue("scaleY");
				if (attScaleY != null) {scaleY[_currentFrameIndex] = scaleY[_lastSyncIndex] * Float.valueOf(attScaleY);
				}else { scaleY[_currentFrameIndex] = scaleY[_currentFrameIndex - 1]; }
				
				// Alpha carries over from the previous frame unless a Color element for this
				// keyframe overrides it.
				alphaMultiplier[_currentFrameIndex] = alphaMultiplier[_currentFrameIndex - 1];
			}
		}else if (localName.equalsIgnoreCase("Color")) {
			String alphaM =  attributes.getValue("alphaMultiplier"); 
			if (alphaM != null) {
				alphaMultiplier[_currentFrameIndex] = Float.valueOf(alphaM);
			}else if (_currentFrameIndex != 0) { alphaMultiplier[_currentFrameIndex] = alphaMultiplier[_currentFrameIndex - 1]; }
		}
		
	}
	

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
	}
}
