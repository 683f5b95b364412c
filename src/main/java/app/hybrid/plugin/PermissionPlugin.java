/*
 * Lets the page ask whether one Android permission is currently granted. handleEvent reads the
 * permission name and replies with the result of ContextCompat.checkSelfPermission against the app
 * context.
 */
package app.hybrid.plugin;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.elnerex.mobile.h5core.env.H5Environment;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "checkPermission" {permission}: whether the app holds that Android permission {granted}.
 */
@H5ActionFilterAnnotation(actions = {"checkPermission"})
public class PermissionPlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String permission = event.getParam() == null ? "" : event.getParam().optString("permission");
        // No name, or a null params object, gives INVALID_PARAM instead of a check.
        if (permission.isEmpty()) {
            event.sendError(H5Event.Error.INVALID_PARAM);
            return true;
        }
        // Only checks; no request dialog is shown. Anything other than PERMISSION_GRANTED,
        // including a permission the app never declared, answers false.
        event.sendBack("granted", ContextCompat.checkSelfPermission(H5Environment.getContext(), permission) == PackageManager.PERMISSION_GRANTED);
        return true;
    }

    @Override
    public void onRelease() {

    }
}
