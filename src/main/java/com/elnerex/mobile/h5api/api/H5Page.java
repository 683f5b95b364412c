/*
 * A page is also a tree node, so its own plugins see its script events first. sendToWeb answers a
 * call by its callback id, and onRelease frees the page.
 */
package com.elnerex.mobile.h5api.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

/** One web page: its view, its start parameters and the way back to its script. */
public interface H5Page extends H5CoreNode {
    String getUrl();

    Bundle getParams();

    Activity getActivity();

    View getContentView();

    void loadUrl(String url);

    boolean goBack();

    void sendToWeb(String callbackId, JSONObject data);

    void onRelease();
}
