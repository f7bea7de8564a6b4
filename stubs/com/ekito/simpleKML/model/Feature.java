// Stand-in for Ekito's Simple KML library's Feature (com.ekito.simpleKML), which no served package
// provides: the name, description, style reference and inline styles every KML feature has.
package com.ekito.simpleKML.model;

import java.util.List;

public abstract class Feature {

	private String name;
	private String description;
	private String styleUrl;
	private List<StyleSelector> styleSelector;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStyleUrl() {
		return styleUrl;
	}

	public void setStyleUrl(String styleUrl) {
		this.styleUrl = styleUrl;
	}

	public List<StyleSelector> getStyleSelector() {
		return styleSelector;
	}

	public void setStyleSelector(List<StyleSelector> styleSelector) {
		this.styleSelector = styleSelector;
	}
}
