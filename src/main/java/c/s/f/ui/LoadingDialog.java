/*
 * Shows a centered, wrap-content dialog whose layout plays the looping Lottie animation
 * loading.json, and cancels that animation when dismissed. The view is built only in onCreate, so
 * the cancelable flag from the constructor is applied then and not at construction.
 */
package c.s.f.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.base.ui.PermissionResources;

import com.airbnb.lottie.LottieAnimationView;

public class LoadingDialog extends Dialog {
    private boolean cancelable;
    private LottieAnimationView animationView;

    public LoadingDialog(@NonNull Context context, String content, boolean isCancelable) {
        this(context, PermissionResources.StyleRes.LoadingDialog, content, isCancelable);
    }

    public LoadingDialog(@NonNull Context context, int theme, String content, boolean isCancelable) {
        super(context, theme);
        this.cancelable = isCancelable;
    }

    private void initView() {
        setContentView(PermissionResources.LayoutRes2.dialog_common_loading);
        setCancelable(cancelable);
        animationView = (LottieAnimationView) findViewById(PermissionResources.IdRes.loadingview);
        animationView.setProgress(0f);
        // -1 repeats without end, so the animation runs until dismiss cancels it.
        animationView.setRepeatCount(-1);
        animationView.setImageAssetsFolder("/");
        animationView.setAnimation("loading.json");
        animationView.playAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // animationView is set only in onCreate, so dismissing a dialog that was never shown skips
        // the cancel.
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);// 设置dialog中Gravity居中
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        initView();
    }
}
