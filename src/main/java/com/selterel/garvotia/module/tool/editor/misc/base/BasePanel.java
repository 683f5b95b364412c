/*
 * Base for the editor's bottom panels, with subclasses supplying the layout id, view setup and
 * teardown. The first show inflates the layout against the parent, records its context and runs
 * initView once. Every show after that only re-attaches the view if it was detached and makes it
 * visible. Dismiss only hides the view, so its state and listeners outlive hide/show cycles.
 */
package com.selterel.garvotia.module.tool.editor.misc.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bottom panel of the template editors (photos, texts, music). It is inflated into the
 * editor's panel container the first time it is shown; later shows and dismisses only toggle its
 * visibility.
 */
public abstract class BasePanel {

    /**
     * Null until the first show, because it is taken from the parent that show receives.
     */
    protected Context context;
    private View rootView;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void onDestroy();

    public Context getContext() {
        return context;
    }

    public void show(ViewGroup parent) {
        if (rootView == null) {
            context = parent.getContext();
            // Inflated without attaching, so the parent's layout params apply and the addView
            // below is the only place the view is attached.
            rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            initView(rootView);
        }
        // Only added when detached, so repeated shows do not try to add the same view twice.
        if (rootView.getParent() == null) {
            parent.addView(rootView);
        }
        rootView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        // True only while the view has been inflated, is attached and is visible; a panel that is
        // hidden or was removed from its parent reads as not showing.
        return rootView != null && rootView.getParent() != null && rootView.getVisibility() == View.VISIBLE;
    }
}
