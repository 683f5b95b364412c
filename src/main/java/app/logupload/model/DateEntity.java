/*
 * Holds a calendar date as a numeric year plus zero-padded two-digit month and day strings, and
 * builds that day's log file path or a display string from it.
 */
package app.logupload.model;

import app.asset.AudioConfig;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class DateEntity {

    private String day;
    private String month;
    private int year;

    public static DateEntity create() {
        Date date = new Date();
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DATE);
        DateEntity dateEntity = new DateEntity();
        dateEntity.setDay(day < 10 ? "0" + day : String.valueOf(day));
        dateEntity.setYear(year);
        // Calendar months start at 0, so March arrives as 2 and becomes 3, then padded to "03".
        month = month + 1;
        dateEntity.setMonth(month < 10 ? "0" + month : String.valueOf(month));
        return dateEntity;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * @return 返回日志文件路径
     */
    public String getLogFilePath() {
        // Year, month and day are joined without separators, so the zero padding keeps the names
        // of different days from colliding, as 1/11 and 11/1 would.
        return AudioConfig.getRootPath() + "log" + File.separator
                + "mAst_" + year + month + day
                + ".xlog";
    }

    /**
     * Uses the same padded strings, joined with hyphens.
     */
    public String toDisplayString() {
        return "" + year + "-" + month + "-" + day;
    }
}
