/*
 * Constants giving the camera module's application id and marking a release, non-debug build.
 */
package app.camera.config;

public final class CameraBuildConfig {
    public static final String APPLICATION_ID = "com.selterel.garvotia.module.tool.camera2";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
