/*
 * Accepts any JSON object text and returns a fresh field-less FaceChangeEvent; its keys are
 * ignored.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "video_face_change_event" part of a process event. parse returns null for empty or malformed text.
 */
public class FaceChangeEvent {
    public static FaceChangeEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            // Every Throwable is caught, not just JSONException.
            new JSONObject(config);
            return new FaceChangeEvent();
        } catch (Throwable ignore) {
        }
        return null;
    }
}
