// Stand-in for Ekito's Simple KML library's Coordinate (com.ekito.simpleKML): one longitude,
// latitude and optional altitude.
package com.ekito.simpleKML.model;

import java.math.BigDecimal;

public class Coordinate {

	private final double longitude;
	private final double latitude;
	private final Double altitude;

	public Coordinate(double longitude, double latitude, Double altitude) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.altitude = altitude;
	}

	/**
	 * The KML tuple "lon,lat[,alt]" followed by one space, so that Coordinates, which joins its
	 * entries with nothing between them, still gives whitespace-separated tuples. A null altitude
	 * is left out. Numbers are written in plain notation, never with an exponent.
	 */
	@Override
	public String toString() {
		return plain(longitude) + "," + plain(latitude) + (altitude != null ? "," + plain(altitude) : "") + " ";
	}

	private static String plain(double value) {
		return BigDecimal.valueOf(value).toPlainString();
	}
}
