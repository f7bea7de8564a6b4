// Stand-in for Ekito's Simple KML library's Point (com.ekito.simpleKML): one coordinate.
package com.ekito.simpleKML.model;

public class Point extends Geometry {

	private Coordinate coordinates;

	public Coordinate getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(Coordinate coordinates) {
		this.coordinates = coordinates;
	}
}
