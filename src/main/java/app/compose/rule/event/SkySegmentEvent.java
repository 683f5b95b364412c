/*
 * Returns a new, field-less SkySegmentEvent once the config parses as a JSON object; its contents
 * are not read.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_sky_segment_event" part of a process event. parse returns null for empty or malformed text.
 */
public class SkySegmentEvent {
    public static SkySegmentEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            // Text that is not a JSON object, such as "[]", throws and yields null.
            new JSONObject(config);
            return new SkySegmentEvent();
        } catch (Throwable ignore) {
        }
        return null;
    }
}
