/*
 * Returns a new, empty HairSegmentEvent whenever the config parses as a JSON object, whatever keys
 * it holds.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_hair_segment_event" part of a process event. parse returns null for empty or malformed text.
 */
public class HairSegmentEvent {
    public static HairSegmentEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            new JSONObject(config);
            // The parsed object is dropped; only its successful creation matters.
            return new HairSegmentEvent();
        } catch (Throwable ignore) {
        }
        return null;
    }
}
