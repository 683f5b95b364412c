/*
 * today() keeps the current moment, time of day included. getDateText formats the date in the
 * device's default time zone with a new formatter on each call.
 */
package lib.app.feature.setting.log.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A day whose logs can be uploaded.
 */
public class LogDate {

    private final Date date;

    public LogDate(Date date) {
        this.date = date;
    }

    public static LogDate today() {
        return new LogDate(Calendar.getInstance().getTime());
    }

    public Date getDate() {
        return date;
    }

    /** The day as shown to the user, e.g. "2024-05-31". */
    public String getDateText() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
