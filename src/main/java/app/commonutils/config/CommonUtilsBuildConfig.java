/*
 * Build flags for the common utilities library: release build type with debugging turned off.
 */
package app.commonutils.config;

public final class CommonUtilsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.sampleco.reelapp.library.commonutils";
  public static final String BUILD_TYPE = "release";
}
