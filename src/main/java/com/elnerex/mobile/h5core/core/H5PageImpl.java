/*
 * Builds a WebView page and injects a small script bridge after each load. Script calls and web
 * view callbacks become H5Events. Script calls arrive through Bridge on a background thread, are
 * parsed there and are dispatched on the UI thread. dispatch asks this page's plugin manager
 * first, then each parent's, and answers NOT_FOUND when none takes the event. Answers return
 * through sendToWeb, which calls the script's _callback with the callback id.
 */
package com.elnerex.mobile.h5core.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnerex.mobile.h5api.api.H5CoreNode;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5core.plugin.H5LogPlugin;
import com.elnerex.mobile.h5core.util.H5Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web page with the script bridge. The page script calls
 * {@code H5Bridge.call(action, param, callback)}; the call becomes an {@link H5Event} that goes
 * from this page up through its session to the service until a plugin takes it. A call no plugin
 * takes is answered with the error NOT_FOUND.
 */
public class H5PageImpl extends H5CoreTarget implements H5Page {
    /**
     * The name under which the Bridge object is visible to page script; BRIDGE_JS posts its
     * messages to it.
     */
    public static final String BRIDGE_NAME = "H5BridgeNative";
    /** Sent by the page when its title arrives: {title}. */
    public static final String ACTION_RECEIVED_TITLE = "h5PageReceivedTitle";
    /**
     * Defines window.H5Bridge once per document. call numbers each call cb1, cb2 and so on, keeps
     * its callback, and posts a JSON message. _callback runs the callback and deletes it, so each
     * id is answered at most once. The guard keeps a second injection from wiping pending
     * callbacks, and H5BridgeReady tells page code it may start calling.
     */
    private static final String BRIDGE_JS = "(function(){if(window.H5Bridge)return;var cbs={},n=0;"
            + "window.H5Bridge={call:function(a,p,cb){var id='cb'+(++n);if(cb)cbs[id]=cb;"
            + BRIDGE_NAME + ".postMessage(JSON.stringify({action:a,param:p||{},callbackId:id}));},"
            + "_callback:function(id,d){var cb=cbs[id];if(cb){delete cbs[id];cb(d);}}};"
            + "document.dispatchEvent(new Event('H5BridgeReady'));})();";

    private final Activity activity;
    private final Bundle params;
    private final WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public H5PageImpl(Activity activity, Bundle params) {
        this.activity = activity;
        // A null Bundle becomes an empty one, so getUrl and plugins can read it without a null
        // check.
        this.params = params == null ? new Bundle() : params;
        // Registered before any other plugin of this page, so for a shared action it is asked
        // first.
        getPluginManager().register(new H5LogPlugin(this));
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Injected after every load, because each new document starts without H5Bridge;
                // page code that runs earlier must wait for H5BridgeReady.
                view.evaluateJavascript(BRIDGE_JS, null);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                JSONObject param = new JSONObject();
                try {
                    param.put("type", "loadError");
                    param.put("errorCode", String.valueOf(errorCode));
                } catch (JSONException ignored) {
                }
                // Internal events carry a null callback id, so sendToWeb drops any answer to them,
                // including NOT_FOUND.
                dispatch(new H5Event("h5PageError", param, null, H5PageImpl.this));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                JSONObject param = new JSONObject();
                try {
                    param.put("title", title);
                } catch (JSONException ignored) {
                }
                dispatch(new H5Event(ACTION_RECEIVED_TITLE, param, null, H5PageImpl.this));
            }
        });
    }

    /** Passes the event up the tree until a node's plugins take it. */
    public void dispatch(H5Event event) {
        // Starts at this page and climbs through the parents; the first manager that returns true
        // ends the walk.
        for (H5CoreNode node = this; node != null; node = node.getParent()) {
            if (node.getPluginManager().dispatch(event)) {
                return;
            }
        }
        H5Log.d("H5PageImpl", "no plugin for " + event.getAction());
        // Reaches the script only when the event carries a callback id.
        event.sendError(H5Event.Error.NOT_FOUND);
    }

    @Override
    public String getUrl() {
        String url = webView.getUrl();
        // Before the first load the web view has no URL, so the url start parameter is returned
        // instead.
        return url != null ? url : H5Utils.getString(params, "url");
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public View getContentView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        // Null or empty URLs are ignored.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean goBack() {
        // Returns false when there is no history, so the caller knows nothing was done.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void sendToWeb(final String callbackId, final JSONObject data) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        // JSONObject.quote turns the id into a quoted, escaped string literal, and data prints as
        // JSON, which is valid script. For example, id cb3 with {"a":1} gives
        // window.H5Bridge&&H5Bridge._callback("cb3",{"a":1}). The guard skips documents where the
        // bridge was never injected.
        final String js = "window.H5Bridge&&H5Bridge._callback(" + JSONObject.quote(callbackId) + "," + data + ")";
        // evaluateJavascript has to run on the UI thread, while plugins may answer from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    @Override
    public void onRelease() {
        // Plugins are released before the web view is destroyed, and the page cannot be used
        // afterwards.
        super.onRelease();
        webView.destroy();
    }

    /** The script side of the bridge; calls come on a binder thread and are handled on the UI thread. */
    public class Bridge {
        @JavascriptInterface
        public void postMessage(String message) {
            final JSONObject msg;
            try {
                msg = new JSONObject(message);
            } catch (JSONException e) {
                H5Log.e("H5PageImpl", "bad bridge message " + message, e);
                return;
            }
            // The event is dispatched on the UI thread, so plugins run where they may touch views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject param = msg.optJSONObject("param");
                    // Missing fields become empty strings and a missing param becomes an empty
                    // object.
                    dispatch(new H5Event(msg.optString("action"), param == null ? new JSONObject() : param,
                            msg.optString("callbackId"), H5PageImpl.this));
                }
            });
        }
    }
}
