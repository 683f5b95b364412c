/*
 * Shows a dialog holding an AddUrlPannelView. When its add action supplies a URL, the URL is
 * passed under key "u" to IVidHybirdService.startPage and the dialog is closed. The panel, dialog
 * and listener are created anew on each start, so nothing carries over between runs.
 */
package com.selterel.veldatro.plugin;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.selterel.tools.R;
import com.selterel.tools.view.AddUrlPannelView;
import app.veldatro.plugin.Plugin;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

public class UrlJumpPlugin extends Plugin {
    @Override
    public String getKey() {
        return UrlJumpPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "Url跳转";
    }

    @Override
    public int getIcon() {
        return R.drawable.lorlavia_veldatro_link;
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {
        AddUrlPannelView addUrlPannelView = new AddUrlPannelView();
        View urlView = addUrlPannelView.createView(getContext());
        // Declared final so the lambda below can dismiss this same dialog. show() has already put
        // the dialog on screen before the listener is attached.
        final  AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(urlView)
                .show();
        addUrlPannelView.setOnAddClickListener(url -> {
            IVidHybirdService lorlaViaHybridService = ModuleServiceMgr.getService(IVidHybirdService.class);
            Bundle bundle = new Bundle();
            // This is the same "u" key that the JSBridge debug plugin uses for its page address.
            bundle.putString("u", url);
            lorlaViaHybridService.startPage(getContext(), bundle);
            dialog.dismiss();
        });

    }

    @Override
    public void onStop() {

    }

}
