/*
 * Builds a JSONObject only to prove the config is valid, then returns a SimilarEvent with no
 * fields.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_similar_event" part of a process event. parse returns null for empty or malformed text.
 */
public class SimilarEvent {
    public static SimilarEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            new JSONObject(config);
            // Keys in the object have no effect on the result.
            return new SimilarEvent();
        } catch (Throwable ignore) {
        }
        return null;
    }
}
