// Stand-in for Ekito's Simple KML library's Icon (com.ekito.simpleKML): the image's address.
package com.ekito.simpleKML.model;

public class Icon {

	private String href;

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
