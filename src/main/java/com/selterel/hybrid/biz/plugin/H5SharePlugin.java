/*
 * Handles the H5 share action by building a plain-text ACTION_SEND intent and opening the system
 * chooser, titled with the page's title.
 */
package com.selterel.hybrid.biz.plugin;

import android.app.Activity;
import android.content.Intent;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "share" {title, content, url}: the system share sheet with the text and link.
 */
@H5ActionFilterAnnotation(actions = {"share"})
public class H5SharePlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        Activity activity = event.getActivity();
        JSONObject param = event.getParam();
        // A missing param is itself an error here; a key missing inside it just becomes an empty
        // string.
        if (activity == null || param == null) {
            event.sendError(H5Event.Error.INVALID_PARAM);
            return true;
        }
        // trim drops the joining space when one side is empty: content "Look" with no url gives
        // "Look", and with neither the text is empty.
        String text = (param.optString("content") + " " + param.optString("url")).trim();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, param.optString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, param.optString("title")));
        // success true only means the chooser was opened, not that anything was actually shared.
        event.sendBack("success", true);
        return true;
    }

    @Override
    public void onRelease() {

    }
}
