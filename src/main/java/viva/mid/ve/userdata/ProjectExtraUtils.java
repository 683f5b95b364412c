/*
 * Reads and writes single keys in a project's extra-info string, which holds a JSON object. Each
 * put parses the string, or starts an empty object when the string is empty, sets one key and
 * returns the re-serialised text, so callers must keep the returned string. Unparseable input is
 * returned as it was. Rotate models are stored as Gson JSON text nested inside that object and are
 * read back with Gson.
 */
package viva.mid.ve.userdata;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dordeno.jallarix.sdk.utils.commom.BaseRotateModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工程额外信息工具类 <br>
 */
public class ProjectExtraUtils {

    private static final String TAG = "ProjectExtraInfo";

    private ProjectExtraUtils() {
    }

    private static final String KEY_TODO_CONTENT = "prj_todo_content";
    public static final String KEY_PRO_TRANSITION_FLAG = "prj_pro_transition_flag";
    public static final String KEY_PRO_FX_FLAG = "prj_pro_fx_flag";

    // region写入

    public static String putRotateModel(String extraInfo, String key, BaseRotateModel obj) {
        JSONObject jsonObject = null;
        // 原来是空的
        if (TextUtils.isEmpty(extraInfo)) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = new JSONObject(extraInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The object is null here only when parsing failed, so the caller's string comes back
        // unchanged rather than being replaced by a fresh object.
        if (jsonObject == null) {
            return extraInfo;
        }
        try {
            // The value is stored as a JSON string, not a nested object: the model's Gson text is
            // escaped inside the outer object, and getRotateModel reverses this.
            jsonObject.put(key, new Gson().toJson(obj));
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extraInfo;
    }

    public static String putBoolean(String extraInfo, String key, boolean value) {
        JSONObject jsonObject = null;
        if (TextUtils.isEmpty(extraInfo)) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = new JSONObject(extraInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject == null) {
            return extraInfo;
        }
        try {
            jsonObject.put(key, value);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extraInfo;
    }

    // endregion

    // region读取

    public static BaseRotateModel getRotateModel(String extraInfo, String key) {
        if (TextUtils.isEmpty(extraInfo)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(extraInfo);
                // A missing key yields the empty string, for which Gson.fromJson returns null, so
                // an absent key and empty input both give null.
                String jsonString = jsonObject.optString(key, "");
                return new Gson().fromJson(jsonString, BaseRotateModel.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getTodoContent(String extraInfo) {
        if (TextUtils.isEmpty(extraInfo)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(extraInfo);
                // A missing key returns the empty string, while empty or unparseable input returns
                // null, so callers can see two different "no content" values.
                return jsonObject.optString(KEY_TODO_CONTENT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean getBoolean(String extraInfo, String key) {
        if (TextUtils.isEmpty(extraInfo)) {
            return false;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(extraInfo);
                // A missing key and empty input both give false, so a stored false cannot be told
                // apart from no entry.
                return jsonObject.optBoolean(key, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
