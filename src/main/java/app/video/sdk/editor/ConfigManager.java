/*
 * Gives editor code one shared object that answers feature switches by reading the remote config
 * on every call.
 */
package app.video.sdk.editor;

import app.remoteconfig.RemoteConfigManager;

/**
 * Editor switches read from the remote config.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Animated transitions stay on unless the remote config turns them off. */
    public boolean isAnimatedEnabled() {
        // The comparison ignores case, and a null value also counts as enabled, because
        // equalsIgnoreCase(null) is false.
        return !"false".equalsIgnoreCase(RemoteConfigManager.getInstance().getValue("editor_animated_enabled"));
    }
}
