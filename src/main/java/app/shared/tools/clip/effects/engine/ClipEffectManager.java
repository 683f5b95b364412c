/*
 * A singleton whose getCachePath always resolves to the same file under the temp folder. Anything
 * written there replaces the previous content.
 */
package app.shared.tools.clip.effects.engine;

import java.io.File;

import app.engine.StoragePaths;

/**
 * Where the clip effect engine keeps its rendered result: one cache file under the temp folder.
 */
public class ClipEffectManager {
    private static final ClipEffectManager INSTANCE = new ClipEffectManager();

    public static ClipEffectManager getInstance() {
        return INSTANCE;
    }

    public String getCachePath() {
        File dir = new File(StoragePaths.getTmpPath(), "clip_effect");
        // Creates the folder and any missing parents when it does not exist yet.
        dir.mkdirs();
        return new File(dir, "effect_cache.mp4").getAbsolutePath();
    }
}
