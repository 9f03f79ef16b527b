package com.rallevik.textureformcpe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date and time values of the download countdown, all in the pattern "dd/M/yyyy HH:mm:ss",
 * e.g. "05/3/2024 14:07:09".
 */
public final class DateTimeUtils {
    private static final String PATTERN = "dd/M/yyyy HH:mm:ss";

    private DateTimeUtils() {
    }

    /**
     * The current date and time in PATTERN, parsed back by callers with the same pattern.
     */
    public static String now() {
        return new SimpleDateFormat(PATTERN).format(new Date());
    }

    /**
     * Whole days from the date string from to the date string to, both read with format. A null
     * or unparsable value gives 0.
     */
    public static long daysBetween(SimpleDateFormat format, String from, String to) {
        if (format == null || from == null || to == null) {
            return 0L;
        }
        try {
            Date start = format.parse(from);
            Date end = format.parse(to);
            return TimeUnit.MILLISECONDS.toDays(end.getTime() - start.getTime());
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * Time left from d1 until d2 as "HH:mm:ss". Hours are not wrapped at 24 ("26:05:09"), and the
     * value stops at "00:00:00" once d1 is at or past d2.
     */
    public static String timeLeft(Date d1, Date d2) {
        long diff = 0L;
        if (d1 != null && d2 != null) {
            diff = Math.max(0L, d2.getTime() - d1.getTime());
        }
        long hours = TimeUnit.MILLISECONDS.toHours(diff);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff) % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }
}
