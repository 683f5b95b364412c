/*
 * Adds a debug panel entry that asks FileUtil to create a "hybriddebug" path at the root of
 * external storage, then confirms with a toast. It keeps no state, and every tap repeats the same
 * call.
 */
package com.selterel.veldatro.plugin;

import android.os.Environment;
import android.widget.Toast;

import app.core.base.context.AppContext;
import app.veldatro.plugin.Plugin;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.elnerex.mobile.h5api.util.FileUtil;

import java.io.File;

public class OpenHybridDebugPlugin extends Plugin {
    @Override
    public void onInit() {

    }

    @Override
    public String getKey() {
        return OpenHybridDebugPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "开启inspect调试";
    }

    @Override
    public void onStart() {
        // FileUtil.create's result is not checked, so the "enabled" toast below appears whatever
        // happens to the path.
        FileUtil.create(Environment.getExternalStorageDirectory().getPath() + File.separator + "hybriddebug");
        ToastUtils.show(AppContext.getContext(), "已开启", Toast.LENGTH_SHORT);
    }

    @Override
    public void onStop() {

    }
}
