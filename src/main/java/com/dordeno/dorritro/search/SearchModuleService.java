/*
 * Supplies the search module's ISearchModuleService, registered by annotation as a SERVICE leaf
 * under the SearchMetaInfo branch, and opens SearchActivity on request.
 */
package com.dordeno.dorritro.search;

import android.content.Context;
import android.content.Intent;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.dordeno.dorritro.search.page.SearchActivity;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.ISearchModuleService;

@RouteNode(branch = @RouteBranch(name = "com.dordeno.dorritro.search.SearchMetaInfo"), leafType = LeafType.SERVICE)
public class SearchModuleService implements ISearchModuleService {
    @Override
    public void startSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }



    @Override
    public void onRelease() {

    }
}
