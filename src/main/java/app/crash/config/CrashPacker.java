/*
 * Singleton crash-log packer on the inherited CrashReporter writer: isCrash reports true, packLog
 * and packSampled pass an error log to writeLogFile, and recordLine keeps a bounded queue of
 * timestamped lines.
 */
package app.crash.config;

import android.text.TextUtils;

import app.crash.report.CrashReporter;

import java.util.Date;
import java.util.Random;

public class CrashPacker extends CrashReporter {
    private static final String TAG = "CrashPacker";


    public static CrashPacker getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Private, so the holder's INSTANCE stays the only instance.
     */
    private CrashPacker() {
        super();
    }

    @Override
    public String placeholderLog() {
        return TAG;
    }

    @Override
    public boolean isCrash() {
        return true;
    }

    public static final class SingletonHolder {
        private static final CrashPacker INSTANCE = new CrashPacker();

        private SingletonHolder() {
        }

        public static CrashPacker get() {
            return INSTANCE;
        }
    }

    /**
     * just pack it
     */
    public void packLog(String errorLog) {
        writeLogFile(errorLog);
    }

    /**
     * pack with sample rate
     */
    public void packSampled(String errorLog, float sampledPercent) {
        // The same clamp-then-draw as the ANR packer: nextInt(100) gives 0..99, so 12.5 passes on
        // 13 of 100 values (0..12).
        if (sampledPercent < 0)
            sampledPercent = 0;
        if (sampledPercent > 100)
            sampledPercent = 100;

        Random random = new Random();
        if (random.nextInt(100) < sampledPercent)
            writeLogFile(errorLog);
    }

    /**
     * appends a timestamped line, dropping the oldest ones once the limit is reached
     */
    public void recordLine(String extraInfo) {
        if (TextUtils.isEmpty(extraInfo))
            return;

        // Polling until the size is below the limit makes room for one line; with a limit of 3 and
        // 3 queued, one is dropped and the new line brings the count back to 3.
        while (engineLogs.size() >= engineLogLimit) {
            engineLogs.poll();
        }
        engineLogs.add(timeFormat.format(new Date()) + " " + extraInfo);
    }
}
