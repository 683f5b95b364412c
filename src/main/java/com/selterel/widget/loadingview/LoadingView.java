/*
 * Shows one spinning loading dialog at a time, untitled, on a transparent background and with a
 * fixed layout. Both `showDialog` overloads dismiss any current instance first, then keep the new
 * one in a static weak reference that `dismissDialog` reads and clears. `onResume` starts the spin
 * through `onLoadingViewShow`, and `onLoadingViewHide` does nothing. `ShareUtils` shows this
 * dialog before a service share and dismisses it when the share finishes.
 */
package com.selterel.widget.loadingview;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.module.widget.loading.ResourceIds;

import java.lang.ref.WeakReference;

public class LoadingView extends DialogFragment {

    public static synchronized void showDialog(FragmentActivity activity) {
        dismissDialog();

        mInstance = new WeakReference<>(new LoadingView());
        mInstance.get().show(activity.getSupportFragmentManager(), activity.toString());
    }

    public static synchronized void showDialog(Fragment fragment) {
        dismissDialog();

        mInstance = new WeakReference<>(new LoadingView());
        mInstance.get().show(fragment.getChildFragmentManager(), fragment.toString());
    }

    /**
     * Not synchronized, unlike `showDialog`. Dismissal is skipped when the fragment was collected
     * or is hidden, and any exception is swallowed. `mInstance` is cleared in every case.
     */
    public static void dismissDialog() {
        if (mInstance != null) {
            LoadingView loadingView = mInstance.get();
            if (loadingView != null && !loadingView.isHidden()) {
                try {
                    loadingView.dismissAllowingStateLoss();
                    loadingView.onLoadingViewHide();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
        mInstance = null;
    }

    public void onLoadingViewShow() {
        // Rotates the root view from 0 to 359 degrees once per 1000 ms, linearly and forever. Each
        // resume starts another animator on the same view, and nothing here stops it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(getView(), "rotation", 0f, 359f);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Does nothing; `dismissDialog` still calls it after dismissing.
     */
    public void onLoadingViewHide() {
    }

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
     * Static weak reference shared by every caller. Only the most recent dialog is tracked.
     */
    private static WeakReference<LoadingView> mInstance;

    /**
     * Always `m_layout_loading_view`. There is no override path here, unlike `CommonLoadingView`.
     */
    public int getLayoutRes() {
        return ResourceIds.layout.m_layout_loading_view;
    }
}
