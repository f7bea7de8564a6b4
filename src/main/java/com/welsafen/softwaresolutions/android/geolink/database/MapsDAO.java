/*
 * Singleton data-access object for maps that also holds DAOs for lines and points, so it can
 * remove a map together with its children. getInstance builds it once; the other methods read,
 * list, save, update, refresh or delete MapRecord rows. deleteMap works from map to lines to
 * points and deletes from the bottom up, whereas deleteMapById removes only the map row.
 */
package com.welsafen.softwaresolutions.android.geolink.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.PointRecord;

import java.sql.SQLException;
import java.util.ArrayList;

public class MapsDAO {
	
	protected Dao<MapRecord, Integer> dao = null;
	protected Dao<PointRecord, Integer> pointDao = null;
	protected Dao<LineRecord, Integer> lineDao = null;
	
	private static MapsDAO instance = null;
	private static Object sync = new Object();
	
	private MapsDAO() {
		if(dao == null) {
			try {
				// All three DAOs come from the same DatabaseHelper. If one getDao call throws, the
				// DAOs assigned after it stay null.
				dao = DatabaseHelper.getInstance().getDao(MapRecord.class);
				lineDao = DatabaseHelper.getInstance().getDao(LineRecord.class);
				pointDao = DatabaseHelper.getInstance().getDao(PointRecord.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static MapsDAO getInstance() {
		if(instance==null) {
			synchronized(sync) {
				if(instance==null) {
					instance = new MapsDAO();
				}
			}
		}
		
		return instance;
	}
	
	public MapRecord getMap(int id) throws SQLException {
		QueryBuilder<MapRecord, Integer> qb = dao.queryBuilder();
		Where<MapRecord, Integer> where = qb.where();
		where.eq("id", id);
		
		// queryForFirst returns null when no map has this id.
		return qb.queryForFirst();
	}
	
	public ArrayList<MapRecord> getMaps() throws SQLException {
		QueryBuilder<MapRecord, Integer> qb = dao.queryBuilder();
		// Lists the newest map first; an empty table yields an empty list.
		qb.orderBy("createdDate", false);
		
		return (ArrayList<MapRecord>)qb.query();
	}

	public void saveMap(MapRecord rec) throws SQLException {
		// createOrUpdate inserts when no row has the record's id and updates the existing row
		// otherwise.
		dao.createOrUpdate(rec);
	}

	public void deleteMapById(int mapId) throws SQLException {
		DeleteBuilder<MapRecord, Integer> delete =  dao.deleteBuilder();
		delete.where().eq("id", mapId);
		
		delete.delete();
	}
	
	public void refresh(MapRecord rec) throws SQLException {
		dao.refresh(rec);
	}

	public void update(MapRecord rec) throws SQLException {
		dao.update(rec);
	}
	
	/**
	 * Points are found only through the lines currently in map.getLines(), while lines are then
	 * removed by a map_id query. Points go first so that no remaining point has a line_id that
	 * names a deleted line, and the map row goes last.
	 */
	public void deleteMap(MapRecord map) throws SQLException {
		// first delete all points
		for(LineRecord line: map.getLines()) {
			
			DeleteBuilder<PointRecord, Integer> db = pointDao.deleteBuilder();
			Where<PointRecord, Integer> where = db.where();
			where.eq("line_id", line.getId());
			pointDao.delete(db.prepare());
		}
		
		pointDao.queryForAll();
		// now delete all lines
		DeleteBuilder<LineRecord, Integer> db = lineDao.deleteBuilder();
		Where<LineRecord, Integer> where = db.where();
		where.eq("map_id", map.getId());
		lineDao.delete(db.prepare());
		
		// finally delete the map
		dao.deleteById(map.getId());
		
	}
	
}
