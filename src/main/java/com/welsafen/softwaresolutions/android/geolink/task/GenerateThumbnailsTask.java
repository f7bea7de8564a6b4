/*
 * Background job that renders a thumbnail image for each map the DAO reports as needing one and
 * stores the image path back in that map's record. doInBackground fetches the list and calls
 * generateAndSaveMapThumbnail for each map, then notifies the listener after each one, whether or
 * not that map's rendering succeeded. A thumbnail is built by gathering all line points into a
 * GeoLinkMap and drawing the map's lines onto its bitmap through LinesDrawingManager. The previous
 * file is deleted, the result is written as a PNG and the record is saved.
 */
package com.welsafen.softwaresolutions.android.geolink.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.welsafen.softwaresolutions.android.geolink.database.MapsDAO;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.PointRecord;
import com.welsafen.softwaresolutions.android.geolink.managers.GeoLinkMap;
import com.welsafen.softwaresolutions.android.geolink.managers.LinesDrawingManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GenerateThumbnailsTask extends AsyncTask<Void, Void, Void> {
	
	public static final String TAG = GenerateThumbnailsTask.class.getSimpleName();
	
	/**
	 * Held weakly so the task does not keep the Context alive; each use calls get() again.
	 */
	private WeakReference<Context> contextRef;
	private OnThumbnailGeneratedListener listener;
	
	public GenerateThumbnailsTask(Context context, OnThumbnailGeneratedListener listener) {
		this.contextRef  = new WeakReference<Context>(context);
		this.listener = listener;
	}
	
	public void generateAndSaveMapThumbnail(MapRecord mapRecord) {
		// Flattens the points of every line, in line order, into one list handed to GeoLinkMap.
		List<LatLng> mapPoints = new ArrayList<LatLng>();
		for (LineRecord line: mapRecord.getLines()) {
			for (PointRecord pointRecord: line.getPoints()) {
				LatLng location = new LatLng(pointRecord.getLatitude(), pointRecord.getLongitude());
    			mapPoints.add(location);
			}
		}
		
		// Any exception below is printed and swallowed, so a failed map leaves its record unsaved
		// and the loop continues with the next map.
		try {
			
    		GeoLinkMap glMap = new GeoLinkMap(mapPoints, true, contextRef.get());
			
    		LinesDrawingManager linesDrawingManager = new LinesDrawingManager(contextRef.get());
			linesDrawingManager.setBitmap(glMap.getBitmapImage());
			linesDrawingManager.drawLinesForThumbnail(mapRecord.getLines(), glMap);
			
			Bitmap bitmapThumbnail = linesDrawingManager.getBitmap();
			
			// Remove old image if exists
			if (mapRecord.getThumbnail()!= null) {
				File oldThumbnail = new File(mapRecord.getThumbnail());
				if (oldThumbnail.exists()) {
					oldThumbnail.delete();
				}
			}
			
			// Save the new image
			String imgFileName = "Img" + System.currentTimeMillis();
			// The file name is "Img" followed by the current time in milliseconds, with no
			// extension, in the app's external Pictures directory.
			File thumbnailImgFile = new File(contextRef.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), imgFileName);
			thumbnailImgFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(thumbnailImgFile);
			String thumbnailPath = thumbnailImgFile.getAbsolutePath();
			// PNG is lossless, so compress ignores the quality value of 100.
			bitmapThumbnail.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			// Recycled only after compressing, because a recycled bitmap can no longer be drawn or
			// written.
			bitmapThumbnail.recycle();
			
			// Save changes to map record
			mapRecord.setThumbnail(thumbnailPath);
			
			// Set modified to false only if successfully got map from google
			if (glMap.isStaticMapsRequestSucceeded()) {
				mapRecord.setModified(false);
			}
			
			// Update map in db
			MapsDAO.getInstance().saveMap(mapRecord);
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			
			List<MapRecord> mapRecordsList = MapsDAO.getInstance().getMapsForWhichShouldGenerateThumbnail();
			Log.e(TAG, "GenerateThumbnailsTask size: " + mapRecordsList.size());
			
			for (MapRecord mapRecord: mapRecordsList) {
				generateAndSaveMapThumbnail(mapRecord);
				// Runs on the background thread, once per map, after that map's attempt whether it
				// succeeded or not.
				if (listener != null) {
					listener.onThumbnailGenerated();
				}
			}
		} catch (SQLException e) {
			// Reached only when loading the list fails; no map is processed then.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Callback with no arguments, fired once after each map is processed.
	 */
	public interface OnThumbnailGeneratedListener {
		void onThumbnailGenerated();
	}

}
