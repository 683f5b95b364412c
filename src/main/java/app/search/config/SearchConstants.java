/*
 * Compile-time build settings for the search module: package id, build type and debug flag.
 */
package app.search.config;

public final class SearchConstants {
  public static final String APPLICATION_ID = "com.dordeno.dorritro.search";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG_MODE = false;
}
