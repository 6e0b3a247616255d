/*
 * Shared date formats for feed entries, plus a parser that tries a pattern with seconds, then ISO
 * 8601, then a pattern without seconds. It returns null when all three fail.
 */
package com.cyvotia.app543198.util;

import com.cyvotia.app543198.error.ErrorHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    /**
     * English locale, so day and month names such as Mon or Jan parse whatever the device locale
     * is.
     */
    public static final DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    public static final DateFormat FEED_ENTRY_PARSER_ALT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);
    /**
     * The display formatters use the device's default locale.
     */
    public static final DateFormat FEED_ENTRY_FORMATTER = new SimpleDateFormat("dd MMM yyyy h:mm a");
    public static final DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat("h:mm a");
    public static final DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat("MM/dd h:mm a");
    public static final DateFormat ISO8601;

    public static Date parseISO8601(String date) throws ParseException {
        // Rewrite the trailing "Z" or "+hh:mm" offset as "GMT..." so SimpleDateFormat's 'z' can parse it
        if(date.endsWith("Z")) {
            // A time ending 12:00:00.000Z becomes 12:00:00.000GMT-00:00.
            date = date.substring(0, date.length() - 1) + "GMT-00:00";
        } else {
            // Expects a six-character offset: 12:00:00.000+05:30 becomes 12:00:00.000GMT+05:30. A
            // string shorter than six characters throws StringIndexOutOfBoundsException.
            int inset = 6;
            String withoutOffset = date.substring(0, date.length() - inset);
            String offset = date.substring(date.length() - inset, date.length());
            date = withoutOffset + "GMT" + offset;
        }

        // The pattern requires milliseconds, so a time written without .SSS throws ParseException.
        return ISO8601.parse(date);
    }

    public static Date parseRSSDate(String date) {
        Date parsedDate = null;

        try {
            parsedDate = FEED_ENTRY_PARSER.parse(date);
        } catch (Exception firstError) {
            try {
                parsedDate = parseISO8601(date);
            } catch (Exception isoError) {
                try {
                    parsedDate = FEED_ENTRY_PARSER_ALT.parse(date);
                } catch (Exception altError) {
                    // Only the first parser's error is reported, along with the raw string, and
                    // null is returned.
                    ErrorHandler.handleWarning(date, firstError);
                }
            }
        }

        return parsedDate;
    }

    static {
        ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
    }
}
