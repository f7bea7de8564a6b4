/*
 * Stores a single SecurityToken row at SecurityToken.SINGLE_RECORD_ID through an ORMLite Dao.
 * Casts between T and SecurityToken are unchecked, so T must be SecurityToken for them to hold.
 */
package com.welsafen.softwaresolutions.android.commons.database;

import com.j256.ormlite.dao.Dao;
import com.welsafen.softwaresolutions.android.commons.records.SecurityToken;

import java.sql.SQLException;
import java.util.List;

public class SecurityTokenDao<T> {
	
	protected Dao<T, Integer> dao = null;
	
	public SecurityTokenDao(Dao<T, Integer> dao){
		this.dao = dao;
	}
	

	
	@SuppressWarnings("unchecked")
	public void saveOrUpdateObjects(SecurityToken object) throws Exception{
		try {
			// createOrUpdate inserts or updates by the token's id.
			dao.createOrUpdate((T) object);
		} catch (Exception e) {
			// Rethrows unchanged, so callers see the original exception.
			throw e;
		}
	}


	@SuppressWarnings("unchecked")
	public List<SecurityToken> queryForAll(){
		List<SecurityToken> list = null;
		try {
			list = (List<SecurityToken>) dao.queryForAll();
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}
		return list;
	}	
	

	
	public void deleteSecurityToken() {
		try {
			dao.deleteById(SecurityToken.SINGLE_RECORD_ID);	//-> first row in table is the security object			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	public SecurityToken getSecurityToken() {
		try {
			// Returns null both when no row exists and when the query fails.
			return (SecurityToken)dao.queryForId(SecurityToken.SINGLE_RECORD_ID);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}		
	}
	

	


	
}
