// Stand-in for the simpleKML library's Point (com.calnetro.simpleKML): one coordinate.
package com.calnetro.simpleKML.model;

public class Point extends Geometry {

	private Coordinate coordinates;

	public Coordinate getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(Coordinate coordinates) {
		this.coordinates = coordinates;
	}
}
