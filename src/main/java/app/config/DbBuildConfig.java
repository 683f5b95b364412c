package app.config;

/**
 * Fixed build constants for the database module, set to a release build with debug off.
 */
final public class DbBuildConfig {

    public static final boolean DEBUG = false;

    /**
     * Changing this name makes the app open a different, empty database file.
     */
    public static final String DB_NAME = "com.selterel.garvotia.db";

    /**
     * Used to specify the current compiling variants
     */

    public static final String BUILD_TYPE = "release";

}
