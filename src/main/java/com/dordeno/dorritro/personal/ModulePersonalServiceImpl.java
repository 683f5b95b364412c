/*
 * Exposes the personal module as a routed service. The route annotation registers it as a service
 * leaf of the personal router map. Starting the personal page launches PersonalActivity from the
 * caller's activity.
 */
package com.dordeno.dorritro.personal;

import android.app.Activity;
import android.content.Intent;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.personal.IModulePersonalService;

@RouteNode(branch = @RouteBranch(name = "com.dordeno.dorritro.personal.RouterMapPersonal"),
        leafType = LeafType.SERVICE)
public class ModulePersonalServiceImpl implements IModulePersonalService {
    @Override
    public void startPersonalActivity(Activity activity) {
        Intent intent = new Intent(activity, PersonalActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onRelease() {

    }
}
