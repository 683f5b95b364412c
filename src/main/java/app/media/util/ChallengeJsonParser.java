/*
 * Reads fields from a challenge JSON object: each static getter returns one top-level value, and
 * parseTopics turns the "list" array into Topic objects. Null input gives null, 0 or 0L depending
 * on the return type. A missing key gives what the org.json opt methods return, "" for strings and
 * 0 for numbers.
 */
package app.media.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.topic.model.Topic;

public class ChallengeJsonParser {

    private static final String HASHTAG_KEY = "hashtag";
    private static final String LIST_KEY = "list";
    private static final String URL_KEY = "url";
    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final String VIDEO_LIMIT_KEY = "videoLimit";

    public static String getHashtag(JSONObject jSONObject){
        if (jSONObject != null){
            return jSONObject.optString(HASHTAG_KEY);
        }
        return null;
    }

    public static List<Topic> parseTopics(JSONObject jSONObject) {
        if(jSONObject == null) {
            return null;
        }

        JSONArray jsonArray = null;
        try {
            // getJSONArray throws when "list" is absent or not an array, so those cases end in the
            // catch and return null.
            jsonArray = jSONObject.getJSONArray(LIST_KEY);
            // An empty array also returns null, not an empty list, so callers cannot tell "no
            // topics" from unparsable input.
            if(jsonArray == null || jsonArray.length() <= 0) {
                return null;
            }

            List<Topic> topics = new ArrayList<Topic>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element throws and discards the whole result, not just that entry;
                // a missing title or desc becomes "" and a missing count becomes 0.
                JSONObject json = jsonArray.getJSONObject(i);
                String title = json.optString("title");
                String desc = json.optString("desc");
                int count = json.optInt("count");
                Topic topic = new Topic.TopicBuilder()
                        .setTitle(title)
                        .setDesc(desc)
                        .setCount(count)
                        .build();
                topics.add(topic);
            }
            return topics;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getUrl(JSONObject jSONObject){
        if (jSONObject != null){
            return jSONObject.optString(URL_KEY);
        }
        return null;
    }

    public static Long getId(JSONObject jSONObject){
        Long result = 0L;
        if (jSONObject != null){
            String idValue = jSONObject.optString(ID_KEY);
            if(TextUtils.isEmpty(idValue)){
                return result;
            }
            // Long.decode also accepts 0x, # and leading-zero prefixes, so "0x1F" gives 31;
            // non-numeric text throws NumberFormatException out of this method.
            return Long.decode(idValue);
        }
        return result;
    }

    public static String getName(JSONObject jSONObject){
        if (jSONObject != null){
            return jSONObject.optString(NAME_KEY);
        }
        return null;
    }

    public static int getVideoLimit(JSONObject jSONObject){
        if (jSONObject != null){
            return jSONObject.optInt(VIDEO_LIMIT_KEY);
        }
        return 0;
    }
}
