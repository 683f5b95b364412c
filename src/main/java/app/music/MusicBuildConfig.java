/*
 * Compile-time build constants for the music module: a release build with debugging off.
 */
package app.music;

public final class MusicBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.selterel.garvotia.music.fragment";
  public static final String BUILD_TYPE = "release";
}
