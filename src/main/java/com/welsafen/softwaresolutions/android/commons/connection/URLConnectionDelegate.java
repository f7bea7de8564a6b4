/*
 * Callbacks through which URLConnection reports a request's outcome from its worker thread.
 */
package com.welsafen.softwaresolutions.android.commons.connection;

import org.json.JSONException;

public interface URLConnectionDelegate {
	public void onSuccessBlock(Object result,boolean lastPage) throws JSONException;

	public void onFailureBlock();
	
	public void onDeletedBlock();

	
}
