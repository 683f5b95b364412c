/*
 * Parses the config as a JSON object and keeps its "path" string in a new ChangeEvent.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_change_event" part of a process event. parse returns null for empty or malformed text.
 */
public class ChangeEvent {
    public String path;

    public static ChangeEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(config);
            ChangeEvent event = new ChangeEvent();
            // optString yields an empty string when "path" is missing, so path is not null for a
            // parsed event.
            event.path = jsonObject.optString("path");
            return event;
        } catch (Throwable ignore) {
        }
        return null;
    }
}
