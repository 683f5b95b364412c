package com.dordeno.jallarix.common.userbehaviorutils;

import android.app.Application;
import android.content.Context;

import com.garrato.analytics.log.api.KakaInitParam;
import com.garrato.analytics.log.api.KakaLog;

import java.util.HashMap;

/**
 * Every call is passed straight to the static KakaLog API, so building this object also
 * initialises that shared logger.
 */
public class KakaUserBehaviorLog extends BaseBehaviorLog {
    public KakaUserBehaviorLog(Application application, KakaInitParam init) {
        KakaLog.init(application, init);
    }

    @Override
    public void onKVEvent(Context pContext, String pEventID, HashMap<String, String> pAttrMap) {
        KakaLog.onKVEvent(pEventID, pAttrMap);
    }

    @Override
    public void updateAccount(String userId, long deviceID) {
        KakaLog.updateAccount(userId, deviceID);
    }

    /**
     * Passes the privacy consent flag straight through without keeping any state here.
     */
    @Override
    public void setAllowCollectPrivacy(boolean allow) {
        KakaLog.setAllowCollectPrivacy(allow);
    }
}
