package com.welsafen.softwaresolutions.android.geolink.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welsafen.softwaresolutions.android.geolink.application.GeolinkApplication;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.PointRecord;

import java.sql.SQLException;

/**
 * Singleton ORMLite helper of the app's database, shared by MapsDAO, LineDAO and PointDAO. It
 * opens the database with the application context, so GeolinkApplication must have been created
 * before the first getInstance call.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "geolink.db";
	private static final int DATABASE_VERSION = 1;

	private static DatabaseHelper instance = null;

	public static synchronized DatabaseHelper getInstance() {
		if(instance == null) {
			instance = new DatabaseHelper(GeolinkApplication.getContext());
		}
		return instance;
	}

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Creates the tables maprecord, Line (map_id) and Point (line_id).
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, MapRecord.class);
			TableUtils.createTable(connectionSource, LineRecord.class);
			TableUtils.createTable(connectionSource, PointRecord.class);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create the database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Version 1 is the only version, so there is nothing to upgrade from.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
