/*
 * Holds the image-processing and video post-processing settings of a rule, parsed from JSON with
 * defaults for absent keys. It builds one ImageDataSource per entry in process_event_data_sources.
 */
package app.compose.rule;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ProcessRule
 * 说明：本规则包含图片处理规则和视频后处理规则
 */
public class ProcessRule {
    public int imageNumber = 1; // 输入图片数量
    public boolean enableAdaptAlign;
    public int imageType;
    public int videoPostType = 1;
    public String videoPostRuleType = "UNIVERSAL";
    public ImageDataSource[] dataSources;  //数据源

    /**
     * Returns null for empty text or any parse error.
     */
    public static ProcessRule parse(String ruleConfig) {
        if (TextUtils.isEmpty(ruleConfig))
            return null;
        try {
            JSONObject jsonObject = new JSONObject(ruleConfig);
            return fromJson(jsonObject);
        } catch (Throwable ignore) {
        }
        return null;
    }

    public static ProcessRule fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        ProcessRule config = new ProcessRule();
        config.imageNumber = jsonObject.optInt("image_number", 1);
        config.enableAdaptAlign = jsonObject.optBoolean("enable_image_adapt_align");
        // Becomes 0 when image_type is absent, because no fallback is passed to optInt here.
        config.imageType = jsonObject.optInt("image_type");
        config.videoPostType = jsonObject.optInt("video_post_type", 1);
        config.videoPostRuleType = jsonObject.optString("video_post_rule_type", "UNIVERSAL");
        JSONArray dataSources = jsonObject.optJSONArray("process_event_data_sources");
        // dataSources stays null for a missing or empty array, and a non-object element becomes a
        // null entry. Code that iterates it must allow for both cases.
        if (dataSources != null && dataSources.length() > 0) {
            int len = dataSources.length();
            config.dataSources = new ImageDataSource[len];
            for (int i = 0; i < len; i++) {
                config.dataSources[i] = ImageDataSource.fromJson(dataSources.optJSONObject(i));
            }
        }
        return config;
    }
}
