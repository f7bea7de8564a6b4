/*
 * Loads a string-array resource of pipe-separated line-type entries once into lookup tables keyed
 * by a one-character code, and answers queries from those tables. getInstance builds the single
 * shared instance on first call, and its constructor parses every entry, so all getters read state
 * fixed at that point. Each code maps to a position in the list of display values. getValueForCode
 * and getColorForAccuracyCircle match that value against "universal" string resources. Drawable
 * and color names stored per code are turned into resource ids only when a getter asks for them.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.content.Context;
import android.graphics.Color;

import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.application.GeolinkApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LineCodes {
    private static LineCodes instance = null;
    private static Object sync = new Object();
    private Context mContext;
    
    // Data from .xml file
    LinkedHashMap<Character, Integer> lineCodesIds = new LinkedHashMap<Character, Integer>();
    /**
     * Maps the second field back to its code; if two entries share that value, the later one wins.
     */
    HashMap<String, Character> lineCodesByValue = new HashMap<String, Character>();
    HashMap<Character, String> colorCodes = new HashMap<Character, String>();
    HashMap<Character, String> btnSelectorByCode = new HashMap<Character, String>();
    HashMap<Character, String> nikiiSignByCode = new HashMap<Character, String>();
    HashMap<Character, String> rightArrowByCode = new HashMap<Character, String>();
    HashMap<Character, String> textColorSelectedByCode = new HashMap<Character, String>();
    
    /**
     * Second field of each entry in array order; the index stored in lineCodesIds points into this
     * list.
     */
    ArrayList<String> lineCodes = new ArrayList<String>();
    
    // Current location Fill color
    int currentLocationFillColor = 0x150844FF;

    protected LineCodes() {
        // Get values from .xml
        mContext = GeolinkApplication.getContext();
        String[] values = GeolinkApplication.getContext().getResources().getStringArray(R.array.line_codes);
        int index = 0;
        for (String s : values) {
            // The limit of 7 stops splitting after six pipes, so any further pipe stays in the
            // last field. An entry with fewer than seven fields makes the indexing below throw
            // ArrayIndexOutOfBoundsException. For example "A | B | #112233 | s | n | r | t" trims
            // to code 'A', value "B" and color "#112233".
            String[] key_value = s.split("\\|", 7);
            
            // Trim values
            int i = 0;
            for (String val : key_value) {
                String trimmed = val.trim();
                key_value[i] = trimmed;
                i++;
            }
            lineCodes.add(key_value[1]);
            // Only the first character of field 0 is the key, so a repeated code overwrites the
            // earlier entry in every map while lineCodes still gains a row. An empty field 0
            // throws StringIndexOutOfBoundsException.
            lineCodesIds.put(key_value[0].charAt(0), index);
            lineCodesByValue.put(key_value[1], key_value[0].charAt(0));
            colorCodes.put(key_value[0].charAt(0), key_value[2]);
            btnSelectorByCode.put(key_value[0].charAt(0), key_value[3]);
            nikiiSignByCode.put(key_value[0].charAt(0), key_value[4]);
            rightArrowByCode.put(key_value[0].charAt(0), key_value[5]);
            textColorSelectedByCode.put(key_value[0].charAt(0), key_value[6]);
            index++;
        }
    }
    
    /**
     * The unlocked check skips synchronization once the instance exists; the second check inside
     * the lock keeps two threads that both saw null from building two instances.
     */
    public static LineCodes getInstance() {
        if (instance == null)
          synchronized (sync)
          {
            if (instance == null)
                instance = new LineCodes();
          }
        return instance;
    }
    
    public String getValueForCode(Character c){
        // Unboxing throws NullPointerException when c was not loaded from the array, so callers
        // must pass a known code.
        int id = lineCodesIds.get(c);
        String lineType = "";
        // Each branch compares the stored value with a "universal" string resource and returns the
        // paired display string; a value matching none of them leaves the empty string.
        if (lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_electric))) {
            lineType = mContext.getResources().getString(R.string.electric);
        } else if (lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_g_o_s_p))) {
            lineType = mContext.getResources().getString(R.string.g_o_s_p);
        } else if (lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_communication_tv))) {
            lineType = mContext.getResources().getString(R.string.communication_tv);
    	} else if (lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_portable_water))) {
            lineType = mContext.getResources().getString(R.string.portable_water);
    	} else if (lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_reclaimed_water))) {
            lineType = mContext.getResources().getString(R.string.reclaimed_water);
    	} else if (lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_sewer))) {
            lineType = mContext.getResources().getString(R.string.sewer);
    	} else if (lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_temporary_survey))) {
            lineType = mContext.getResources().getString(R.string.temporary_survey);
    	} else if (lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_proposed_excavation))) {
            lineType = mContext.getResources().getString(R.string.proposed_excavation);
    	}
    	return lineType;
    }
    
    public Character[] getCodes() {
    	// LinkedHashMap keeps insertion order, so codes come back in array order and, when codes
    	// are distinct, codes[i] has index i.
    	Character[] codes = new Character[lineCodesIds.size()];
    	lineCodesIds.keySet().toArray(codes);
    	return codes;
    }
    
    public int getIndexForCode(Character c) {
    		return lineCodesIds.get(c);
    }
    
    public String[] getValues() {
    	String[] values = new String[lineCodes.size()];
    	lineCodes.toArray(values);
    	
    	return values;
    }
    
    /**
     * The char return type unboxes the map result, so an unknown value throws
     * NullPointerException.
     */
    public char getCodeByValue(String value) {
    		return lineCodesByValue.get(value);
    }
    
    public int getColorForCode(Character code) {
    	String colorCode = colorCodes.get(code);
    	// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
    	// IllegalArgumentException for text it cannot parse.
    	return Color.parseColor(colorCode);
    }
    
    public int getColorForAccuracyCircle(Character code) {
        int id = lineCodesIds.get(code);
        // Uses the same matching as getValueForCode but yields a ColorConsts fill; a value
        // matching none of the resources gives 0.
        return lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_electric)) ? ColorConsts.electricFill 
	        	    : lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_g_o_s_p)) ? ColorConsts.gospFill 
	                : lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_communication_tv)) ? ColorConsts.communicationFill 
	                : lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_portable_water)) ? ColorConsts.waterFill 
	                : lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_reclaimed_water)) ? ColorConsts.reclaimedWaterFill 
	           	 	: lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_sewer)) ? ColorConsts.sewerAndDrainLinesFill 
	           	 	: lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_temporary_survey)) ? ColorConsts.tempSurveyFill 
	           	 	: lineCodes.get(id).equals(mContext.getResources().getString(R.string.universal_proposed_excavation)) ? ColorConsts.proposedExcavation 
	           			: 0;
    }
    
    public String getColorCode(Character code) {
    	return colorCodes.get(code);
    }
    
    public int getBtnSelectorByCode(Character code) {
    	Context context = GeolinkApplication.getContext();
    	// getIdentifier looks up the stored drawable name at runtime and returns 0 when no such
    	// resource exists in this package; the next two methods work the same way.
    	return context.getResources().getIdentifier(btnSelectorByCode.get(code), "drawable", context.getPackageName());
    }
    
    public int getNikiiSignByCode(Character code) {
    	Context context = GeolinkApplication.getContext();
    	return context.getResources().getIdentifier(nikiiSignByCode.get(code), "drawable", context.getPackageName());
    }
    
    public int getArrowByCode(Character code) {
    	Context context = GeolinkApplication.getContext();
    	return context.getResources().getIdentifier(rightArrowByCode.get(code), "drawable", context.getPackageName());
    }
    
    public int getTextColorSelected(Character code) {
    	Context context = GeolinkApplication.getContext();
    	// An unknown color name gives id 0, and getColor then throws Resources.NotFoundException.
    	int id = context.getResources().getIdentifier(textColorSelectedByCode.get(code), "color", context.getPackageName());
    	return context.getResources().getColor(id);
    }
}
