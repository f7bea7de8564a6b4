/*
 * Singleton data-access object for line rows, built on an ORMLite DAO obtained from DatabaseHelper
 * when the instance is created. Callers go through getInstance, then save, refresh, look up, list
 * per map or delete LineRecord rows. PointDAO also reads the dao field directly to build its join
 * queries.
 */
package com.welsafen.softwaresolutions.android.geolink.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;

import java.sql.SQLException;
import java.util.ArrayList;

public class LineDAO {
	
	protected Dao<LineRecord, Integer> dao = null;
	private static LineDAO instance = null;
	private static Object sync = new Object();

	/**
	 * Creates the single instance lazily. The second null check inside the sync lock means
	 * concurrent first callers construct it only once.
	 */
	public static LineDAO getInstance() {
		if(instance==null) {
			synchronized(sync) {
				if(instance==null) {
					instance = new LineDAO();
				}
			}
		}
		
		return instance;
	}
	
	private LineDAO() {
		if(dao == null) {
			try {
				// If getDao throws, the stack trace is printed and dao stays null.
				dao = DatabaseHelper.getInstance().getDao(LineRecord.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void save (LineRecord rec) throws SQLException{
		dao.createOrUpdate(rec);
	}
	
	public ArrayList<LineRecord> getLines(int mapId) throws SQLException {
		QueryBuilder<LineRecord, Integer> qb = dao.queryBuilder();
		// The false flag sorts by descending createdDate, so the newest line of the map comes
		// first. A map with no lines yields an empty list.
		qb.orderBy("createdDate", false);
		Where<LineRecord, Integer> where = qb.where();
		where.eq("map_id", mapId);
		
		PreparedQuery<LineRecord> query = qb.prepare();
		return (ArrayList<LineRecord>)dao.query(query);
	}
	
	public void refresh(LineRecord rec) throws SQLException {
		dao.refresh(rec);
	}
	
	public LineRecord getLine(int id) throws SQLException {
		return dao.queryForId(id);
	}
	
	/**
	 * Deletes rows whose id column equals the record's id. An SQLException is printed and not
	 * passed on to the caller.
	 */
	public void deleteRecord(LineRecord record) {
		try {
			DeleteBuilder<LineRecord, Integer> db = dao.deleteBuilder();
			db.where().eq("id", record.getId());
			dao.delete(db.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
}
