/*
 * Generic host activity that shows one fragment named in its launching intent. parseIntent reads
 * the class name and argument bundle, and initViews then creates that fragment and adds it to the
 * container view. Back presses, and results for request code 670, are passed to that fragment.
 */
package com.dordeno.dorritro.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import lib.show.framework.res.R;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;

/**
 * 简单的页面
 */
@RouteNode(branch = @RouteBranch(name = "com.dordeno.dorritro.base.RouterMapBase"), leafType = LeafType.ACTIVITY, scheme = "base/SimpleFragmentActivity")
public class SimpleFragmentActivity extends BaseActivity {

    public String fragmentClassName;
    public Bundle fragmentArgs;

    public Fragment fragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 670 is forwarded to the hosted fragment; all other codes take the
        // normal activity path.
        if (requestCode == 670) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment instanceof BaseFragment) {
            // A BaseFragment that returns true from onBack consumes the press, and the activity
            // stays open.
            if (!((BaseFragment) fragment).onBack()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        // An IllegalStateException thrown during start finishes the activity instead of
        // propagating.
        try {
            super.onStart();
        } catch (IllegalStateException e) {
            finish();
        }
    }


    @Override
    public void initViews() {
        // Relies on parseIntent having filled fragmentClassName and fragmentArgs, since
        // BaseActivity calls it before initViews.
        fragment = Fragment.instantiate(this, fragmentClassName, fragmentArgs);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_fragment;
    }

    @Override
    public void parseIntent() {
        super.parseIntent();
        fragmentClassName = getIntent().getStringExtra("SIMPLE_FRAGMENT_NAME");
        fragmentArgs = getIntent().getBundleExtra("SIMPLE_FRAGMENT_EXTRA");
    }
}
