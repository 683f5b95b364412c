/*
 * Top-level preprocessing rule parsed from JSON, holding the type, rule text, remark, output size
 * and the nested ProcessRule.
 */
package app.compose.rule;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 最外层PreprocessRule
 */
public class PreprocessRule {
    public String type = "universal";
    public String rule = "";
    public String remark = "";
    public ProcessRule processRule;
    public int width = 720;
    public int height = 1280;
    public String pretreatmentType = "";

    /**
     * Returns null for empty input or any JSON error, because exceptions are swallowed.
     */
    public static PreprocessRule parse(String ruleConfig) {
        if (TextUtils.isEmpty(ruleConfig))
            return null;
        try {
            JSONObject jsonObject = new JSONObject(ruleConfig);
            return fromJson(jsonObject);
        } catch (Throwable ignore) {
        }
        return null;
    }

    public static PreprocessRule fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        PreprocessRule config = new PreprocessRule();
        config.type = jsonObject.optString("type", "universal");
        config.rule = jsonObject.optString("rule", "");
        config.remark = jsonObject.optString("remark", "");
        // The output size defaults to 720 by 1280 when these keys are absent.
        config.width = jsonObject.optInt("width", 720);
        config.height = jsonObject.optInt("height", 1280);
        config.pretreatmentType = jsonObject.optString("pretreatment_type", "");
        // Null when process_rule is missing or not an object. ComposeEngine.runLocalPre treats
        // that case as a parse failure and returns code 201.
        config.processRule = ProcessRule.fromJson(jsonObject.optJSONObject("process_rule"));
        return config;
    }
}
