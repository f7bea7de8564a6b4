package com.welsafen.softwaresolutions.android.geolink.activities;

public final class Manifest
{
	/**
	 * Permission names as constants, each prefixed with this package name.
	 */
	public static final class permission
	{
		/**
		 * Permission necessary to use the maps library
		 */
		public static final String	MAPS_RECEIVE	= "com.welsafen.softwaresolutions.android.geolink.activities.permission.MAPS_RECEIVE";
	}
}
