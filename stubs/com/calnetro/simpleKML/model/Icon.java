// Stand-in for the simpleKML library's Icon (com.calnetro.simpleKML): the image's address.
package com.calnetro.simpleKML.model;

public class Icon {

	private String href;

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
