/*
 * Base for dialogs that inflate a subclass layout, sit on a transparent window and cannot be
 * cancelled by the user. Both show and dismiss are animated over 200 ms, with a scale on
 * getAnimatedView and a fade on the whole content view. dismiss routes through animateDismiss, and
 * the dialog only truly closes when the fade ends, after which an optional callback runs.
 */
package app.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog {
    public View contentView;
    /**
     * Set while a dismiss animation runs, so a second one cannot start.
     */
    private boolean animating ;

    public BaseDialog(@NonNull Context context) {
        super(context);

        // getLayoutResId runs inside this constructor, before any subclass field initializers, so
        // it must not rely on subclass state.
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null, false);
        setContentView(contentView);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public abstract int getLayoutResId();
    public abstract View getAnimatedView();

    public void animateDismiss(final Runnable runnable) {
        // A dialog that is not showing closes without animation and runs the callback at once.
        if (!isShowing()) {
            if (runnable != null) runnable.run();
            return;
        }
        // While a dismiss is running, further calls return here and their callbacks never run.
        if (animating) return;

        animating = true;

        // 缩放动画
        ScaleAnimation animation = new ScaleAnimation(
                1, 0.8f,
                1, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // Matches the fade's 200 ms, so the scale has finished by the time the fade-end listener
        // closes the dialog.
        animation.setDuration(200);
        animation.setInterpolator(new AnticipateInterpolator());
        getAnimatedView().startAnimation(animation);

        // 透明度变化动画
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(200);
        contentView.startAnimation(alpha);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // Calls Dialog.dismiss directly. This class's own dismiss would re-enter
                // animateDismiss and start another animation instead of closing.
                BaseDialog.super.dismiss();
                if (runnable != null) runnable.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void dismiss() {
        animateDismiss(null);
    }

    @Override
    public void show() {
        if (isShowing()) return;
        // Skips showing over an Activity that is finishing, since its window can no longer host
        // the dialog.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) return;

        super.show();

        // 缩放动画
        ScaleAnimation animation = new ScaleAnimation(
                0.8f, 1,
                0.8f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        animation.setDuration(200);
        // The overshoot interpolator carries the view slightly past full size before it settles at
        // 1.
        animation.setInterpolator(new OvershootInterpolator());
        getAnimatedView().startAnimation(animation);

        // 透明度变化动画
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(200);
        contentView.startAnimation(alpha);
    }
}
