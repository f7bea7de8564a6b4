/*
 * Builds textual filter expressions. queryFromString turns one value into the operator plus a
 * single-quoted value, trimming it through TextUtils.trimCheckNull and doubling single quotes.
 * queryFromArray joins several such terms with a logical operand in nested parentheses, and its
 * one-operator overload repeats that operator once per value through getOperatorArray.
 */
package com.welsafen.softwaresolutions.android.commons.utils;

import java.text.SimpleDateFormat;

public class QueryUtils {
	
	public static SimpleDateFormat crmodSOAPCloseDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static final String LOGICAL_OPERATOR_AND = "AND";
	public static final String LOGICAL_OPERATOR_OR = "OR";
	public static final String QUERY_VALUE_LIKE = "LIKE";

	public static String[] getOperatorArray(final String operator, final int appearance) {
		final String[] result = new String[appearance];
		for (int i = 0; i < appearance; i++) {
			result[i] = operator;
		}
		return result;
	}

	public static String queryFromArray(String operator, final String[] queryValues, final String operand) throws Exception {
		return queryFromArray(getOperatorArray(operator, queryValues.length), queryValues, operand);
	}

	public static String queryFromArray(String[] operator, final String[] queryValues, final String operand) throws Exception {
		String result;
		if (queryValues.length > 1) {
			// With "=", values a and b and operand AND, the first term is "(= 'a')" and the loop
			// wraps it into "((= 'a') AND (= 'b'))"; each further value adds another wrapping
			// level.
			String query = "("+queryFromString(operator[0], queryValues[0])+")";
			for (int i = 1; i < queryValues.length; i++) {
				query = "("+query+" "+operand+" ("+queryFromString(operator[i], queryValues[i])+"))";
			}
			// Strips the outermost pair added by the last iteration, giving "(= 'a') AND (= 'b')".
			result = query.substring(1, query.length()-1);
		}
		else {
				result = queryFromString(operator[0], queryValues[0]);
		}
		return result;
	}

	public static String queryFromString(String operator, final String value) {
		return queryFromString(operator, value, false);
	}
	
	public static String queryFromString(String operator, final String value, final boolean allowBlank) {
		String result = "";
		// Null or empty values give "" unless allowBlank is set; with allowBlank, a null value
		// becomes "" through trimCheckNull and yields operator ''.
		if (allowBlank || (value != null && !value.equals(""))) {
			final String s = escapeQuotes(TextUtils.trimCheckNull(value));
			// Any operator containing LIKE, such as NOT LIKE, gets wildcards: "big deal" becomes
			// LIKE '*big*deal*'.
			result = operator+" '"+(operator.indexOf(QUERY_VALUE_LIKE) != -1 ? ("*"+s.replace(' ', '*')+"*") : s)+"'"; 
		}
		return result;
	}

	private static String escapeQuotes(final String value) {
		return value.replace("'", "''");
	}

}
