/*
 * Callbacks keyed by fragment tag for the starting, started, stopping and stopped stages, view
 * preparation and model lookup.
 */
package com.welsafen.softwaresolutions.android.geolink.fragments;

import com.welsafen.softwaresolutions.android.geolink.model.IModel;

public interface IFragmentProperties {

    void onStarting(String tag);

    void onStarted(String tag);

    void onStopped(String tag, int action);

    void prepareView(String tag);

    IModel getModel(String tag);

    void onStopping(String tag, int action);
}
