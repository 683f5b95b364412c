/*
 * Tests the config by building a JSONObject and, if that works, returns an empty
 * HumanSegmentEvent.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_human_segment_event" part of a process event. parse returns null for empty or malformed text.
 */
public class HumanSegmentEvent {
    public static HumanSegmentEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            new JSONObject(config);
            // Nothing from the object is read, so the event carries no settings.
            return new HumanSegmentEvent();
        } catch (Throwable ignore) {
        }
        return null;
    }
}
