/*
 * Performs one-time engine setup: init passes the application's content resolver to
 * AIStreamContent, loads the native libraries through NativeLoader, then reports the device model
 * and GPU renderer name to DeviceInfo. init is synchronized and checks a volatile flag, so repeat
 * calls return at once. The flag is set only after every step has run.
 */
package ai.engine.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dordeno.mobile.component.common.AIStreamContent;
import com.dordeno.mobile.component.common.DeviceInfo;

import java.nio.charset.Charset;

import jallarix.engine.base.QUtils;

public class AiEngineInitializer {
    private static volatile boolean initialized = false;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        AIStreamContent.contentInit(context.getApplicationContext().getContentResolver());
        NativeLoader.loadNativeLibs();

        reportDeviceInfo();
        initialized = true;
    }

    private static void reportDeviceInfo() {
        // The buffer and the one-slot length array go to QUtils.geGPURender. Bytes 0 to bLen[0]
        // are then decoded as UTF-8. Any failure leaves the name empty.
        byte[] b = new byte[32];
        int[] bLen = new int[1];
        String gpuName = "";
        try {
            QUtils.geGPURender(b, bLen);
            gpuName = new String(b, 0, bLen[0], Charset.forName("UTF-8"));
            if (TextUtils.isEmpty(gpuName)) {
                gpuName = "";
            }
        } catch (Throwable throwable) {
        }

        String phoneType = "";
        try {
            phoneType = Build.MODEL;
            if (TextUtils.isEmpty(phoneType)) {
                phoneType = "";
            }
        } catch (Throwable throwable) {
        }

        try {
            DeviceInfo.XYAISetDeviceInfo(phoneType, gpuName, "xxx");
        } catch (Throwable throwable) {
        }
    }
}
