/*
 * Compile-time build constants for the link library: release build, debug off, version code 1,
 * name 1.0.
 */
package app.shortlink;

public final class BuildInfo {
  public static final boolean isDebug = false;
  public static final String libraryPackageName = "com.dordeno.mobile.platform.link";
  public static final String buildType = "release";
  public static final int versionCode = 1;
  public static final String versionName = "1.0";
}
