// Stand-in for Ekito's Simple KML library's Serializer (com.ekito.simpleKML), which no served package
// provides: writes the model as KML 2.2 XML through the platform's XmlSerializer, which escapes
// text and attribute values.
package com.ekito.simpleKML;

import android.util.Xml;

import com.ekito.simpleKML.model.Document;
import com.ekito.simpleKML.model.Feature;
import com.ekito.simpleKML.model.Folder;
import com.ekito.simpleKML.model.Geometry;
import com.ekito.simpleKML.model.Kml;
import com.ekito.simpleKML.model.LineString;
import com.ekito.simpleKML.model.Placemark;
import com.ekito.simpleKML.model.Point;
import com.ekito.simpleKML.model.Style;
import com.ekito.simpleKML.model.StyleSelector;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class Serializer {

	private static final String NS = "http://www.opengis.net/kml/2.2";

	/**
	 * Writes the whole document to the file, replacing its content. Fields left null are not
	 * written.
	 */
	public void write(Kml kml, File file) throws Exception {
		OutputStream out = new FileOutputStream(file);
		try {
			XmlSerializer xml = Xml.newSerializer();
			xml.setOutput(out, "UTF-8");
			xml.startDocument("UTF-8", null);
			xml.setPrefix("", NS);
			xml.startTag(NS, "kml");
			if (kml.getFeature() != null) {
				writeFeature(xml, kml.getFeature());
			}
			xml.endTag(NS, "kml");
			xml.endDocument();
			xml.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * KML 2.2 order: name, description, styleUrl, styles, then the children or the geometry.
	 */
	private void writeFeature(XmlSerializer xml, Feature feature) throws IOException {
		String tag = feature instanceof Document ? "Document" : feature instanceof Folder ? "Folder" : "Placemark";
		xml.startTag(NS, tag);
		text(xml, "name", feature.getName());
		text(xml, "description", feature.getDescription());
		text(xml, "styleUrl", feature.getStyleUrl());
		if (feature.getStyleSelector() != null) {
			for (StyleSelector selector : feature.getStyleSelector()) {
				writeStyle(xml, (Style) selector);
			}
		}
		List<Feature> children = feature instanceof Document ? ((Document) feature).getFeatureList()
				: feature instanceof Folder ? ((Folder) feature).getFeatureList() : null;
		if (children != null) {
			for (Feature child : children) {
				writeFeature(xml, child);
			}
		}
		if (feature instanceof Placemark && ((Placemark) feature).getGeometryList() != null) {
			List<Geometry> geometries = ((Placemark) feature).getGeometryList();
			// A placemark holds one geometry; several go into a MultiGeometry.
			if (geometries.size() > 1) xml.startTag(NS, "MultiGeometry");
			for (Geometry geometry : geometries) {
				writeGeometry(xml, geometry);
			}
			if (geometries.size() > 1) xml.endTag(NS, "MultiGeometry");
		}
		xml.endTag(NS, tag);
	}

	private void writeStyle(XmlSerializer xml, Style style) throws IOException {
		xml.startTag(NS, "Style");
		if (style.getId() != null) xml.attribute(null, "id", style.getId());
		if (style.getIconStyle() != null) {
			xml.startTag(NS, "IconStyle");
			text(xml, "scale", style.getIconStyle().getScale());
			if (style.getIconStyle().getIcon() != null) {
				xml.startTag(NS, "Icon");
				text(xml, "href", style.getIconStyle().getIcon().getHref());
				xml.endTag(NS, "Icon");
			}
			xml.endTag(NS, "IconStyle");
		}
		if (style.getLabelStyle() != null) {
			xml.startTag(NS, "LabelStyle");
			text(xml, "color", style.getLabelStyle().getColor());
			text(xml, "scale", style.getLabelStyle().getScale());
			xml.endTag(NS, "LabelStyle");
		}
		if (style.getLineStyle() != null) {
			xml.startTag(NS, "LineStyle");
			text(xml, "color", style.getLineStyle().getColor());
			text(xml, "width", style.getLineStyle().getWidth());
			xml.endTag(NS, "LineStyle");
		}
		xml.endTag(NS, "Style");
	}

	private void writeGeometry(XmlSerializer xml, Geometry geometry) throws IOException {
		// Only LineString and Point are written; any other Geometry subclass produces no element
		// here, whereas the library serializes every geometry type it models.
		if (geometry instanceof LineString) {
			LineString line = (LineString) geometry;
			xml.startTag(NS, "LineString");
			text(xml, "tessellate", line.getTessellate());
			text(xml, "altitudeMode", line.getAltitudeMode());
			text(xml, "coordinates", line.getCoordinates() != null ? line.getCoordinates().toString().trim() : null);
			xml.endTag(NS, "LineString");
		} else if (geometry instanceof Point) {
			Point point = (Point) geometry;
			xml.startTag(NS, "Point");
			text(xml, "altitudeMode", point.getAltitudeMode());
			text(xml, "coordinates", point.getCoordinates() != null ? point.getCoordinates().toString().trim() : null);
			xml.endTag(NS, "Point");
		}
	}

	private void text(XmlSerializer xml, String tag, Object value) throws IOException {
		if (value != null) {
			xml.startTag(NS, tag);
			xml.text(String.valueOf(value));
			xml.endTag(NS, tag);
		}
	}
}
