// Stand-in for the simpleKML library's Document (com.calnetro.simpleKML): the KML Document, with
// its shared styles (kept in Feature's style selectors) and child features.
package com.calnetro.simpleKML.model;

import java.util.List;

public class Document extends Feature {

	private List<Feature> featureList;

	public List<Feature> getFeatureList() {
		return featureList;
	}

	public void setFeatureList(List<Feature> featureList) {
		this.featureList = featureList;
	}
}
