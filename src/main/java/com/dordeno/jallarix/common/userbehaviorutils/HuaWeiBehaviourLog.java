/*
 * Sends analytics events and user profile values to Huawei HiAnalytics through an instance
 * obtained once in the constructor. The constructor sets reporting to upload both on a schedule
 * and when the app moves to the background. Each event's attribute map is copied into a Bundle of
 * string parameters, and account and locale details are stored as user profile entries.
 */
package com.dordeno.jallarix.common.userbehaviorutils;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.type.ReportPolicy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class HuaWeiBehaviourLog extends BaseBehaviorLog {
    public HiAnalyticsInstance analytics;

    public HuaWeiBehaviourLog(Application context) {
        analytics = HiAnalytics.getInstance(context);

        ReportPolicy backgroundPolicy = ReportPolicy.ON_MOVE_BACKGROUND_POLICY;
        ReportPolicy scheduledPolicy = ReportPolicy.ON_SCHEDULED_TIME_POLICY;
        // This changes a shared static policy constant, so the threshold of 600 applies wherever
        // that constant is used.
        scheduledPolicy.setThreshold(600);

        Set<ReportPolicy> set = new HashSet<>();
        set.add(scheduledPolicy);
        set.add(backgroundPolicy);

        analytics.setReportPolicies(set);
    }

    @Override
    public void onKVEvent(Context pContext, String pEventID, HashMap<String, String> pAttrMap) {
        Bundle params = new Bundle();
        // The attribute map must not be null, because iterating it would throw a
        // NullPointerException.
        for (String key : pAttrMap.keySet()) {
            params.putString(key, pAttrMap.get(key));
        }
        analytics.onEvent(pEventID, params);
    }


    @Override
    public void updateAccount(String userId, long deviceID) {
        // The device id is stored as its decimal string; for example, 42 becomes "42".
        analytics.setUserProfile("duid", String.valueOf(deviceID));
        analytics.setUserProfile("userId", userId);

    }

    public void setUserProperty(String region, String language) {
        analytics.setUserProfile("country", region);
        analytics.setUserProfile("lang", language);
    }


    public void onHuaWeiEvent(String evenId,HashMap<String, String> map){

    }
}
