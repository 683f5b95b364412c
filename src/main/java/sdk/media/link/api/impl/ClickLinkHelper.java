/*
 * Turns the intent data of the opening activity into link data, and reports false when there is no
 * usable link.
 */
package sdk.media.link.api.impl;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.link.AppLinkData;
import app.link.LinkListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the app link that opened an activity: vcmId, todocode, todocontent and extra from its query. */
public final class ClickLinkHelper {
    private ClickLinkHelper() {
    }

    public static void handleLink(Activity act, LinkListener callback) throws JSONException {
        Uri uri = act == null || act.getIntent() == null ? null : act.getIntent().getData();
        // getQueryParameter throws on an opaque URI such as a mailto: one, so an opaque URI counts
        // as no link.
        if (uri == null || uri.isOpaque()) {
            callback.onLinkResult(false, null);
            return;
        }
        String todoCode = uri.getQueryParameter("todocode");
        String todoContent = uri.getQueryParameter("todocontent");
        String extra = uri.getQueryParameter("extra");
        // A link may carry the todo only inside its extra JSON.
        if (TextUtils.isEmpty(todoCode) && !TextUtils.isEmpty(extra)) {
            // A malformed extra throws JSONException out of handleLink, and the callback is then
            // not called.
            JSONObject json = new JSONObject(extra);
            todoCode = json.optString("todocode", null);
            todoContent = json.optString("todocontent", null);
        }
        String vcmId = uri.getQueryParameter("vcmId");
        if (TextUtils.isEmpty(todoCode) && TextUtils.isEmpty(vcmId)) {
            callback.onLinkResult(false, null);
            return;
        }
        callback.onLinkResult(true, new AppLinkData(vcmId, todoCode, todoContent, extra));
    }
}
