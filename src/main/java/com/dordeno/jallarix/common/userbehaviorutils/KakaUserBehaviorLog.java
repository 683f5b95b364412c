package com.dordeno.jallarix.common.userbehaviorutils;

import android.app.Application;
import android.content.Context;

import kaka.analysis.core.AnalysisConfig;
import kaka.analysis.core.KakaAnalytics;

import java.util.HashMap;

/**
 * Every call is passed straight to the static KakaAnalytics API, so building this object also
 * initialises that shared logger.
 */
public class KakaUserBehaviorLog extends BaseBehaviorLog {
    public KakaUserBehaviorLog(Application application, AnalysisConfig init) {
        KakaAnalytics.init(application, init);
    }

    @Override
    public void onKVEvent(Context pContext, String pEventID, HashMap<String, String> pAttrMap) {
        KakaAnalytics.onEvent(pEventID, pAttrMap);
    }

    @Override
    public void updateAccount(String userId, long deviceID) {
        KakaAnalytics.setUser(userId, deviceID);
    }

    /**
     * Passes the privacy consent flag straight through without keeping any state here.
     */
    @Override
    public void setAllowCollectPrivacy(boolean allow) {
        KakaAnalytics.setDeviceIdEnabled(allow);
    }
}
