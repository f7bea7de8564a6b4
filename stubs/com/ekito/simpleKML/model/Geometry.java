// Stand-in for Ekito's Simple KML library's Geometry (com.ekito.simpleKML): the base of Point and
// LineString, with their altitude mode.
package com.ekito.simpleKML.model;

public abstract class Geometry {

	private String altitudeMode;

	public String getAltitudeMode() {
		return altitudeMode;
	}

	public void setAltitudeMode(String altitudeMode) {
		this.altitudeMode = altitudeMode;
	}
}
