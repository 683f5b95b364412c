/*
 * Fixed build constants: debug off, the crash process name, a release build type, and version 1
 * named "1.0".
 */
package app.crash.config;

/**
 * 构建配置信息
 */
public final class PackerConfig {

    public static final boolean DEBUG = false;

    public static final String PROCESS_NAME = "com.example.videoeditor.crash";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
