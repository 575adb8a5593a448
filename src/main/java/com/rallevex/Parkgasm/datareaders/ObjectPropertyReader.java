/*
 * Parses a world's library XML as a SAX handler into ObjectDefinition entries. Each entry holds an
 * id, three flags and a collision polygon built from its point list. The constructor is
 * package-private, and the list is read back through GetLevelPropertyList once parsing ends.
 */
package com.rallevex.Parkgasm.datareaders;

import com.bradaza.CYWEngine.Core.CYWPolygon;
import com.rallevex.Parkgasm.data.ObjectDefinition;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ObjectPropertyReader extends DefaultHandler {

	private ArrayList<ObjectDefinition> _objectDefinitions = new ArrayList<ObjectDefinition>();

	ObjectPropertyReader() {

	}

	public ArrayList<ObjectDefinition> GetLevelPropertyList() {
		return _objectDefinitions;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// An objDfn element frees the polygons of earlier definitions and empties the list before
		// the new ones arrive.
		if (localName.equals("objDfn")) {
			for (int i = 0; i < _objectDefinitions.size(); i++) {
				_objectDefinitions.get(i).polygon.Dealloc();
				_objectDefinitions.get(i).polygon = null;
			}
			_objectDefinitions.clear();
		}

		else if (localName.equals("object")) {
			ObjectDefinition objectDefinition = new ObjectDefinition();
			objectDefinition.id = attributes.getValue("id");
			// Boolean.parseBoolean gives false for a missing attribute or for any text other than
			// true, in any letter case.
			objectDefinition.collidable = Boolean.parseBoolean(attributes.getValue("IsCollidable"));
			objectDefinition.isParkinglot = Boolean.parseBoolean(attributes.getValue("IsParkinglot"));
			objectDefinition.isUserCar = Boolean.parseBoolean(attributes.getValue("IsUserCar"));

			objectDefinition.polygon = GetParkingPolygon(
					attributes.getValue("polygonPoints"),
					Float.valueOf(attributes.getValue("width")),
					Float.valueOf(attributes.getValue("height")));

			_objectDefinitions.add(objectDefinition);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {

	}

	public void characters(char[] ch, int start, int length) {

	}

	// vertices are separated by '*'; each vertex holds an x and a y value, each after a 3-character prefix
	private CYWPolygon GetParkingPolygon(String poly, float width, float height) {
		CYWPolygon polygon = new CYWPolygon();
		String pairs[] = poly.split("\\*");

		for (int i = 0; i < pairs.length; i++) {

			// X runs from the fourth character up to the comma, and y runs from three characters
			// past the comma up to but not including the last character. With width 40 and height
			// 20, a point of 5, 8 becomes the vertex 25, -2.
			String substr = pairs[i].substring(3, pairs[i].indexOf(","));

			float vertexPointX = Float.valueOf(substr);

			float vertexPointY = Float.valueOf(pairs[i].substring(
					3 + pairs[i].indexOf(","), pairs[i].length() - 1));

			polygon.AddVertex(vertexPointX + (width / 2), vertexPointY
					- (height / 2));
		}

		return polygon;
	}
}
