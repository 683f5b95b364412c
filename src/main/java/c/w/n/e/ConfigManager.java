/*
 * Eager singleton holding two language tags. Both fields are volatile, so a tag set on one thread
 * is seen by later reads on any other thread.
 */
package c.w.n.e;

/**
 * The app's current language settings: the app language tag and the community (template)
 * language tag, set when the settings module starts.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile String appLanTag;
    private volatile String communityLanTag;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setAppLanTag(String appLanTag) {
        this.appLanTag = appLanTag;
    }

    public void setCommunityLanTag(String communityLanTag) {
        this.communityLanTag = communityLanTag;
    }
}
