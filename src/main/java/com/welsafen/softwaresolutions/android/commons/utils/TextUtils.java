/*
 * Number and text formatting helpers. roundToString rounds half away from zero to a fixed number
 * of decimals, and displayValue(double, int) passes its whole part through displayValue(int) and
 * insertCommas for thousands separators. displayAmount and displayPercentage format the truncated
 * whole number and return "" for zero. The remaining methods split and replace literal substrings,
 * trim, and measure text height at a TextView's default text size.
 */
package com.welsafen.softwaresolutions.android.commons.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.TextView;

import com.welsafen.softwaresolutions.android.commons.context.ApplicationContext;

import java.math.BigDecimal;
import java.util.Vector;

public class TextUtils {
	public static int fieldHeightWithSystemFontSize(final String text, final int widthOfField) {
		final Paint paint = new Paint();
		final Rect bounds = new Rect();
		paint.setTypeface(Typeface.DEFAULT);
		// The size comes from a new TextView's default, so the height follows the system font
		// size; bounds is the tight box of the text drawn on one line.
		paint.setTextSize(new TextView(ApplicationContext.getContext()).getTextSize());
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.height();
	}

	public static String roundToString(double value, int noOfDecimals) {
		int tempValue = 1;
		for (int i = 0; i < noOfDecimals; i++) {
			tempValue *= 10;
		}

		// Half of one unit in the last kept decimal: with 2 decimals, tempValue is 100 and this is
		// 0.005.
		double tempValue2 = 5.0 / (tempValue * 10);

		// The cast to int truncates toward zero, so the offset takes the value's sign to round
		// half away from zero: -2.5 becomes -250.5, which truncates to -250.
		if (value < 0) {
			tempValue2 = tempValue2 * -1;
		}

		String result;
		// Plain digits, never an exponent, so 12345678.9 stays "12345678.9" and 0.0005 stays "0.0005".
		String tempStringValue = BigDecimal.valueOf(((double) (int) ((value + tempValue2) * tempValue)) / tempValue).stripTrailingZeros().toPlainString();

		String[] tempSplit = split(".", tempStringValue);
		// A fractional part is padded with zeros: 2.5 at 2 decimals gives "2.5", which becomes
		// "2.50".
		if (tempSplit.length == 2) {
			while (tempSplit[1].length() < noOfDecimals) {
				tempSplit[1] = tempSplit[1] + "0";
			}
			result = tempSplit[0] + "." + tempSplit[1];
		} else {
			String tempZeroes = "0";
			while (tempZeroes.length() < noOfDecimals) {
				tempZeroes = tempZeroes + "0";
			}
			result = tempStringValue + "." + tempZeroes;
		}
		return result;
	}

	public static String displayAmount(double value, String currencyCode) {
		String tempValue = displayValue(value);
		// A zero value gives "" from displayValue, so no currency prefix is shown alone; "USD"
		// gives "$1,234", and another code such as "EUR" gives "EUR 1,234".
		tempValue = isNullOrBlank(tempValue) ? "" : displayCurrency(currencyCode) + tempValue;
		return tempValue;
	}

	public static String displayCurrency(String currencyCode)
	{
		String result = "";
		if(currencyCode!=null)
		{
			if(currencyCode.equals("USD"))
			{
				result = "$";
			}
			else
			{
				result = currencyCode + " ";
			}
		}
		return result;
	}
	
	public static String displayPercentage(double value) {
		String tempValue = "";
		if (!(value == 0)) {
			tempValue = displayValue(value) + "%";
		}
		return tempValue;
	}

	public static String displayValue(double value) {
		String tempValue = "";
		if (!(value == 0)) {
			// The fraction is truncated toward zero, so 1234.9 shows "1,234" and 0.5 shows "0".
			tempValue = displayValue((int) value);
		}
		return tempValue;
	}

	/**
	 * 12345.678 at 2 decimals rounds to "12345.68" and is shown as "12,345.68".
	 */
	public static String displayValue(double value, int noOfDecimals) {
		String result;
		String stringValue = roundToString(value, noOfDecimals);
		String[] tempSplit = split(".", stringValue);
		// "-0" parses to 0, so its sign is put back, as for -0.50.
		tempSplit[0] = (tempSplit[0].equals("-0") ? "-" : "") + displayValue(Integer.parseInt(tempSplit[0]));
		if (tempSplit.length == 2) {
			result = tempSplit[0] + "." + tempSplit[1];
		}
		else {
			result = tempSplit[0];
		}
		return result;
	}

	public static String displayValue(int value) {
		String result;
		if (value < 0) {
			// The sign is taken off so insertCommas sees digits only.
			result = "-" + insertCommas(String.valueOf(value * -1));
		}
		else {
			result = insertCommas(String.valueOf(value));
		}
		return result;
	}

	private static String insertCommas(String str) {
		// Recurses on everything but the last three digits: "1234567" becomes insertCommas("1234")
		// + ",567", which is "1,234,567".
		if (str.length() >= 4) {
			return insertCommas(str.substring(0, str.length() - 3)) + "," + str.substring(str.length() - 3, str.length());
		}
		return str;
	}

	/**
	 * The delimiter is matched literally, not as a regular expression; empty pieces between
	 * adjacent delimiters are kept, and the result has at least one element, the whole text when
	 * no delimiter occurs.
	 */
	public static String[] split(final String delimiter, final String textToSplit) {
		final Vector<String> nodes = new Vector<String>();
		String original = textToSplit;
		int index = original.indexOf(delimiter);
		while (index >= 0) {
			nodes.addElement(original.substring(0, index));
			original = original.substring(index + delimiter.length());
			index = original.indexOf(delimiter);
		}
		nodes.addElement(original);
		String[] result = new String[nodes.size()];
		if (nodes.size() > 0) {
			for (int loop = 0; loop < nodes.size(); loop++) {
				result[loop] = nodes.elementAt(loop);
			}
		}
		return result;
	}

	/**
	 * Replaces literal, non-overlapping matches from left to right, resuming the search after each
	 * replaced match.
	 */
	public static String replace(String text, String searchStr, String replacementStr) {
		StringBuffer sb = new StringBuffer();
		int searchStringPos = text.indexOf(searchStr);
		int startPos = 0;
		int searchStringLength = searchStr.length();
		while (searchStringPos != -1) {
			sb.append(text.substring(startPos, searchStringPos)).append(replacementStr);
			startPos = searchStringPos + searchStringLength;
			searchStringPos = text.indexOf(searchStr, startPos);
		}
		sb.append(text.substring(startPos, text.length()));
		return sb.toString();
	}
	
	
	public static String trimCheckNull(String string)
	/**
	 * Trim a text, returning "" for all null parameters.
	 */
	{
		if (string == null)
		{
			return "";
		}
		else
		{
			return string.trim();
		}
	}
	
	public static boolean isNullOrBlank(String string)
	{
		// Whitespace-only strings count as blank.
		if (string == null || string.trim().equals(""))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static String displayFirstChars(String string, int noOfChars)
	/**
	 * If string is null or empty, return an empty string, otherwise return at most noOfChars of string, sufix with "..." when it has been reduced.
	 */
	{
		String result = "";
		if (string != null)
		{
			if (noOfChars >= string.length())
			{
				result = string;
			}
			else
			{
				// The kept part is trimmed before the ellipsis, so "hello world" at 6 characters
				// gives "hello...".
				result = string.substring(0, noOfChars).trim() + "...";
			}
		}
		return result.trim();
	}
}
