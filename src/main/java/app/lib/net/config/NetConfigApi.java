/*
 * Holds the current endpoint strings in one shared instance. Setters change a field on that
 * instance, and the static notify methods print an endpoint pair to the debug log. Nothing else
 * reacts to a change.
 */
package app.lib.net.config;

import android.util.Log;

/**
 * The app's server endpoints (base, M, S and T), each with a QA slot beside the release one.
 * The notify methods log the change; readers take the current value on their next request.
 */
public class NetConfigApi {
    private static final String TAG = "NetConfigApi";
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final NetConfigApi INSTANCE = new NetConfigApi();

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads; every field is
     * null until it is set.
     */
    private volatile String baseApi, qaBaseApi, mApi, qaMApi, sApi, qaSApi, tApi, qaTApi;

    public static NetConfigApi getInstance() {
        return INSTANCE;
    }

    public void setBaseApi(String api) { baseApi = api; }

    public void setQaBaseApi(String api) { qaBaseApi = api; }

    public void setMApi(String api) { mApi = api; }

    public void setQaMApi(String api) { qaMApi = api; }

    public void setSApi(String api) { sApi = api; }

    public void setQaSApi(String api) { qaSApi = api; }

    public void setTApi(String api) { tApi = api; }

    public void setQaTApi(String api) { qaTApi = api; }

    /**
     * Call it after both setters of a pair, so the log line shows the new release and QA values
     * together.
     */
    public static void notifyBaseApiChanged() {
        Log.d(TAG, "base api: " + INSTANCE.baseApi + " qa: " + INSTANCE.qaBaseApi);
    }

    public static void notifyMApiChanged() {
        Log.d(TAG, "m api: " + INSTANCE.mApi + " qa: " + INSTANCE.qaMApi);
    }

    public static void notifySApiChanged() {
        Log.d(TAG, "s api: " + INSTANCE.sApi + " qa: " + INSTANCE.qaSApi);
    }

    public static void notifyTApiChanged() {
        Log.d(TAG, "t api: " + INSTANCE.tApi + " qa: " + INSTANCE.qaTApi);
    }
}
