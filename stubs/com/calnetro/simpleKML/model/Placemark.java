// Stand-in for the simpleKML library's Placemark (com.calnetro.simpleKML): a feature with its
// geometries.
package com.calnetro.simpleKML.model;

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
