// Stand-in for the native video engine's asset stream registry (asset paths are read through this AssetManager).
package jallarix.utils;

import android.content.res.AssetManager;

public class QStreamAssets {
    public static AssetManager mAssetManager;
    static String prefix;

    public static int native_Init(String assetPrefix, AssetManager manager) {
        prefix = assetPrefix;
        mAssetManager = manager;
        return 0;
    }
}
