/*
 * Queues key-value events until uploadAll is called, then sends each one through
 * UserBehaviorLog.onKVEvent in the order it was added and empties the queue. Every queued event
 * carries delayInit=true in its parameters.
 */
package com.dordeno.jallarix.common.userbehaviorutils.util;

import com.google.gson.Gson;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UBDelayInit {

    private boolean debug;

    /**
     * Copy-on-write list, so uploadAll walks a snapshot and an add from another thread does not
     * throw during that loop.
     */
    private final CopyOnWriteArrayList<Behaviour> pendingBehaviours = new CopyOnWriteArrayList<>();

    public void addDelayLog(String eventId, HashMap<String, String> paramsMap) {
        Behaviour eventModel = new Behaviour();
        eventModel.eventId = eventId;
        if (paramsMap != null) {
            eventModel.paramsMap.putAll(paramsMap);
        }
        // Put after the caller's entries, so it overrides any delayInit value the caller passed.
        eventModel.paramsMap.put("delayInit", "true");
        pendingBehaviours.add(eventModel);
        String log = "AliUBDelayLog addDelayList eventId=" + eventModel.eventId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void uploadAll() {
        for (Behaviour eventModel : pendingBehaviours) {
            UserBehaviorLog.onKVEvent(eventModel.eventId, eventModel.paramsMap);
            String log = "AliUBDelayLog uploadAll eventId=" + eventModel.eventId + ",paramsMap=" + new Gson().toJson(eventModel.paramsMap);
        }
        pendingBehaviours.clear();
    }

}
