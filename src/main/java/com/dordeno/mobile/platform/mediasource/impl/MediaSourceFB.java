/*
 * Resolves Facebook attribution on each init: a link cached in prefs is replayed at once,
 * otherwise the deferred app link is fetched and cached before use. Either way, onLink publishes
 * the link to MediaSourceManager, passes it an AttributionResult and calls report. report sends
 * the origin only while MediaSourceManager.reportInProgress is true and returns quietly otherwise,
 * so it can be called again later.
 */
package com.dordeno.mobile.platform.mediasource.impl;

import android.content.Context;
import android.net.Uri;

import app.link.params.LinkPayload;
import app.link.track.LinkEventLogger;
import app.mediasource.MediaSourceManager;
import app.report2.ReportHttp;

import com.dordeno.mobile.platform.mediasource.model.Attribution;
import com.dordeno.mobile.platform.mediasource.model.AttributionResult;
import com.dordeno.mobile.platform.mediasource.model.From;
import com.facebook.applinks.AppLinkData;

/** Facebook source: the deferred app link of the install (cached in prefs), reported once like the GP referrer. */
public final class MediaSourceFB {
    public static final MediaSourceFB INSTANCE = new MediaSourceFB();
    private static final String KEY = "facebook";
    /**
     * Volatile, so an origin set on one thread is seen by report called on another.
     */
    private volatile String origin;

    private MediaSourceFB() {
    }

    public void init(Context context) {
        MediaSourceManager manager = MediaSourceManager.getInstance();
        // Without prefs the cache counts as empty, so the link is fetched again on every init.
        String cached = manager.prefs == null ? "" : manager.prefs.getFbLinkCache();
        if (!cached.isEmpty()) {
            LinkEventLogger.reportCacheData(cached, Attribution.Facebook.getMediaSourceType());
            onLink(Uri.parse(cached));
            return;
        }
        try {
            AppLinkData.fetchDeferredAppLinkData(context, data -> {
                Uri target = data == null ? null : data.getTargetUri();
                // No data or no target URI logs a failed original-info event with the text null
                // and stops; nothing is cached, so the next init fetches again.
                if (target == null) {
                    LinkEventLogger.reportOriginalInfo(false, From.Facebook, "null");
                    return;
                }
                // Cached before onLink, so a later init replays this link without fetching.
                if (manager.prefs != null) {
                    manager.prefs.setFbLinkCache(target.toString());
                }
                onLink(target);
            });
        } catch (Throwable t) {
            // Catches Throwable, so any failure thrown by the fetch call is logged with its class
            // name and message instead of escaping init.
            LinkEventLogger.reportOriginalInfo(false, From.Facebook, t.getClass().getSimpleName() + "-" + t.getMessage());
        }
    }

    private void onLink(Uri target) {
        origin = target.toString();
        MediaSourceManager.getInstance().dispatchLinkData(new LinkPayload(Attribution.Facebook.getMediaSourceType(), target));
        LinkEventLogger.reportOriginalInfo(true, From.Facebook, origin);
        AttributionResult result = new AttributionResult();
        result.setAttribution(Attribution.Facebook);
        result.setFrom(From.Facebook);
        result.setOrigin(origin);
        MediaSourceManager.getInstance().handleAttributionResult(result);
        report();
    }

    public void report() {
        // Reads origin once into a local, so the checks and the send use the same string even if
        // onLink runs meanwhile.
        String value = origin;
        if (value == null || value.isEmpty() || !MediaSourceManager.reportInProgress.get()) {
            return;
        }
        ReportHttp.sendDeviceReport(KEY, value).subscribe(
                r -> LinkEventLogger.reportDeeplinkInfo(true, KEY, value, null),
                e -> LinkEventLogger.reportDeeplinkInfo(false, KEY, value, e));
    }
}
