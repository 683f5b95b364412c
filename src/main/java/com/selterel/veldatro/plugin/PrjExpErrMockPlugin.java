/*
 * Adds a debug panel entry for simulating export errors. It shows an ErrCodeSelector view in a
 * dialog, and when a code is picked it stores that code in the static
 * ExportErrorConfig.mockErrCode and closes the dialog.
 */
package com.selterel.veldatro.plugin;

import android.app.AlertDialog;
import android.view.View;

import app.veldatro.plugin.Plugin;
import app.module.veldatro.mock.ErrCodeSelector;

import com.dordeno.dorritro.config.ExportErrorConfig;

public class PrjExpErrMockPlugin extends Plugin {

    @Override
    public void onInit() {
    }

    @Override
    public String getKey() {
        return PrjExpErrMockPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "导出错误模拟";
    }

    @Override
    public void onStart() {
        ErrCodeSelector codeGenerator = new ErrCodeSelector();
        View view = codeGenerator.createView(getContext());
        // The dialog is shown before the listener is attached; inputDialog is effectively final,
        // so the lambda below can dismiss it.
        AlertDialog inputDialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .show();
        codeGenerator.setOnSelectListener(selectCode -> {
            // 设置mock错误码
            ExportErrorConfig.mockErrCode = Long.parseLong(selectCode.trim());
            inputDialog.dismiss();
        });
    }

    @Override
    public void onStop() {

    }
}
