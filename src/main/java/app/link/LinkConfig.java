/*
 * Compile-time constants naming the link library's package and release build type, with version
 * 1.0 and debugging off.
 */
package app.link;

public final class LinkConfig {
  public static final String LIBRARY_PACKAGE = "com.dordeno.mediasource.link";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean DEBUG = false;
}
