/*
 * Makes sure the bundled license file is copied into app data, then asks the native face library
 * to validate it and returns that library's code.
 */
package app.apkinfo;

import android.content.Context;
import android.content.res.AssetManager;

import app.asset.AssetCopier;
import app.asset.AudioConfig;
import app.asset.FileUtils;
import app.log.Logger;
import app.utils.JsonUtils;

import jallarix.engine.base.QFaceDTUtils;

@Deprecated
public class SpotlightLicenseUtil {
    private static final String LOG_TAG = "LicenseUtil";
    private static final String LICENSE_COPIED_KEY = "HAS_UPDATE_SPOTLIGHT_LICENSE_20200713";

    /**
     * 尝试加载 license
     * 考虑了更新情况，如果是更新，则重新拷贝
     * @return 0: 成功, 其他: 失败
     */
    public static int checkLicense(Context context) {
        String LICENSE_FILE = AudioConfig.DATA_ROOT_PATH + "fdfile/arcsoft_spotlight.license";
        Logger.verbose(LOG_TAG, "LICENSE_FILE: " + LICENSE_FILE);
        AssetManager mgr = context.getAssets();

        // 考虑老版本用户更新的情况，对老版本，先重新拷贝
        if (!FileUtils.isFilePath(LICENSE_FILE) || !JsonUtils.getBoolean(LICENSE_COPIED_KEY, false)) {
            AssetCopier.copyAsset("arcsoft_spotlight.license", LICENSE_FILE, mgr);
            Logger.verbose(LOG_TAG, "LICENSE_FILE: copy");
            JsonUtils.putBoolean(LICENSE_COPIED_KEY, true);
        }

        int ret = QFaceDTUtils.checkFaceDTLibLicenseFile(LICENSE_FILE);
        Logger.verbose(LOG_TAG, "license加载: " + (ret == 0));

        return ret;
    }
}
