/*
 * Hybrid-module service registered under HybridBizRouterMap's branch. It opens plain URLs in
 * CommonWebPage through an Intent extra, and hands hybrid pages to H5CoreManager's service by
 * wrapping the caller's Bundle in an H5Bundle alongside a new H5Context. The provider manager it
 * exposes is the one that service returns.
 */
package com.selterel.hybrid.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;
import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.provided.H5ProviderManager;
import com.elnerex.mobile.h5core.H5CoreManager;

@RouteNode(branch = @RouteBranch(name = "com.selterel.hybrid.biz.HybridBizRouterMap"), leafType = LeafType.SERVICE)
public class VidHybirdServiceImpl implements IVidHybirdService {
    @Override
    public void onRelease() {

    }

    @Override
    public H5ProviderManager getProviderManager() {
        // This is fetched from the core service on each call, not cached in a field.
        return H5CoreManager.getService().getProviderManager();
    }

    @Override
    public void startNormalWebview(Context context,String url) {
        Intent intent = new Intent(context, CommonWebPage.class);
        intent.putExtra(CommonWebPage.WEBVIEW_URL_KEY, url);
        context.startActivity(intent);
    }

    @Override
    public boolean startPage(Context context, Bundle bundle) {
        H5Context h5Context = new H5Context(context);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        // The boolean is passed straight through from the core service's startPage; nothing is
        // checked or added to the caller's Bundle here.
        return H5CoreManager.getService().startPage(h5Context, h5Bundle);
    }
}
