package com.lorlavia.mobile.tools.service.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

import g.c.z;

import j.l2.u.a_2;
import j.u1;

public interface IVvcEditorService extends IBaseKeepProguardService {

    Bundle getDataBundle();

    String getReplacePrj();

    void handleReplace(a_2<u1> success);

    /**
     * needCheckLength is an int flag or length, not a boolean; pass the value the implementation
     * expects.
     */
    boolean canOperate(String filePath,int needCheckLength);

    String getTtid();

    void setModelList(Intent intent);

    /**
     * Returns an Rx-style stream that emits a String result when the shared project zip has been
     * installed.
     */
    z<String> installSharePrjZip(Activity activity,String shareZipPath, boolean need2Del, String projectFilePath, boolean needReplace);

}
