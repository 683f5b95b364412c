/*
 * Both methods act on Glide's instance for the context. clearCache drops the whole memory cache,
 * and onTrim frees only as much as the given trim level asks for.
 */
package lib.core.base.app.framework.memory;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Frees the image memory cache when the system runs low.
 */
public class MemoryManager {

    public static void clearCache(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void onTrim(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }
}
