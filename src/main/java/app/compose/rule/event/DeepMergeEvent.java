/*
 * Checks only that the config parses as a JSON object; the event has no fields and none are read.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_deep_merge_event" part of a process event. parse returns null for empty or malformed text.
 */
public class DeepMergeEvent {
    public static DeepMergeEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            // A top-level array such as "[1]" also fails here.
            new JSONObject(config);
            return new DeepMergeEvent();
        } catch (Throwable ignore) {
        }
        return null;
    }
}
