/*
 * Checks that the style event text is a JSON object and, if so, returns an empty StyleEvent
 * marker; nothing from the JSON is kept.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_style_event" part of a process event. parse returns null for empty or malformed text.
 */
public class StyleEvent {
    public static StyleEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            new JSONObject(config);
            return new StyleEvent();
        } catch (Throwable ignore) {
        }
        return null;
    }
}
