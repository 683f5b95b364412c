/*
 * Build constants, and because they are static final primitives and strings, Java inlines them
 * into every class that reads them.
 */
package app.config3;

/**
 * 构建配置常量
 */
public final class SupportConfig {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.dordeno.mobile.platform.support";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0";
}
