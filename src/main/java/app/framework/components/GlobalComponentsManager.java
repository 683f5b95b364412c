/*
 * Starts one new thread per call that asks MediaRecorderEngine for a usable audio sample rate. The
 * thread stores that rate in AudioConfig.validSampleRate and logs how long the query took.
 */
package app.framework.components;

import android.content.Context;

import app.asset.AudioConfig;
import app.log.Logger;

import com.selterel.moblle.camera.api.MediaRecorderEngine;

public class GlobalComponentsManager {

    private static final String TAG = "GlobalComponentsManager";

    private GlobalComponentsManager() {
    }

    /**
     * The synchronized lock covers only starting the thread. Code reading
     * AudioConfig.validSampleRate right after this returns may see the earlier value.
     */
    public static synchronized void initGlobalComponents(final Context context) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                long time = System.currentTimeMillis();
                AudioConfig.validSampleRate = MediaRecorderEngine.getValidAudioSampleRate(context, false);

                Logger.log(TAG, "initGlobalComponents, cost:" + (System.currentTimeMillis() - time));
            }
        }).start();
    }
}
