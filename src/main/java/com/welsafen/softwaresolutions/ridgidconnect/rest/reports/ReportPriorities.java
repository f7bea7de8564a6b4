package com.welsafen.softwaresolutions.ridgidconnect.rest.reports;

/**
 *  This class maintains an enumeration of the available job priorities in WELSAFEN® Connect.
 */
public class ReportPriorities {
	public final static String PRIORITY_LOW = "Low";

	public final static String PRIORITY_MEDIUM = "Medium";

	public final static String PRIORITY_HIGH = "High";

	/**
	 * Gets an array with all the job priorities.
	 * @return An array of <c>String</c> objects.
	 */
	public static final String[] getAllPriorities() {
		// A new array is built on each call, so a caller can change it without affecting later
		// calls or isValidPriority.
		return new String[] { ReportPriorities.PRIORITY_LOW,
				ReportPriorities.PRIORITY_MEDIUM,
				ReportPriorities.PRIORITY_HIGH };
	}

	/**
	 * Indicates whether the priority specified is valid or not.
	 * @param priority The priority to check validity of.
	 * @return <c>True</c> if the specified <c>priority</c> is considered valid; otherwise the <c>priority</c> is invalid.
	 */
	public static final boolean isValidPriority(String priority) {
		// The match is exact and case-sensitive, so "low" and null are both rejected.
		boolean result = false;
		if (priority != null) {
			String[] validPriorities = ReportPriorities.getAllPriorities();
			for (int i = 0; i < validPriorities.length; i++) {
				if (validPriorities[i].equals(priority)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
}
