/*
 * Sends the advertising ids to the report API and turns its reply into link data for the callback.
 */
package sdk.media.link.api.impl;

import app.link.AppLinkData;
import app.link.LinkListener;
import app.report.api.ReportApi;

import org.json.JSONObject;

/** Asks the deep link report which link this device came through (by advertising id and OAID). */
public final class ShareLinkHelper {
    private ShareLinkHelper() {
    }

    public static void getLinkInfo(String adid, String oaid, LinkListener callback) {
        JSONObject content = new JSONObject();
        // A failed put leaves that key out, and the request is still sent.
        try {
            content.put("adid", adid);
            content.put("oaid", oaid);
        } catch (Exception ignore) {
        }
        // Every outcome reaches the callback. A success with data gives link data with a null
        // vcmId, while an unsuccessful or empty reply and a stream error both give false.
        ReportApi.reportVcm(content).subscribe(r -> {
            if (r.success && r.data != null) {
                callback.onLinkResult(true, new AppLinkData(null, r.data.todocode, r.data.todocontent, r.data.extra));
            } else {
                callback.onLinkResult(false, null);
            }
        }, e -> callback.onLinkResult(false, null));
    }
}
