package app.framework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class FrameworkBuildConfig {
  /**
   * Boolean.parseBoolean(null) is false; DEBUG is therefore always false.
   */
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.selterel.tool.framework";
  public static final String BUILD_TYPE = "release";
}
