/*
 * Debug settings screen that stacks three debug pages into one view. A NetworkDebugPage instance
 * becomes the content view, and the EncodeConfigPage and OpenUrlPage views are appended to it
 * through addExtView. Every page is bound to the same activity, the shared DebugConfig config and
 * one fresh MastConfig, so they all edit common state.
 */
package com.dordeno.dorritro.setting.page.debug;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import debug.settings.DebugPage;
import debug.settings.NetworkDebugPage;
import debug.settings.OpenUrlPage;
import debug.settings.encode.EncodeConfigPage;
import app.utils.WindowResizeHelper;
import app.debugconfig.DebugConfig;

import com.privatra.dorritro.library.commonutils.debugconfig.MastConfig;

public class DebugSettingsActivity extends Activity {
    private DebugPage mainPanel;
    private DebugPage networkPanel;
    private DebugPage sharedPanel;

    private MastConfig appConfig;
    private MastConfig mastConfig;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainPanel = new NetworkDebugPage();
        networkPanel = EncodeConfigPage.newInstance();

        appConfig = DebugConfig.getConfig();
        mastConfig = new MastConfig();
        // Bound first so that its view is the content view the later addExtView calls extend.
        setContentView(mainPanel.bind(this, appConfig, mastConfig));
        mainPanel.addExtView(networkPanel.bind(this, appConfig, mastConfig));
        sharedPanel = new OpenUrlPage();
        mainPanel.addExtView(sharedPanel.bind(this, appConfig, mastConfig));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so full screen returns each time the activity comes back to
        // the foreground.
        WindowResizeHelper.attachFullScreen(this);
    }
}
