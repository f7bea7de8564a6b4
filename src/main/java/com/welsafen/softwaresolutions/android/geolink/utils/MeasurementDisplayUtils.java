/*
 * Formats a distance for display in imperial or metric units, capping the shown range at 30 in
 * imperial and 10 in metric, and writes the result into a TextView. The shared instance holds one
 * DecimalFormat, set up once in the constructor to show at most two fraction digits.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.widget.TextView;

import java.text.DecimalFormat;

public class MeasurementDisplayUtils {
    private static MeasurementDisplayUtils instance = null;
    private static Object sync = new Object();
    public DecimalFormat mDecimalFormat = new DecimalFormat();

    protected MeasurementDisplayUtils() {
        mDecimalFormat.setMaximumFractionDigits(2);
        mDecimalFormat.setDecimalSeparatorAlwaysShown(false);        
    }
    
    public static MeasurementDisplayUtils getInstance() {
        if (instance == null)
          synchronized (sync) {
            if (instance == null)
                instance = new MeasurementDisplayUtils();
          }
        return instance;
    }
    
    public String getFormatedValue(float value, boolean imperial) {
        String s = "";        
        if (imperial) {
            // Values from 0 to 30 inclusive split into whole feet and truncated inches: 5.75 gives
            // 5 and 0.75 × 12 = 9, shown as "5 ' 9 \"". Negative values and NaN fail the test and
            // show the over-range text.
            if (value >= 0 && value <= 30) {                
                int feets = getFeets(value);
                int inches = getInches(value, feets);                
        
                s = String.valueOf(feets) + " ' " + String.valueOf(inches) + " \"";            
            } else {
                s = ">30\'";
            }
        } else {
            if (value >= 0 && value <= 10) {
                // With at most two fraction digits and no trailing separator, 3.456 shows as "3.46
                // m" and 2.0 as "2 m". DecimalFormat uses the default locale, so the separator may
                // be a comma.
                s = mDecimalFormat.format(value) + " m";                        
            } else {
                s = ">10 m";
            }
        }
        
        return s;
    }
    
    public String getFormatedValueNoSpecialConversion(float value, boolean imperial) {
        String s = "";        
        if (imperial) {
            if (value >= 0 && value <= 30) {                
                // The cast truncates to whole feet, so 5.75 shows as "5 ft".
                s = mDecimalFormat.format((int) value) + " ft";
            } else {
                s = ">30\'";
            }
        } else {
            if (value >= 0 && value <= 10) {
                s = mDecimalFormat.format(value) + " m";                        
            } else {
                s = ">10m";
            }
        }
        return s;
    }
    
    public void putFormatedValue(TextView txtView, float value, boolean imperial) {
        txtView.setText(getFormatedValue(value, imperial));
    }
    
    public void putValueNoSpecialConversion(TextView txtView, float value, boolean imperial) {
    	txtView.setText(getFormatedValueNoSpecialConversion(value, imperial));
    }
    
    private int getFeets(float value) {
        return (int) value;
    }
    
    private int getInches(float value, int feets) {
        // Truncation drops partial inches, so 0.99 gives 11.88, shown as 11 rather than 12.
        return (int) ((value - feets) * 12);
    }
}
