/*
 * Deletes every entry of a log directory whose name is not one of the daily log names for the last
 * remainDays days, counted back from now. The keep-list is built from the current time in the
 * default calendar and time zone. Each top-level entry is then compared to it by exact name, so
 * anything else in the folder, including subfolders and files with other names, is deleted as
 * well.
 */
package app.diskutil;

import android.text.TextUtils;

import app.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 目的：
 * 清理日志文件 -  每天一个日志文件，不同天的文件名是不重复的
 */
public class LogCleaner {


    /**
     * 清理log文件夹下的几天前日志，只保留最近几天的logrootdir
     * @param rootLogDir 根目录
     * @param remainDays 保存内容的天数，比如只保留最近3天的日志，删除3天前的日志
     */
    public static void clearExpiredLogFiles(String rootLogDir, int remainDays) {
        Logger.log("DiskUtil","--- start clearExpiredLogFiles  rootLogDir=" + rootLogDir + " remainDays="+ remainDays);

        // Only paths containing "mAst" are touched, and a negative count aborts; zero passes the
        // check and yields an empty keep-list, so every entry is deleted.
        if (TextUtils.isEmpty(rootLogDir) || !rootLogDir.contains("mAst") || remainDays < 0) {
            Logger.log("DiskUtil","--- end clearExpiredLogFiles task, 未执行 ----");
            return;
        }

        List<String> keepLogNames = recentLogNames(remainDays);  // 需要保留的最近日志的文件名
        // 与需要保留的最近日志的文件名作比较，一致，则保留，不一致，则删除
        try {
            File[] files = new File(rootLogDir).listFiles(); // 只有一级
            // listFiles gives null when the path is not a readable directory; that case is treated
            // as an empty folder.
            int len = (files != null) ? files.length : 0;
            for (int i = 0; i < len; i++) {
                if (!keepLogNames.contains(files[i].getName())) {
                    Logger.log("DiskUtil","删除 " + files[i].getName());
                    files[i].delete();
                } else {
                    Logger.log("DiskUtil","保留 ------ " + files[i].getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Logger.log("DiskUtil","--- end clearExpiredLogFiles task ----");
    }

    /**
     * 返回最近几天的 log 文件名
     */
    private static List<String> recentLogNames(int remainDays) {
        List<String> names = new ArrayList<>(remainDays);

        for (int i = 0; i < remainDays; i++) {
            // Steps back in whole 24-hour spans from now, so remainDays 3 keeps the names for
            // today, yesterday and the day before; the final long factor makes the product long
            // arithmetic.
            names.add(logFileName(new Date(System.currentTimeMillis() - i * 24*3600*1000L)));
        }

        return names;
    }


    /**
     * 根据日期，构造日志文件名
     */
    private static String logFileName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr;

        // Calendar.MONTH is zero-based, so January comes back as 0 and becomes 1; with day 5 and
        // zero padding the name ends in 0105.xlog after the year.
        month++;
        dayStr = (day < 10) ? ("0" + day): String.valueOf(day);
        String monthStr = (month < 10) ? ("0" + month): String.valueOf(month);
        return "mast_" + String.valueOf(year) + monthStr + dayStr + ".xlog";
    }


}
