/*
 * Empty type implemented by LandingModel and NewMapDetailModel.
 */
package com.welsafen.softwaresolutions.android.geolink.model;

public interface IModel {
}
