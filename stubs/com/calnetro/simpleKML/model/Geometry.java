// Stand-in for the simpleKML library's Geometry (com.calnetro.simpleKML): the base of Point and
// LineString, with their altitude mode.
package com.calnetro.simpleKML.model;

public abstract class Geometry {

	private String altitudeMode;

	public String getAltitudeMode() {
		return altitudeMode;
	}

	public void setAltitudeMode(String altitudeMode) {
		this.altitudeMode = altitudeMode;
	}
}
