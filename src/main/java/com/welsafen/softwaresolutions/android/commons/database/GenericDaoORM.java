/*
 * Implements GenericDao on top of an ORMLite Dao keyed by Integer. Most methods catch
 * SQLException, print it, and return null or do nothing. saveOrUpdate instead wraps the exception
 * in a RuntimeException, and saveOrUpdateObjects lets any exception propagate.
 */
package com.welsafen.softwaresolutions.android.commons.database;

import com.j256.ormlite.dao.Dao;
import com.welsafen.softwaresolutions.android.commons.records.DomainObject;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class GenericDaoORM<T> implements GenericDao<T>{
	
	private static final String LOG_TAG = GenericDaoORM.class.getSimpleName();
	protected Dao<T, Integer> dao = null;
	
	public GenericDaoORM(Dao<T, Integer> dao){
		this.dao = dao;
	}

	@Override
	public T queryForId(Integer id) {
		T object = null;
		try {
			object = dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	@Override
	public List<T> queryForAll(){
		List<T> list = null;
		try {
			list = dao.queryForAll();
		} catch (SQLException e) {
			// Only the message is printed, and null is returned instead of an empty list.
			System.out.println(e.getMessage());
		}
		return list;
	}
	

	
	@Override
	public void saveOrUpdate(T object) throws Exception{
		boolean updated = false;
	    try {
        	// T must be a DomainObject or this cast throws ClassCastException. An id of 0 means
        	// never stored, so the object goes straight to create.
        	if(((DomainObject) object).getId() != 0){
					// queryForId swallows SQLException and returns null, so a failed lookup also
					// leads to create. For example, id 5 with no matching row gives null, then
					// create.
					T recordObject = queryForId(((DomainObject) object).getId());
					if(recordObject != null){
						dao.update(object);
						updated = true;
					}
        	}
			if(!updated){
				dao.create(object);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

	}


	@Override
	public void saveOrUpdateObjects(final T[] objects) throws Exception{
        // ORMLite runs the whole loop as one batch. An exception on any object stops the loop and
        // propagates; an empty array does nothing.
        dao.callBatchTasks(new Callable<Void>() { 
            @Override
            public Void call() throws Exception { 
            	for(T object: objects){
            		dao.createOrUpdate(object);
            	}
                return null; 
            } 
        });
	}


	public void clearTable() {
	}

	@Override
	public void save(T object) {
		
		try {
			dao.create(object);			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void merge(T object) {
			
		try {
			dao.update(object);			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void delete(T object) {
		try {
			dao.delete(object);			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	

	


	
}
