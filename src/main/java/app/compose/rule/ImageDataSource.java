/*
 * Models one image data source of a process rule, parsed from JSON. parse turns a string into a
 * JSONObject, and fromJson fills the fields, using defaults for absent keys. fromJson also builds
 * the nested align and anchor settings and one ProcessEvent per element of process_events.
 */
package app.compose.rule;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ProcessEventDataSources
 * 说明：数据源
 */
public class ImageDataSource {
    public static class ImageAlignConfig {
        public int type = 1;
        public int targetHeadSize = 200;
        public int targetWidth = 720;
        public int targetHeight = 1280;
    }

    public static class Anchor {
        public int x;
        public int y;
        public int targetHeadSize = 200;
    }

    public int index = 1;
    public int durationMs = -1;
    public boolean enableFaceDetect;
    public boolean enableImageReuse;
    public int imageReuseType = 1;
    public boolean disableCropImage;
    public boolean disableUseMask;
    public boolean enableImageAlign;
    public ImageAlignConfig imageAlign;
    public boolean enableAnchor;
    public Anchor anchor;
    public ProcessEvent[] processEvents;

    /**
     * Returns null for a null or empty string and for any parse failure, since every throwable is
     * swallowed.
     */
    public static ImageDataSource parse(String ruleConfig) {
        if (TextUtils.isEmpty(ruleConfig))
            return null;
        try {
            JSONObject jsonObject = new JSONObject(ruleConfig);
            return fromJson(jsonObject);
        } catch (Throwable ignore) {
        }
        return null;
    }

    public static ImageDataSource fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        ImageDataSource config = new ImageDataSource();
        config.index = jsonObject.optInt("index", 1);
        config.durationMs = jsonObject.optInt("duration_ms", -1);
        config.enableFaceDetect = jsonObject.optBoolean("enable_face_detect");
        config.enableImageReuse = jsonObject.optBoolean("enable_image_reuse");
        // When the key is absent this yields -1, not the field's initial 1.
        config.imageReuseType = jsonObject.optInt("image_reuse_type", -1);
        config.disableCropImage = jsonObject.optBoolean("disable_crop_image");
        config.disableUseMask = jsonObject.optBoolean("disable_use_mask");
        config.enableImageAlign = jsonObject.optBoolean("enable_image_align");

        // imageAlign stays null when image_align is missing or not an object, whatever
        // enable_image_align says. The same holds for anchor below.
        JSONObject jsonObjectImageAlign = jsonObject.optJSONObject("image_align");
        if (jsonObjectImageAlign != null) {
            config.imageAlign = new ImageAlignConfig();
            config.imageAlign.type = jsonObjectImageAlign.optInt("type", 1);
            config.imageAlign.targetHeadSize = jsonObjectImageAlign.optInt("target_head_size", 200);
            config.imageAlign.targetWidth = jsonObjectImageAlign.optInt("target_width", 720);
            config.imageAlign.targetHeight = jsonObjectImageAlign.optInt("target_height", 1280);
        }

        config.enableAnchor = jsonObject.optBoolean("enable_anchor");
        JSONObject jsonObjectAnchor = jsonObject.optJSONObject("anchor");
        if (jsonObjectAnchor != null) {
            config.anchor = new Anchor();
            // x and y fall back to 0 when absent.
            config.anchor.x = jsonObjectAnchor.optInt("x");
            config.anchor.y = jsonObjectAnchor.optInt("y");
            config.anchor.targetHeadSize = jsonObjectAnchor.optInt("target_head_size", 200);
        }

        JSONArray jsonArray = jsonObject.optJSONArray("process_events");
        // processEvents stays null for a missing or empty array. An element that is not an object
        // gives a null entry, because optJSONObject yields null and ProcessEvent.fromJson returns
        // null for it.
        if (jsonArray != null && jsonArray.length() > 0) {
            int len = jsonArray.length();
            config.processEvents = new ProcessEvent[len];
            for (int i = 0; i < len; i++) {
                config.processEvents[i] = ProcessEvent.fromJson(jsonArray.optJSONObject(i));
            }
        }
        return config;
    }
}
