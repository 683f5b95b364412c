/*
 * Gives the container the application context and session ids, and starts activities from a page
 * context. getSessionId reuses a page's "sessionId" parameter, or makes a new numbered id and
 * writes it back. startActivity falls back to the application context, with a new-task flag, when
 * the page has no activity.
 */
package com.elnerex.mobile.h5core.env;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.base.context.AppContext;

import com.elnerex.mobile.h5api.api.H5Context;

/** The app the container runs in. */
public final class H5Environment {
    public static final String KEY_SESSION_ID = "sessionId";
    /**
     * Counts generated ids for the life of the process and is only changed inside the synchronized
     * getSessionId.
     */
    private static int sessionCount = 0;

    private H5Environment() {
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    /**
     * The session a page belongs to: the "sessionId" start parameter, or a new id that is written
     * into the parameters so the page finds it again.
     */
    public static synchronized String getSessionId(H5Context context, Bundle params) {
        String id = params == null ? null : params.getString(KEY_SESSION_ID);
        if (TextUtils.isEmpty(id)) {
            // The counter is increased before use, so the first generated id is "h5session1" and
            // the next is "h5session2".
            id = "h5session" + (++sessionCount);
            // With null params the new id is still returned but not saved, so a later call for the
            // same page makes a different one.
            if (params != null) {
                params.putString(KEY_SESSION_ID, id);
            }
        }
        return id;
    }

    public static void startActivity(H5Context context, Intent intent) {
        Context ctx = context == null ? null : context.getContext();
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it Android throws.
        if (!(ctx instanceof Activity)) {
            ctx = getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
