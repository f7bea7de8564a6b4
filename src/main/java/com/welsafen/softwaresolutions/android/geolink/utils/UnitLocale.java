package com.welsafen.softwaresolutions.android.geolink.utils;

import java.util.Locale;

/**
 * The unit system customary in the device's country; the default for the measurement unit until
 * the user picks one.
 */
public enum UnitLocale {
    Imperial, Metric;

    /**
     * Imperial in the United States, Liberia and Myanmar, metric elsewhere.
     */
    public static UnitLocale getDefault() {
        String country = Locale.getDefault().getCountry();
        if ("US".equals(country) || "LR".equals(country) || "MM".equals(country)) {
            return Imperial;
        }
        return Metric;
    }
}
