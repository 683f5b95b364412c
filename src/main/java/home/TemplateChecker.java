/*
 * Walks a JSON list of templates and, for each item, works out whether every name in its
 * engineFunction array is in TemplateFunction.mEngineFunction and whether
 * ComposeFacade.getFileType reports 0 for its template rule, forming a "ttid:1" or "ttid:0" string
 * from the two checks. A separate static map records start times per function name, so recordStart
 * and logElapsed must be called as a pair with the same name to measure elapsed milliseconds.
 */
package home;

import android.text.TextUtils;

import app.compose.ComposeFacade;
import app.log.Logger;

import com.lorlavia.mobile.tools.service.template.TemplateFunction;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateChecker {

    private static String templateJson = "";

    public static void checkTemplates() {
        try {
            JSONArray data = new JSONObject(templateJson).optJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                String ttid = item.getString("ttid");
                String templateExtend = item.optString("template_extend");
                String templateRule = item.optString("template_rule");
                // 解析失败时仍视为支持
                boolean engineFunctionSupport = true;
                boolean templateRuleSupport = false;
                // An empty template_extend returns from checkTemplates entirely, so later items in
                // the array are not checked.
                if (TextUtils.isEmpty(templateExtend)) {
                    return;
                }
                try {
                    JSONObject extend = new JSONObject(templateExtend);
                    JSONArray engineFunction = extend.optJSONArray("engineFunction");
                    // A missing engineFunction array likewise ends the whole loop, not just this
                    // item.
                    if (engineFunction == null) {
                        return;
                    }
                    Logger.debug("engineFunction", engineFunction.toString());

                    // One unknown name is enough: with engineFunction ["a","b"] and only "a"
                    // registered, the loop stops at "b" with support set to false.
                    for (int j = 0; j < engineFunction.length(); j++) {
                        String name = engineFunction.optString(j);
                        if (!TemplateFunction.mEngineFunction.contains(name)) {
                            engineFunctionSupport = false;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (ComposeFacade.getFileType(templateRule) == 0) {
                    templateRuleSupport = true;
                }
                // Both checks must pass, e.g. ttid "123" with all functions known and file type 0
                // gives "123:1"; otherwise "123:0".
                String re = engineFunctionSupport && templateRuleSupport ? "1" : "0"  ;
                String s = ttid + ":" + re;
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Shared, unsynchronized map from function name to start time in milliseconds; a second
     * recordStart with the same name overwrites the first.
     */
    private static HashMap<String, Long> startTimes = new HashMap<>();

    public static void recordStart(String func) {
        startTimes.put(func, System.currentTimeMillis());
    }

    //记录耗时
    public static void logElapsed(String func) {
        // recordStart must have run for func first; otherwise get returns null and unboxing it to
        // long throws NullPointerException.
        long start = startTimes.get(func);
        long contactElapsed = System.currentTimeMillis() - start;
        String msg = "hugo-method-" + func;
        String postfix = contactElapsed + "";
    }

}
