/*
 * Records the app's version code in its own preference store, both as an install version and
 * separately as a current version. Callers can compare the two or check whether the keys exist
 * yet. A lazily created singleton holds the store, and version codes come from the package
 * manager.
 */
package device.store;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.http.ApiClient;

import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

public class InstallVersionStore {
    private static final String PREF_NAME = "DordeNoDeviceNewInstall";
    public static final String INSTALL_VERSION_KEY = "install_version";
    public static final String CURRENT_VERSION_KEY = "current_version";

    private final IVivaSharedPref prefs;

    private static volatile InstallVersionStore instance;

    private InstallVersionStore() {
        prefs = VivaSharedPref.newInstance(ApiClient.getContext(), PREF_NAME);
    }

    /**
     * Double-checked locking on the volatile field creates the instance once, even when the first
     * calls are concurrent.
     */
    public static InstallVersionStore getInstance() {
        if (instance == null) {
            synchronized (InstallVersionStore.class) {
                if (instance == null) {
                    instance = new InstallVersionStore();
                }
            }
        }
        return instance;
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public long getCurrentVersion() {
        return prefs.getLong(CURRENT_VERSION_KEY, 0);
    }

    public boolean hasInstallVersion() {
        return prefs.contains(INSTALL_VERSION_KEY);
    }

    public void saveCurrentVersion() {
        prefs.setLong(CURRENT_VERSION_KEY, getVersionCode());
    }

    /**
     * Overwrites unconditionally; keeping the first value depends on checking hasInstallVersion
     * beforehand.
     */
    public void saveInstallVersion() {
        prefs.setLong(INSTALL_VERSION_KEY, getVersionCode());
    }

    /**
     * Returns 0 when the version code is not positive or the package lookup throws, so 0 means
     * unknown.
     */
    public static long getVersionCode() {

        Context mContext = ApiClient.getContext();

        long versionCode = 0;

        try {
            PackageManager manager = mContext.getPackageManager();

            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);

            int iVal = info.versionCode;
            if (iVal <= 0) {
                return 0;
            }
            versionCode = iVal;

        } catch (Exception e) {
        }

        return versionCode;
    }
}
