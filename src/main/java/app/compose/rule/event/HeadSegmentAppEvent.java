/*
 * Parses the config as a JSON object and copies its "point_type" and "seg_option" integers into a
 * new event.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_head_segment_app_event" part of a process event. parse returns null for empty or malformed text.
 */
public class HeadSegmentAppEvent {
    public int pointType;
    public int segOption;

    public static HeadSegmentAppEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(config);
            HeadSegmentAppEvent event = new HeadSegmentAppEvent();
            // optInt gives 0 for a missing or non-numeric key and truncates decimals, so
            // {"point_type":2.7} yields 2.
            event.pointType = jsonObject.optInt("point_type");
            event.segOption = jsonObject.optInt("seg_option");
            return event;
        } catch (Throwable ignore) {
        }
        return null;
    }
}
