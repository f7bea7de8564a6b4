// Stand-in for Ekito's Simple KML library's Document (com.ekito.simpleKML): the KML Document, with
// its shared styles (kept in Feature's style selectors) and child features.
package com.ekito.simpleKML.model;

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
