/*
 * Video module service, registered as a route leaf under the RouterMapVideo branch, that opens
 * TemplateVideoActivity.
 */
package com.dordeno.dorritro.video;

import android.app.Activity;
import android.content.Intent;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.dordeno.dorritro.video.ui.TemplateVideoActivity;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.video.IModuleVideoService;

@RouteNode(
        branch = @RouteBranch(name = "com.dordeno.dorritro.video.RouterMapVideo"),
        leafType = LeafType.SERVICE
)
public class ModuleVideoServiceImpl implements IModuleVideoService {

    @Override
    public void startTemplateVideo(Activity activity, Intent intent) {
        if (activity != null) {
            // Retargets the caller's intent, replacing any component it held while keeping its
            // extras; with a null activity nothing starts.
            intent.setClass(activity, TemplateVideoActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onRelease() {

    }
}
