/*
 * Compile-time build constants for the widget module: a release build with debugging off.
 */
package app.widget;

public final class WidgetBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.selterel.garvotia.module.widget";
  public static final String BUILD_TYPE = "release";
}
