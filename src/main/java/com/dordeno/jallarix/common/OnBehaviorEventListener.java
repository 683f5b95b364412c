/*
 * UserBehaviorLog.onKVEvent calls this last, after the back-ends, with the map that already
 * carries duid; the map may be null.
 */
package com.dordeno.jallarix.common;

import java.util.Map;

/**
 * Hears every behaviour event that UserBehaviorLog reports.
 */
public interface OnBehaviorEventListener {
    void onEvent(String key, Map<String, String> map);
}
