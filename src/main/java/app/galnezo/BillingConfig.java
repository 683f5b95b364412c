/*
 * Compile-time build constants: debug flag, application ID and build type.
 */
package app.galnezo;

public final class BillingConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorlavia.gppay";
  public static final String BUILD_TYPE = "release";
}
