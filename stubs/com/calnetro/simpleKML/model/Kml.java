// Stand-in for the simpleKML library's Kml (com.calnetro.simpleKML): the document root holding
// one top-level feature.
package com.calnetro.simpleKML.model;

public class Kml {

	private Feature feature;

	public Feature getFeature() {
		return feature;
	}

	public void setFeature(Feature feature) {
		this.feature = feature;
	}
}
