// Stand-in for the simpleKML library's LineString (com.calnetro.simpleKML): a path of
// coordinates, optionally tessellated to the ground.
package com.calnetro.simpleKML.model;

public class LineString extends Geometry {

	private Integer tessellate;
	private Coordinates coordinates;

	public Integer getTessellate() {
		return tessellate;
	}

	public void setTessellate(Integer tessellate) {
		this.tessellate = tessellate;
	}

	public Coordinates getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(Coordinates coordinates) {
		this.coordinates = coordinates;
	}
}
