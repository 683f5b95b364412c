/*
 * Gives an empty MergeEvent when the config parses as a JSON object and reads none of its keys.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_merge_event" part of a process event. parse returns null for empty or malformed text.
 */
public class MergeEvent {
    public static MergeEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            new JSONObject(config);
            // Any Throwable here yields null.
            return new MergeEvent();
        } catch (Throwable ignore) {
        }
        return null;
    }
}
