package com.welsafen.softwaresolutions.android.commons.context;

import android.content.Context;

/**
 * Holds the application context for the commons code; the application sets it at start.
 */
public class ApplicationContext {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		ApplicationContext.context = context;
	}
}
