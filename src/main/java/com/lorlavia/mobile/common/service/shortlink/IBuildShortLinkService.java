/*
 * Share-link contract whose building methods answer through listener callbacks instead of return
 * values, while parseLink returns its String directly. The Iterator<?> argument supplies the
 * content's parameters in whatever element type the implementation expects.
 */
package com.lorlavia.mobile.common.service.shortlink;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

import java.util.Iterator;

/**
 * Builds share links: a long link with the content's parameters, its short form from the link
 * server, and the share link a remote share config names.
 */
public interface IBuildShortLinkService extends IBaseKeepProguardService {

    /** Gets the short link, or the long one when it could not be shortened. */
    interface BuildDynamicShortLinkListener {
        void onShortLink(String link);
    }

    /** Gets the config's default link and its short form (empty when there is none). */
    interface BuildShareContentListener {
        void onShareContent(String defaultUrl, String url);
    }

    /**
     * Returns nothing; the result arrives only through listener, so a caller must not assume it is
     * ready when the call returns.
     */
    void buildDynamicShortLink(String newLink, int contentTypeId, String categoryId, BuildDynamicShortLinkListener listener, Iterator<?> paramsDataProvider);

    void buildShareContentWithConfig(int contentTypeId, String shareSource, BuildShareContentListener shareContentListener, Iterator<?> paramsDataProvider);

    /**
     * Starts from a finished long link, so it needs no content type, category or parameters.
     */
    void buildShortLink(String longLink, BuildDynamicShortLinkListener listener);

    /**
     * Same inputs as buildDynamicShortLink except the listener, but the answer comes back
     * synchronously as the return value.
     */
    String parseLink(String newLink, int contentTypeId, String categoryId, Iterator<?> paramsDataProvider);
}
