/*
 * Handles the page's request to go to the app's home screen. It needs the hosting activity, hands
 * it to CreatorRouter.openHome and then reports success.
 */
package app.hybrid.plugin;

import android.app.Activity;

import app.apkinfo.CreatorRouter;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "goCreate": leaves the page for the app's home, where videos are made from templates.
 */
@H5ActionFilterAnnotation(actions = {"goCreate"})
public class CreateApkPlugin implements H5Plugin {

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
        // Without an activity nothing can be opened, so the event is reported as not handled and
        // no reply is sent.
        if (activity == null) {
            return false;
        }
        CreatorRouter.openHome(activity);
        // Success is sent once openHome returns; it says nothing about what the opened screen does
        // later.
        event.sendBack("success", true);
        return true;
    }

    @Override
    public void onRelease() {

    }
}
