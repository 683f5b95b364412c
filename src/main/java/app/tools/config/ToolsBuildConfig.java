package app.tools.config;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ToolsBuildConfig {
  /**
   * parseBoolean of null yields false, so DEBUG is always false.
   */
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.selterel.module_tools";
  public static final String BUILD_TYPE = "release";
}
