/*
 * Service contract, extending the router's IBaseKeepProguardService, for an editor's data bundle,
 * project replacement, file checks and installing a shared project zip.
 */
package com.lorlavia.mobile.tools.service.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

import io.reactivex.Observable;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface IVvcEditorService extends IBaseKeepProguardService {

    Bundle getDataBundle();

    String getReplacePrj();

    /**
     * success is a Kotlin no-argument function returning Unit, so a Java caller must return
     * Unit.INSTANCE from it.
     */
    void handleReplace(Function0<Unit> success);

    boolean canOperate(String filePath,int needCheckLength);

    String getTtid();

    void setModelList(Intent intent);

    Observable<String> installSharePrjZip(Activity activity,String shareZipPath, boolean need2Del, String projectFilePath, boolean needReplace);

}
