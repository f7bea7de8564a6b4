/*
 * Runs an RSSURLRequest on an AsyncTask worker thread and reports the outcome to a
 * URLConnectionDelegate. Success and failure callbacks run on that worker thread, not the UI
 * thread. After a failure callback, the overridable onException hook runs. A static counter shared
 * by all instances rises once per constructed connection and falls through cancel or
 * decreasecounter, and each change is followed by a clamp at zero.
 */
package com.welsafen.softwaresolutions.android.commons.connection;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.welsafen.softwaresolutions.android.commons.rest.RSSURLRequest;

public class URLConnection extends AsyncTask<Void, Void, Object> {
	
	/**
	 * Shared across all instances; refreshNetworkActivityIndicator resets any negative value to
	 * zero.
	 */
	public static int connectionCounter = 0;
	
	URLConnectionDelegate delegate;
	public RSSURLRequest request;
	public ProgressBar progressBar;

	public URLConnection(URLConnectionDelegate delegate, RSSURLRequest request) {
		this(delegate, request, null);
	}
	
	public URLConnection(URLConnectionDelegate delegate, RSSURLRequest request, ProgressBar progressBar) {
		this.delegate = delegate;
		this.request = request;
		this.progressBar = progressBar;
		if(this!= null) {
			connectionCounter++;
			refreshNetworkActivityIndicator();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Void... params) {
		boolean received = false;
		try {
			/*
			 * Perform the HTTP(S) network conversation
			 */
			if (!isCancelled()) {
				boolean isLastPage=false;
				// If start() throws, received stays false, so the catch reports a failure before
				// calling onException.
				String receivedData = request.start();
				received = true;
				delegate.onSuccessBlock(receivedData,isLastPage);
			}
			
		} catch (Exception ex) {
			// The delegate hears of a failed request before the onException hook runs; a request
			// already reported as a success is not reported as a failure too.
			if (!received) delegate.onFailureBlock();
			onException(ex);
		}
		
		// The delegate has already been told the outcome, so the task result is always null.
		return null;
	}
	
	/**
	 * No-op hook for subclasses, called on the worker thread with whatever start() or
	 * onSuccessBlock threw.
	 */
	protected void onException(Exception ex) {	
	}
	

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
	}
	
	public void refreshNetworkActivityIndicator() {
		// Clamps the shared counter so a decrement past zero leaves it at zero, not negative.
		if(connectionCounter<=0) {
			connectionCounter=0;
			
		}
	}
	
	public void decreasecounter() {
		connectionCounter--;
		refreshNetworkActivityIndicator();
	}
	
	/**
	 * Decrements the shared counter once per call, then asks AsyncTask to cancel and interrupt the
	 * worker thread.
	 */
	public void cancel() {
		decreasecounter();
		super.cancel(true);
	}
	

	
}
