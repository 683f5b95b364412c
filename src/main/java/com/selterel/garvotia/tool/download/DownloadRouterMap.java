/*
 * Runs when the download module is created and configures the FileDownloader library once for the
 * application. Its connections use an OkHttp client built by MonitoredOkHttp, whose events are
 * forwarded as key-value events to the user-behaviour service.
 */
package com.selterel.garvotia.tool.download;

import android.app.Application;

import app.core.base.context.AppContext;
import com.liulishuo.filedownloader.FileDownloader;
import net.jalvovia.monitor.EventListener;
import net.jalvovia.monitor.HttpMonitorManager;
import net.jalvovia.monitor.MonitoredOkHttp;

import com.dordeno.dorritro.router.AdvanceRouterMapXML;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DownloadRouterMap extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {

        OkHttpClient.Builder builder = MonitoredOkHttp.createBuilder(new EventListener() {
            @Override
            public void onEvent(String eventId, HashMap<String, String> params) {
                ModuleServiceMgr.getService(XYUserBehaviorService.class).onKVEvent(AppContext.getContext(), eventId, params);
            }
        }, HttpMonitorManager.getDeviceId());
        // Each of connect, read and write gives up after 30 seconds.
        OkHttpClient.Builder clientBuilder = builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        // setupOnApplicationOnCreate needs an Application, so the app context is cast.
        FileDownloader.setupOnApplicationOnCreate((Application) AppContext.getContext()).connectionCreator(new cn.dreamtobe.filedownloader.OkHttp3Connection.Creator(clientBuilder));
    }
}
