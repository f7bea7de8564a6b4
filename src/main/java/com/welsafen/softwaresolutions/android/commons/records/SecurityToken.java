package com.welsafen.softwaresolutions.android.commons.records;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table keeps one token row, because every instance uses SINGLE_RECORD_ID as its key.
 */
@DatabaseTable (tableName="securityToken")
public class SecurityToken {

	/**
	 * The record id to be used
	 */
	public static final Integer SINGLE_RECORD_ID = 1;
	
	/**
	 * Fixed id of the single record
	 */
	@DatabaseField (id =true)
	int id = SINGLE_RECORD_ID;
	
	/**
	 * The authentication token
	 */
	@DatabaseField (columnName="authToken")
	private String authToken;

	
	/**
	 * @return single record id
	 */
    public int getId() {
        // Returns the constant, not the field.
        return SINGLE_RECORD_ID;
    }

    /**
	 * @return authToken
	 */
	public String getAuthToken() {
		return authToken;
	}

	/**
	 * @param authToken
	 */
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	
}
