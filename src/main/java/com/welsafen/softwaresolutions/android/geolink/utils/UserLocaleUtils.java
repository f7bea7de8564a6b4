/*
 * Builds a product page URL from a base link string, a language-country tag and a suffix string.
 * The country comes from the SIM, then from the network on non-CDMA phones, then from the default
 * Locale. The language always comes from the default Locale. The tag is used only if it appears as
 * a whole line in a locale list read from an asset file; otherwise the language part is replaced
 * by en.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.welsafen.softwaresolutions.android.geolink.activities.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserLocaleUtils {

	/***
	 * Method to assembly the correct product link for the LDM product, according
	 * to user's default language and country (Locale) 
	 * @param context - Activity context
	 * @return Assembled product link
	 */
	public static String buildLdmUrl(Context context) {
		
		// getUserCountry yields null when neither telephony source gives a two-letter code.
		String user_Country = getUserCountry(context);
		if (user_Country == null)
			user_Country = getDefaultCountry();
		
		// With default Locale de_AT and no SIM or network code this is de-AT, because getCountry
		// is uppercase; with SIM country "at" it is de-at.
		String url_Locale = getDefaultLanguage() + "-" + user_Country;

		
		String urlColumn;
		
		List<String> localeList = readLocaleList(context);
		
		// indexOf compares whole lines exactly and case-sensitively, so de-AT does not match a
		// listed de-at.
		if(localeList.indexOf(url_Locale) != -1) {
			urlColumn = context.getString(R.string.welsafen_link) + url_Locale + context.getString(R.string.ldm_product_link_number);
		} else {
			// Fall backs to english locale for specific country
			urlColumn = context.getString(R.string.welsafen_link) + "en-" + user_Country + context.getString(R.string.ldm_product_link_number);
		}
		
		return urlColumn;
	}

	private static String getDefaultCountry() {
		return Locale.getDefault().getCountry();
	}
	
	private static String getDefaultLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	public static String getUserCountry(Context context) {
	    try {
	        final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	        final String simCountry = tm.getSimCountryIso();
	        // Only two-letter values are accepted; an empty or other-length code moves on to the
	        // next source.
	        if (simCountry != null && simCountry.length() == 2)
	        	// SIM country code is available
		        return simCountry.toLowerCase(Locale.US);
	        else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
	            // Only reached on non-CDMA phones whose SIM gave no usable code.
	            String networkCountry = tm.getNetworkCountryIso();
	            if (networkCountry != null && networkCountry.length() == 2)
			        // network country code is available
	            	return networkCountry.toLowerCase(Locale.US);
	        }
	        return null;
	    } catch (Exception e) { }
	    // Any exception, such as a missing TelephonyManager, also yields null.
	    return null;
	}
	
	private static List<String> readLocaleList(Context context) {
		List<String> list = new ArrayList<String>();
		try {
		    // Each untrimmed line becomes one entry. On an I/O error the lines read so far are
		    // returned, possibly none, which sends buildLdmUrl to the en fallback.
		    InputStream in = context.getAssets().open(context.getString(R.string.welsafen_locale_filename));
		    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		    String line = reader.readLine();
		    while (line != null) {
		    	list.add(line);
		        line = reader.readLine();
		    }
		    reader.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		
		return list;
	}
}
