/*
 * Only checks that the text parses as a JSON object, then returns a TencentMergeEvent with no
 * fields; no value from the JSON is kept.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "tencent_image_merge_event" part of a process event. parse returns null for empty or malformed text.
 */
public class TencentMergeEvent {
    public static TencentMergeEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            new JSONObject(config);
            // Any Throwable from the parse, not just JSONException, ends in the null return below.
            return new TencentMergeEvent();
        } catch (Throwable ignore) {
        }
        return null;
    }
}
