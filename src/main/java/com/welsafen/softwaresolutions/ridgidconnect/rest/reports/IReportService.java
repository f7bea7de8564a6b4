package com.welsafen.softwaresolutions.ridgidconnect.rest.reports;

import com.welsafen.softwaresolutions.ridgidconnect.rest.WebSecurityException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.WebServiceException;
import com.welsafen.softwaresolutions.ridgidconnect.rest.account.ConnectCredential;

/**
 *  This interface defines the methods that the Reports web service must implement.
 */
public interface IReportService {
	/** 
	 * Gets a list of jobs.
	 * @param filter The search filter <c>ReportSearchFilter</c> object.
	 * @param pageIndex The page number to retrieve.
	 * @param pageSize The page size to retrieve.
	 * @param credentials The credentials to use when logging in to Connect.
	 * @return A list of <c>ReportInfo</c> objects.
	 */
	public ReportInfo[] getReports(ReportSearchFilter filter, int pageIndex, int pageSize, ConnectCredential credentials) throws WebServiceException, WebSecurityException;

	/** 
	 * Updates a job in WELSAFEN® Connect.
	 * @param reportID The id of the job to update in Connect.
	 * @param record A <c>ReportInfo</c> object with key data to upload.
	 * @param cc The credentials to use when logging in to Connect.
	 */			
	public void updateReport(int reportID, ReportInfo record, ConnectCredential cc) throws WebSecurityException, WebServiceException;
}
