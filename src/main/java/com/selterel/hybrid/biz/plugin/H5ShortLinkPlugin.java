/*
 * Handles the H5 buildShortLink action. It shortens the URL through ShortLinkClient on an io
 * thread and answers on the main thread. The page always receives a shortUrl key, and a reply
 * without data.shortUrl is answered the same way as an error.
 */
package com.selterel.hybrid.biz.plugin;

import app.shortlink.ShortLinkClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "buildShortLink" {url}: the short link the link server makes for the URL {shortUrl}; on failure the long URL is answered.
 */
@H5ActionFilterAnnotation(actions = {"buildShortLink"})
public class H5ShortLinkPlugin implements H5Plugin {

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        // A missing param and an empty url both end in INVALID_PARAM, and no request is made.
        final String url = event.getParam() == null ? "" : event.getParam().optString("url");
        if (url.isEmpty()) {
            event.sendError(H5Event.Error.INVALID_PARAM);
            return true;
        }
        final H5Event request = event;
        // subscribeOn moves the request off the calling thread, and observeOn runs sendBack on the
        // main thread. The error consumer keeps a failure away from RxJava's global error handler.
        ShortLinkClient.shortenUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> request.sendBack("shortUrl",
                                response != null && response.data != null && response.data.shortUrl != null ? response.data.shortUrl : url),
                        error -> request.sendBack("shortUrl", url));
        return true;
    }

    @Override
    public void onRelease() {

    }
}
