// Stand-in for Ekito's Simple KML library's StyleSelector (com.ekito.simpleKML): the base of
// styles, with the id a styleUrl refers to.
package com.ekito.simpleKML.model;

public abstract class StyleSelector {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
