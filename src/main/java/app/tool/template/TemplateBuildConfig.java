/*
 * Compile-time build constants for the template tool module: a release build with debugging off.
 */
package app.tool.template;

public final class TemplateBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.selterel.garvotia.module.tool.template";
  public static final String BUILD_TYPE = "release";
}
