/*
 * Lazily created singleton that uses double-checked locking on sync. It has no members besides
 * getInstance.
 */
package com.welsafen.softwaresolutions.android.geolink.webservices;

public class UploadManager {
	private static UploadManager instance = null;
	private static Object sync = new Object();
	

	protected UploadManager() {
	}

	public static UploadManager getInstance() {
		if (instance == null) {
			synchronized (sync) {
				if (instance == null) {
					instance = new UploadManager();
					
				}
			}
		}
		return instance;
	}

}
