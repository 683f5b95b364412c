/*
 * Builds the startup parameters for the UserBehaviorLog analytics library and reports the account
 * id. initAnalytics reads the channel app key from manifest meta-data and puts it with the fixed
 * Ali constants into a parameter map. Only when DevConfig.shouldUseKaka() is true does it fill an
 * AnalysisConfig, store it under "kaka_config" and switch Kaka analysis on. The map and
 * EnableConfig go to setInitParam before debug and logger modes are turned off, and then a
 * positive device id from DeviceLevelManager is reported as the account.
 */
package app.init;

import android.app.Application;
import android.text.TextUtils;

import kaka.analysis.core.AnalysisConfig;
import app.core.base.context.AppContext;
import app.utils.BuildConfig;
import app.utils.DeviceInfo2;
import app.utils.SpUtils;
import app.device.DeviceLevelManager;

import com.dordeno.dorritro.config.DevConfig;
import com.dordeno.jallarix.common.EnableConfig;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

public class AnalyticsInitializer {
    private static final String ALI_APP_KEY = "YOUR_ALI_APP_KEY";
    private static final String ALI_APP_SECRET = "YOUR_ALI_APP_SECRET";

    /**
     * @param application Application 需要配置到Module的Meta-data中
     */
    public static void initAnalytics(Application application) {
        // Null when the meta-data is missing, and the Kaka branch then leaves appKey and channel
        // unset.
        String key = DeviceInfo2.getMetaData(application, "JallaRix_AppKey", null);
        HashMap<String, Object> analysysParam = new HashMap<>();
        analysysParam.put("ali_appkey", ALI_APP_KEY);
        analysysParam.put("ali_secret", ALI_APP_SECRET);
        analysysParam.put("appkey_channel", key);

        // Enable FaceBook in dorritro
        EnableConfig enableConfig = new EnableConfig();
        enableConfig.enableFaceBook = true;
        if (DevConfig.shouldUseKaka()) {
            enableConfig.enableKakaAnalysis = true;
            AnalysisConfig kakaConfig = new AnalysisConfig();
            kakaConfig.appId = ALI_APP_KEY;
            if (!TextUtils.isEmpty(key)) {
                kakaConfig.appKey = key;
                // Takes the characters at index 6 and 7, so the key must be at least eight
                // characters long; for example "abcdef12xyz" gives channel "12".
                kakaConfig.channel = key.substring(6, 8);
            }
            kakaConfig.debug = BuildConfig.debug || BuildConfig.qa;
            kakaConfig.appName = "mAst";
            kakaConfig.productId = 42;
            String device = SpUtils.getString(AppContext.getContext(), "device_id", "");
            if (!TextUtils.isEmpty(device)) {
                kakaConfig.userNick = device;
            }

            analysysParam.put("kaka_config", kakaConfig);
        } else {
            enableConfig.enableKakaAnalysis = false;
        }
        UserBehaviorLog.setInitParam(application, analysysParam,enableConfig);
        UserBehaviorLog.setDebugMode(false);
        UserBehaviorLog.setLoggerDebug(false);
        /*上报账户体系*/
        try {
            long duid = DeviceLevelManager.getDuid();
            // Zero or negative ids are not reported, and any exception from the lookup is only
            // printed, so initialization still completes.
            if (duid > 0) {
                UserBehaviorLog.updateAccount(null, duid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
