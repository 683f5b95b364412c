/*
 * Remote-config debug page for the encode entry. Each hook reads or writes the V260 encode fields
 * on the bound config's MastRemoteConfig, and "EncodeConfig" is the key shown in the labels.
 */
package debug.settings.encode;

import debug.settings.RemoteConfigPage;

public class EncodeConfigPage extends RemoteConfigPage {

    /**
     * Returns an unbound page; config stays null until bind sets it, so hooks must not run before
     * then.
     */
    public static EncodeConfigPage newInstance() {
        return new EncodeConfigPage();
    }

    @Override
    public void saveConfig(String value) {
        config.getMastRemoteConfig().setEncodeConfigV260(value);
    }

    @Override
    public void resetConfig() {
        // Reset stores an empty string, the same value setDebugEnabled(true) writes.
        config.getMastRemoteConfig().setEncodeConfigV260("");
    }

    @Override
    public String getConfigValue() {
        return config.getMastRemoteConfig().getEncodeConfigV260();
    }

    @Override
    public boolean isDebugEnabled() {
        return config.getMastRemoteConfig().isOpenDebugEncodeConfigV260();
    }

    @Override
    public void setDebugEnabled(boolean isOpenDebug) {
        // Turning debug on clears any previously stored test value
        if (isOpenDebug) {
            config.getMastRemoteConfig().setEncodeConfigV260("");
        }
        config.getMastRemoteConfig().setOpenDebugEncodeConfigV260(isOpenDebug);
    }

    @Override
    public String getConfigKey() {
        return "EncodeConfig";
    }
}
