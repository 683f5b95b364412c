/*
 * Parses the config as a JSON object and stores its "threshold" number in a new event.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_clothing_segment_event" part of a process event. parse returns null for empty or malformed text.
 */
public class ClothingSegmentEvent {
    public double threshold;

    public static ClothingSegmentEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(config);
            ClothingSegmentEvent event = new ClothingSegmentEvent();
            // optDouble gives NaN when "threshold" is absent or not numeric and also reads numeric
            // strings such as "0.5", so a missing threshold shows as NaN, not 0.
            event.threshold = jsonObject.optDouble("threshold");
            return event;
        } catch (Throwable ignore) {
        }
        return null;
    }
}
