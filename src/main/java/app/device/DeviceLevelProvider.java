/*
 * Reads the system display metrics on every call and buckets the shorter screen side into one of
 * three levels.
 */
package app.device;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Resolution class of the device (480, 720 or 1080), from the short side of its screen.
 */
public class DeviceLevelProvider {
    private static final DeviceLevelProvider INSTANCE = new DeviceLevelProvider();

    public static DeviceLevelProvider getInstance() {
        return INSTANCE;
    }

    public int getResolution() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int side = Math.min(dm.widthPixels, dm.heightPixels);
        // Any side below 720, however small, gives 480; e.g. 1080 x 2340 gives 1080, and 800 x
        // 1280 gives 720.
        return side >= 1080 ? 1080 : side >= 720 ? 720 : 480;
    }
}
