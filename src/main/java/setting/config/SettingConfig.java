/*
 * Compile-time constants for this module's build: debug off, release build type, package name.
 */
package setting.config;

public final class SettingConfig {
    public static final boolean debugEnabled = false;
    public static final String packageName = "com.dordeno.dorritro.setting";
    public static final String buildType = "release";
}
