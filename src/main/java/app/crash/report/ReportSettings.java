/*
 * Holds crash-report configuration built by chained setters that each return the same instance;
 * the Context is fixed at construction and every other option keeps its Java default (null, 0 or
 * false) until set.
 */
package app.crash.report;

import android.content.Context;

import androidx.annotation.NonNull;

public class ReportSettings {

    /**
     * Public, so it can be changed directly as well as through setDebug; isDebug reads this same
     * field.
     */
    public boolean debug;
    private String tag;
    private AppInfo listener;
    private ReportCallback logger;
    private Context context;
    private long timeout;
    private int threadCount;
    private int maxRetries;

    public ReportSettings(@NonNull Context context) {
        this.context = context;
    }

    public AppInfo getListener() {
        return listener;
    }

    public ReportCallback getLogger() {
        return logger;
    }

    public Context getContext() {
        return context;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public String getTag() {
        return tag;
    }

    public boolean isDebug() {
        return debug;
    }

    public ReportSettings setListener(AppInfo listener) {
        this.listener = listener;
        return this;
    }

    public ReportSettings setLogger(ReportCallback logger) {
        this.logger = logger;
        return this;
    }

    /**
     * Stored as given with no unit or range check; an unset timeout reads back as 0.
     */
    public ReportSettings setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * No check here: zero or negative counts pass through unchanged to whoever reads them.
     */
    public ReportSettings setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public ReportSettings setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public ReportSettings setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public ReportSettings setTag(String tag) {
        this.tag = tag;
        return this;
    }

}
