/*
 * Builds share links in three chained steps. parseLink appends query parameters to a long link.
 * buildShortLink asks ShortLinkClient to shorten that link and answers its listener on the main
 * thread when the request finishes. buildShareContentWithConfig reads the base link from remote
 * config and runs the other two. Failures fall back to the long link or to empty strings, so
 * listeners are never handed an error.
 */
package com.selterel.mobile.shortlink.wrap;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import app.remoteconfig.RemoteConfigManager;
import app.shortlink.ShortLinkClient;

import com.lorlavia.mobile.common.service.shortlink.IBuildShortLinkService.BuildDynamicShortLinkListener;
import com.lorlavia.mobile.common.service.shortlink.IBuildShortLinkService.BuildShareContentListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Share links: the long link gets the content type, category and the given (name, value) pairs as
 * query parameters; the link server shortens it; a share config (remote config JSON under the share
 * source key, its "link" the default share link) gives the link to share.
 */
public final class ShareWhatsAppDynamicConfigWrapper {
    private ShareWhatsAppDynamicConfigWrapper() {
    }

    public static String parseLink(String newLink, int contentTypeId, String categoryId, Iterator<?> paramsDataProvider) {
        if (TextUtils.isEmpty(newLink)) {
            // A null or empty link is returned as it is, with no parameters added.
            return newLink;
        }
        // Parameters go after any the link already has, encoded by Uri.Builder; for example, type
        // 3 and category 7 add contentType=3&categoryId=7.
        Uri.Builder builder = Uri.parse(newLink).buildUpon().appendQueryParameter("contentType", String.valueOf(contentTypeId));
        if (!TextUtils.isEmpty(categoryId)) {
            builder.appendQueryParameter("categoryId", categoryId);
        }
        while (paramsDataProvider != null && paramsDataProvider.hasNext()) {
            Object item = paramsDataProvider.next();
            // Items that are not Pairs, or whose first is null, are skipped; a null second is
            // written as the text "null".
            if (item instanceof Pair && ((Pair<?, ?>) item).first != null) {
                builder.appendQueryParameter(String.valueOf(((Pair<?, ?>) item).first), String.valueOf(((Pair<?, ?>) item).second));
            }
        }
        return builder.build().toString();
    }

    public static void buildShortLink(final String longLink, final BuildDynamicShortLinkListener listener) {
        if (TextUtils.isEmpty(longLink)) {
            // An empty link skips the network and answers at once, on the calling thread.
            listener.onShortLink(longLink);
            return;
        }
        ShortLinkClient.shortenUrl(longLink)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> listener.onShortLink(response.data != null && !TextUtils.isEmpty(response.data.shortUrl)
                        ? response.data.shortUrl : longLink), e -> listener.onShortLink(longLink));
    }

    public static void buildShareContentWithConfig(int contentTypeId, String shareSource, final BuildShareContentListener listener,
                                                   Iterator<?> paramsDataProvider) {
        String config = RemoteConfigManager.getInstance().getString2(shareSource);
        String link = null;
        try {
            // optString with a null fallback gives null when "link" is absent, and malformed JSON
            // is caught and treated the same way.
            link = TextUtils.isEmpty(config) ? null : new JSONObject(config).optString("link", null);
        } catch (Exception e) {
            link = null;
        }
        if (TextUtils.isEmpty(link)) {
            // With no link configured, both values are empty and no shortening is requested.
            listener.onShareContent("", "");
            return;
        }
        final String defaultUrl = link;
        // categoryId is always null here, so no categoryId parameter is added. The listener gets
        // the plain config link first and the shortened, parameterised link second.
        buildShortLink(parseLink(link, contentTypeId, null, paramsDataProvider),
                shortLink -> listener.onShareContent(defaultUrl, shortLink));
    }
}
