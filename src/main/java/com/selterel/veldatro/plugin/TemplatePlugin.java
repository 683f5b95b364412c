/*
 * When started, this menu entry asks the ITemplateService2 from ModuleServiceMgr to open its test
 * screen with the plugin's context. It keeps no state, and its init and stop hooks are empty.
 */
package com.selterel.veldatro.plugin;

import com.selterel.tools.R;
import app.veldatro.plugin.Plugin;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;

public class TemplatePlugin extends Plugin {

    @Override
    public String getKey() {
        return TemplatePlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "加载测试素材zip";
    }

    @Override
    public int getIcon() {
        return R.drawable.lorlavia_veldatro_log;
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {
        // The service is looked up on each start rather than kept in a field.
        ModuleServiceMgr.getService(ITemplateService2.class).openTest(getContext());
    }

    @Override
    public void onStop() {

    }
}
