/*
 * Connects two page actions to the system text clipboard. getFilter registers the action names,
 * and handleEvent sends each matching event to the method that writes or reads the clipboard.
 * Writing copies the "text" param. Reading replies through sendBack with a JSON object holding the
 * text. Both get the clipboard service from the context held by H5Environment.
 */
package com.elnerex.mobile.h5core.plugin;

import android.content.Context;
import android.text.ClipboardManager;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5core.env.H5Environment;
import com.elnerex.mobile.h5core.util.H5Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 plugin
 *
 */
public class H5ClipboardPlugin implements H5Plugin {

    public void getFilter(H5ActionFilter filter) {
        filter.addAction("setClipboard");
        filter.addAction("getClipboard");
    }

    public void onRelease() {

    }

    public boolean handleEvent(H5Event event) {
        String action = event.getAction();
        if ("setClipboard".equals(action)) {
            setClipboard(event);
        } else if ("getClipboard".equals(action)) {
            getClipboard(event);
        }
        // Returns true even for actions not matched above, so every event delivered here counts as
        // handled.
        return true;
    }

    public boolean interceptEvent(H5Event event) {
        return false;
    }

    public void setClipboard(H5Event event) {
        JSONObject data = event.getParam();
        if (data == null) {
            // With no params, nothing is written and no reply is sent.
            return;
        }
        String text = H5Utils.getString(data, "text");
        ClipboardManager clipboard = (ClipboardManager) H5Environment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    public void getClipboard(H5Event event) {
        ClipboardManager clipboard = (ClipboardManager) H5Environment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = clipboard.getText();

        // An empty clipboard is reported as an empty string rather than null.
        String content = "";
        if (text != null) {
            content = text.toString();
        }

        JSONObject param = new JSONObject();
        try {
            param.put("text", content);
        } catch (JSONException e) {
            H5Log.e("H5ClipboardPlugin", "exception", e);
        }
        event.sendBack(param);
    }
}
