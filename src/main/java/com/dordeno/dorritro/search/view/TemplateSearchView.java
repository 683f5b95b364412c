/*
 * Hosts a template search fragment inside a RelativeLayout built for a FragmentActivity. The
 * constructor inflates the layout and creates the fragment from the "searchEntity" parcelable in
 * the bundle. loadSearch then attaches the fragment to fl_container on first use, or once it is
 * added, refreshes its entity from the current bundle and asks it to search again.
 */
package com.dordeno.dorritro.search.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.utils.AspectRatioUtils;
import c.s.f.v.Res;

import com.dordeno.dorritro.search.SearchEntity;
import com.dordeno.dorritro.search.page.FragmentSearchTemplate;

public class TemplateSearchView extends RelativeLayout {
    private FragmentActivity activity;
    private Bundle bundle;
    private FragmentSearchTemplate searchFragment;
    private SearchEntity searchEntity;

    public static final String MATERIAL_TYPE = "material";

    public TemplateSearchView(FragmentActivity context, Bundle videoFeedBundle) {
        super(context);
        setup(context, videoFeedBundle);
    }

    private void setup(FragmentActivity context, Bundle videoFeedBundle) {
        this.activity = context;
        this.bundle = videoFeedBundle;
        inflateView();
    }

    private void inflateView() {
        LayoutInflater.from(getContext()).inflate(Res.layout.template_search_view, this);
        // The bundle must be non-null here; the same key is read again in loadSearch, so a bundle
        // swapped in through setVideoBundle changes later searches.
        searchEntity = bundle.getParcelable("searchEntity");
        searchFragment = FragmentSearchTemplate.newInstance(searchEntity, MATERIAL_TYPE, "template");
        searchFragment.setSearchEntity(searchEntity);
    }

    public void loadSearch() {
        // Calls that AspectRatioUtils.isFastClick flags are dropped without doing anything.
        if (AspectRatioUtils.isFastClick()) return;
        if (searchFragment.isAdded()) {
            SearchEntity searchEntity = bundle.getParcelable("searchEntity");
            this.searchEntity = searchEntity;
            searchFragment.setSearchEntity(searchEntity);
            searchFragment.requestSearch(true);
        } else {
            // The first load only adds the fragment and issues no requestSearch;
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved.
            activity.getSupportFragmentManager().beginTransaction().add(Res.id.fl_container, searchFragment).commitAllowingStateLoss();
        }
    }

    public void setVideoBundle(Bundle videoBundle) {
        this.bundle = videoBundle;
    }
}
