// Stand-in for the simpleKML library's StyleSelector (com.calnetro.simpleKML): the base of
// styles, with the id a styleUrl refers to.
package com.calnetro.simpleKML.model;

public abstract class StyleSelector {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
