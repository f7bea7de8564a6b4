// Stand-in for Ekito's Simple KML library's Placemark (com.ekito.simpleKML): a feature with its
// geometries.
package com.ekito.simpleKML.model;

import java.util.List;

public class Placemark extends Feature {

	private List<Geometry> geometryList;

	public List<Geometry> getGeometryList() {
		return geometryList;
	}

	public void setGeometryList(List<Geometry> geometryList) {
		this.geometryList = geometryList;
	}
}
