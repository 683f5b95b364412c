/*
 * Does the subscription work for installSharePrjZip and writes its results into the owning
 * service's fields. It unzips the package, lists its files and reads SharePrjInfo. From that info
 * it either loads the project directly or first installs templates and continues through
 * ScanFinishCallback.
 */
package com.selterel.mobile.engineapi.vvc;

import android.app.Activity;
import android.util.ArrayMap;

import template.manager.TemplateDataService;
import app.editor.internal.data.project.PrjTools;
import viva.mid.ve.userdata.UrlUtils;

import com.dordeno.jallarix.sdk.fullexport.SharePrjInfo;
import com.dordeno.jallarix.sdk.fullexport.SharePrjZipUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

public class SharePrjInstaller implements ObservableOnSubscribe<String> {
    public final IVvcEditorServiceImpl service;
    public final String sharePrjZipPath;
    public final Activity activity;
    public final boolean bDelPrj;

    public SharePrjInstaller(final IVvcEditorServiceImpl service, final String sharePrjZipPath, final Activity activity, final boolean bDelPrj) {

        this.service = service;
        this.sharePrjZipPath = sharePrjZipPath;
        this.activity = activity;
        this.bDelPrj = bDelPrj;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
        // Only paths ending in .vvc are handled; any other path emits an empty id and stops before
        // anything is unzipped.
        if(!sharePrjZipPath.endsWith(".vvc")){
            emitter.onNext("");
            return;
        }
        service.mXytFileName = UrlUtils.getFileName(sharePrjZipPath);
        SharePrjZipUtil util =  SharePrjZipUtil.INSTANCE;
        String actionDir=util.unzip(sharePrjZipPath);
        List<String> prjList=util.listFiles(actionDir);
        SharePrjInfo spi = util.getSharePrjInfo(prjList);
        if(null!=spi){
            service.sharePrjInfo = spi;
            // The specs are copied into a new ArrayMap; when no info is found, the fields keep
            // whatever an earlier install left in them.
            service.editorSpecs=new ArrayMap<>(spi.editorSpecs);
        }
        // With no info, or a version below 2, the project directory nested in the unzipped folder
        // is loaded at once; version 2 and above first installs templates from the unzipped
        // folder, using the top-level file list.
        if(spi==null||spi.version<2){
            String prjDir=PrjTools.INSTANCE.getProjectDir(actionDir);
            PrjTools.PrjInfo info=util.getPrjInfo(util.listFiles(prjDir));
            service.loadVVCPrj(activity,info,bDelPrj,emitter);
        }else{
            PrjTools.PrjInfo info=util.getPrjInfo(prjList);
            TemplateDataService.installPathFromSdCard(actionDir,new ScanFinishCallback(this,info,prjList,emitter));
        }
    }
}
