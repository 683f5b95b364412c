/*
 * Singleton log packer for ANR reports, built on the inherited CrashReporter writer: isCrash
 * reports false, and packLog or packSampled hand a message to writeLogFile, either every time or
 * by a random percentage.
 */
package app.crash.collector;

import app.crash.report.CrashReporter;

import java.util.Random;

/**
 * ANR 日志打包
 */
public class AnrPacker extends CrashReporter {
    private static final String TAG = "AnrPacker";

    public static AnrPacker getInstance() {
        return SingletonHolder.get();
    }

    @Override
    public String placeholderLog() {
        return TAG;
    }

    @Override
    public boolean isCrash() {
        return false;
    }

    public static final class SingletonHolder {
        private static final AnrPacker INSTANCE = new AnrPacker();

        private SingletonHolder() {
        }

        public static AnrPacker get() {
            return INSTANCE;
        }
    }

    public void packLog(String anrMessage) {
        writeLogFile(anrMessage);
    }

    /**
     * The percent is clamped to 0..100 and nextInt(100) gives 0..99, so 30 writes on 30 of 100
     * draws, 0 never writes and 100 always writes.
     */
    public void packSampled(String anrMessage, float sampledPercent) {
        if (sampledPercent < 0)
            sampledPercent = 0;
        if (sampledPercent > 100)
            sampledPercent = 100;

        Random random = new Random();
        if (random.nextInt(100) < sampledPercent)
            writeLogFile(anrMessage);
    }
}
