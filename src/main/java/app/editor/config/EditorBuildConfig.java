/*
 * Constants giving the editor module's application id and marking a release, non-debug build.
 */
package app.editor.config;

public final class EditorBuildConfig {
    public static final String APPLICATION_ID = "com.selterel.garvotia.module.tool.editor";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
