/*
 * Static helpers over epoch-millisecond instants: they find the start and end of a calendar day,
 * format instants as text, derive a fiscal year and month, and convert to and from a tick count.
 * Overloads that lack a date or zone delegate to the fuller form, filling in the current time and
 * TimeZone.getDefault(), so each chain ends in a single Calendar computation. No state is kept
 * between calls; methods build their own Calendar or formatter, so they can be called in any
 * order.
 */
package com.welsafen.softwaresolutions.android.commons.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	/**
	 * Offset subtracted before, and added after, the scaling of 10,000 ticks per millisecond in
	 * the two tick conversions, so a tick count equal to it converts to 0 milliseconds.
	 */
	private static final long DIFF_IN_TICKS = 621355968000000000L;
	public static final int ONE_SECOND_MILIS = 1000;
	public static final long ONE_MINUTE_MILIS = 60000;
	/**
	 * Each derived millisecond constant multiplies a long, so the arithmetic is done in long; one
	 * day comes to 86,400,000 and one week to 604,800,000.
	 */
	public static final long ONE_HOUR_MILIS = 60 * ONE_MINUTE_MILIS;
	public static final long ONE_DAY_MILIS = 24 * ONE_HOUR_MILIS;
	public static final long ONE_WEEK_MILIS = 7 * ONE_DAY_MILIS;
	public static final int ONE_MINUTE_SECONDS = 60;
	public static final int ONE_HOUR_SECONDS = 60 * ONE_MINUTE_SECONDS;
	/**
	 * One day is 86,400 seconds, which fits easily in an int.
	 */
	public static final int ONE_DAY_SECONDS = 24 * ONE_HOUR_SECONDS;
	public static final int ONE_HOUR_MINUTES = 60;
	public static final int ONE_DAY_HOURS = 24;
	public static final int ONE_WEEK_DAYS = 7;
		

	/**
	 * Falls through to the default zone, then to the current time, then to getStartOfDay(Date,
	 * TimeZone).
	 */
	public static final long getStartOfDay() {
		return getStartOfDay(TimeZone.getDefault());
	}

	public static final long getStartOfDay(final TimeZone tz) {
		return getStartOfDay(new Date(), tz);
	}

	public static final long getStartOfDay(final Date d) {
		return getStartOfDay(d, TimeZone.getDefault());
	}
	
	/**
	 * Clears the time fields in the given zone, giving local midnight of the day holding d; in UTC
	 * an instant of 55,800,000, which is 15:30 on day zero, gives 0.
	 */
	public static final long getStartOfDay(final Date d, final TimeZone tz) {
		final Calendar start = Calendar.getInstance(tz);
		start.setTime(d);
		// HOUR_OF_DAY rather than HOUR, so an afternoon time is cleared fully instead of being
		// reset only within its AM/PM half.
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		return start.getTime().getTime();
	}

	public static final long getEndOfDay() {
		return getEndOfDay(TimeZone.getDefault());
	}

	public static final long getEndOfDay(final TimeZone tz) {
		return getEndOfDay(new Date(), tz);
	}
	
	/**
	 * One second before the next day's start in the zone, by calendar arithmetic, so days on which
	 * daylight saving time starts or ends get 23 or 25 hours. For example, a start of 0 on a
	 * 24-hour day gives 86,399,000, which is 23:59:59.000.
	 */
	public static final long getEndOfDay(final Date d, TimeZone tz) {
		final Calendar end = getStartOfDayCalendar(d, tz);
		end.add(Calendar.DATE, 1);
		return end.getTime().getTime() - ONE_SECOND_MILIS;
	}
	
	public static final long getEndOfDay(final Date d) {
		return getEndOfDay(d, TimeZone.getDefault());
	}
	
	public static final Calendar getStartOfDayCalendar() {
		return getStartOfDayCalendar(TimeZone.getDefault());
	}

	public static final Calendar getStartOfDayCalendar(final TimeZone tz) {
		return getStartOfDayCalendar(new Date(), tz);
	}

	public static final Calendar getStartOfDayCalendar(final Date d) {
		return getStartOfDayCalendar(d, TimeZone.getDefault());
	}
	
	/**
	 * The same steps as getStartOfDay(Date, TimeZone), but the Calendar is returned so callers can
	 * keep adjusting it in that zone, as getEndOfDay does by adding one day.
	 */
	public static final Calendar getStartOfDayCalendar(final Date d, final TimeZone tz) {
		final Calendar start = Calendar.getInstance(tz);
		start.setTime(d);
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		return start;
	}
	
	public static final Calendar getEndOfDayCalendar() {
		return getEndOfDayCalendar(TimeZone.getDefault());
	}

	public static final Calendar getEndOfDayCalendar(final TimeZone tz) {
		return getEndOfDayCalendar(new Date(), tz);
	}
	
	public static final Calendar getEndOfDayCalendar(final Date d) {
		return getEndOfDayCalendar(d, TimeZone.getDefault());
	}
	
	/**
	 * Sets 23:59:59 on d's day in the zone; the millisecond field keeps d's value, whereas
	 * setEndOfDay sets it to 999.
	 */
	public static final Calendar getEndOfDayCalendar(final Date d, TimeZone tz) {
		final Calendar end = Calendar.getInstance(tz);
		end.setTime(d);
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		return end;
	}
	
	/**
	 * Zero and negative values give "", so an unset timestamp shows blank; other values are
	 * formatted in GMT, so the day shown does not depend on the device's default zone.
	 */
	public static String displayDate(final long date) {
		String s = "";
		if (date > 0) {
			TimeZone tz = TimeZone.getTimeZone("GMT");
			Calendar c = Calendar.getInstance(tz);
			c.setTime(new Date(date));
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
			dateFormat.setTimeZone(tz);
			s = dateFormat.format(c.getTime());
		}
		return s;
	}

	/**
	 * The output is eight fixed-width digits for four-digit years, which is what lets compareDates
	 * order these strings as dates.
	 */
	public static String displayYYYYMMDD(final long date, final TimeZone tz) {
		final Calendar c = Calendar.getInstance(tz);
		c.setTime(new Date(date));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		dateFormat.setTimeZone(tz);
		return dateFormat.format(c.getTime());
	}
	
	public static String displayYYYYMMDD(final long date) {
		return displayYYYYMMDD(date, TimeZone.getDefault());
	}
	
	/**
	 * Uses the default locale and default zone, so an instant near midnight can name a different
	 * month than displayDate, which formats in GMT.
	 */
	public static String displayMonthName(final long date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM");
		return dateFormat.format(new Date(date));
	}

	public static String displayTime(final long date) {
		return displayTime(date, TimeZone.getDefault());
	}
	
	public static String displayTime(final long date, final TimeZone tz) {
		// The calendar only carries the instant through; the zone used in the output comes from
		// setTimeZone on the formatter.
		final Calendar c = Calendar.getInstance(tz);
		c.setTime(new Date(date));
		// No pattern is given, so the default locale's short date-and-time pattern is used.
		final SimpleDateFormat dateFormat = new SimpleDateFormat();
		dateFormat.setTimeZone(tz);
		return dateFormat.format(c.getTime());
	}

	public static String displayTimeSeconds(final long date) {
		return displayTimeSeconds(date, TimeZone.getDefault());
	}
	
	/**
	 * The locale's short date and medium time pattern, which shows the seconds.
	 */
	public static String displayTimeSeconds(final long date, final TimeZone tz) {
		final Calendar c = Calendar.getInstance(tz);
		c.setTime(new Date(date));
		final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		dateFormat.setTimeZone(tz);
		return dateFormat.format(c.getTime());
	}

	public static String displayDateTime(final long date) {
		return displayDateTime(date, TimeZone.getDefault());
	}
	
	public static String displayDateTime(final long date, final TimeZone tz) {
		final Calendar c = Calendar.getInstance(tz);
		c.setTime(new Date(date));
		final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		dateFormat.setTimeZone(tz);
		// Only the locale's short time follows the date, since displayTime shows the date as well.
		final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		timeFormat.setTimeZone(tz);
		return dateFormat.format(c.getTime()) + " " + timeFormat.format(c.getTime());
	}

	public static String displayDateTimeSeconds(final long date) {
		return displayDateTimeSeconds(date, TimeZone.getDefault());
	}
	
	public static String displayDateTimeSeconds(final long date, final TimeZone tz) {
		final Calendar c = Calendar.getInstance(tz);
		c.setTime(new Date(date));
		final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		dateFormat.setTimeZone(tz);
		// Only the locale's medium time, with seconds, follows the date.
		final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		timeFormat.setTimeZone(tz);
		return dateFormat.format(c.getTime()) + " " + timeFormat.format(c.getTime());
	}
	
	/**
	 * Integer division truncates toward zero, dropping ticks below one millisecond: DIFF_IN_TICKS
	 * plus 25,000 gives 2.
	 */
	public static long getMilisecsFromTicks(final long ticks) {
		return (ticks - DIFF_IN_TICKS) / 10000L;
	}

	/**
	 * Inverse of getMilisecsFromTicks for whole milliseconds: 2 gives DIFF_IN_TICKS plus 20,000.
	 */
	public static long getTicksFromMilisecs(final long milisecs) {
		return (milisecs * 10000L) + DIFF_IN_TICKS;
	}
	
	/**
	 * The fiscal year runs October to September and takes the number of the year it ends in, so
	 * October through December count toward the next year; uses the default zone and the current
	 * time.
	 */
	public static int getFiscalYear() {
		final Calendar now = Calendar.getInstance();
		return now.get(Calendar.MONTH) >= Calendar.OCTOBER ? now.get(Calendar.YEAR) + 1 : now.get(Calendar.YEAR);
	}
	
	public static int getFiscalMonth() {
		final Calendar now = Calendar.getInstance();
		// Shifts months so October is 1: October (9) gives (9 + 3) % 12 + 1 = 1, January (0) gives
		// 4, and September (8) gives 12.
		return ((now.get(Calendar.MONTH) + 3) % 12) + 1;
	}
	
	/**
	 * Inclusive range from today's start to one second before tomorrow's start in the zone,
	 * recomputed from the clock on each call.
	 */
	public static boolean isToday(final long date, final TimeZone tz) {
		final long startOfDay = getStartOfDay(tz);
		final long endOfDay = getEndOfDay(tz);
		return startOfDay <= date && date <= endOfDay;
	}
	
	public static boolean isToday(long date) {
		final long startOfDay = getStartOfDay();
		final long endOfDay = getEndOfDay();
		return startOfDay <= date && date <= endOfDay;
	}
	
	/**
	 * Moves the current date to January 1 of 1900 in the default zone, keeping the current time of
	 * day.
	 */
	public static long getDefaultSyncDate() {
		final Calendar startDate = Calendar.getInstance();
		startDate.set(Calendar.MONTH, Calendar.JANUARY);
		startDate.set(Calendar.DAY_OF_MONTH, 1);
		startDate.set(Calendar.YEAR, 1900);				
		return startDate.getTime().getTime();
	}
	
	public static long getCurrentDateLong() {
		Date now = new Date();
		return now.getTime();		
	}
	
	public static String displayMonthYear(final long startMonth){
		final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM yyyy");
		return dateFormat.format(new Date(startMonth));
	}
	
	/**
	 * Mutates and returns the same Calendar, keeping its date and zone.
	 */
	public static Calendar setStartOfDay(final Calendar startCalendar) {
		startCalendar.set(Calendar.HOUR_OF_DAY, 0);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.MILLISECOND, 0);
		return startCalendar;
	}
	
	/**
	 * Mutates the passed Calendar to 23:59:59.999, then switches it to the default zone before
	 * returning it.
	 */
	public static Calendar setEndOfDay(final Calendar endCalendar) {
		endCalendar.set(Calendar.HOUR_OF_DAY, 23);
		endCalendar.set(Calendar.MINUTE, 59);
		endCalendar.set(Calendar.SECOND, 59);
		endCalendar.set(Calendar.MILLISECOND, 999);
		endCalendar.setTimeZone(TimeZone.getDefault());
		return endCalendar;
	}
	
	
	/** 
	 * @param month the month, 0 for January to 11 for December
	 * @return The number of days in the given month
	 */
	public static int getNumberOfDaysInMonth(int month, int year)
	{
		// Relies on the lenient Calendar from getInstance: month + 1 with day 0 rolls back to the
		// last day of the requested month. For month 1 in 2000 the calendar is set to March, day 0
		// becomes the last day of February, and 29 is returned; month 11 rolls into January of the
		// next year and back to 31.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month + 1);
		calendar.set(Calendar.DATE, 0);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public static String getSuffixForDayInMonth(int dayInMonth)
	{
		// Days 10 to 20 take "th", which covers 11, 12 and 13; outside that range the last digit
		// decides, so 21 gives "st", 22 "nd", 23 "rd" and 31 "st".
		if (dayInMonth >= 10 && dayInMonth <= 20)
		{
			return "th";
		}
		else
		{
			int lastDigit = dayInMonth % 10;
			switch (lastDigit)
			{
			case 1:
				return "st";
			case 2:
				return "nd";
			case 3:
				return "rd";
			default:
				return "th";
			}
		}
	}
	
	public static long getTodayDate()
	{
		return getTodayDate(TimeZone.getDefault());
	}
	
	/**
	 * The result equals getStartOfDay(timeZone), local midnight of the current day, computed from
	 * the calendar's own current time.
	 */
	public static long getTodayDate(TimeZone timeZone)
	{
		final Calendar todayCal = Calendar.getInstance(timeZone);
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.MILLISECOND, 0);
		return todayCal.getTime().getTime();
	}
	
	/**
	 * Compares the date (without time) in UTC
	 * 
	 * @return negative if date1 < date2, 0 if equal, positive if date1 > date2
	 */
	public static int compareDates(long date1, long date2)
	{
		// Both instants become yyyyMMdd strings in UTC, and String.compareTo orders them as dates:
		// "20240105" against "20231231" is positive, and two instants on the same UTC day give 0.
		TimeZone timeZone = TimeZone.getTimeZone("UTC");
		String dateFormat1 = DateUtils.displayYYYYMMDD(date1, timeZone);
		String dateFormat2 = DateUtils.displayYYYYMMDD(date2, timeZone);
		return dateFormat1.compareTo(dateFormat2);
	}
	
	
}
