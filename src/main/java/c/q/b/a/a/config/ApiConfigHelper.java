/*
 * Holds four endpoint strings in static fields, each starting with a default. Every setter ignores
 * null or empty input, and stores a value and calls its matching notify method only when the value
 * differs from the stored one. Each notify method writes the current value into the NetConfigApi
 * singleton, using the QA slot when BuildConfig.isQA is set and the regular slot otherwise, then
 * fires NetConfigApi's static change notification so its listeners pick up the new host. The
 * notify methods are public, so they can also be called directly to push the current value again.
 */
package c.q.b.a.a.config;

import android.text.TextUtils;

import app.utils.BuildConfig;
import app.log.Logger;
import app.lib.net.config.NetConfigApi;

public class ApiConfigHelper {
    private static final String TAG = "NetRemoteConfigHelper";
    private static String releaseBaseApi = "http://api.service.example";
    private static String sApi = "http://media.service.example";
    private static String tApi = "http://media.service.example";
    private static String mApi = "http://media.service.example";

    public static void setIsOpenRelease(boolean isOpenRelease) {
        Logger.debug(TAG, "setIsOpenRelease: isOpenRelease=" + isOpenRelease);
    }

    /**
     * An empty value returns before logging, so a blank remote value never replaces the default.
     * Passing the value already stored is also a no-op: calling this again with the same string
     * skips notifyBaseUrlChanged.
     */
    public static void setReleaseBaseApi(String baseApi) {
        if (TextUtils.isEmpty(baseApi)) {
            return;
        }

        Logger.debug(TAG, "setBaseApi:" + baseApi);
        if (!baseApi.equals(releaseBaseApi)) {
            releaseBaseApi = baseApi;
            notifyBaseUrlChanged();
        }
    }

    /**
     * Same guard as setReleaseBaseApi: only a non-empty value that differs from mApi reaches
     * notifyMApiChanged.
     */
    public static void setMApi(String mAPI) {
        if (TextUtils.isEmpty(mAPI)) {
            return;
        }

        Logger.debug(TAG, "setMApi:" + mAPI);
        if (!mAPI.equals(mApi)) {
            mApi = mAPI;
            notifyMApiChanged();
        }
    }

    /**
     * Same guard as setReleaseBaseApi, applied to sApi and notifySApiChanged.
     */
    public static void setSApi(String sAPI) {
        if (TextUtils.isEmpty(sAPI)) {
            return;
        }

        Logger.debug(TAG, "setSApi:" + sAPI);
        if (!sAPI.equals(sApi)) {
            sApi = sAPI;
            notifySApiChanged();
        }
    }

    /**
     * Same guard as setReleaseBaseApi, applied to tApi and notifyTApiChanged.
     */
    public static void setTApi(String tAPI) {
        if (TextUtils.isEmpty(tAPI)) {
            return;
        }

        Logger.debug(TAG, "setTApi:" + tAPI);
        if (!tAPI.equals(tApi)) {
            tApi = tAPI;
            notifyTApiChanged();
        }
    }

    /**
     * The static change notification fires even when releaseBaseApi is empty; in that case nothing
     * is written to NetConfigApi first, and listeners see whatever it already held.
     */
    public static void notifyBaseUrlChanged() {
        if (!TextUtils.isEmpty(releaseBaseApi)) {
            if (BuildConfig.isQA) {
                NetConfigApi.getInstance().setQaBaseApi(releaseBaseApi);
            } else {
                NetConfigApi.getInstance().setBaseApi(releaseBaseApi);
            }
        }
        Logger.debug(TAG, "notifyBaseUrlChanged: isQA=" + BuildConfig.isQA + ", releaseBaseApi= " + releaseBaseApi);
        NetConfigApi.notifyBaseApiChanged();
    }

    public static void notifyMApiChanged() {
        if (!TextUtils.isEmpty(mApi)) {
            if (BuildConfig.isQA) {
                NetConfigApi.getInstance().setQaMApi(mApi);
            } else {
                NetConfigApi.getInstance().setMApi(mApi);
            }
        }
        NetConfigApi.notifyMApiChanged();
    }

    public static void notifySApiChanged() {
        if (!TextUtils.isEmpty(sApi)) {
            if (BuildConfig.isQA) {
                NetConfigApi.getInstance().setQaSApi(sApi);
            } else {
                NetConfigApi.getInstance().setSApi(sApi);
            }
        }
        NetConfigApi.notifySApiChanged();
    }

    public static void notifyTApiChanged() {
        if (!TextUtils.isEmpty(tApi)) {
            if (BuildConfig.isQA) {
                NetConfigApi.getInstance().setQaTApi(tApi);
            } else {
                NetConfigApi.getInstance().setTApi(tApi);
            }
        }
        NetConfigApi.notifyTApiChanged();
    }

    public static void setVideoHost(String videoHost) {
        if (TextUtils.isEmpty(videoHost)) {
            return;
        }
        Logger.debug(TAG, "setVideoHost: " + videoHost);
    }

    public static void setVideoDetailApi(String videoDetailApi) {
        if (TextUtils.isEmpty(videoDetailApi)) {
            return;
        }
        Logger.debug(TAG, "setVideoDetailApi: " + videoDetailApi);
    }
}
