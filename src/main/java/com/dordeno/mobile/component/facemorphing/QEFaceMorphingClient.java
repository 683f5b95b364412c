/*
 * Guards one-time setup of the AI engine and the preferences manager; init is synchronized and
 * checks a volatile flag, so repeated or concurrent calls run the setup once.
 */
package com.dordeno.mobile.component.facemorphing;

import android.content.Context;

import ai.engine.util.AiEngineInitializer;
import ai.engine.util.PrefsManager;

/**
 * Entry point of the face morphing component; init runs once per process.
 */
public class QEFaceMorphingClient {
    private static volatile boolean isInit;

    public static synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        AiEngineInitializer.init(context);
        PrefsManager.getInstance().initialize(context);
        // The flag is set only after both calls return, so if either throws, a later init runs the
        // whole setup again.
        isInit = true;
    }
}
