/*
 * Checks that the time point event text is a JSON object and, if so, returns an empty
 * TimePointEvent marker; no value of the JSON is read.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "video_time_point_event" part of a process event. parse returns null for empty or malformed text.
 */
public class TimePointEvent {
    public static TimePointEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            new JSONObject(config);
            return new TimePointEvent();
        } catch (Throwable ignore) {
        }
        return null;
    }
}
