/*
 * Compile-time build constants for this module: the debug flag, build type and package name.
 */
package app.common;

public final class CommonBuildInfo {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String PACKAGE_NAME = "com.dordeno.dorritro.common";
}
