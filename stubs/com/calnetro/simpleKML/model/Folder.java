// Stand-in for the simpleKML library's Folder (com.calnetro.simpleKML): a KML Folder holding
// child features.
package com.calnetro.simpleKML.model;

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
