// Stand-in for Ekito's Simple KML library's Style (com.ekito.simpleKML): icon, label and line
// styles under one id.
package com.ekito.simpleKML.model;

public class Style extends StyleSelector {

	private IconStyle iconStyle;
	private LabelStyle labelStyle;
	private LineStyle lineStyle;

	public IconStyle getIconStyle() {
		return iconStyle;
	}

	public void setIconStyle(IconStyle iconStyle) {
		this.iconStyle = iconStyle;
	}

	public LabelStyle getLabelStyle() {
		return labelStyle;
	}

	public void setLabelStyle(LabelStyle labelStyle) {
		this.labelStyle = labelStyle;
	}

	public LineStyle getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}
}
