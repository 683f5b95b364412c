/*
 * Opens and closes web pages for the page script. popWindow finishes the hosting activity.
 * pushWindow builds a parameter bundle with the url, the title and the current session id, asks
 * the H5 core service to start a page with it, and replies with the outcome.
 */
package app.hybrid.web.core.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5core.H5CoreManager;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "pushWindow" {url, title} opens a new web page in the same session; "popWindow" closes this one.
 */
@H5ActionFilterAnnotation(actions = {"pushWindow", "popWindow"})
public class NavigationPlugin implements H5Plugin {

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
        // Both actions need the activity, so without one the event is reported as not handled.
        if (activity == null) {
            return false;
        }
        if ("popWindow".equals(event.getAction())) {
            // The activity closes, and no reply is sent back to the page.
            activity.finish();
            return true;
        }
        String url = event.getParam() == null ? "" : event.getParam().optString("url");
        if (url.isEmpty()) {
            event.sendError(H5Event.Error.INVALID_PARAM);
            return true;
        }
        Bundle params = new Bundle();
        params.putString("url", url);
        // The params object can't be null here, because an empty url already returned above; a
        // missing title becomes an empty string.
        params.putString("defaultTitle", event.getParam().optString("title"));
        Bundle current = event.getPage() == null ? null : event.getPage().getParams();
        // Copying the current page's sessionId places the new page in the same session; without
        // one the new page is started with no session id.
        if (current != null && current.getString("sessionId") != null) {
            params.putString("sessionId", current.getString("sessionId"));
        }
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        // startPage's result is sent back as success, so the page learns whether the new page was
        // started.
        event.sendBack("success", H5CoreManager.getService().startPage(new H5Context(activity), bundle));
        return true;
    }

    @Override
    public void onRelease() {

    }
}
