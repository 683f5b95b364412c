/*
 * Converts millisecond durations to clock-style strings and back, parses project timestamps, and
 * compares epoch times with the current time. The date formats are kept per thread because
 * SimpleDateFormat holds mutable state while formatting. A timestamp that fails to parse yields
 * null.
 */
package app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.asset.AppLog;

public class TimeUtil {

    private static final String TAG = "c0";

    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                public SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
            };

    /**
     * Uses the default time zone, so isSameDay compares calendar days in the device's zone.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormat =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                public SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd");
                }
            };

    /**
     * 格式化传入时间  mm:ss   or hh:mm:ss
     */
    public static String formatDuration(int time) {
        String resault_time = "";
        // Negative input is clamped to 0, which formats as "0:00".
        if (time < 0) {
            time = 0;
        }
        // Milliseconds are truncated to whole seconds: 61999 ms gives 61 s.
        int second_all = time / 1000;

        try {
            // Example: 3,725,000 ms is 3725 s, giving 1 h, 125 % 60... traced as 3725 / 3600 = 1,
            // 3725 % 3600 / 60 = 2, 3725 % 60 = 5, so "01:02:05".
            if (second_all >= 3600) {
                resault_time = String.format(Locale.US, "%02d:%02d:%02d",
                        new Object[]{second_all / 3600, second_all % 3600 / 60, second_all % 60});
            } else {
                // "%2d" pads minutes with a space and trim removes it: 65,000 ms gives " 1:05",
                // then "1:05".
                resault_time = String.format(Locale.US, "%2d:%02d",
                        new Object[]{second_all % 3600 / 60, second_all % 60});
            }
        } catch (Exception e) {
            AppLog.e(TAG, "ex:" + e.getMessage());
        }
        return resault_time.trim();
    }

    public static Date parseProjectTime(String prjTimeStr) {
        // Date fields are separated by colons, not dashes; input in another shape returns null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        Date dt = null;
        try {
            dt = sdf.parse(prjTimeStr);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt;
    }

    public static int parseDurationMillis(String dtnStr) {
        int duration = 0;
        // Accepts "mm:ss" or "hh:mm:ss": "01:02:03" gives 3,600,000 + 120,000 + 3,000 = 3,723,000.
        // A single field throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
        // NumberFormatException.
        String[] arr = dtnStr.split(":");
        if (arr.length == 3) {
            duration += Integer.valueOf(arr[arr.length - 3]) * 60 * 60 * 1000;
        }
        duration += Integer.valueOf(arr[arr.length - 2]) * 60 * 1000;
        duration += Integer.valueOf(arr[arr.length - 1]) * 1000;
        return duration;
    }

    public static String appendNbsp(String txt) {
        if (txt == null) {
            return "";
        }
        return txt + "\u00A0";
    }

    public static boolean isWithinOneDay(long time) {
        // The difference is absolute, so times up to 24 hours in the future also count.
        return (Math.abs(System.currentTimeMillis() - time) <= 24 * 60 * 60 * 1000L);
    }

    public static boolean isSameDay(long sdate) {
        Date dateb = new Date(sdate);
        Date date = new Date();
        return dateFormat.get().format(date).equals(dateFormat.get().format(dateb));
    }

}
