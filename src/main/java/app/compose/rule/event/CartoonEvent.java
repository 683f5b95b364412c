/*
 * Validates the config as a JSON object and returns an empty CartoonEvent; no field is read, so a
 * non-null result only means the text parsed.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_cartoon_event" part of a process event. parse returns null for empty or malformed text.
 */
public class CartoonEvent {
    public static CartoonEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            new JSONObject(config);
            return new CartoonEvent();
        } catch (Throwable ignore) {
        }
        return null;
    }
}
