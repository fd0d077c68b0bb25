/*
 * Static date helpers: month bounds from a Date, regex reformatting of compact server dates, and
 * string comparison of dashed dates.
 */
package com.pribevan.creditcard.butler.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Dates: the server sends compact yyyyMMdd / yyyyMM, the screens show yyyy-MM-dd / yyyy-MM.
 */
public class DateUtils {

    /**
     * First and last day of the month of the given date, keys "first" and "last", as yyyy-MM-dd.
     */
    public static Map<String, String> getMonthRange(Date month) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);
        // Moving to day 1 first gives the month start. The time of day is kept, but only the date
        // is printed.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Map<String, String> range = new HashMap<>();
        range.put("first", format.format(calendar.getTime()));
        // getActualMaximum follows the calendar's month and year: February 2024 gives 29, so the
        // range is 2024-02-01 to 2024-02-29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        range.put("last", format.format(calendar.getTime()));
        return range;
    }

    /**
     * "20240305" → "2024-03-05"; other text is returned as it is.
     */
    public static String formatCompactDate(String date) {
        // The pattern must match the whole text, exactly eight digits, so "2024-03-05" or seven
        // digits pass through unchanged.
        return date == null ? null : date.replaceFirst("^(\\d{4})(\\d{2})(\\d{2})$", "$1-$2-$3");
    }

    /**
     * "202403" (or "20240305") → "2024-03"; other text is returned as it is.
     */
    public static String formatCompactMonth(String date) {
        // The optional third group lets eight digits match too, and its day is dropped.
        return date == null ? null : date.replaceFirst("^(\\d{4})(\\d{2})(\\d{2})?$", "$1-$2");
    }

    /**
     * Both yyyy-MM-dd: true if start is on or before end.
     */
    public static boolean isNotAfter(String start, String end) {
        // Lexicographic order equals date order only because both are zero-padded yyyy-MM-dd:
        // "2024-03-05" against "2024-03-10" is negative, so the result is true. start must not be
        // null.
        return start.compareTo(end) <= 0;
    }
}
