/*
 * Wraps one script call: the action name, the JSON parameters, the callback id and the page that
 * raised it. Plugins read the action and parameters, then answer through sendBack or sendError;
 * both end in the page's sendToWeb with the callback id.
 */
package com.elnerex.mobile.h5api.api;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call from the page's script: an action with its parameters. The answer (sendBack or
 * sendError) goes to the script's callback.
 */
public class H5Event {

    /**
     * The error code sent to the script is the ordinal plus one, so NOT_FOUND is 1 and FORBIDDEN
     * is 4. Reordering the constants changes the codes.
     */
    public enum Error {
        NOT_FOUND, INVALID_PARAM, UNKNOWN_ERROR, FORBIDDEN
    }

    private final String action;
    private final JSONObject param;
    private final String callbackId;
    private final H5Page page;

    public H5Event(String action, JSONObject param, String callbackId, H5Page page) {
        this.action = action;
        this.param = param;
        this.callbackId = callbackId;
        this.page = page;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public H5Page getPage() {
        return page;
    }

    public Activity getActivity() {
        return page == null ? null : page.getActivity();
    }

    public void sendBack(JSONObject data) {
        // With no page the answer is dropped; a null data object is sent as {}.
        if (page != null) {
            page.sendToWeb(callbackId, data == null ? new JSONObject() : data);
        }
    }

    public void sendBack(String key, Object value) {
        JSONObject data = new JSONObject();
        try {
            // put fails only for a null key or a non-finite number; the answer is then sent
            // without that entry.
            data.put(key, value);
        } catch (JSONException ignored) {
        }
        sendBack(data);
    }

    public void sendError(Error error) {
        JSONObject data = new JSONObject();
        try {
            // For example, UNKNOWN_ERROR gives {"error":3,"errorMessage":"UNKNOWN_ERROR"}.
            data.put("error", error.ordinal() + 1);
            data.put("errorMessage", error.name());
        } catch (JSONException ignored) {
        }
        sendBack(data);
    }
}
