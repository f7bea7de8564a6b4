package com.welsafen.softwaresolutions.ridgidconnect.rest.version;

import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;

/**
 * Callers get one of the VersionInfo response codes. The upgrade location is null when none is
 * given.
 */
public interface IVersionService {

    /**
     * Operation to check if an application version is valid and identify an optional upgrade location to go to if there is an available upgrade.
     * @see VersionInfo#getResponseCode()
     * @param applicationName The name of the application requesting versioning information. This app name should be unique for each distinct application using this service.
     * @param applicationVersion  The current version of the application
     */
    public VersionInfo checkVersion(String applicationName, String applicationVersion)  throws WebServiceException;

}
