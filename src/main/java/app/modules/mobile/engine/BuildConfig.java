package app.modules.mobile.engine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig
{
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selterel.mobile.engine";
    public static final String BUILD_TYPE = "release";
}
