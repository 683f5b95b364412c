/*
 * Adds a debug panel entry that opens a web page of API request logs through the hybrid page
 * service. That service is looked up from ModuleServiceMgr on each tap.
 */
package com.selterel.veldatro.plugin;

import android.os.Bundle;

import app.veldatro.plugin.Plugin;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

public class GatewayLogPlugin extends Plugin {
    @Override
    public void onInit() {

    }

    @Override
    public String getKey() {
        return GatewayLogPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "查看 API 请求日志";
    }

    @Override
    public void onStart() {
        // Looked up on each tap rather than cached; the result is used without a null check.
        IVidHybirdService hybirdService = ModuleServiceMgr.getService(IVidHybirdService.class);
        Bundle bundle = new Bundle();
        // The page address goes to the hybrid service under the key "u".
        bundle.putString("u", "https://hybrid.example/web/HybridDebug/gateway.html");
        hybirdService.startPage(getContext(), bundle);
    }

    @Override
    public void onStop() {

    }
}
