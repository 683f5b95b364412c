package app.resource.config;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ResourceBuildConfig {
  /**
   * Boolean.parseBoolean(null) returns false, so DEBUG is always false here.
   */
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.selterel.module_resource";
  public static final String BUILD_TYPE = "release";
}
