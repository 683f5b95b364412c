/*
 * Handles its two actions directly on the page's activity and answers {"success":true}; it never
 * intercepts an event.
 */
package com.elnerex.mobile.h5core.core;

import android.app.Activity;
import android.widget.Toast;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

/** The container's own page actions: "closeWebview" and "toast" ({content}). */
public class H5DefaultPlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("closeWebview");
        filter.addAction("toast");
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) {
        Activity activity = event.getActivity();
        if (activity == null) {
            // Without an activity the event is not taken, so dispatch moves on to the parent node.
            return false;
        }
        if ("closeWebview".equals(event.getAction())) {
            activity.finish();
        } else {
            // Any other action that reaches this point is toast, since the filter lists only these
            // two; a missing content shows an empty toast.
            String content = event.getParam() == null ? "" : event.getParam().optString("content");
            Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
        }
        event.sendBack("success", true);
        return true;
    }

    @Override
    public void onRelease() {
    }
}
