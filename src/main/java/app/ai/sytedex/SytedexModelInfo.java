/*
 * Fixed module constants: debugging off, release build type, version code 1 and version name.
 */
package app.ai.sytedex;

public final class SytedexModelInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dordeno.mobile.component.ai.sytedex";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
