/*
 * Routed service that starts the tools framework for the running app and deletes a stored project
 * together with its exported file. initToolsFramework gathers the application, its package name
 * and its label from the shared app context, then starts the initializer and swallows any
 * Throwable it raises. deleteCurPrj works through the ProjectManager singleton.
 */
package com.selterel.tool.framework;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.utils.BuildConfig;
import lib.base.device.storage.file.AppStoragePaths;
import app.core.base.context.AppContext;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import lib.module.tools.framework.FrameworkInitializer;
import lib.studio.editor.project.data.manager.ProjectManager;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.tools.IToolsFrameworkService;

@RouteNode(branch = @RouteBranch(name = "com.selterel.tool.framework.ToolsFrameworkMetaInfo"), leafType = LeafType.SERVICE)
public class ToolsFrameworkServiceImpl implements IToolsFrameworkService {

    private static final String TAG = "ToolsFrameworkServiceImpl";

    @Override
    public void onRelease() {

    }

    /**
     * Reads the label that the package manager reports for this app's own package.
     */
    private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = AppContext.getContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(AppContext.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @Override
    public void deleteCurPrj(String prjPath) {
        // Null or empty paths return at once.
        if (TextUtils.isEmpty(prjPath)) {
            return;
        }
        if (ProjectManager.getInstance() != null) {
            if (ProjectManager.getInstance().getProject(prjPath) != null) {
                // The exported file is deleted before the project entry is removed, while
                // getProject can still supply its export URL.
                String path = ProjectManager.getInstance().getProject(prjPath).getExportUrl();
                AppStoragePaths.deleteFile(AppContext.getContext(), path);
                ProjectManager.getInstance().removeProject(prjPath);
            }

        }
    }

    @Override
    public void initToolsFramework() {
        final String packageName = AppContext.getContext().getPackageName();
        try {
            // The last argument is true for release builds and false for debug builds.
            FrameworkInitializer.create((Application) AppContext.getContext(), packageName, getApplicationName(), !BuildConfig.DEBUG).start();
        } catch (Throwable e) {
        }
    }
}
