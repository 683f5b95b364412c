/*
 * Build flags for the database library: release build type, debugging off, package name fixed.
 */
package app.library_db.config;

public final class LibraryDbBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.sampleco.reelapp.library_db";
  public static final String BUILD_TYPE = "release";
}
