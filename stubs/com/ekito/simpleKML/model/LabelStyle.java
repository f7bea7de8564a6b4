// Stand-in for Ekito's Simple KML library's LabelStyle (com.ekito.simpleKML): label colour and
// scale.
package com.ekito.simpleKML.model;

public class LabelStyle {

	private String color;
	private Float scale;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public Float getScale() {
		return scale;
	}

	public void setScale(Float scale) {
		this.scale = scale;
	}
}
