package com.selterel.garvotia.tool.download;

import android.app.Application;

import com.core.app.context.AppContext;
import c.p.a.v;
import com.platform.config.base.core.net.HttpConfig;
import com.platform.network.http.client.HttpClientFactory;
import com.platform.network.http.event.EventReporter;

import com.dordeno.dorritro.router.AdvanceRouterMapXML;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import m.z;

/**
 * Router entry for the download module. On create it sets up the HTTP client used for downloads.
 */
public class DownloadRouterMap extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {

        // Network events from the client are sent on as key/value user-behavior events.
        z.b_2 builder = HttpClientFactory.createBuilder(new EventReporter() {
            @Override
            public void onEvent(String eventId, HashMap<String, String> params) {
                ModuleServiceMgr.getService(XYUserBehaviorService.class).onKVEvent(AppContext.getContext(), eventId, params);
            }
        }, HttpConfig.getDefault());
        // Three 30-second timeouts are set on the builder.
        z.b_2 clientBuilder = builder
                .i(30, TimeUnit.SECONDS)
                .C(30, TimeUnit.SECONDS)
                .J(30, TimeUnit.SECONDS);

        v.J((Application) AppContext.getContext()).c(new b.a.a.b_2.a_2(clientBuilder));
    }
}
