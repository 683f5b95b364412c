/*
 * Fulfils IUpdateService by handing every call, unchanged, to VersionUpdateManager.Companion, so
 * update checks, the ignored-version record and the dialog and popup decisions all live in that
 * manager. The class keeps no state of its own. The RouteNode annotation registers it as a service
 * leaf under the named branch, which lets other modules look it up through the route layer.
 */
package com.selterel.update.service;

import android.app.Activity;
import android.content.Context;

import app.core.base.context.AppContext;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;
import com.selterel.update.VersionUpdateManager;
import com.selterel.garvotia.module.service.update.IUpdateService;
import com.selterel.garvotia.module.service.update.UpdateVersionResponse;

@RouteNode(branch = @RouteBranch(name = "com.selterel.update.RouterMapUpdate"), leafType = LeafType.SERVICE)
public class UpdateServiceImpl implements IUpdateService {
    @Override
    public void onRelease() {

    }

    @Override
    public void checkUpdate(Context context) {
        VersionUpdateManager.Companion.checkUpdate(context);
    }

    @Override
    public boolean hasShowThisTime() {
        return VersionUpdateManager.Companion.hasShowThisTime();
    }

    @Override
    public boolean ifStopHomeBackPressed() {
        return VersionUpdateManager.Companion.ifStopHomeBackPressed();
    }

    @Override
    public boolean needShowUpdateDialog(Activity activity, UpdateVersionResponse result, String model) {
        return VersionUpdateManager.Companion.needShowUpdateDialog(activity, result, model);
    }

    @Override
    public void reset() {
        VersionUpdateManager.Companion.reset();
    }

    @Override
    public void saveIgnoreVersion(String ignoreVersion) {
        // Ignores any caller context and passes the application context from AppContext, so the
        // ignored version can be stored even when no Activity is at hand.
        VersionUpdateManager.Companion.saveIgnoreVersion(AppContext.getContext(), ignoreVersion);
    }

    @Override
    public void showPopWindowIfNeed(Activity activity, UpdateVersionResponse result, String model) {
        VersionUpdateManager.Companion.showPopWindowIfNeed(activity, result, model);
    }
}
