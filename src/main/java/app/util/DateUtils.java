/*
 * Converts between epoch timestamps and display strings with SimpleDateFormat, building a fresh
 * formatter on every call so no formatter state is shared between calls. The parsing methods catch
 * ParseException, print the stack trace and return a fallback value instead of throwing.
 * formatRelativeTime picks one of the formatting helpers by comparing the timestamp's calendar
 * year and day with the current ones. formatRemainingTime turns a minute count into an hours or
 * minutes label.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    private static final int MILLIS_PER_SECOND = 1000;
    private static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    private static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    private static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;


    /**
     * Reads a date written with the Chinese year and month markers and rewrites it as yyyy-MM-dd;
     * when the text does not parse, the empty string is returned.
     */
    public static String parseChineseDate(String source) {
        SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy年MM月dd");
        SimpleDateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd");

        String dateString = "";
        try {
            Date date = fromFormat.parse(source);
            dateString = toFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * These formatters use the device's default time zone, so the same timestamp can print
     * differently on devices set to other zones.
     */
    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public static String formatMonthDay(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        return simpleDateFormat.format(date);
    }

    public static String formatHourMinute(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }

    public static String formatMinuteSecond(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone into epoch milliseconds, and returns 0
     * when the text does not parse.
     */
    public static long parseDateTime(String source){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(source);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

    }
    public static String formatRelativeTime(long timestamp) {

        // Timestamps given in seconds are converted to milliseconds
        if (timestamp<1000000000000L){
            timestamp = timestamp*1000;
        }
        Calendar today=Calendar.getInstance();
        Calendar input=Calendar.getInstance();
        input.setTimeInMillis(timestamp);

        // This check runs after the seconds conversion, so a future time and a zero or negative
        // input both get the unknown-time label instead of a formatted date.
        if (timestamp > System.currentTimeMillis() || timestamp<=0){
            return "未知时间";
        }
        // The same year and day of year gives HH:mm, the same year on another day gives MM-dd, and
        // a different year gives the full yyyy-MM-dd.
        if (today.get(Calendar.YEAR) == input.get(Calendar.YEAR)) {
            if (today.get(Calendar.DAY_OF_YEAR) == input.get(Calendar.DAY_OF_YEAR)) {
                //今日
                return formatHourMinute(timestamp);
            } else {
                return formatMonthDay(timestamp);
            }
        } else {

            if (today.get(Calendar.YEAR) != input.get(Calendar.YEAR)) {
                return formatDate(timestamp);
            } else {
                return "--";
            }
        }

    }

    /**
     * Integer division truncates the hours, so 150 minutes shows 2 hours, while exactly 60 stays
     * in the minutes branch and shows 60 minutes.
     */
    public static String formatRemainingTime(int minute) {
        if (minute> 60){
            return String.format("剩余%d小时",minute/60);
        }
        else {
            return String.format("剩余%d分钟",minute);
        }

    }
}
