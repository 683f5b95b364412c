/*
 * Keeps in static fields what the native side needs, each set through its own setter. loadLibrary
 * passes the short name, which System.loadLibrary maps to the platform library file.
 */
package app.asset;

import android.content.res.AssetManager;

/**
 * Entry to the framework's native library: loading it and handing it the AssetManager, the
 * result callback and the log switch. The library is not part of this build, so loading fails
 * with UnsatisfiedLinkError and callers take their no-native path.
 */
public final class NativeBridge {

    private static final String LIBRARY = "appasset";

    private static AssetManager assetManager;
    private static ResultCallback resultCallback;
    private static boolean logEnabled;

    private NativeBridge() {
    }

    public static void loadLibrary() {
        System.loadLibrary(LIBRARY);
    }

    public static void setAssetManager(AssetManager manager) {
        assetManager = manager;
    }

    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
