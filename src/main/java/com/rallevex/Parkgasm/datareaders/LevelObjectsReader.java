/*
 * Parses a level XML file as a SAX handler. Each object element becomes a LevelObject or, for the
 * user's car, a CarData, after its id is looked up in definitions loaded from the world's library
 * file. LoadObjectDefinitions must run before the level is parsed, because startElement resolves
 * ids against the list it fills. Results are read afterwards through GetLevelDataList and
 * GetCarData.
 */
package com.rallevex.Parkgasm.datareaders;

import com.bradaza.CYWEngine.Core.CYWEngineGlobals;
import com.rallevex.Parkgasm.data.CarData;
import com.rallevex.Parkgasm.data.LevelObject;
import com.rallevex.Parkgasm.data.ObjectDefinition;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class LevelObjectsReader extends DefaultHandler {

	private ArrayList<LevelObject> _levelObjects = new ArrayList<LevelObject>();
	private ArrayList<ObjectDefinition> _objectDefintions = new ArrayList<ObjectDefinition>();
	private ObjectDefinition _objectDefinition = new ObjectDefinition();
	private ObjectPropertyReader _objectPropertyReader;
	private LevelObject _object;
	private CarData _carObject;

	public ArrayList<LevelObject> GetLevelDataList() {
		return _levelObjects;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// A level element unloads and frees the objects left from any earlier parse, so the list
		// holds only the current level.
		if (localName.equals("level")) {
			for (int i = 0; i < _levelObjects.size(); i++) {
				_levelObjects.get(i).UnloadContent();
				_levelObjects.get(i).Dealloc();
			}
			_levelObjects.clear();
		}

		else if (localName.equals("object")) {
			_objectDefinition = GetObjectDefinitionById(attributes
					.getValue("id"));

			if (_objectDefinition.isUserCar == true) {

				// Only the last user-car object is kept, because each one replaces _carObject.
				_carObject = new CarData(Float.valueOf(attributes.getValue("x")),
						Float.valueOf(attributes.getValue("y")),
						Float.valueOf(attributes.getValue("rot")));
			} else {
				_object = new LevelObject(Float.valueOf(attributes.getValue("x")),
						Float.valueOf(attributes.getValue("y")),
						Float.valueOf(attributes.getValue("rot")),
						_objectDefinition);

				_levelObjects.add(_object);
			}

		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {

	}

	public void characters(char[] ch, int start, int length) {

	}

	public void LoadObjectDefinitions(int world) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			_objectPropertyReader = new ObjectPropertyReader();
			xr.setContentHandler(_objectPropertyReader);

			String filePath = "levels/libraryxml/library" + world + ".xml";
			InputStream ins = CYWEngineGlobals.assetManager
					.open(filePath);

			InputSource inputSource = new InputSource(ins);
			try {
				xr.parse(inputSource);
			} finally {
				ins.close();
			}

		} catch (Exception e) {
			// Errors are only printed, and the definition list is still taken from the property
			// reader, holding whatever it collected before the failure.
			System.out.println("XML Pasing Excpetion = " + e);
		}

		_objectDefintions = _objectPropertyReader.GetLevelPropertyList();
	}

	private ObjectDefinition GetObjectDefinitionById(String objectId) {

		// Returns the Clone() of the first definition whose id matches, or null when none does.
		ObjectDefinition objDfn = null;
		ObjectDefinition tempObjectDefinition;

		for (int i = 0; i < _objectDefintions.size(); i++) {

			tempObjectDefinition = _objectDefintions.get(i);

			if (tempObjectDefinition.id.equals(objectId)) {

				objDfn = tempObjectDefinition.Clone();
				break;
			}
		}

		return objDfn;
	}

	public CarData GetCarData() {
		return _carObject;
	}
}
