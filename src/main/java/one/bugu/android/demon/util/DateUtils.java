package one.bugu.android.demon.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and countdown helpers on the device clock and time zone.
 */
public class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /**
     * Milliseconds since the epoch of time written in pattern, or 0 when it does not parse.
     */
    public static long getLongTime(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String getStrTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Rewrites date from inPattern to outPattern; a date that does not parse comes back as it is.
     */
    public static String formatDate(String date, String inPattern, String outPattern) {
        try {
            Date parsed = new SimpleDateFormat(inPattern, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(outPattern, Locale.getDefault()).format(parsed);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * A countdown of millis as "HH:mm:ss" (hours not capped at 24).
     */
    public static String secToTime(long millis) {
        return secToTime(millis, true);
    }

    /**
     * A countdown of millis as "HH:mm:ss", or as "mm:ss" (minutes not capped at 60) without hours.
     */
    public static String secToTime(long millis, boolean showHour) {
        long seconds = Math.max(0, millis / 1000);
        if (showHour) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds passed since midnight today.
     */
    public static int getAfterMillis() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
    }

    /**
     * Seconds left until the next full hour, when the farm hands out its next drops.
     */
    public static long getFarmCountTime() {
        Calendar now = Calendar.getInstance();
        return 3600 - (now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND));
    }

    /**
     * Whether date ("yyyy-MM-dd", anything after it is ignored) is yesterday's date.
     */
    public static boolean IsYesterday(String date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String day = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(yesterday.getTime());
        return getLongTime(date, DAY_PATTERN) == getLongTime(day, DAY_PATTERN);
    }

    /**
     * The date ("yyyy-MM-dd") days days after millis, e.g. when something bought then runs out.
     */
    public static String getBeforeDate(long millis, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * The date ("yyyy-MM-dd") days days after date ("yyyy-MM-dd", anything after it is ignored);
     * a date that does not parse comes back as it is.
     */
    public static String getBeforeDate(String date, int days) {
        long millis = getLongTime(date, DAY_PATTERN);
        return millis == 0 ? date : getBeforeDate(millis, days);
    }
}
