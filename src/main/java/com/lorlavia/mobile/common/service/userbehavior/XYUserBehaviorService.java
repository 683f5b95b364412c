/*
 * Analytics contract that also carries IBaseService's life-cycle hooks. Event parameters are
 * string-to-string maps, and durations are passed as long values.
 */
package com.lorlavia.mobile.common.service.userbehavior;

import android.content.Context;

import com.lorlavia.mobile.common.service.IBaseService;

import java.util.Map;

/**
 * The user-behaviour (analytics) service: events with key-value parameters, page times, common
 * parameters sent with every event, and the user account.
 */
public interface XYUserBehaviorService extends IBaseService {

    void onKVEvent(Context context, String eventId, Map<String, String> params);

    void onAliSendPageDate(Context context, String pageName, long duration);

    /**
     * Combines an event id, page, duration and parameters in one call instead of separate page and
     * event calls.
     */
    void onAliyunCustomHitEvent(Context context, String eventId, String page, long duration, Map<String, String> params);

    /**
     * Takes both the account string and the numeric user id together.
     */
    void onAliyunUpdateUserAccount(Context context, String account, long userId);

    /**
     * A common parameter is set once by key rather than added to every event map.
     */
    void addCommonParam(String key, String value);
}
