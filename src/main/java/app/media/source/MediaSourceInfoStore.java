/*
 * Classifies the current app launch as a first install, a normal launch or an upgrade by comparing
 * the current version with one kept in shared preferences. It exposes that result together with
 * the stored install details. The constructor does all the work: it reads the preferences, fills
 * the info object and writes the current version back as the last one. Constructing it twice in
 * one run therefore reports a normal launch the second time.
 */
package app.media.source;

import android.content.Context;

import app.device.identity.AppVersionInfo;

import com.dordeno.mobile.platform.mediasource.version._MediaSourceInfo;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

public class MediaSourceInfoStore {
    private static final String PREF_NAME = "xy_media_source_info";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_INSTALL_VERSION_NAME = "install_version_name";
    private static final String KEY_INSTALL_VERSION_CODE = "install_version_code";
    private static final String KEY_LAST_VERSION_NAME = "last_version_name";
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private _MediaSourceInfo info;

    public MediaSourceInfoStore(Context context) {
        IVivaSharedPref pref = VivaSharedPref.newInstance(context,
                PREF_NAME);
        info = new _MediaSourceInfo();
        long lastInstallTimeStamp = pref.getLong(KEY_INSTALL_TIME, 0);
        // A zero install time means nothing was stored yet, which marks a first launch.
        boolean isFirstInstall = lastInstallTimeStamp == 0;
        String currentVersionName = AppVersionInfo.getVersionName(context);
        long currentVersionCode = AppVersionInfo.getVersionCode(context);
        if (isFirstInstall) {
            info.f = _MediaSourceInfo.Type.FirstInstallLaunch;
            info.a = System.currentTimeMillis();
            info.b = currentVersionName;
            info.c = currentVersionCode;

            pref.setLong(KEY_INSTALL_TIME, info.a);
            pref.setString(KEY_INSTALL_VERSION_NAME, info.b);
            pref.setLong(KEY_INSTALL_VERSION_CODE, info.c);

            // On first launch the previous-launch values equal the current ones.
            info.d = currentVersionName;
            info.e = currentVersionCode;

            pref.setString(KEY_LAST_VERSION_NAME, info.b);
            pref.setLong(KEY_LAST_VERSION_CODE, info.c);
        } else {
            info.a = pref.getLong(KEY_INSTALL_TIME, 0);
            info.b = pref.getString(KEY_INSTALL_VERSION_NAME, null);
            info.c = pref.getLong(KEY_INSTALL_VERSION_CODE, 0);

            // These must be read before the writes below, which overwrite them with the current
            // version.
            info.d = pref.getString(KEY_LAST_VERSION_NAME, null);
            info.e = pref.getLong(KEY_LAST_VERSION_CODE, 0);

            pref.setString(KEY_LAST_VERSION_NAME, currentVersionName);
            pref.setLong(KEY_LAST_VERSION_CODE, currentVersionCode);

            // Only version codes are compared, e.g. stored 41 and current 42 give UpgradeLaunch;
            // any difference, including a lower code, counts as an upgrade.
            if (info.e == currentVersionCode) {
                info.f = _MediaSourceInfo.Type.NormalLaunch;
            } else {
                info.f = _MediaSourceInfo.Type.UpgradeLaunch;
            }
        }
    }

    public _MediaSourceInfo getInfo() {
        return info;
    }
}
