/*
 * Converts date text between the server's and the screen's patterns by parsing with one pattern
 * and formatting with another. Every public conversion goes through reformat, which falls back to
 * the input text, so callers always get a string back, never null.
 */
package app.media;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期文字的转换. The server writes dates as "yyyy-MM-dd HH:mm:ss" (created_at) or their first
 * seven characters "yyyy-MM" (month rows); the month picker speaks "yyyy年M月". The time texts of
 * the lists are formatDateTime.
 */
public class DateUtil {

    /**
     * Returns null when text is null or does not start with the pattern.
     */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // A new SimpleDateFormat on each call keeps these static methods usable from several
            // threads, since that class is not thread-safe; Locale.CHINA keeps the result
            // independent of the device locale.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "2020-03" gives "2020年3月".
     */
    public static String toMonthLabel(String month) {
        return reformat(month, "yyyy-MM", "yyyy年M月");
    }

    /**
     * "2020年3月" gives "2020-03", the datetime value of the order list request.
     */
    public static String toQueryMonth(String label) {
        return reformat(label, "yyyy年M月", "yyyy-MM");
    }

    /**
     * A month ("2020-03") gives its label "2020年3月"; a longer date gives its day, "2020-03-05".
     */
    public static String formatDate(String date) {
        // "2020-03-05 10:20:00" is longer than seven characters, parses on its first ten, and
        // gives "2020-03-05"; null takes the month branch and gives "".
        if (date != null && date.length() > 7) {
            return reformat(date, "yyyy-MM-dd", "yyyy-MM-dd");
        }
        return toMonthLabel(date);
    }

    /**
     * "2018-09-11 18:50:11" gives "2018-09-11 18:50".
     */
    public static String formatDateTime(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
    }

    // Text that does not parse is returned as it is ("" for null).
    private static String reformat(String text, String from, String to) {
        Date date = parse(text, from);
        if (date == null) {
            return text == null ? "" : text;
        }
        return new SimpleDateFormat(to, Locale.CHINA).format(date);
    }
}
