/*
 * Keeps one process-wide MastConfig that is read lazily from shared preferences as Gson JSON and
 * written back by save. getConfig and getRemoteConfig load it on first use. clear drops the cached
 * copy so the next access reads storage again. save writes only to storage, so a saved config is
 * returned by the getters only after clear, or if nothing was cached yet.
 */
package app.debugconfig;

import app.utils.SpUtils;

import app.core.base.context.AppContext;

import com.google.gson.Gson;
import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;
import com.privatra.dorritro.library.commonutils.debugconfig.MastRemoteConfig;

public class DebugConfig {

    private static MastConfig config;
    private static final String spKey  = "mAstDebugConfigSpKey";


    public static void save(MastConfig config) {
        if (null != config) {
            SpUtils.putString(AppContext.getContext(),spKey,new Gson().toJson(config));
        }
    }

    public static MastConfig getConfig() {
        if (config == null) {
            load();
        }
        return config;
    }

    public static MastRemoteConfig getRemoteConfig() {
        if (config == null) {
            load();
        }
        return config.getMastRemoteConfig();
    }

    /**
     * Starts from a default MastConfig so the getters still have an object when nothing is stored;
     * a stored non-empty JSON string then replaces it.
     */
    private static void load() {
        if (config == null) config = new MastConfig();
        String configJsonStr = SpUtils.getString(AppContext.getContext(),spKey,"");
        if (configJsonStr != null && !configJsonStr.isEmpty())
            config = new Gson().fromJson(configJsonStr, MastConfig.class);
    }

    public static void clear() {
        config = null;
    }

    private DebugConfig() {

    }
}
