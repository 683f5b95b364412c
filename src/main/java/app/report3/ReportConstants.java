/*
 * Compile-time build constants for the report module; as static final primitives and strings, they
 * are inlined into any code that reads them.
 */
package app.report3;

public final class ReportConstants {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.acme.mobile.platform.report";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
