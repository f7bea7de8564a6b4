package com.welsafen.softwaresolutions.ridgidconnect.rest.reports;

/**
 *  This class maintains an enumeration of the available job statuses in WELSAFEN® Connect.
 */
public final class ReportStatuses {
	public final static String STATUS_COMPLETED = "Complete";

	public final static String STATUS_REQUESTED = "Requested";

	public final static String STATUS_NOT_STARTED = "Not Started";
	
	public final static String STATUS_ASSIGNED = "Assigned";
	
	public final static String STATUS_ACCEPTED = "Accepted";

	public final static String STATUS_IN_TRANSIT = "In Transit";

	public final static String STATUS_IN_PROGRESS = "In Progress";

	/**
	 * The constant is named CANCELED but its value is "Cancelled", and comparisons use the value.
	 */
	public final static String STATUS_CANCELED = "Cancelled";

	public final static String STATUS_HOLD = "Hold";

	/**
	 * Gets an array with all the statuses.
	 * @return An array of <c>String</c> objects.
	 */
	public static final String[] getAllStatuses() {
		// Every status here is in exactly one of the open or closed lists. Adding a status means
		// updating all three arrays.
		return new String[] { STATUS_REQUESTED, STATUS_NOT_STARTED, STATUS_ASSIGNED,STATUS_ACCEPTED, STATUS_IN_TRANSIT, STATUS_IN_PROGRESS,
				STATUS_COMPLETED, STATUS_CANCELED, STATUS_HOLD };
	}

	/**
	 * Gets an array of all of the "open" statuses.
	 * @return An array of <c>String</c> objects.
	 */
	public static final String[] getOpenStatuses() {
		return new String[] { ReportStatuses.STATUS_REQUESTED,
				ReportStatuses.STATUS_NOT_STARTED, ReportStatuses.STATUS_ASSIGNED, ReportStatuses.STATUS_ACCEPTED,
				ReportStatuses.STATUS_IN_TRANSIT, ReportStatuses.STATUS_IN_PROGRESS };
	}

	/**
	 * Gets an array of all of the "closed" statuses.
	 * @return An array of <c>String</c> objects.
	 */
	public static final String[] getClosedStatuses() {
		// Hold counts as closed, so isOpenStatus("Hold") is false.
		return new String[] { ReportStatuses.STATUS_COMPLETED,
				ReportStatuses.STATUS_CANCELED, ReportStatuses.STATUS_HOLD };
	}

	/**
	 * Indicates whether the status specified is considered an open status or not.
	 * @param status The status to check is open.
	 * @return <c>True</c> if the specified <c>status</c> is considered an open status; otherwise <c>False</c>.
	 */
	public static final boolean isOpenStatus(String status) {
		// The match is exact and case-sensitive. Null and unknown strings are never open.
		boolean result = false;

		if (status != null) {
			String[] open = ReportStatuses.getOpenStatuses();
			for (int i = 0; i < open.length; i++) {
				if (open[i].equals(status)) {
					result = true;
					break;
				}
			}

		}
		return result;
	}

	/**
	 * Indicates whether the status specified is valid or not.
	 * @param status The status to check validity of.
	 * @return <c>True</c> if the specified <c>status</c> is considered valid; otherwise the <c>status</c> is invalid.
	 */
	public static final boolean isValidStatus(String status) {
		boolean result = false;

		if (status != null) {
			String[] validStatuses = ReportStatuses.getAllStatuses();
			for (int i = 0; i < validStatuses.length; i++) {
				if (validStatuses[i].equals(status)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * This class is never instantiated because only its static members are used.
	 */
	private ReportStatuses() {
	}
}
