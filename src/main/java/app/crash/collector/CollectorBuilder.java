/*
 * Fluent holder for collector settings: each with-method stores one value and returns the same
 * builder so calls chain, and the getters read the values back.
 */
package app.crash.collector;

import android.content.Context;

import androidx.annotation.NonNull;

import app.crash.report.AppInfo;
import app.crash.report.ReportCallback;

public class CollectorBuilder {
    private AppInfo reporter;
    private ReportCallback sink;
    private Context context;
    /**
     * Interval and count stay 0, and reporter and sink stay null, until the matching with-method
     * is called.
     */
    private long interval;
    private int count;

    /**
     * The context is the only value required up front; every other setting is optional.
     */
    public CollectorBuilder(@NonNull Context context) {
        this.context = context;
    }

    public AppInfo getReporter() {
        return reporter;
    }

    public ReportCallback getSink() {
        return sink;
    }

    public Context getContext() {
        return context;
    }

    public long getInterval() {
        return interval;
    }

    public int getCount() {
        return count;
    }

    public CollectorBuilder withReporter(AppInfo appInfo) {
        this.reporter = appInfo;
        return this;
    }

    public CollectorBuilder withSink(ReportCallback callback) {
        this.sink = callback;
        return this;
    }

    public CollectorBuilder withInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public CollectorBuilder withCount(int count) {
        this.count = count;
        return this;
    }
}
