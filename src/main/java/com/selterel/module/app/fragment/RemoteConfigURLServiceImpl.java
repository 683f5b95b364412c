/*
 * Starts a remote config fetch through AppProxy, always from the main thread.
 */
package com.selterel.module.app.fragment;

import android.os.Handler;
import android.os.Looper;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.dordeno.common.retrofitlib.api.appconfig.AppProxy;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.IRemoteConfigURLService;

import java.util.HashMap;

/**
 * Refreshes the remote config from the app server's config address (AppProxy: the values go to
 * RemoteConfigManager, with retries on failure). The start schedules a refresh on a background
 * thread before it sets up the network client (RetrofitClient.init); the request is started from
 * the main thread, where its answer is delivered, once the start has finished and the client's
 * settings (hosts, debug proxy) are in place.
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.module.app.fragment.RouterAppNoLazyFramework"), leafType = LeafType.SERVICE)
public class RemoteConfigURLServiceImpl implements IRemoteConfigURLService {

    @Override
    public void refreshConfig() {
        // Posting to the main looper lets refreshConfig be called from any thread and return at
        // once. The fetch starts when the main thread reaches this message, after whatever it is
        // running now, even when the caller is itself the main thread.
        new Handler(Looper.getMainLooper()).post(() -> AppProxy.fetchConfig(new HashMap<>(), null));
    }
}
