/*
 * Key strings for the camera module's shared preferences. The four beauty keys are the ones
 * BeautyParams reads and writes.
 */
package app.camera.prefs;

public interface CameraPrefKeys {
    String COMPOSITE_CONFIG_KEY = "KEY_COMPOSITE_CONFIG";

    String LEVEL_KEY = "sp_camera_beauty_custom_level";
    String WHITE_KEY = "sp_camera_beauty_custom_white";
    String SMOOTH_KEY = "sp_camera_beauty_custom_smooth";
    String SLIM_KEY = "sp_camera_beauty_custom_slim";

    String NEW_USER_KEY = "KEY_NEW_USER";
}
