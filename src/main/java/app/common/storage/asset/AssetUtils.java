/*
 * Converts Android asset URLs to AssetHelper.ASSET_ROOT paths and tests for that prefix.
 */
package app.common.storage.asset;

import app.asset.AssetHelper;

/**
 * Packaged-asset paths as the engine reads them ("assets_android://..."); "file:///android_asset/"
 * paths are turned into that form.
 */
public class AssetUtils {
    private static final String ANDROID_ASSET = "file:///android_asset/";

    public static String toAssetPath(String path) {
        if (path != null && path.startsWith(ANDROID_ASSET)) {
            return AssetHelper.ASSET_ROOT + path.substring(ANDROID_ASSET.length());
        }
        return path;
    }

    public static boolean isAsset(String path) {
        return path != null && path.startsWith(AssetHelper.ASSET_ROOT);
    }
}
