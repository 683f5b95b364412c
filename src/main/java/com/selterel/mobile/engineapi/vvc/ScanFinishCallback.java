/*
 * Resumes the share-package load after the template install step finishes. onError and onSuccess
 * both call onXytScanFinish with the installer's activity and delete flag, plus the project info,
 * file list and emitter captured here, so loading continues whatever the install reports.
 */
package com.selterel.mobile.engineapi.vvc;

import template.manager.XytInstallCallback;
import app.editor.internal.data.project.PrjTools;

import io.reactivex.ObservableEmitter;

import java.util.List;

public class ScanFinishCallback implements XytInstallCallback {
    public final SharePrjInstaller installer;
    public final PrjTools.PrjInfo prjInfo;
    public final List filePaths;
    public final ObservableEmitter emitter;

    public ScanFinishCallback(final SharePrjInstaller installer, final PrjTools.PrjInfo prjInfo, final List filePaths, final ObservableEmitter emitter) {
        this.installer = installer;
        this.prjInfo = prjInfo;
        this.filePaths = filePaths;
        this.emitter = emitter;
    }

    @Override
    public void onError(int error) {
        // The error code is not passed on; the flow continues exactly as on success.
        installer.service.onXytScanFinish(installer.activity,prjInfo,filePaths,installer.bDelPrj,emitter);

    }

    @Override
    public void onSuccess() {
        installer.service.onXytScanFinish(installer.activity,prjInfo,filePaths,installer.bDelPrj,emitter);

    }

}
