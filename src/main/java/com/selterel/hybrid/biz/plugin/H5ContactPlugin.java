/*
 * Handles the H5 contactUs action. handleEvent checks that there is an activity and an address,
 * builds a mailto SENDTO intent carrying the subject and body, and reports whether a mail app
 * accepted it. getFilter and interceptEvent add nothing, because the action list comes from the
 * annotation.
 */
package com.selterel.hybrid.biz.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "contactUs" {email, subject, content}: opens the mail app to write to that address.
 */
@H5ActionFilterAnnotation(actions = {"contactUs"})
public class H5ContactPlugin implements H5Plugin {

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
        // A missing param or a missing email both give an empty string, so both end in the
        // INVALID_PARAM error below.
        String email = param == null ? "" : param.optString("email");
        if (activity == null || email.isEmpty()) {
            event.sendError(H5Event.Error.INVALID_PARAM);
            return true;
        }
        // ACTION_SENDTO with a mailto URI offers only apps that handle mail addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        // param can't be null here: a null param gave an empty email, which already returned
        // above.
        intent.putExtra(Intent.EXTRA_SUBJECT, param.optString("subject"));
        intent.putExtra(Intent.EXTRA_TEXT, param.optString("content"));
        try {
            activity.startActivity(intent);
            event.sendBack("success", true);
        } catch (ActivityNotFoundException e) {
            event.sendBack("success", false);
        }
        return true;
    }

    @Override
    public void onRelease() {

    }
}
