/*
 * Shows one non-cancelable export loading dialog at a time, tracked through a static weak
 * reference. The static methods let callers show it from a fragment or an activity, update its
 * progress text, attach a back-key listener and dismiss it. showDialog always dismisses any
 * current dialog first. onCreateView points the reference at the instance that actually got a
 * view, so later static calls reach the live dialog.
 */
package com.dordeno.dorritro.home.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import core.show.app.home.R;

import java.lang.ref.WeakReference;

public class HomeExportDialog extends DialogFragment {
    /**
     * Held weakly so the static field does not keep the dialog alive. It is null after
     * dismissDialog.
     */
    private static WeakReference<HomeExportDialog> mInstance = null;
    private View mRoot;
    private TextView tvProgress;
    private ImageView loadingView;
    private CancelListener listener;

    /**
     * Exceptions from dismissing, such as dismissing after the host's state was saved, are
     * swallowed. The reference is cleared in every case, so later setProgress calls do nothing.
     */
    public static void dismissDialog() {
        if (mInstance != null) {
            HomeExportDialog dialog = mInstance.get();
            if (dialog != null && !dialog.isHidden()) {
                try {
                    dialog.onLoadingViewHide();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
        mInstance = null;
    }

    /**
     * Applies only to the current instance. Each showDialog creates a fresh instance with no
     * listener, so call this after showing.
     */
    public static void setListener(final CancelListener listener) {
        if (mInstance != null && mInstance.get() != null) {
            mInstance.get().listener = listener;
        }
    }

    /**
     * Ignored until onCreateView has run, because tvProgress stays null before then.
     */
    public static synchronized void setProgress(final String percent) {
        if (mInstance != null && mInstance.get() != null &&
                mInstance.get().tvProgress != null) {
            mInstance.get().tvProgress.setText(percent);
        }
    }

    public static synchronized void showDialog(final Fragment fragment) {
        dismissDialog();
        mInstance = new WeakReference<>(new HomeExportDialog());
        // The host's toString is the fragment tag, so each host uses its own tag.
        mInstance.get().show(fragment.getChildFragmentManager(), fragment.toString());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set, which onCreateDialog precedes.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only reports the back key. Returning false leaves default handling in place, and
                // since the dialog is not cancelable it stays open, so the listener must dismiss
                // it.
                if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
                    listener.onCancel();
                }
                return false;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rebinding here also covers an instance that the fragment manager recreated, not only the
        // one made in showDialog.
        mInstance = new WeakReference<>(this);
        mRoot = inflater.inflate(R.layout.home_export_loading_view, container, false);
        loadingView = mRoot.findViewById(R.id.progressLoading);
        tvProgress = mRoot.findViewById(R.id.tv_progress);
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is started again on every resume.
        onLoadingViewShow();
    }

    public void onLoadingViewShow() {
        // One turn per 1000 ms at linear speed, repeating forever. Ending at 359 rather than 360
        // avoids showing the same angle twice at the loop point.
        ObjectAnimator anim = ObjectAnimator.ofFloat(loadingView, "rotation", 0.0F, 359.0F);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    public void onLoadingViewHide() {
    }

    public static synchronized void showDialog(final FragmentActivity activity) {
        dismissDialog();
        mInstance = new WeakReference<>(new HomeExportDialog());
        mInstance.get().show(activity.getSupportFragmentManager(), activity.toString());
    }

    public interface CancelListener {
        void onCancel();
    }
}
