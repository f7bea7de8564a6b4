// Stand-in for Ekito's Simple KML library's IconStyle (com.ekito.simpleKML): icon scale and image.
package com.ekito.simpleKML.model;

public class IconStyle {

	private Float scale;
	private Icon icon;

	public Float getScale() {
		return scale;
	}

	public void setScale(Float scale) {
		this.scale = scale;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}
}
