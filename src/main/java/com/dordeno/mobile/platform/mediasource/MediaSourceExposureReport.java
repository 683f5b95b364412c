/*
 * Turns a parameter map, a URL or a deep link into a JSON object and hands it to
 * ReportApi.reportExpose. The subscription ignores success and prints errors, so callers get no
 * result and are never told of a failure.
 */
package com.dordeno.mobile.platform.mediasource;

import android.net.Uri;

import app.report.api.ReportApi;

import java.util.Map;

import org.json.JSONObject;

/** Sends link exposures (a shown link, its parameters or a deep link) to the expose report. */
public final class MediaSourceExposureReport {
    public static final MediaSourceExposureReport INSTANCE = new MediaSourceExposureReport();

    private MediaSourceExposureReport() {
    }

    public static void reportExposure(JSONObject content) {
        ReportApi.reportExpose(content).subscribe(r -> { }, Throwable::printStackTrace);
    }

    public static void reportParams(Map<String, Object> params) {
        // A null map sends nothing at all, unlike reportUrl, which always sends.
        if (params != null) {
            reportExposure(new JSONObject(params));
        }
    }

    public static void reportUrl(String url) {
        JSONObject content = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null url sends an empty
            // object.
            content.put("url", url);
        } catch (Exception ignore) {
        }
        reportExposure(content);
    }

    public static void reportDeepLink(Uri deepLink) {
        // String.valueOf turns a null Uri into the text "null", which is then reported as the url.
        reportUrl(String.valueOf(deepLink));
    }
}
