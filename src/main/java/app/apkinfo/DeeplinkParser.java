package app.apkinfo;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeeplinkParser {

    public static HashMap<String, String> parseDeeplink(String params) {
        if (TextUtils.isEmpty(params)) {
            return new HashMap<>();
        }

        HashMap<String,String> paramsMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(params);
            paramsMap.put("todoCode", jsonObject.optString("todoCode"));
            String todoContent = jsonObject.optString("todoContent");
            String ttid = new JSONObject(todoContent).optString("ttid");
            paramsMap.put("ttid", ttid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsMap;
    }
}
