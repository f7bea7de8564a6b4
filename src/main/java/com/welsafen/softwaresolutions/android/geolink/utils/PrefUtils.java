/*
 * Reads and writes two boolean flags, the measurement unit and simulation mode, in the default
 * SharedPreferences under the key constants below.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
	
	public static final String MEAUSUREMENT_UNIT = "measurementUnit";
	public static final String SIMULATION_MODE = "simulationMode";
	
	public static void setMeasurementUnit(Context context, boolean imperial) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// an immediate read sees the new value.
		s.edit().putBoolean(MEAUSUREMENT_UNIT, imperial).apply();
	}

	public static boolean isCurrentMeasurementUnitImperial(Context context) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
		// Until a unit has been saved, the answer follows UnitLocale.getDefault().
		return s.getBoolean(MEAUSUREMENT_UNIT, UnitLocale.getDefault().equals(UnitLocale.Imperial));
	}
	
	public static boolean isSimulationModeOn(Context context) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
		return s.getBoolean(SIMULATION_MODE, false);
	}

	public static void setSimulationMode(Context context, boolean simulation) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
		s.edit().putBoolean(SIMULATION_MODE, simulation).apply();
	}
}
