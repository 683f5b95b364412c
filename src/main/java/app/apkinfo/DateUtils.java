/*
 * Static helpers for dates and times: relative-time labels, today and yesterday checks, daily
 * HH:mm windows, install-time and age checks, and text forms for durations and timestamps.
 * Calendar work uses the device's default time zone. formatRelativeTime builds on isYesterday and
 * getFormatter, and isNowInTimeRange builds on isNowBetween. minutesUntil repeats the same
 * HH:mm-onto-today mapping as isNowInTimeRange.
 */
package app.apkinfo;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.log.Logger;
import app.utils.InstallInfo;
import org.jetbrains.annotations.NotNull;

/**
 * 日期工具类
 */
public class DateUtils {
    private static final String LOG_TAG = "DateUtils";

    /**
     * Holds the formatter last built by getFormatter on each thread; every getFormatter call
     * replaces it with a new one.
     */
    private static ThreadLocal<SimpleDateFormat> threadLocalFormat = new ThreadLocal<>();

    /**
     * 传入时间是否是今天
     */
    public static boolean isToday(long createTimeDate) {
        // Compares year and day of year in the default time zone.
        Calendar nowDate = Calendar.getInstance();
        nowDate.setTime(new Date(System.currentTimeMillis()));

        Calendar uploadDate = Calendar.getInstance();
        uploadDate.setTime(new Date(createTimeDate));

        return uploadDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR) &&
                (uploadDate.get(Calendar.DAY_OF_YEAR) - nowDate.get(Calendar.DAY_OF_YEAR)) == 0;

    }

    /**
     * Both bounds are exclusive: a now equal to either end gives false.
     */
    public static boolean isNowBetween(Date dateBegin, Date dateEnd) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());

        Calendar start = Calendar.getInstance();
        start.setTime(dateBegin);

        Calendar end = Calendar.getInstance();
        end.setTime(dateEnd);

        return now.after(start) && now.before(end);
    }


    /**
     * Picks the label by age. Up to 60 s is "now", up to 1 h gives whole minutes, and up to 24 h
     * gives whole hours; after that come the yesterday, this-year or full-date formats, in
     * English. Example: 90 minutes ago gives 5,400,000 / 3,600,000 = "1 hr.ago". A future time has
     * a negative difference and also reads "now".
     */
    public static String formatRelativeTime(long createTimeDate) {

        Calendar createDate = Calendar.getInstance();
        createDate.setTimeInMillis(createTimeDate);

        int createDateHour = createDate.get(Calendar.HOUR_OF_DAY);
        int createDateMinute = createDate.get(Calendar.MINUTE);
        long createTimeDateOfMonth = createDate.get(Calendar.DAY_OF_MONTH);
        Logger.debug(LOG_TAG, createTimeDate + " createTimeDate:" + createTimeDateOfMonth);
        int createTimeDateMonth = createDate.get(Calendar.MONTH);

        Calendar nowDate = Calendar.getInstance();
        int nowDateMonth = nowDate.get(Calendar.MONTH);
        int nowDateOfWeek = nowDate.get(Calendar.DAY_OF_WEEK);
        Logger.debug(LOG_TAG, " createTimeDate NowDate:" + nowDate.get(Calendar.DAY_OF_MONTH) + " month:" + nowDateMonth + " week:" + (nowDateOfWeek - 1));

        long diff = nowDate.getTimeInMillis() - createTimeDate;
        if (diff <= 1000 * 60) {
            return "now";
        }

        if (diff <= 1000 * 60 * 60) {
            return (diff / (60 * 1000)) + " min.ago";
        }

        if (diff <= 1000 * 60 * 60 * 24) {
            return (diff / (60 * 60 * 1000)) + " hr.ago";
        }

        // Only reached for times more than 24 hours old. So yesterday 08:00 seen at 10:00 reads
        // "Yesterday", while yesterday 20:00 seen at 10:00 already returned "14 hr.ago".
        if (isYesterday(createTimeDate)) {
            return getFormatter("'Yesterday' 'at' HH:mm").format(createDate.getTime());
        } else if (createDate.get(Calendar.YEAR) == nowDate.get(Calendar.YEAR)) {
            return getFormatter("MMM dd 'at' HH:mm").format(createDate.getTime());
        }

        return getFormatter("MMM dd, yyyy 'at' HH:mm").format(createDate.getTime());
    }

    /**
     * Parses with dateCode and formats with targetDateFormat, both in the given locale; on a parse
     * error the input string comes back unchanged.
     */
    public static String reformatDate(String dateCode, String targetDateFormat, String dateString, Locale locale) {
        String dateTime = dateString;

        SimpleDateFormat sdf = new SimpleDateFormat(dateCode, locale);
        Date date;
        try {
            date = sdf.parse(dateTime);
            SimpleDateFormat targetDateFormatter = new SimpleDateFormat(targetDateFormat, locale);
            dateTime = targetDateFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Maps the to time onto today's date, keeping the current seconds and milliseconds. It moves
     * that time to tomorrow when its hour is below the from hour, then returns the minutes from
     * now until it, truncated toward zero. Example: "15:00" to "01:00" at 23:30 gives about 90.
     * Only hours are compared, so "10:30" to "10:10" stays on today. The result is negative once
     * the time has passed, and 0 if either string fails to parse.
     */
    public static long minutesUntil(@NotNull String fromTimeString2, @NotNull String toTimeString2) {
        //返回距离今天结束时间（HH:mm）还有多少分钟
        long minutes = 0;
        @SuppressWarnings("SpellCheckingInspection")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date fromTime = null;
        try {
            fromTime = simpleDateFormat.parse(fromTimeString2);
            Date toTime = simpleDateFormat.parse(toTimeString2);

            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(fromTime);

            Calendar toCalendar = Calendar.getInstance();
            toCalendar.setTime(toTime);

            Calendar fromCalendarWithToday = Calendar.getInstance();
            fromCalendarWithToday.set(Calendar.HOUR_OF_DAY, fromCalendar.get(Calendar.HOUR_OF_DAY));
            fromCalendarWithToday.set(Calendar.MINUTE, fromCalendar.get(Calendar.MINUTE));

            Calendar toCalendarWithToday = Calendar.getInstance();
            toCalendarWithToday.set(Calendar.HOUR_OF_DAY, toCalendar.get(Calendar.HOUR_OF_DAY));
            toCalendarWithToday.set(Calendar.MINUTE, toCalendar.get(Calendar.MINUTE));

            // 如果是跨天的区间（如15点到01点），这里给end + 1天
            if (toCalendarWithToday.get(Calendar.HOUR_OF_DAY) < fromCalendarWithToday.get(Calendar.HOUR_OF_DAY)) {
                toCalendarWithToday.set(Calendar.DAY_OF_YEAR, toCalendarWithToday.get(Calendar.DAY_OF_YEAR) + 1);
            }

            long diff = toCalendarWithToday.getTime().getTime() - System.currentTimeMillis();
           minutes = diff / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * Returns true when the install time is at or after the fixed cutoff parsed here in the
     * default time zone. If that parse fails, the cutoff stays 0, so any non-negative install time
     * gives true.
     */
    public static boolean isInstalledBeforeCutoff(Context context) {
        long installtime = InstallInfo.getInstallTime(context, context.getPackageName());
        long cutoff = 0;
        try {
            cutoff = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                    .parse("2020/03/02").getTime();
        } catch (ParseException e) {
            Logger.error(LOG_TAG, "[isInstalledBeforeTheDate] error parse date string", e);
        }

        Logger.info(LOG_TAG, "[isInstalledBeforeTheDate] install: " + installtime + " the date: " + cutoff);
        return installtime >= cutoff;
    }

    /** True while no more than the given hours have passed since the date. */
    public static boolean isWithinHours(long date, int hours) {
        return !isOlderThanHours(date, hours);
    }

    /**
     * The age in hours is a fractional double and must strictly exceed hours. Example: 90 minutes
     * with hours = 1 gives 1.5 > 1, true, while exactly 60 minutes gives 1.0, false. A future date
     * gives a negative age and false.
     */
    public static boolean isOlderThanHours(long date, int hours) {
        long now = new Date().getTime();
        double diff = (now - date) / (1000d * 60 * 60);
        return diff > hours;
    }

    /** A time position in ms as formatDuration shows it, e.g. "01:05". */
    public static String formatTime(long timeMs) {
        return formatDuration(timeMs);
    }

    /**
     * Below one hour the form is mm:ss, otherwise h:mm:ss with an unpadded hour, and any
     * sub-second remainder is dropped. Example: 65,000 ms gives "01:05", and 3,725,000 ms gives
     * 3725 s, "1:02:05".
     */
    public static String formatDuration(long duration) {
        String timeString;
        long second = duration / 1000;
        if (second < 60 * 60) {
            timeString = String.format("%1$02d:%2$02d", second / 60, second % 60);
        } else {
            timeString = String.format("%1$d:%2$02d:%3$02d", second / 3600, second % 3600 / 60, second % 60);
        }
        return timeString;
    }

    /**
     * Whole seconds and a truncated tenths digit. Example: 1,234 ms gives 1 s and 234 / 100 = 2,
     * "1.2".
     */
    public static String formatSecondsTenths(long duration) {
        String timeString;
        long second = duration / 1000;
        long ms = (duration % 1000) / 100;
        timeString = String.format("%1$01d.%2$01d", second, ms);
        return timeString;
    }

    /**
     * Builds a new English-locale formatter for the pattern on every call, so month names don't
     * follow the device language.
     */
    public static SimpleDateFormat getFormatter(String formatter) {
        threadLocalFormat.set(new SimpleDateFormat(formatter, Locale.ENGLISH));
        return threadLocalFormat.get();
    }

    public static String todayDateKey() {
        return new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
    }

    public static String formatHourMinute(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * Maps both HH:mm values onto today, moves the end to tomorrow when its hour is below the
     * start hour, and tests that now falls strictly between them. Example: "22:00" to "02:00" at
     * 23:00 is true. At 01:00 it is false, because the start is still tonight. A parse error gives
     * false.
     */
    public static boolean isNowInTimeRange(String fromTimeString, String toTimeString) {
        //返回当前时间是否在该时间范围内
        @SuppressWarnings("SpellCheckingInspection")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        try {
            Date fromTime = simpleDateFormat.parse(fromTimeString);
            Date toTime = simpleDateFormat.parse(toTimeString);

            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(fromTime);

            Calendar toCalendar = Calendar.getInstance();
            toCalendar.setTime(toTime);

            Calendar fromCalendarWithToday = Calendar.getInstance();
            fromCalendarWithToday.set(Calendar.HOUR_OF_DAY, fromCalendar.get(Calendar.HOUR_OF_DAY));
            fromCalendarWithToday.set(Calendar.MINUTE, fromCalendar.get(Calendar.MINUTE));

            Calendar toCalendarWithToday = Calendar.getInstance();
            toCalendarWithToday.set(Calendar.HOUR_OF_DAY, toCalendar.get(Calendar.HOUR_OF_DAY));
            toCalendarWithToday.set(Calendar.MINUTE, toCalendar.get(Calendar.MINUTE));

            // 如果是跨天的区间（如15点到01点），这里给end + 1天
            if (toCalendarWithToday.get(Calendar.HOUR_OF_DAY) < fromCalendarWithToday.get(Calendar.HOUR_OF_DAY)) {
                toCalendarWithToday.set(Calendar.DAY_OF_YEAR, toCalendarWithToday.get(Calendar.DAY_OF_YEAR) + 1);
            }

            return isNowBetween(fromCalendarWithToday.getTime(), toCalendarWithToday.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only a non-empty, all-digit string is read as epoch milliseconds and shown as month-day and
     * time; anything else gives an empty string. A digit string beyond the long range throws
     * NumberFormatException.
     */
    public static String formatTimestamp(String defaultValue) {
        String value = "";
        if (!TextUtils.isEmpty(defaultValue) && TextUtils.isDigitsOnly(defaultValue)) {
            long timestamp = Long.parseLong(defaultValue);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            value = sdf.format(new Date(timestamp));
        }
        return value;
    }

    /**
     * 解析字符 格式为HH:mm 为毫秒值
     */
    public static long parseHourMinuteToMillis(String timeString){
        // Example: "08:30" gives (8 × 3600 + 30 × 60) × 1000 = 30,600,000. Input with no colon
        // gives 0. With input such as "12:", split leaves one part, so reading the minute throws,
        // as does non-numeric text.
        if(TextUtils.isEmpty(timeString)|| !timeString.contains(":")){
            return 0;
        }
        String hour=timeString.split(":")[0];
        String minute=timeString.split(":")[1];
        int time=Integer.parseInt(hour)*3600+Integer.parseInt(minute)*60;
        return time*1000;
    }


    /**
     * 是否为昨天
     */
    public static boolean isYesterday(long createTimeDate) {

        Calendar uploadHistoryDate = Calendar.getInstance();
        uploadHistoryDate.setTime(new Date(System.currentTimeMillis()));

        Calendar nowDateCalendar = Calendar.getInstance();
        nowDateCalendar.setTime(new Date(createTimeDate));
        // True only when the given time's day of year is one less than today's in the same year,
        // so the last day of a year never counts as yesterday on the first day of the next.
        return nowDateCalendar.get(Calendar.YEAR) == uploadHistoryDate.get(Calendar.YEAR)
                && nowDateCalendar.get(Calendar.DAY_OF_YEAR) - uploadHistoryDate.get(Calendar.DAY_OF_YEAR) ==
                -1;
    }



}
