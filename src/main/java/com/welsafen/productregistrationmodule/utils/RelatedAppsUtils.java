/*
 * Static helpers that check whether a package is installed, open its store listing, or launch it.
 * None of them keep state, so they can be called in any order.
 */
package com.welsafen.productregistrationmodule.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class RelatedAppsUtils { 
	
	public static final String PACKAGE_NAME_WELSAFEN_LINK = "com.welsafen.softwaresolutions.link";
	
	/**
	 * Returns true when getPackageInfo finds the package; the NameNotFoundException thrown for an
	 * unknown name is the false case, so no info flags are needed (0).
	 */
	public static boolean isApplicationInstalledByPackageName(String packageName, PackageManager pm) {
	    try {
	        pm.getPackageInfo(packageName, 0);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
	
	public static void openPlayStore(Context context, String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
		    context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			// Reached when no app handles the market scheme; the same details page is opened as a
			// web URL instead.
			context.startActivity(new Intent(Intent.ACTION_VIEW,
			        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
	
	public static void startRelatedApp(Context context, String packageName) {
		// getLaunchIntentForPackage gives null when the package is not installed or has no
		// launcher entry, and then nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
		    // setFlags replaces the intent's flags; NEW_TASK with CLEAR_TASK starts the app in a
		    // fresh task, dropping activities already in that task.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    context.startActivity(intent);
		}
	}
	
	
}
