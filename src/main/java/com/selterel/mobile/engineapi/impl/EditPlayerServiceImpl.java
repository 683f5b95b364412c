/*
 * Builds EditPlayerFragment instances for a routed service, each configured by a mode string
 * placed in its argument Bundle. The plain fragment gets the Project mode, while the slide variant
 * gets SlidePrj and also a size listener. onRelease takes the service out of ModuleServiceMgr.
 */
package com.selterel.mobile.engineapi.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.engine.EditPlayerService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;

@RouteNode(branch = @RouteBranch(name = "com.selterel.mobile.engineapi.RouterMetaInfo"), leafType = LeafType.SERVICE)
public class EditPlayerServiceImpl implements EditPlayerService {


    @Override
    public Fragment createPlayerFragment() {

        Bundle bundle = new Bundle();
        // The Bundle key is the fully qualified name of the Mode enum class, and the value is the
        // constant's name, for example "Project".
        bundle.putString(IPlayerApi.Mode.class.getName(), IPlayerApi.Mode.Project.name());

        EditPlayerFragment fragment = new EditPlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Fragment createSlidePlayerFragment(EditPlayerViewSizeListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString(IPlayerApi.Mode.class.getName(), IPlayerApi.Mode.SlidePrj.name());
        EditPlayerFragment fragment = new EditPlayerFragment();
        fragment.setArguments(bundle);
        // Only the slide variant gets a size listener; createPlayerFragment leaves it unset.
        fragment.setPlayerViewSizeListener(listener);
        return fragment;
    }

    @Override
    public void onRelease() {
        // The entry is removed by the EditPlayerService interface class, not by this
        // implementation class.
        ModuleServiceMgr.getInstance().removeService(EditPlayerService.class);
    }
}
