/*
 * Sends the stored fingerprint to the server through ReportHttp and logs the outcome with
 * LinkEventLogger. A prefs flag stops later calls from sending again, and it is set only when the
 * send succeeds.
 */
package com.dordeno.mobile.platform.mediasource.impl;

import android.content.Context;

import app.link.track.LinkEventLogger;
import app.report2.ReportHttp;

import com.dordeno.mobile.platform.mediasource.base.BaseMediaSource;

/** Server-to-server source: reports this install's fingerprint once, so the server can match it. */
public class MediaSourceServer extends BaseMediaSource {
    private static final String KEY = "fingerprint";

    public MediaSourceServer(Context context) {
        super(context);
    }

    public void report() {
        if (prefs == null || prefs.isS2SUploaded()) {
            return;
        }
        String fingerprint = prefs.getFingerprint();
        ReportHttp.sendDeviceReport(KEY, fingerprint).subscribe(r -> {
            // The flag is set only in the success callback, so a failed send leaves it clear and
            // the next report() call tries again.
            prefs.markS2SUploaded();
            LinkEventLogger.reportDeeplinkInfo(true, KEY, fingerprint, null);
        }, e -> LinkEventLogger.reportDeeplinkInfo(false, KEY, fingerprint, e));
    }
}
