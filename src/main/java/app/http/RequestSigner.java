/*
 * signedParams builds the ordered field map for a path: path, app key, product id, a millisecond
 * timestamp, the content JSON, the md5 sign, then any device, country and language values from the
 * path's HostConfig. buildRequestBody turns the POST-signed map into a form body, and every other
 * builder delegates to it whatever its boolean. QueryParams uses the same map signed for GET.
 * Because the HTTP method is part of the signed text, the GET and POST signs of the same request
 * differ.
 */
package app.http;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the signed request of the server protocol: the JSON content goes in one field, with the
 * path (method), app key, product id, timestamp, device values and
 * sign = md5(httpMethod + method + content + timestamp + base64url(appKey)).
 * The boolean of some builders asks for the user token; this app has no login, so none is added.
 */
public final class RequestSigner {

    private RequestSigner() {
    }

    static Map<String, String> signedParams(String httpMethod, String path, JSONObject content) {
        NetworkConfig config = ApiClient.getConfig();
        HostConfig host = ApiClient.getInstance().getConfig(path);
        // A null app key does not fail; it is sent and signed as an empty value.
        String appKey = config.appKey == null ? "" : config.appKey;
        // Null content is sent and signed as the empty JSON object {}.
        String body = content == null ? "{}" : content.toString();
        // The same string goes into both the field and the sign, so a request rebuilt later gets a
        // new timestamp and a new sign.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // A LinkedHashMap keeps the fields in insertion order for the form body.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("method", path);
        params.put("appKey", appKey);
        params.put("productId", String.valueOf(config.sourceId));
        params.put("timestamp", timestamp);
        params.put("content", body);
        params.put("sign", sign(httpMethod, path, body, timestamp, appKey));
        // The device fields are added only when the host supplies them, and they are not part of
        // the sign.
        if (host.getDeviceId() != null) {
            params.put("device", host.getDeviceId());
        }
        if (host.getSimCountry() != null) {
            params.put("countryCode", host.getSimCountry());
        }
        if (host.getLanguage() != null) {
            params.put("lang", host.getLanguage());
        }
        return params;
    }

    static String sign(String httpMethod, String path, String body, String timestamp, String appKey) {
        // URL_SAFE uses - and _ instead of + and /, and NO_WRAP keeps the result on one line.
        // Padding is kept.
        String key = Base64.encodeToString(appKey.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        try {
            // Joined in exactly this order with no separators, so reordering the parts changes
            // every sign.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((httpMethod + path + body + timestamp + key).getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads with zeros to 32 hex digits. A
            // digest whose first byte is zero still yields 32 characters, starting with 00.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a MessageDigest algorithm every Java platform must support, so this branch is
            // not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static RequestBody buildRequestBody(String path, JSONObject content) {
        FormBody.Builder builder = new FormBody.Builder();
        // Fields are added in map order, and FormBody form-encodes each key and value.
        for (Map.Entry<String, String> e : signedParams("POST", path, content).entrySet()) {
            builder.add(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /**
     * withToken is ignored here and in every builder below, so all of them produce the same POST
     * body as buildRequestBody.
     */
    public static RequestBody buildRequestBody(String path, JSONObject content, boolean withToken) {
        return buildRequestBody(path, content);
    }

    public static RequestBody sign(String path, JSONObject content) {
        return buildRequestBody(path, content);
    }

    public static RequestBody build(String path, JSONObject content) {
        return buildRequestBody(path, content);
    }

    public static RequestBody signBody(String path, JSONObject content) {
        return buildRequestBody(path, content);
    }

    public static RequestBody buildBody(String path, JSONObject content) throws JSONException {
        return buildRequestBody(path, content);
    }

    public static RequestBody buildBody(String path, JSONObject content, boolean withToken) {
        return buildRequestBody(path, content);
    }

    public static RequestBody buildSignedBody(String path, JSONObject content, boolean withToken) {
        return buildRequestBody(path, content);
    }

    public static RequestBody createBody(String path, JSONObject content, boolean withToken) {
        return buildRequestBody(path, content);
    }

    public static RequestBody createRequestBody(String path, JSONObject content, boolean withToken) {
        return buildRequestBody(path, content);
    }

    public static RequestBody createTokenlessBody(String path, JSONObject content) {
        return buildRequestBody(path, content);
    }
}
