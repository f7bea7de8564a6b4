package com.welsafen.softwaresolutions.android.commons.database;

import java.util.List;

/**
 * Persistence contract for one entity type with Integer ids, covering lookup, listing, insert,
 * update, upsert of one or many objects, and deletion.
 */
public interface GenericDao<T> {
	
	 public abstract T queryForId(Integer id);
	 
	 public abstract List<T> queryForAll();
	 
	 public abstract void save(T object);
	 
	 public abstract void merge(T object);
	 
	 public abstract void saveOrUpdate(T object) throws Exception;
	 
	 public abstract void saveOrUpdateObjects(T[] objects) throws Exception;
	 
	 public abstract void delete(T object);

}
