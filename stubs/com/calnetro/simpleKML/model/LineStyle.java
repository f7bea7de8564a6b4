// Stand-in for the simpleKML library's LineStyle (com.calnetro.simpleKML): line colour and width.
package com.calnetro.simpleKML.model;

public class LineStyle {

	private String color;
	private Float width;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public Float getWidth() {
		return width;
	}

	public void setWidth(Float width) {
		this.width = width;
	}
}
