/*
 * Defines shared sentinel values, date formats and fixed strings. Each type has a "null" marker
 * and an "ignore" marker that sit just apart at the extreme low end of its range. The date formats
 * come both as ready SimpleDateFormat objects and as pattern text for code that builds its own
 * formatter.
 */
package com.soltania.staff.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {

	/**
	 * Integer.MIN_VALUE + 1; the ignore marker below is MIN_VALUE + 2, so the two never collide.
	 */
	public static final int NULL_INT = -2147483647;
	public static final String NULL_GUID = "00000000-0000-0000-0000-000000000000";
	/**
	 * The deprecated Date constructor adds 1900 to the year, giving year 100, and day 0 rolls back
	 * to the previous month: 31 December of year 99.
	 */
	public static final Date NULL_DATE = new Date(-1800, 0, 0, 0, 0, 0);
	public static final String NULL_STRING = "-1.7973E+308";
	public static final float NULL_FLOAT = -3.399E+38f;
	public static final double NULL_DOUBLE = -1.7975E+308;

	public static final String NONE_EXISTING_VALUE_STRING = "-1.7971E+308";

	public static final int IGNORE_VALUE_INT = -2147483646;
	public static final String IGNORE_VALUE_GUID = "00000000-0000-0000-0000-000000000001";
	public static final String IGNORE_VALUE_STRING = "-1.7972E+308";
	/**
	 * Year -1800 + 1900 gives 31 January of year 100.
	 */
	public static final Date IGNORE_VALUE_DATE = new Date(-1800,0,31,0,0,0);
	public static final float IGNORE_VALUE_FLOAT = -3.398E+38f;
	public static final double IGNORE_VALUE_DOUBLE = -1.7974E+308;

	public static final String PRODUCTION = "PRODUCTION";

	public static final String ACTION_DB_ISLOCKED = "ACTION_DB_ISLOCKED";
	public static final String EMPTY_STRING = "";

	/**
	 * Matches text like "2020-05-01T13:45:00", where the T is a literal.
	 */
	public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	public static final SimpleDateFormat DATE_FORMAT_DOT = new SimpleDateFormat("dd.MM.yyyy");
	public static final SimpleDateFormat DATE_TIME_FORMAT_DOT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

	public static final String DATE_TIME_FORMAT_TEXT = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String DATE_FORMAT_DOT_TEXT = "dd.MM.yyyy";
	public static final String DATE_TIME_FORMAT_DOT_TEXT = "dd.MM.yyyy HH:mm:ss";

	public static final String EXTENTION_PDF = "pdf";
}
