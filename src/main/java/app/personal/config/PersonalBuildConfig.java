/*
 * Build flags for the personal module: release build type, debugging off.
 */
package app.personal.config;

public final class PersonalBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.sampleco.reelapp.personal";
  public static final String BUILD_TYPE = "release";
}
