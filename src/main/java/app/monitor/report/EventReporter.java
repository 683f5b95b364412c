/*
 * Turns LogEvent records into a string map and hands each map, under one fixed event id, to a sink
 * supplied from outside. Static state holds the sink and an initialized flag; setReporter must run
 * before any report, because send calls the sink without checking it. The nested LoginEvents,
 * IapEvents, UploadEvents and ExportEvents classes build events with a fixed business for each
 * outcome. Success is Info with code 0, fail is Error with the caller's code, and cancel is Waring
 * with code -5.
 */
package app.monitor.report;

import android.text.TextUtils;

import app.monitor.event.LogEvent;
import com.dordeno.mobile.core.monitor.Business;
import com.dordeno.mobile.core.monitor.LogLevel;
import com.dordeno.mobile.core.monitor.Result;

import java.util.HashMap;

/**
 * 业务监控事件上报器。
 */
public class EventReporter {
    /**
     * Receives every event map; null until setReporter is called.
     */
    private static EventSink reporter;
    /**
     * Set to true by setReporter and never reset, even when the sink passed in is null.
     */
    private static boolean initialized;

    public static void report(LogEvent logEvent) {
        send(logEvent);
    }

    public static void setReporter(EventSink sink) {
        reporter = sink;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static void send(LogEvent logEvent) {
        // The four core keys are always present, and a LogEvent with a null enum fails here when
        // its getter runs.
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("business", logEvent.getBusiness());
        eventParams.put("logLevel", logEvent.getLogLevel());
        eventParams.put("result", logEvent.getResult());
        eventParams.put("errorCode", logEvent.getErrorCode());

        // TextUtils.isEmpty is true for null or length 0, so pageName and message appear only when
        // they have text.
        if (!TextUtils.isEmpty(logEvent.getPageName())) {
            eventParams.put("pageName", logEvent.getPageName());
        }

        if (!TextUtils.isEmpty(logEvent.getMessage())) {
            eventParams.put("message", logEvent.getMessage());
        }

        // Every business shares this one event id; the business key in the map is what tells
        // events apart.
        reporter.send("Dev_Event_Biz_Monitor", eventParams);
    }

    public interface EventSink {
        void send(String eventId, HashMap<String, String> events);
    }

    public static class LoginEvents {
        public static void success() {
            report(new LogEvent(Business.UserLogin, LogLevel.Info, Result.Success, 0));
        }

        public static void fail(long errorCode, String message) {
            LogEvent log = new LogEvent(Business.UserLogin, LogLevel.Error, Result.Fail, errorCode);
            // A null or empty message is later dropped by send, so the map simply lacks a message
            // key.
            log.setMessage(message);
            report(log);
        }

        public static void cancel() {
            // Cancel helpers all use code -5; login and export also set the message to "Cancel".
            LogEvent log = new LogEvent(Business.UserLogin, LogLevel.Waring, Result.Cancel, -5);
            log.setMessage("Cancel");
            report(log);
        }
    }

    public static class IapEvents {
        public static void success() {
            report(new LogEvent(Business.IAP, LogLevel.Info, Result.Success, 0));
        }

        public static void fail(long errorCode, String message) {
            LogEvent log = new LogEvent(Business.IAP, LogLevel.Error, Result.Fail, errorCode);
            if (!TextUtils.isEmpty(message)) {
                log.setMessage(message);
            }
            report(log);
        }

        public static void cancel() {
            // No message is set here, so the sent map has no message key.
            report(new LogEvent(Business.IAP, LogLevel.Waring, Result.Cancel, -5));
        }
    }

    public static class UploadEvents {
        public static void success() {
            report(new LogEvent(Business.Upload, LogLevel.Info, Result.Success, 0));
        }

        public static void fail(long errorCode, String message) {
            LogEvent log = new LogEvent(Business.Upload, LogLevel.Error, Result.Fail, errorCode);
            log.setMessage(message);
            report(log);
        }
    }

    public static class ExportEvents {
        public static void success() {
            report(new LogEvent(Business.Export, LogLevel.Info, Result.Success, 0));
        }

        public static void fail(long errorCode, String message) {
            LogEvent log = new LogEvent(Business.Export, LogLevel.Error, Result.Fail, errorCode);
            log.setMessage(message);
            report(log);
        }

        public static void cancel() {
            LogEvent log = new LogEvent(Business.Export, LogLevel.Waring, Result.Cancel, -5);
            log.setMessage("Cancel");
            report(log);
        }
    }
}
