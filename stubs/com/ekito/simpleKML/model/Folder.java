// Stand-in for Ekito's Simple KML library's Folder (com.ekito.simpleKML): a KML Folder holding
// child features.
package com.ekito.simpleKML.model;

import java.util.List;

public class Folder extends Feature {

	private List<Feature> featureList;

	public List<Feature> getFeatureList() {
		return featureList;
	}

	public void setFeatureList(List<Feature> featureList) {
		this.featureList = featureList;
	}
}
