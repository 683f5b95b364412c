/*
 * Compile-time constants for the resource module: debug off, its package name and the release
 * build type, inlined into callers.
 */
package app.resource;

/**
 * description：ResourceModuleConfig
 */
final public class ResourceModuleConfig {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.selterel.garvotia.module.resource";

    /**
     * 用于指定当前编译的Build类型是DEBUG还是RELEASE
     */
    public static final String BUILD_TYPE = "release";
}
