package com.welsafen.softwaresolutions.android.geolink.model;

import com.welsafen.softwaresolutions.android.geolink.database.MapsDAO;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;

import java.sql.SQLException;
import java.util.Date;

/**
 * Model for NewMapDetail
 * Data Items:
 * 1. New Map
 */
public class NewMapDetailModel implements IModel {

    // Static Name for Models identification
    public static final String NAME = "NewMapDetailModel";

    // Listener to V Activity
    private NewMapDetailListener mListener;

    /*
     * Setup interface for any Activity the Model wants to be able to communicate back with.
     */
    public interface NewMapDetailListener {
        void onNewMapCreated();
    }

    // Model is hyper lite and will only hold the map
    private MapRecord mMap;

    // Action Flags
    public String mActionFlag;

    public MapRecord getMap() {
        return mMap;
    }

    public void setMap(MapRecord map) {
        mMap = map;
    }

    public void setListener(NewMapDetailListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Always replaces the held map with a new record stamped with the current time; if saving
     * throws, the record stays in memory unsaved.
     */
    public void createNewMap(String title, String desc) {
        mMap = new MapRecord();
        mMap.setTitle(title);
        mMap.setDesc(desc);
        mMap.setCreatedDate(new Date());

        try {
            MapsDAO.getInstance().saveMap(mMap);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setmActionFlag(String mActionFlag) {
        this.mActionFlag = mActionFlag;
    }

    public String getmActionFlag() {
        return mActionFlag;
    }

    /**
     * Changes the held map in memory only, without saving; does nothing when no map is held.
     */
    public void updateMap(String title, String desc) {
        if (mMap != null) {
            mMap.setTitle(title);
            mMap.setDesc(desc);
        }
    }

    /**
     * Clears only the map; the action flag and listener are kept.
     */
    public void resetModel() {
        mMap = null;
    }
}
