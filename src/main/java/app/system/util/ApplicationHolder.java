/*
 * Holds the process-wide Application in a static field so static helpers can reach resources
 * without a Context; setting it also initializes AppRuntime with it.
 */
package app.system.util;

import android.app.Application;

import androidx.annotation.StringRes;

import app.runtime.AppRuntime;

public class ApplicationHolder {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
        AppRuntime.init(app);
    }

    public static void showStringToast(@StringRes int resId) {
        ResourceToastUtils.showToast(resId);
    }
}
