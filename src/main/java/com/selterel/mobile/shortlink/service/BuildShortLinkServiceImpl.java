/*
 * Forwards each short-link and share-content request unchanged to static methods of
 * ShareWhatsAppDynamicConfigWrapper, as a routed service that keeps no state.
 * buildDynamicShortLink chains two wrapper steps. It first parses the link with the content type,
 * category and parameter iterator. It then builds a short link from that parsed string. Results
 * reach callers through the listeners, and only parseLink returns a value directly.
 */
package com.selterel.mobile.shortlink.service;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.shortlink.IBuildShortLinkService;
import com.selterel.mobile.shortlink.wrap.ShareWhatsAppDynamicConfigWrapper;

import java.util.Iterator;

@RouteNode(branch = @RouteBranch(name= "com.selterel.mobile.shortlink.RouterMetaInfo"),leafType = LeafType.SERVICE)
public class BuildShortLinkServiceImpl implements IBuildShortLinkService {

    @Override
    public void buildDynamicShortLink(String newLink,int contentTypeId,String categoryId,BuildDynamicShortLinkListener listener,Iterator<?> paramsDataProvider) {
        ShareWhatsAppDynamicConfigWrapper.buildShortLink(ShareWhatsAppDynamicConfigWrapper.parseLink(newLink,contentTypeId,categoryId,paramsDataProvider),listener);
    }

    @Override
    public void buildShareContentWithConfig(int contentTypeId,String shareSource, BuildShareContentListener shareContentListener,Iterator<?> paramsDataProvider) {
        ShareWhatsAppDynamicConfigWrapper.buildShareContentWithConfig(contentTypeId,shareSource,shareContentListener,paramsDataProvider);
    }

    @Override
    public void buildShortLink(String longLink, BuildDynamicShortLinkListener listener) {
        ShareWhatsAppDynamicConfigWrapper.buildShortLink(longLink,listener);
    }

    /**
     * Returns the parsed long link without shortening it; buildDynamicShortLink shortens this same
     * string.
     */
    @Override
    public String parseLink(String newLink,int contentTypeId,String categoryId,Iterator<?> paramsDataProvider) {
        return ShareWhatsAppDynamicConfigWrapper.parseLink(newLink,contentTypeId,categoryId,paramsDataProvider);
    }

    /**
     * Empty because this service holds no resources to free.
     */
    @Override
    public void onRelease() {

    }
}
