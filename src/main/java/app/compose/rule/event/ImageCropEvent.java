/*
 * Copies five keys of a JSON object config into a new ImageCropEvent, one field each, with no
 * range checks.
 */
package app.compose.rule.event;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The "image_crop_event" part of a process event. parse returns null for empty or malformed text.
 */
public class ImageCropEvent {
    public int width;
    public int height;
    public int cropMode;
    public boolean sideLength;
    public int cropOption;

    public static ImageCropEvent parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(config);
            ImageCropEvent event = new ImageCropEvent();
            // Missing or non-numeric integer keys become 0, so {"width":720} leaves height,
            // cropMode and cropOption at 0.
            event.width = jsonObject.optInt("width");
            event.height = jsonObject.optInt("height");
            event.cropMode = jsonObject.optInt("crop_mode");
            // optBoolean is false unless the value is true or the string "true" in any letter
            // case.
            event.sideLength = jsonObject.optBoolean("side_length");
            event.cropOption = jsonObject.optInt("crop_option");
            return event;
        } catch (Throwable ignore) {
        }
        return null;
    }
}
