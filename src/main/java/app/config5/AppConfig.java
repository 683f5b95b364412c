/*
 * Compile-time constants giving the application id and marking this as a release, non-debug build.
 */
package app.config5;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.selterel.dorritro.upload";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
