package com.welsafen.softwaresolutions.ridgidconnect.rest.geolink;

import com.welsafen.softwaresolutions.ridgidconnect.rest.WebSecurityException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.account.ConnectCredential;

/**
 * Defines what operations are available in the WELSAFENConnect
 * GeoLink service.
 * 
 * 
 */
public interface IGeoLinkService
{
    /**
     * Sends points associated with a location to WELSAFENConnect.
     * @param thePoints	An array of GeoLinkPoint objects.
     * @param theIdentity A ConnectCredential object.
     * @return An array of SavedGeoLinkItemAndNoteIDs or a null array if no points were sent.
     * @throws WebServiceException
     * @throws WebSecurityException
     */
    SavedGeoLinkItemAndNoteIDs[] pushPoints(final GeoLinkPoint[] thePoints, final ConnectCredential theIdentity) throws WebServiceException, WebSecurityException;

    /**
     * Sends a GeoLinkNewLine object to WELSAFENConnect.
     * @param theLineData A GeoLinkNewLine object.
     * @param theIdentity A ConnectCredential object.
     * @return A SavedGeoLinkItemAndNoteIDs object.
     * @throws WebServiceException
     * @throws WebSecurityException
     */
    SavedGeoLinkItemAndNoteIDs createLine(final GeoLinkNewLine theLineData, final ConnectCredential theIdentity) throws WebServiceException, WebSecurityException;

    /**
     * Sends a GeoLinkNewContactMap object to WELSAFENConnect.
     * @param theMapInfo A GeoLinkNewContactMap object.
     * @param theIdentity A ConnectCredential object.
     * @return A SavedGeoLinkItemAndNoteIDs object.
     * @throws WebServiceException
     * @throws WebSecurityException
     */
    SavedGeoLinkItemAndNoteIDs createContactMap(final GeoLinkNewContactMap theMapInfo, final ConnectCredential theIdentity) throws WebServiceException, WebSecurityException;
    
    /**
     * Sends a GeoLinkNewReportMap object to WELSAFENConnect.
     * @param theMapInfo A GeoLinkNewReportMap object.
     * @param theIdentity A ConnectCredential object.
     * @return A SavedGeoLinkItemAndNoteIDs object.
     * @throws WebServiceException
     * @throws WebSecurityException
     */
    SavedGeoLinkItemAndNoteIDs createReportMap(final GeoLinkNewReportMap theMapInfo, final ConnectCredential theIdentity) throws WebServiceException, WebSecurityException;
    
    /**
     * Gets a GeoLinkMap object from WELSAFENConnect that is associated with a particular GeoLinkMapID.
     * @param mapID The GeoLinkMapID of the desired map.
     * @param theIdentity A ConnectCredential object.
     * @return A GeoLinkMap object.
     * @throws WebServiceException
     * @throws WebSecurityException
     */
    GeoLinkMap getMap(final int mapID, final ConnectCredential theIdentity) throws WebSecurityException, WebServiceException;
    
    /**
     * Gets an array of GeoLinkMap objects from WELSAFENConnect that are associated with a particular ContactID.
     * @param contactID The ContactID to search for.
     * @param theIdentity The ConnectCredential required on the server.
     * @return An array of GeoLinkMap objects.
     * @throws WebSecurityException
     * @throws WebServiceException
     */
    GeoLinkMap[] getMapsAssociatedWithContact(final int contactID, final ConnectCredential theIdentity) throws WebSecurityException, WebServiceException;
    
    /**
     * Gets an array of GeoLinkMap objects from WELSAFENConnect that are associated with a particular JobID.
     * @param jobID The JobID to search for.
     * @param theIdentity The ConnectCredential required on the server.
     * @return An array of GeoLinkMap objects.
     * @throws WebSecurityException
     * @throws WebServiceException
     */
    GeoLinkMap[] getMapsAssociatedWithJob(final int jobID, final ConnectCredential theIdentity) throws WebSecurityException, WebServiceException;
}
