/*
 * Records, once at class initialization, whether the device's SDK level reaches several platform
 * releases and whether any regular encoder accepts HEVC video; every value stays constant for the
 * life of the process.
 */
package app.asset;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

public class CodecConfig {
    public static final boolean isJellyBeanOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean isJellyBeanMr2OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean isIceCreamSandwichOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    public static final boolean isOreoOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean supportHevc = hasEncoder("video/hevc");

    /**
     * Walks the regular codec list, skipping decoders, and returns true at the first encoder whose
     * supported types match the MIME type ignoring case; returns false if none matches.
     */
    private static boolean hasEncoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) return true;
            }
        }
        return false;
    }

    public CodecConfig() {
        super();
    }
}
