/*
 * Builds and resolves share links. A params object is encoded into a referrer query and attached
 * either to an existing link or to a report endpoint URL, and that URL can be shortened through
 * the short-link client. The reverse path turns a long link or referrer query back into params,
 * expanding a short link first when needed. Shortening and each parse step report their input and
 * result to the event logger.
 */
package com.dordeno.mobile.platform.mediasource.link;

import app.shortlink.ShortLinkClient;
import app.link.params.ShareLinkCodec;
import app.link.track.LinkEventLogger;

import com.dordeno.mobile.platform.link.model.ShortLinkResponse;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Describe: 创建分享链接
 */
public class MediaSourceShareLink {

    /**
     * Joins with "&", so link is expected to already carry a "?" query, as the store URL in main
     * does with ?id=.
     */
    public static String appendQuery(String link, ShareLinkParams params) {
        return link + "&" + ShareLinkCodec.buildReferrer(params);
    }

    public static String buildPenetrateUrl(ShareLinkParams params) {
        if (!params.domain.endsWith("/")) {
            params.domain = params.domain + "/";
        }
        return params.domain + "api/rest/report/" + params.appName + "/penetrate?" + ShareLinkCodec.buildReferrer(params);
    }

    public static Observable<ShortLinkResponse> requestShortLink(ShareLinkParams params) {
        String url = buildPenetrateUrl(params);
        // The shortened response passes through unchanged; doOnNext only logs it with the long URL
        // on each emission.
        return ShortLinkClient.shortenUrl(url)
                .doOnNext(new Consumer<ShortLinkResponse>() {
                    @Override
                    public void accept(ShortLinkResponse shortLinkResponse) throws Exception {
                        LinkEventLogger.reportShareLinkGenerate(url, shortLinkResponse);
                    }
                });
    }

    @NonNull
    public static ShareLinkParams parseFromUrl(String content) {
        ShareLinkParams result = ShareLinkCodec.parseShareLink(content);
        LinkEventLogger.reportRestoreLongLink(content, result);
        return result;
    }

    @NonNull
    public static ShareLinkParams parseFromLink(String link) {
        ShareLinkParams result = ShareLinkCodec.parseReferrerQuery(link);
        LinkEventLogger.reportRestoreReferer(link, result);
        return result;
    }

    public static Observable<ShareLinkParams> resolveShareLink(String link) {
        // Expands the short link remotely, then decodes rsp.data.longUrl with the same parser
        // parseFromUrl uses, logging the short link, params and response.
        return ShortLinkClient.expandUrl(link).map(new Function<ShortLinkResponse, ShareLinkParams>() {
            @Override
            public ShareLinkParams apply(@NonNull ShortLinkResponse rsp) throws Exception {
                ShareLinkParams params = ShareLinkCodec.parseShareLink(rsp.data.longUrl);
                LinkEventLogger.reportShareLinkRestore(link, params, rsp);
                return params;
            }
        });
    }

    /**
     * Prints a sample report URL and store link; the domain already ends in "/", so no slash is
     * added.
     */
    public static void main(String[] args) {
        ShareLinkParams params = new ShareLinkParams();
        params.appName = "lorlavia";
        params.domain = "http://report.example/";
        params.campaign = "templateShare";
        params.adset = "0x0100000000080591";
        params.ad = "ad";
        params.extra = "extra";
        String penetrateUrl = buildPenetrateUrl(params);
        String googleLink = appendQuery("https://play.google.com/store/apps/details?id=com.example.app", params);
        System.out.println(penetrateUrl);
        System.out.println(googleLink);
    }
}
