/*
 * Release build constants for the camera module, with debugging turned off.
 */
package app.camera3;

public final class CameraConfig {
  public static final String packageName = "com.selterel.moblle.camera";
  public static final String buildType = "release";
  public static final boolean debugEnabled = false;
}
