// Stand-in for Ekito's Simple KML library's LineString (com.ekito.simpleKML): a path of
// coordinates, optionally tessellated to the ground.
package com.ekito.simpleKML.model;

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
