/*
 * Compile-time build constants for the media-source library: release build, debug off, version
 * code 1, name 1.0.
 */
package app.mediasource;

public final class MediaSourceBuildInfo {
  public static final boolean isDebug = false;
  public static final String libraryPackageName = "com.dordeno.mobile.platform.mediasource";
  public static final String buildType = "release";
  public static final int versionCode = 1;
  public static final String versionName = "1.0";
}
