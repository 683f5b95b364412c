/*
 * Animates a view's height by rewriting its layout params on every frame of an int ValueAnimator;
 * the caller sets the duration and starts it.
 */
package app.view.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewHeightAnimator {

    public static Animator createHeightAnimator(View view, int fromHeight, int toHeight) {
        ValueAnimator heightAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        heightAnimator.addUpdateListener(new HeightUpdateListener(view));

        return heightAnimator;
    }

    public static class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final View view;

        public HeightUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Setting the params again requests a layout pass, so each new height takes effect;
            // the view must already have layout params.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = (int) animation.getAnimatedValue();

            view.setLayoutParams(layoutParams);
        }
    }
}
