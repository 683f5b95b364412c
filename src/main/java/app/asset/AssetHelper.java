/*
 * Wires the packaged AssetManager into the static holders that need it, and prepares a cache
 * folder for files unpacked from assets.
 */
package app.asset;

import android.content.Context;

import java.io.File;

/**
 * Where the engine finds packaged assets ("assets_android://" paths) and where it may cache
 * files unpacked from them. {@link #initAssets(Context)} sets both up.
 */
public final class AssetHelper {

    public static final String ASSET_ROOT = "assets_android://";
    public static String ASSET_CACHE;

    private AssetHelper() {
    }

    public static void initAssets(Context context) {
        AssetCopier.setAssetManager(context.getAssets());
        // The same AssetManager goes to both AssetCopier and NativeErrorHandler.
        NativeErrorHandler.initAssets(context.getAssets());
        File cache = new File(context.getCacheDir(), "asset_cache");
        cache.mkdirs();
        // ASSET_CACHE stays null until this runs, and afterwards it ends with a separator, so file
        // names can be appended directly.
        ASSET_CACHE = cache.getAbsolutePath() + File.separator;
    }
}
