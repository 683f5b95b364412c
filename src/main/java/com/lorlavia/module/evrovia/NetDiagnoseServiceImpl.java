/*
 * Keeps a cached DNS and IP lookup and runs traceroutes for hosts on request. initDiagnose fills
 * the cached DnsInfo on a pooled thread, and getDns and getIp return whatever it holds at that
 * moment. traceRoute uses a concurrent map for two jobs: it stops a second trace of a host that is
 * still running, and it collects that trace's output lines. When a trace completes, the output is
 * logged with the DNS info and sent as an analytics event, and a remotely set percentage decides
 * whether the day's log is uploaded.
 */
package com.lorlavia.module.evrovia;

import android.text.TextUtils;

import app.remoteconfig.RemoteConfigManager;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.utils.BuildConfig;
import app.apkinfo.Analytics;
import app.core.base.context.AppContext;
import app.evrovia.TraceListeners;
import app.evrovia.dns.DnsInfo;
import app.evrovia.dns.IpFinder;
import app.evrovia.trace.TraceRouter;
import app.log.Logger;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.task.ThreadPoolTaskManagerKt;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.logupload.ILogUploadService;
import com.lorlavia.mobile.common.service.evrovia.INetDiagnoseService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RouteNode(branch = @RouteBranch(name  = "com.lorlavia.module.evrovia.RouterMetaInfo")
        , leafType = LeafType.SERVICE)
public class NetDiagnoseServiceImpl implements INetDiagnoseService {

    private static final String TAG = "NetDiagnoseServiceImpl";

    /**
     * Starts as an empty DnsInfo rather than null, so the getters and the emptiness check in
     * initDiagnose work before any lookup has run; a background thread later replaces it as a
     * whole.
     */
    private DnsInfo dnsInfo = new DnsInfo();
    /**
     * Holds each host's trace output; while a key is present, a trace for that host is in
     * progress.
     */
    private Map<String, String> traceMap = new ConcurrentHashMap<>();

    private void uploadLog() {
        // The rate is read from a debug key or a release key depending on the build, and a null or
        // empty value turns uploading off.
        String uploadRate = RemoteConfigManager.getInstance().getString2(BuildConfig.DEBUG ? "debug_fail_2_up_log_v3_5_6" : "RELEASE_FAIL_2_UP_LOG_V3_5_6");
        if (TextUtils.isEmpty(uploadRate)) {
            return;
        }
        try {
            // random runs from 0 to 99; with a rate of "30" the upload runs for values 0 through
            // 30, which is 31 of the 100.
            int random = (int) (Math.random() * 100);
            int couldUpload = Integer.valueOf(uploadRate);
            if (random <= couldUpload) {
                ILogUploadService logUploadService = ModuleServiceMgr.getService(ILogUploadService.class);
                if (logUploadService != null) {
                    // Uploads the log for the current day under the tag "evrovia".
                    logUploadService.upload(Calendar.getInstance().getTime(), "evrovia");
                }
            }
        } catch (Exception e) {
            // an unparsable rate means no upload
        }
    }

    @Override
    public String getDns() {
        if (dnsInfo != null) {
            return dnsInfo.getDns();
        }
        return "";
    }

    @Override
    public String getIp() {
        if (dnsInfo != null) {
            return dnsInfo.getIp();
        }
        return "";
    }

    @Override
    public void initDiagnose() {
        // The lookup runs off the caller's thread; a failure is only printed and leaves the
        // previous DnsInfo in place.
        ThreadPoolTaskManagerKt.e().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.info(TAG, "initDiagnose in");
                    // Resolution runs while the cached info is still empty.
                    if (dnsInfo == null || dnsInfo.isEmpty()) {
                        dnsInfo = IpFinder.findDnsInfo();
                    }
                    Logger.info(TAG, "initDiagnose out dns: " + dnsInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void traceRoute(final String host) {
        try {
            // The empty-string placeholder put next marks the host as busy, so repeat calls return
            // early until onComplete removes the entry.
            if (traceMap.get(host) != null) {
                return;
            }
            traceMap.put(host, "");
            TraceRouter.trace(host, new TraceListeners.LineListener() {
                @Override
                public void onLine(String line) {
                    Logger.info(TAG, "traceRoute " + line);
                    // Lines are joined with no separator; the null check covers a line that
                    // arrives after onComplete has removed the entry.
                    String tracertStr = traceMap.get(host);
                    if (tracertStr == null) {
                        tracertStr = "";
                    }
                    tracertStr = tracertStr.concat(line);
                    traceMap.put(host, tracertStr);
                }
            }, new TraceRouter.CompleteListener() {
                @Override
                public void onComplete(TraceRouter.TraceResult result) {
                    String tracertStr = traceMap.get(host);
                    traceMap.remove(host);
                    String msg = "ip: " + dnsInfo + ", trace: " + tracertStr;
                    Logger.error(TAG, "traceRoute complete: " + msg);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("msg", msg);
                    Analytics.getInstance().onKVEvent(AppContext.getContext(), "Net_Trace_Route", map);
                    uploadLog();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, "traceRoute error");
        }
    }

    @Override
    public void onRelease() {

    }
}
