/*
 * Singleton data-access object for point rows. Besides saving, it counts the points of a set of
 * lines. It also joins the point query to a LineDAO query filtered on map_id, which lets it count
 * or list a map's points, optionally only those whose synched flag is false. It reaches into
 * LineDAO's protected dao field, which works because both classes share a package.
 */
package com.welsafen.softwaresolutions.android.geolink.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.PointRecord;

import java.sql.SQLException;
import java.util.ArrayList;

public class PointDAO {
	
	protected Dao<PointRecord, Integer> dao = null;
	
	private static PointDAO instance = null;
	private static Object sync = new Object();
	
	private PointDAO() {
		if(dao == null) {
			try {
				dao = DatabaseHelper.getInstance().getDao(PointRecord.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static PointDAO getInstance() {
		if(instance==null) {
			synchronized(sync) {
				if(instance==null) {
					instance = new PointDAO();
				}
			}
		}
		
		return instance;
	}
	
	public void save(PointRecord rec) throws SQLException{
		dao.createOrUpdate(rec);
	}
	
	/**
	 * Counts the points whose line_id matches one of the given lines.
	 */
	public long count(Iterable<LineRecord> lines) throws SQLException {
		
		QueryBuilder<PointRecord, Integer> qb = dao.queryBuilder();
		Where<PointRecord, Integer> where = qb.where();
		where.in("line_id", lines);
		
		return where.countOf();
	}
	
	// counts the points of all lines belonging to the given map
	public int countTotal(int mapId) throws SQLException {
		
		// points
		QueryBuilder<PointRecord, Integer> points = dao.queryBuilder();
		
		// lines
		QueryBuilder<LineRecord, Integer> lines = LineDAO.getInstance().dao.queryBuilder();
		Where<LineRecord, Integer> where = lines.where();
		where.eq("map_id", mapId);
		
		// join
		points = points.join(lines);
		
		// countOf returns a long, which is narrowed to int here.
		return (int)points.countOf();
	}
	
	public int countTotalUnsynched(int mapId) throws SQLException {
		
		// points
		QueryBuilder<PointRecord, Integer> points = dao.queryBuilder();
		Where<PointRecord, Integer> pointsWhere = points.where();
		// Together with the join below, this counts only the map's points that are not yet marked
		// synched.
		pointsWhere.eq("synched", false);
		
		// lines
		QueryBuilder<LineRecord, Integer> lines = LineDAO.getInstance().dao.queryBuilder();
		Where<LineRecord, Integer> where = lines.where();
		where.eq("map_id", mapId);
		
		// join
		points = points.join(lines);

		return (int)points.countOf();
	}
	
	public ArrayList<PointRecord> getUnsynched(long page, long pageSize, int mapId) throws SQLException {
		
		// points
		QueryBuilder<PointRecord, Integer> points = dao.queryBuilder();
		// At most pageSize points come back. They are filtered on synched false here, and the join
		// adds the map_id condition.
		points.limit(pageSize).where().eq("synched", false).prepare();
		
		// lines
		QueryBuilder<LineRecord, Integer> lines = LineDAO.getInstance().dao.queryBuilder();
		Where<LineRecord, Integer> where = lines.where();
		where.eq("map_id", mapId);
		
		// join
		points = points.join(lines);
		
		return (ArrayList<PointRecord>)points.query();
	}

}
