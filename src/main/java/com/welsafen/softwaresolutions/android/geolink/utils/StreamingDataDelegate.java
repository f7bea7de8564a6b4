package com.welsafen.softwaresolutions.android.geolink.utils;

import java.io.InputStream;

/**
 * Implement this interface to receive data in a streaming manner
 */
public interface StreamingDataDelegate {
	/**
	 * receive a string buffered in the stream data retriever
	 * @param response
	 */
	public boolean streamingDataReceived(String response);
	
	/**
	 * to interact with async stream data reader
	 */
	public InputStream getInputStream();
	
	public void setInputStream(InputStream inputStream);
	
	public void setIsFinished(boolean isFinished);
	
	/**
	 * The same signature appears in UpdateFromLogServiceDelegate, so one class can implement both
	 * with a single method.
	 */
	public void setBTSocketClossed();
}
