/*
 * Gates module log messages by a global LogLevel and then by message type, printing whatever
 * passes with Log.v under a single tag. Each log method joins tag and msg as tag:msg. The level
 * check runs first and print then filters by type, so among the methods shown only logTrace output
 * reaches logcat, and only at DEBUG or DEBUG_DEEPER.
 */
package com.dordeno.mobile.component.localcompose;

import android.util.Log;

/**
 * 合成模块日志
 */
public class CLogger {

    private static final String TAG = "Q-Compose";

    /**
     * These are bit flags with values 1, 2, 4, 8 and 16, but print compares them by equality, not
     * with masks.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_NOTICE = 1 << 1;
    private static final int TYPE_DETAIL = 1 << 2;
    private static final int TYPE_DEBUG = 1 << 3;
    private static final int TYPE_TRACE = 1 << 4;

    public enum LogLevel {
        //不输出日志
        NONE,
        //普通,默认级别
        NORMAL,
        //debug log
        DEBUG,
        //深度debug log
        DEBUG_DEEPER

    }

    /**
     * Volatile, so a setLevel call on one thread is seen by loggers on other threads. It defaults
     * to NORMAL, at which none of the methods shown writes anything.
     */
    private static volatile LogLevel level = LogLevel.NORMAL;

    public static void logNormal(String tag, String msg) {
        if (level == LogLevel.NONE) {
            return;
        }
        print(TYPE_NORMAL, tag + ":" + msg);
    }

    public static void logDetail(String tag, String msg) {
        if (level == LogLevel.DEBUG || level == LogLevel.DEBUG_DEEPER) {
            print(TYPE_DETAIL, tag + ":" + msg);
        }
    }

    public static void logTrace(String tag, String msg) {
        if (level == LogLevel.DEBUG || level == LogLevel.DEBUG_DEEPER) {
            print(TYPE_TRACE, tag + ":" + msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (level == LogLevel.DEBUG || level == LogLevel.DEBUG_DEEPER) {
            print(TYPE_DEBUG, tag + ":" + msg);
        }
    }

    // 只有不属于 NORMAL/NOTICE/DETAIL/DEBUG 的类型才写入 logcat
    private static void print(int type, String msg) {
        if (type != TYPE_NORMAL && type != TYPE_NOTICE && type != TYPE_DETAIL
                && type != TYPE_DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void setLevel(LogLevel level) {
        CLogger.level = level;
    }
}
