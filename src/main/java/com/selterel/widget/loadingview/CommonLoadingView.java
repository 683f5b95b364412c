/*
 * Shows one loading dialog at a time, untitled and on a transparent background, with its layout
 * supplied by `LoadingViewProvider`. The dialog reports visibility changes to the provider's
 * listener. Both `showDialog` overloads dismiss any current instance before creating a new one,
 * which is stored in a static weak reference so `dismissDialog` can find it later. The listener
 * gets `true` from `onResume` and `false` from `dismissDialog`.
 */
package com.selterel.widget.loadingview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.module.widget.loading.LoadingViewProvider;
import app.module.widget.loading.ResourceIds;

import java.lang.ref.WeakReference;

public class CommonLoadingView extends DialogFragment {

    /**
     * Synchronized on the class, but `dismissDialog` is not. The fragment tag is the activity's
     * `toString()`; the `Fragment` overload uses the child fragment manager and the fragment's
     * `toString()` instead.
     */
    public static synchronized void showDialog(FragmentActivity activity) {
        dismissDialog();

        mInstance = new WeakReference<>(new CommonLoadingView());
        mInstance.get().show(activity.getSupportFragmentManager(), activity.toString());
    }

    public static synchronized void showDialog(Fragment fragment) {
        dismissDialog();

        mInstance = new WeakReference<>(new CommonLoadingView());
        mInstance.get().show(fragment.getChildFragmentManager(), fragment.toString());
    }

    /**
     * `mInstance` is cleared even when the referent was already collected or is hidden, so the
     * next `showDialog` always starts fresh.
     */
    public static void dismissDialog() {
        if (mInstance != null) {
            CommonLoadingView loadingView = mInstance.get();
            if (loadingView != null && !loadingView.isHidden()) {
                try {
                    // The listener is told about the hide after dismiss runs, and any exception
                    // from either call is swallowed.
                    loadingView.dismissAllowingStateLoss();
                    loadingView.onLoadingViewHide();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
        mInstance = null;
    }

    /**
     * Called from `onResume`, so the listener gets `true` again every time the fragment resumes.
     */
    public void onLoadingViewShow() {
        if (LoadingViewProvider.getListener() != null) {
            LoadingViewProvider.getListener().onVisibilityChanged(this, true);
        }
    }

    public void onLoadingViewHide() {
        if (LoadingViewProvider.getListener() != null) {
            LoadingViewProvider.getListener().onVisibilityChanged(this, false);
        }
    }

    /**
     * The no-title feature is requested on the new dialog before any view is added.
     * `setCanceledOnTouchOutside(false)` only stops outside taps from closing it.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        onLoadingViewShow();
    }

    /**
     * The weak reference does not keep the fragment alive; while the dialog is shown, the fragment
     * manager holds it.
     */
    private static WeakReference<CommonLoadingView> mInstance;

    /**
     * An override of 0 means none was set: 0 gives `m_layout_loading_view_compat`, and any other
     * value is used as the layout id.
     */
    public int getLayoutRes() {
        return LoadingViewProvider.getLayoutOverride() == 0 ?
                ResourceIds.layout.m_layout_loading_view_compat :
                LoadingViewProvider.getLayoutOverride();
    }
}
