/*
 * Reports the app's own package identity to the page. handleEvent reads the package name from the
 * context and looks up the version through PackageManager. It then sends all the fields back in
 * one JSON reply.
 */
package app.hybrid.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elnerex.mobile.h5core.env.H5Environment;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "getAppInfo": {packageName, versionName, versionCode} of this app.
 */
@H5ActionFilterAnnotation(actions = {"getAppInfo"})
public class AppInfoPlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        Context context = H5Environment.getContext();
        JSONObject result = new JSONObject();
        // Put before the lookup, so the package name is sent even when the version lookup fails.
        result.put("packageName", context.getPackageName());
        try {
            // Flags 0 asks only for the basic PackageInfo, which already carries versionName and
            // versionCode.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result.put("versionName", info.versionName);
            result.put("versionCode", info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure versionName is sent as an empty string, and versionCode is left
            // out of the reply.
            result.put("versionName", "");
        }
        event.sendBack(result);
        return true;
    }

    @Override
    public void onRelease() {

    }
}
