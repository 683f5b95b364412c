/*
 * Compile-time build constants for the Retrofit module: a release build with debugging off.
 */
package app.network.core;

public final class RetrofitBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.selterel.garvotia.retrofit";
  public static final String BUILD_TYPE = "release";
}
