/*
 * The app implements these getters to fill each field of its crash and ANR reports as a string,
 * version code included.
 */
package app.crash.report;

/**
 * What the app tells the crash and ANR reports about itself; supplied through
 * ReportSettings.setListener.
 */
public interface AppInfo {

    String getProjectPath();

    String getLanguage();

    String getCountry();

    String getAppState();

    String getEngineVersion();

    String getExtraString();

    String getSign();

    String getVersionCode();

    String getVersionName();

    String getWhere();
}
