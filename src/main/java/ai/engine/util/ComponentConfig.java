/*
 * Compile-time constants for the component: package name, release build type, debug off, and
 * version code 1 with name 1.0.
 */
package ai.engine.util;

/**
 * 组件配置构建类
 */
public final class ComponentConfig {
    public static final String PACKAGE_NAME = "com.dordeno.mobile.component.common";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
