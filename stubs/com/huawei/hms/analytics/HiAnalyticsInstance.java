// Stand-in for Huawei HMS Analytics (not served here): events and profile values go to android.util.Log; nothing is sent.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.analytics.type.ReportPolicy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalytics";
    private final Set<ReportPolicy> reportPolicies = new HashSet<>();
    private final Map<String, String> userProfile = new HashMap<>();

    HiAnalyticsInstance() {
    }

    public void setReportPolicies(Set<ReportPolicy> policies) {
        reportPolicies.clear();
        if (policies != null) {
            reportPolicies.addAll(policies);
        }
    }

    public void onEvent(String eventId, Bundle params) {
        Log.d(TAG, "onEvent " + eventId + " " + params);
    }

    public void setUserProfile(String name, String value) {
        userProfile.put(name, value);
    }
}
