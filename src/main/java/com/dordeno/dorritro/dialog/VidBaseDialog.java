/*
 * Shows a fragment as a dialog inside the activity's window. show adds it over the activity's
 * content view. onCreateView takes the subclass's content and dialog views, and onActivityCreated
 * scales in the dialog view while fading in the content. The back key dismisses only when
 * isCancelable allows it. dismiss plays the reverse animation, then removes the fragment, runs the
 * per-call callback and then the registered dismiss listener. mIsDismissing blocks repeat calls
 * until that finishes.
 */
package com.dordeno.dorritro.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import common.show.framework.dialog.VidDialog;
import app.log.Logger;

public abstract class VidBaseDialog extends Fragment implements VidDialog {
    public static final String TAG = "VidBaseDialog";
    private View mContentView;
    private View mDialogView;
    private VidDialog.OnDismissListener onDissmissListener;

    /**
     * This is set for the whole exit animation and reset only in onAnimationEnd while the activity
     * is alive, so repeat dismiss calls during those 200 ms are ignored.
     */
    private boolean mIsDismissing;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog view scales from 80% to full size around its center over 200 ms, and the
        // overshoot briefly passes 100%.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        mDialogView.startAnimation(scaleAnimation);

        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        mContentView.startAnimation(animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContentView = onCreateView_(inflater, container, savedInstanceState);
        // The content view takes focus so that it receives key events, which the back-key listener
        // needs.
        mContentView.setFocusableInTouchMode(true);
        mContentView.requestFocus();
        mContentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (isCancelable()) {
                            dismiss();
                        }
                    }
                    // Both the down and up events of the back key are consumed, so back never
                    // reaches the activity while the dialog shows, even when it is not cancelable.
                    return true;
                }
                return false;
            }
        });
        // This is read after onCreateView_ because subclasses return a view they found during that
        // call.
        mDialogView = getDialogView();

        return mContentView;
    }

    public abstract View onCreateView_(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState);

    public abstract View getDialogView();

    @Override
    public void dismiss() {
        dismiss(null);
    }

    /**
     * By default the back key dismisses; subclasses override this.
     */
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void setOnDissmissListener(VidDialog.OnDismissListener listener) {
        this.onDissmissListener = listener;
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        try {
            // The fragment is added into android.R.id.content so the dialog lies over the
            // activity's views. The commit runs at once, and a failure is only logged by its
            // message.
            fragmentManager.beginTransaction().add(android.R.id.content, this).commitNowAllowingStateLoss();
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
        }
    }

    @Override
    public void dismiss(final Runnable onDismissed) {
        if (mIsDismissing) {
            return;
        }

        mIsDismissing = true;

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        mDialogView.startAnimation(scaleAnimation);

        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        mContentView.startAnimation(animation);
        // The listener sits on the fade, whose 200 ms matches the scale, so both animations end
        // together.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the activity is gone or finishing, nothing here runs: the fragment is not
                // removed, no callbacks are called and mIsDismissing stays true.
                if (getActivity() != null && !(getActivity()).isFinishing()) {
                    if (getFragmentManager() != null) {
                        getFragmentManager().beginTransaction().remove(VidBaseDialog.this).commitNowAllowingStateLoss();
                    }
                    mIsDismissing = false;
                    // The per-call callback runs before the registered listener, and both run
                    // after the fragment is removed.
                    if (onDismissed != null) {
                        onDismissed.run();
                    }

                    if (onDissmissListener != null) {
                        onDissmissListener.onDismiss();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
