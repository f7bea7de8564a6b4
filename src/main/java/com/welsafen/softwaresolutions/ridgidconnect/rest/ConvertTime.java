package com.welsafen.softwaresolutions.ridgidconnect.rest;

/**
 * This will convert between WCF Timestamps (Ticks) and Java.
 */
public class ConvertTime {
	
	/**
	 * WCF ticks are 100 ns units; this is the tick count at the Unix epoch.
	 */
	private static final long DIFF_IN_TICKS = 621355968000000000L;
	private ConvertTime() { }
	
	public static long getMillisecsFromTicks(long ticks) {
		// Truncates toward zero: DIFF_IN_TICKS + 19999 gives 1 ms.
		return (ticks - DIFF_IN_TICKS) / 10000L;
	}
	
	public static long getTicksFromMillisecs(long milisecs) {
		return milisecs * 10000L + DIFF_IN_TICKS;
	}
}
