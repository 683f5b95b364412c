/*
 * Checks the server for an app update and decides whether to show the update dialog through the
 * dialog service. Process-wide state lives in two static volatile flags. shownThisTime is set once
 * a dialog is shown and is cleared only by reset. stopHomeBack is true while a forced-update
 * dialog is up. A version is offered when its code is above this build's, no dialog has shown this
 * run, and it is either forced or its name differs from the one saved by saveIgnoreVersion.
 */
package com.selterel.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.asset.AppVersionUtils;
import app.update.api.UpdateService;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.service.dialog.IDialogService;
import com.selterel.garvotia.module.service.update.UpdateVersionResponse;

import java.util.HashMap;

/**
 * The app update check: asks the server for the latest version and, for an Activity, when it is
 * newer than this build and not ignored by the user (a forced update can't be ignored), shows the
 * home's update dialog once per run. While a forced update dialog shows, the home's back key is
 * held.
 */
public class VersionUpdateManager {
    private static final String PREFS = "app_update";
    private static final String KEY_IGNORE_VERSION = "ignore_version";

    public static final Companion Companion = new Companion();

    /**
     * Set before the dialog is requested, so a second showPopWindowIfNeed call while a dialog is
     * up returns early.
     */
    private static volatile boolean shownThisTime;
    private static volatile boolean stopHomeBack;

    public static final class Companion {

        public void checkUpdate(Context context) {
            // Only a successful response is acted on, and only when the context is an Activity;
            // the result is then checked with the model "home".
            UpdateService.checkVersion(new HashMap<>(), new RetrofitCallback<UpdateVersionResponse>() {
                @Override
                public void onSuccess(UpdateVersionResponse result) {
                    if (context instanceof Activity) {
                        showPopWindowIfNeed((Activity) context, result, "home");
                    }
                }
            });
        }

        public boolean hasShowThisTime() {
            return shownThisTime;
        }

        public boolean ifStopHomeBackPressed() {
            return stopHomeBack;
        }

        public boolean needShowUpdateDialog(Activity activity, UpdateVersionResponse result, String model) {
            if (result == null || shownThisTime) {
                return false;
            }
            // A null activity falls back to the app context for reading the version code and the
            // preferences.
            Context context = activity != null ? activity : app.core.base.context.AppContext.getContext();
            if (result.getVersionCode() <= AppVersionUtils.getVersionCode(context)) {
                return false;
            }
            String ignored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_IGNORE_VERSION, null);
            // Example: server code 120 against an installed 118, with versionName 2.3.0 and a
            // saved ignore value of 2.3.0, gives false unless the update is forced. A forced
            // update shows even when its version was ignored.
            return result.isForceUpdate() || !String.valueOf(result.getVersionName()).equals(ignored);
        }

        public void reset() {
            shownThisTime = false;
            stopHomeBack = false;
        }

        public void saveIgnoreVersion(Context context, String ignoreVersion) {
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the next check in this process already sees the new value.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_IGNORE_VERSION, ignoreVersion).apply();
        }

        public void showPopWindowIfNeed(final Activity activity, final UpdateVersionResponse result, String model) {
            IDialogService dialogService = ModuleServiceMgr.getService(IDialogService.class);
            if (dialogService == null || activity == null || activity.isFinishing()
                    || !needShowUpdateDialog(activity, result, model)) {
                return;
            }
            shownThisTime = true;
            dialogService.showUpdateDialog(activity, result, new IDialogService.DialogCallback() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Only a forced update holds the back key, and only once the dialog has
                    // actually been shown.
                    stopHomeBack = result.isForceUpdate();
                }

                @Override
                public void onConfirm() {
                }

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    stopHomeBack = false;
                }
            });
        }
    }
}
