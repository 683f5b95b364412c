/*
 * Wraps RequestSigner's GET-signed fields in a mutable HashMap for use as a Retrofit query map.
 * The insertion order of the signed fields is not kept.
 */
package app.http;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed fields of {@link RequestSigner} as a query map, for GET paths.
 */
public final class QueryParams {

    private QueryParams() {
    }

    public static Map<String, Object> build(String path, JSONObject content) throws JSONException {
        return new HashMap<String, Object>(RequestSigner.signedParams("GET", path, content));
    }

    /**
     * withToken is ignored. toQueryMap makes exactly this call.
     */
    public static Map<String, Object> build(String path, JSONObject content, boolean withToken) {
        return new HashMap<String, Object>(RequestSigner.signedParams("GET", path, content));
    }

    public static Map<String, Object> toQueryMap(String path, JSONObject content, boolean withToken) {
        return build(path, content, withToken);
    }
}
