/*
 * Adds user feedback to URLConnection: a progress dialog shown on the UI thread before the
 * background request and dismissed when it completes. When the request fails, it posts a toast
 * chosen by the exception type. Both the dialog and the toasts need the Activity passed in.
 */
package com.welsafen.softwaresolutions.android.commons.connection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.Html;
import android.widget.Toast;

import com.welsafen.softwaresolutions.android.commons.context.ApplicationContext;
import com.welsafen.softwaresolutions.android.commons.exceptions.NoResultsFoundException;
import com.welsafen.softwaresolutions.android.commons.exceptions.OutOfCoverageException;
import com.welsafen.softwaresolutions.android.commons.exceptions.SecurityException;
import com.welsafen.softwaresolutions.android.commons.rest.RSSURLRequest;
import com.welsafen.softwaresolutions.commons.activities.R;

public class URLConnectionWithPopup extends URLConnection {
	/**
	 * Created in onPreExecute, so onPostExecute relies on onPreExecute having run first.
	 */
	private ProgressDialog		dialog;
	
	/**
	 * Created during construction and bound to the constructing thread's Looper, so the
	 * constructor must run on a thread that has one.
	 */
	private Handler				fHandler =new Handler();
	private Activity			activity;

	public URLConnectionWithPopup(URLConnectionDelegate delegate,
			RSSURLRequest request, Activity activity) {
		// Uses the two-argument constructor, so there is no progress bar, but the shared
		// connection counter is still incremented.
		super(delegate, request);
		this.activity = activity;
		}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(activity);
		dialog.setMessage(Html.fromHtml("<big>Receiving data from server. Please wait...<big>"));
		dialog.show();
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		dialog.dismiss();
		super.onPostExecute(result);
	}
	
	@Override
	protected void onException(final Exception ex) {	
		// onException runs on the worker thread, so toast creation is posted back to the handler's
		// thread.
		fHandler.post( new Runnable(){

			@Override
			public void run() {
		if (ex instanceof OutOfCoverageException) {
			// Uses the application-wide context from ApplicationContext.getContext() instead of
			// the activity.
			Toast toast = Toast.makeText(ApplicationContext.getContext(), ApplicationContext.getContext().getString(R.string.OUT_OF_NETWORK), Toast.LENGTH_SHORT);
			  toast.show();
		} else if (ex instanceof SecurityException) {
			Toast toast = Toast.makeText(activity, activity.getString(R.string.UNKNOWN_CREDENTIALS_ERROR), Toast.LENGTH_SHORT);
			  toast.show();
		} else if (ex instanceof NoResultsFoundException) {
			Toast toast = Toast.makeText(activity, activity.getString(R.string.NO_RESULTS_FOUND), Toast.LENGTH_SHORT);
			  toast.show();
		} else {
			Toast toast = Toast.makeText(activity, activity.getString(R.string.WEBSERVICE_ERROR), Toast.LENGTH_SHORT);
			  toast.show();
		}
		
			}});

	}

}
