// Stand-in for Ekito's Simple KML library's Kml (com.ekito.simpleKML): the document root holding
// one top-level feature.
package com.ekito.simpleKML.model;

public class Kml {

	private Feature feature;

	public Feature getFeature() {
		return feature;
	}

	public void setFeature(Feature feature) {
		this.feature = feature;
	}
}
