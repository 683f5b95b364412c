/*
 * Runs the app's eager start-up set-up in one fixed order on the calling thread: the music
 * database with the app context, the template manager, the crash and ANR packers, device login,
 * and then the media source facade. Both packers receive their settings before either is asked to
 * upload pending logs. Of the three attribution listener callbacks, only deep link data is passed
 * on, to UserBehaviorLog as a key-value event.
 */
package com.selterel.module.app.fragment;

import app.cache.db.MusicDbManager;
import app.core.base.context.AppContext;
import app.crash.collector.AnrPacker;
import app.crash.config.CrashPacker;
import app.crash.report.ReportSettings;
import app.device.DeviceLevelManager;
import app.link.params.LinkPayload;
import app.mediasource.AttributionListener;
import app.mediasource.MediaSourceFacade;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import c.s.c.a.template.TemplateManager;

import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.mobile.platform.mediasource.model.AttributionResult;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.IAppNotLazyFrameworkService;

import java.util.HashMap;

/**
 * The framework set-up App.onCreate runs at start: the app's database (the repositories read its
 * session), the cloud composite (its media uploader and event reporter), which drops every
 * make request until it is set up, the crash and ANR packers (they pack logs only once set up, and
 * send the logs packed by an earlier run), the device login and install attribution (its events go
 * to the behaviour log).
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.module.app.fragment.RouterAppNoLazyFramework"), leafType = LeafType.SERVICE)
public class AppNotLazyFrameworkServiceImpl implements IAppNotLazyFrameworkService {

    @Override
    public void init() {
        MusicDbManager.init(AppContext.getContext());
        TemplateManager.getInstance().init();
        CrashPacker.getInstance().init(new ReportSettings(AppContext.getContext()));
        AnrPacker.getInstance().init(new ReportSettings(AppContext.getContext()));
        // The uploads run only after both init calls above, so each packer already holds its
        // ReportSettings. Each packer gets its own new ReportSettings object rather than a shared
        // one.
        CrashPacker.getInstance().uploadPendingLogs();
        AnrPacker.getInstance().uploadPendingLogs();
        DeviceLevelManager.initDeviceLogin();
        MediaSourceFacade.init(AppContext.getContext(), false, new AttributionListener() {
            @Override
            public void onAttributionResult(AttributionResult result) {
            }

            @Override
            public void onLinkData(LinkPayload linkData) {
            }

            @Override
            public void onDeepLinkData(String eventId, HashMap<String, String> params) {
                // The event id and parameter map are forwarded as received; nothing here filters
                // or copies them.
                UserBehaviorLog.onKVEvent(eventId, params);
            }
        });
    }
}
