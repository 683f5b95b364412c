/*
 * Fixed build constants: release type, debugging off, version code 1, version name 1.0.
 */
package app.valmevik;

public final class ValmeVikConfig {
  public static final String PACKAGE_NAME = "com.dordeno.mobile.platform.valmevik";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
