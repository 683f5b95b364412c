/*
 * Shows or hides one progress dialog for the page. The dialog field holds the current dialog
 * between calls, and every call dismisses it first. showLoading then opens a new dialog with the
 * given text, and both actions reply with success.
 */
package app.hybrid.plugin;

import android.app.Activity;
import android.app.ProgressDialog;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "showLoading" {text} and "hideLoading": a loading dialog over the page.
 */
@H5ActionFilterAnnotation(actions = {"showLoading", "hideLoading"})
public class LoadingViewPlugin implements H5Plugin {
    // The dialog shown by the last showLoading, or null; it belongs to this plugin instance.
    private ProgressDialog dialog;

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
        if (activity == null) {
            return false;
        }
        // Dismissing first means a second showLoading replaces the dialog instead of stacking
        // another one, and hideLoading needs nothing more.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Skipped while the activity is finishing, so no dialog is attached to a window that is
        // closing.
        if ("showLoading".equals(event.getAction()) && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(event.getParam() == null ? "" : event.getParam().optString("text"));
            // The user can dismiss the dialog with back; the field still points at it until the
            // next call dismisses it again.
            dialog.setCancelable(true);
            dialog.show();
        }
        // hideLoading also answers success when no dialog was open.
        event.sendBack("success", true);
        return true;
    }

    @Override
    public void onRelease() {

    }
}
