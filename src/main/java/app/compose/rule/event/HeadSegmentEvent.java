/*
 * Returns a fresh HeadSegmentEvent for any config that parses as a JSON object; no values are
 * taken from it.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_head_segment_event" part of a process event. parse returns null for empty or malformed text.
 */
public class HeadSegmentEvent {
    public static HeadSegmentEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            new JSONObject(config);
            // Even "{}" gives a non-null event.
            return new HeadSegmentEvent();
        } catch (Throwable ignore) {
        }
        return null;
    }
}
