/*
 * Opens a fixed hybrid debug page through IVidHybirdService, which is fetched from
 * ModuleServiceMgr on every start. onInit and onStop do nothing.
 */
package com.selterel.veldatro.plugin;

import android.os.Bundle;

import app.veldatro.plugin.Plugin;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

/**
 * 快速启动调试界面  H5 JSBridge 调试界面
 *
 */
public class StartDebugHybridPlugin extends Plugin {


    @Override
    public String getKey() {
        return StartDebugHybridPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "JSBridge 调试";
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {
        IVidHybirdService lorlaViaHybridService = ModuleServiceMgr.getService(IVidHybirdService.class);
        Bundle bundle = new Bundle();
        // Appending the current time in milliseconds makes each request URL differ from the
        // previous one.
        bundle.putString("u", "https://static.example/web/HybridDebug/index.html?"+System.currentTimeMillis());
        lorlaViaHybridService.startPage(getContext(), bundle);
    }

    @Override
    public void onStop() {

    }
}
