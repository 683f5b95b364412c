/*
 * Release build constants for the short link module, with debugging turned off.
 */
package app.shortlink2;

public final class ShortLinkConfig {
  public static final String packageName = "com.selterel.mobile.shortlink";
  public static final String buildType = "release";
  public static final boolean debugEnabled = false;
}
