/*
 * Loads a bitmap font description from an XML asset and draws text by reusing one CYWBasicObject
 * sprite, which is pointed at each glyph's texture rectangle in turn.
 * InitializeWithFontTextureoffsetXoffsetY must run first. It creates the sprite and feeds the
 * asset to a SAX parser with this object as handler, so startElement fills the letter and kerning
 * lists and the line height. DrawString then looks up each character by id, places the sprite and
 * draws it. In vertical orientation text runs along x; in horizontal orientation each glyph is
 * rotated -90 and the cursor moves toward smaller y.
 */
package com.bradaza.CYWEngine.Core;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class CYWFontManager extends DefaultHandler {
	private Boolean currentElement;
	
	private ArrayList<CYWFontLetter> _alphabet;
	/**
	 * This count, not the list's size, bounds letter lookup and is the insertion index for parsed
	 * letters. If setAlphabets swaps the list, setNumLettersInAplhabet must be set to match.
	 */
	private int _numLettersInAlphabet;
	private ArrayList<CYWFontKerning> _kernings;
	private CYWTexture2D _fontTexture;
	private float _textureOffsetX;
	private float _textureOffsetY;
	private float _lineHeight;
	private float _extraSpacing;
	private float _alpha;
	private float _fontSize;
	private int _deviceOrientation;
	private CYWBasicObject letterObject;
	
	/**
	 * Initialization tests for 1 and drawing tests for 0, so any other value takes the vertical
	 * setup but the horizontal drawing path.
	 */
	private static int CYWDEVICEORIENTATION_HORIZONTAL = 1;
	private static int CYWDEVICEORIENTATION_VERTICAL = 0;
	
	public CYWFontManager(){
		super();
		currentElement = false;
		_alphabet = new ArrayList<CYWFontLetter>();
		_kernings = new ArrayList<CYWFontKerning>();
		
		_alpha = 1.0f;
		_fontSize = 1.0f;
	}

	/**
	 * A missing or non-numeric attribute throws out of the parse to the catch in initialization,
	 * and the entries read before it are kept. Parsing again appends, and lookup returns the first
	 * letter with a given id.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,	Attributes attributes) throws SAXException {
		currentElement = true;
		if (localName.equals("common")) {
			_lineHeight = new Float(attributes.getValue("lineHeight"));
		}
		if (localName.equals("char")) {
			CYWFontLetter letter = new CYWFontLetter();
			letter._id = Integer.parseInt(attributes.getValue("id"));
			letter._x = new Float(attributes.getValue("x"));
			letter._y = new Float(attributes.getValue("y"));
			letter._width = new Float(attributes.getValue("width"));
			letter._height = new Float(attributes.getValue("height"));
			letter._xOffset = new Float(attributes.getValue("xoffset"));
			letter._yOffset = new Float(attributes.getValue("yoffset"));
			letter._xAdvance = new Float(attributes.getValue("xadvance"));
			_alphabet.add(_numLettersInAlphabet,letter);
			_numLettersInAlphabet++;
		}
		if (localName.equals("kerning")) {
			CYWFontKerning kerning = new CYWFontKerning();
			kerning._first = Integer.parseInt(attributes.getValue("first"));
			kerning._second = Integer.parseInt(attributes.getValue("second"));
			kerning._amount = new Float(attributes.getValue("amount"));
			_kernings.add(kerning);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement) {
			currentElement = false;
		}
	}
	
	public void setFontSize(float size){
		_fontSize = size;
	}
	
	/**
	 * Parse errors are only printed, so a bad file leaves the font partly or wholly empty rather
	 * than failing the call.
	 */
	public void InitializeWithFontTextureoffsetXoffsetY(CYWTexture2D font_texture, float texOffsetX, float texOffsetY, String fontInfoFile,  float extraSpacing, int orientation){	
		_deviceOrientation = orientation;
		_fontTexture = font_texture;
		letterObject = new CYWBasicObject();
		letterObject.InitializeSimple(0,0,10,10,_fontTexture);
		_textureOffsetX = texOffsetX;
		_textureOffsetY = texOffsetY;
		_extraSpacing = extraSpacing;
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			
			// get a reference to the XMLReader instance encapsulated by the SAXParser object:
			XMLReader xr = sp.getXMLReader();
			
			// set the current instance as the handler (which is fired on the
			// occurrence of a tag)
			xr.setContentHandler(this);
			
			// call the parse() method with the InputStream (or InputSource) of
			// the raw xml file:
			InputStream ins = CYWEngineGlobals.assetManager.open(fontInfoFile);
			InputSource inputSource = new InputSource(ins);
			try {
				xr.parse(inputSource);
			} finally {
				ins.close();
			}
		} catch (Exception e) {
			// if any error occur print it
			System.out.println("XML Pasing Excpetion = " + e);
		}
		
		
		// Vertical drawing never sets the rotation itself and relies on the 0 set here.
		if(_deviceOrientation == CYWDEVICEORIENTATION_HORIZONTAL){
			letterObject.SetRotationCenter(0, 0);
			letterObject.SetRotation(-90);
			letterObject.SetScalingFactor(_fontSize);
		}
		else{
			letterObject.SetRotation(0);
			letterObject.SetScalingFactor(_fontSize);
		}
		
		_alpha = 1.0f;
	}
	
	/**
	 * align -1 means no alignment, 0 centres and any other value right-aligns. Alignment measures
	 * the advances scaled by the font size, as drawing does: centring advances 10 and 12 at size 1
	 * with extraSpacing 2 gives (22 + 2*2)/2 = 13.
	 */
	public void DrawString(float px, float py, String text_to_draw, int align){
		
		int l;
		int stringLength = text_to_draw.length();
		CYWFontLetter currentLetter;
		
		float stringLength_pixels = 0;
		float cursorPosition;
		
		// Horizontal text advances toward smaller y, which is why the alignment below is added
		// there and subtracted in vertical mode.
		if(_deviceOrientation == CYWDEVICEORIENTATION_VERTICAL)
			cursorPosition = px;
		else
			cursorPosition = py;
		
		if(align != -1){
			for(l=0;l<stringLength;l++){
				int letterId = text_to_draw.charAt(l);
				// A character with no letter in the font yields null and throws on the next line.
				// The same holds in the drawing loop and in GetWidthOfString.
				currentLetter = GetLetterForIndex(letterId);
				stringLength_pixels += currentLetter._xAdvance*_fontSize;
			}
			
			float alignmentOffsetCorrection;
			if(align == 0){//center
				alignmentOffsetCorrection = (stringLength_pixels + (stringLength*_extraSpacing))/2;
			}
			else{//right
				alignmentOffsetCorrection = stringLength_pixels + (stringLength*_extraSpacing);
			}
			
			if(_deviceOrientation == CYWDEVICEORIENTATION_VERTICAL){
				cursorPosition -= alignmentOffsetCorrection;
			}
			else{
				cursorPosition += alignmentOffsetCorrection;
			}
		}
		for(l=0;l<stringLength;l++){
			int letterId = text_to_draw.charAt(l);
			currentLetter = GetLetterForIndex(letterId);
			
			letterObject.SetRect((int)(_textureOffsetX + currentLetter._x), (int)(_textureOffsetY + currentLetter._y), (int)currentLetter._width, (int)currentLetter._height);
			if(_deviceOrientation == CYWDEVICEORIENTATION_VERTICAL){
				// Only advances scale with _fontSize; offsets, heights and _lineHeight do not.
				// With lineHeight 32, height 20 and yOffset 4, the glyph sits at py + 8.
				letterObject.SetPosition(currentLetter._xOffset + cursorPosition, py - currentLetter._height + _lineHeight - currentLetter._yOffset);
			}
			else{
				letterObject.SetPosition(px - currentLetter._height + _lineHeight - currentLetter._yOffset, cursorPosition - currentLetter._xOffset);
				letterObject.SetRotation(-90);
			}
			letterObject.SetRotationCenter(0, 0);
			letterObject.SetScalingFactor(_fontSize);
			
			letterObject.Draw();
			
			// Every letter, the last included, adds its scaled advance plus _extraSpacing, which
			// matches what the alignment measure counts.
			if(_deviceOrientation == CYWDEVICEORIENTATION_VERTICAL){
				cursorPosition = cursorPosition + (currentLetter._xAdvance*_fontSize + _extraSpacing);
			}
			else{
				cursorPosition = cursorPosition - (currentLetter._xAdvance*_fontSize + _extraSpacing);
			}
		}
	}
	
	/**
	 * Linear scan that returns the first letter with the id, or null when there is none.
	 */
	CYWFontLetter GetLetterForIndex(int idx){
		for(int i=0;i<_numLettersInAlphabet;i++){
			CYWFontLetter currentLetter = _alphabet.get(i);
			if(currentLetter._id == idx){
				return currentLetter;
			}
		}
		return null;
	}
	
	CYWFontKerning GetKerningForIndex(int idx){
		return null;
	}
	
	public void setAlphabets(ArrayList<CYWFontLetter> alphabets){
		_alphabet = alphabets;
	}
	
	public void setNumLettersInAplhabet(int num){
		_numLettersInAlphabet = num;
	}
	
	// Breaks the text into lines at the first space after every maxLength characters
	public void DrawMultipleLineString(int maxLength, float px, float py, String text_to_draw, int align){
		// The breaking space stays at the end of its line, and the threshold grows by the original
		// maxLength from the string start. For "aaaa bbbb cccc" with maxLength 6, the space at
		// index 9 ends "aaaa bbbb " and "cccc" follows. A maxLength of 0 draws everything in one
		// call.
		int length_factor = maxLength;
		int stringLength = text_to_draw.length();
		String currentString = "";
		if(maxLength == 0){
			currentString = text_to_draw;
		}
		else{
			for(int i=0;i<stringLength;i++){
				String currentCharacter = Character.toString(text_to_draw.charAt(i));
				currentString = currentString.concat(currentCharacter);
				if(i >= maxLength){
					if(currentCharacter.contentEquals(" ")){
						maxLength += length_factor;
						this.DrawString(px, py, currentString, align);
						// Lines are spaced by a fixed 16, whatever the line height or font size.
						px -= 16.0f;
						currentString = "";
					}
				}
			}
		}
		this.DrawString(px, py, currentString, align);
	}

	/**
	 * Uses unscaled advances, unlike DrawString, and int += float truncates at each step. Two
	 * advances of 10.5 with no spacing give 10, then 20, not 21.
	 */
	public int GetWidthOfString(String _string)
	{
		int width = 0;
		int stringLength = _string.length();
		CYWFontLetter currentLetter;
		
		for(int l=0;l<stringLength;l++){
			int letterId = _string.charAt(l);
			currentLetter = GetLetterForIndex(letterId);
			
			width += (currentLetter._xAdvance + _extraSpacing);
		}
		return width;
	}
	
	public int GetHeightOfString(){
		return (int)_lineHeight;
	}
	
	/**
	 * Needs initialization first, since letterObject is created there.
	 */
	public void SetAlpha(float alpha){
		_alpha = alpha;
		letterObject.SetAlpha(alpha);
	}
	
	public float GetAlpha(){
		return _alpha;
	}
	public void SetColor(float r ,float g, float b, float a){
		letterObject.SetColor(r, g, b, a);
	}
}
