/*
 * Adds a debug panel entry that toggles a floating frame-rate overlay. Each onStart first checks
 * overlay permission, then creates one FloatingFrame lazily and flips it between attached and
 * watching, or detached and stopped. onStop tears the overlay down when the plugin stops.
 */
package com.selterel.veldatro.plugin;

import app.core.base.context.AppContext;
import app.veldatro.plugin.Plugin;
import app.module.veldatro.util.FloatWindowPermission;

import com.selterel.veldatro.pluginimpl.framewatcher.FloatingFrame;

public class FrameWatcherPlugin extends Plugin {

    /**
     * Created on the first tap that has permission and reused afterwards, so at most one overlay
     * exists per plugin instance.
     */
    private FloatingFrame mFloatingFrame;

    @Override
    public void onInit() {

    }

    @Override
    public String getKey() {
        return FrameWatcherPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "帧率监测";
    }

    @Override
    public void onStart() {
        // 1. 先判读权限情况
        if (!FloatWindowPermission.INSTANCE.hasPermission(AppContext.getContext())) {
            FloatWindowPermission.INSTANCE.requestPermission(AppContext.getContext());
            // Returns before creating the overlay, so the user must tap again once permission is
            // granted.
            return;
        }
        if (null == mFloatingFrame)
            mFloatingFrame = new FloatingFrame(getContext());

        // 2. 添加或删除浮窗
        if (mFloatingFrame.isAttached()) {
            mFloatingFrame.detach();
            mFloatingFrame.stopWatch();
        } else {
            mFloatingFrame.attach();
            mFloatingFrame.startWatch();
        }

    }

    /**
     * mFloatingFrame is null if onStart never got past the permission check, so there is nothing
     * to release then.
     */
    @Override
    public void onStop() {
        if (null == mFloatingFrame)
            return;
        mFloatingFrame.detach();
        mFloatingFrame.stopWatch();
    }
}
