/*
 * Abstract base that each back-end extends. UserBehaviorLog calls onKVEvent once per event and
 * updateAccount when the account changes.
 */
package com.dordeno.jallarix.common.userbehaviorutils;

import android.content.Context;

import java.util.HashMap;

/**
 * One analytics back-end of the behaviour log (Facebook, Kaka, Huawei): UserBehaviorLog hands each
 * event and the account to every back-end it enabled.
 */
public abstract class BaseBehaviorLog {

    /**
     * The map is a copy private to this back-end and may be null.
     */
    public abstract void onKVEvent(Context context, String eventId, HashMap<String, String> map);

    /**
     * UserBehaviorLog passes the account's duid as deviceId.
     */
    public abstract void updateAccount(String userId, long deviceId);

    /** Back-ends that collect device identifiers take the user's consent; the others ignore it. */
    public void setAllowCollectPrivacy(boolean allow) {
    }
}
