package music.tool.app;

/**
 * Build constants of the music tool module.
 */

public final class MusicBuildConfig {

    /**
     * Release build flag; code that checks DEBUG takes its non-debug path.
     */
    public final static boolean DEBUG = false;

    public final static String APPLICATION_ID = "com.selterel.garvotia.module.tool.music";

    public final static String BUILD_TYPE = "release";

}
