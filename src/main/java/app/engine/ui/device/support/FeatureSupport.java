/*
 * Single API-level check: true on API 18 (Android 4.3) or later.
 */
package app.engine.ui.device.support;

import android.os.Build;

/**
 * Whether the editor may use the hardware codecs: MediaCodec with surface input needs API 18.
 */
public class FeatureSupport {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
