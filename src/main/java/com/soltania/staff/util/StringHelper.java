/*
 * Null-tolerant string helpers for comparison, searching, showing dates and sentinel values,
 * stripping a byte order mark and formatting file sizes.
 */
package com.soltania.staff.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class StringHelper
{
    /**
     * The Unicode byte order mark U+FEFF, which can lead text decoded as UTF-8.
     */
    public static final String UTF8_BOM = "\uFEFF";

    public static boolean isNullOrEmpty(String text)
    {
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrWhiteSpaces(String text)
    {
        return text == null || text.isEmpty() || text.trim().isEmpty();
    }

    public static String getEscapeNullValue(String text)
    {
        // Only the two sentinel strings map to ""; null and every other value come back unchanged.
        if(Constants.NULL_STRING.equals(text) || Constants.IGNORE_VALUE_STRING.equals(text))
            return "";

        return text;
    }

    public static String displayDateString(Date date, SimpleDateFormat format)
    {
        // Null or sentinel dates show as NULL_STRING; a null format falls back to DATE_FORMAT_DOT.
        return date == null || date.equals(Constants.IGNORE_VALUE_DATE) || date.equals(Constants.NULL_DATE)
                ? Constants.NULL_STRING : format == null ? Constants.DATE_FORMAT_DOT.format(date)
                : format.format(date);
    }

    public static boolean equals(String text1, String text2, boolean ignoreCase)
    {
        boolean result = true;
        // Two nulls are equal; a single null never is.
        if((text1 != null) || (text2 != null)) {
            result = text1 != null && text2 != null && (ignoreCase ? text1.compareToIgnoreCase(text2) : text1.compareTo(text2)) == 0;
        }
        return result;
    }

    public static int compare(String text1, String text2, boolean ignoreCase)
    {
        int result = 0;
        if((text1 != null) || (text2 != null)) {
            // Null sorts first: compare(null, "a") is -1, and two nulls give 0.
            result = text1 == null ? -1 : text2 == null ? 1
                    : ignoreCase ? text1.compareToIgnoreCase(text2) : text1.compareTo(text2);
        }

        return result;
    }

    public static boolean contains(String text, String search, boolean ignoreCase)
    {
        // Either argument being null gives false; ignoring case lowercases both sides before the
        // search.
        return (text != null) && (search != null) && (ignoreCase ? text.toLowerCase().indexOf(search.toLowerCase()) >= 0 : text.indexOf(search) >= 0);
    }

    public static String removeUTF8BOM(String s)
    {
        // Strips one leading BOM only; s must not be null.
        return s.startsWith(UTF8_BOM) ? s.substring(1) : s;
    }

    public static String readableFileSize(long size)
    {
        if(size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit index is the base-1024 logarithm rounded down. For 1536 the index is 1, and
        // 1536 / 1024 = 1.5 is shown as "1.5 KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    public static String createStringOfRepeatCharacter(char ch, int n) {
        // n must not be negative, since it sizes the array; 0 yields an empty string.
        char[] chars = new char[n];
        Arrays.fill(chars, ch);
        return new String(chars);
    }
}
