/*
 * Builds ObjectAnimators for alpha, scale and translation on a View and wraps each in an
 * AnimatorSet. The duration and interpolator are set on the set, which applies them to every
 * child. propertyAnimator instead returns a bare ObjectAnimator for any object and property name.
 * Nothing here starts an animation; callers such as AnimationUtils2 chain the returned sets and
 * start them.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * 动画工厂类 - 基础动画构建方法
 */
public class AnimatorFactory {

    public static AnimatorSet alphaAnimator(View view, float fromAlpha, float toAlpha, int durationInMs, TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha);
        AnimatorSet set = new AnimatorSet();
        // A one-child set keeps the return type the same as the scale and translation builders.
        set.playTogether(animator);
        set.setDuration(durationInMs);
        set.setInterpolator(interpolator);
        return set;
    }

    public static Animator propertyAnimator(Object object, String property, float from, float to, int durationInMs, TimeInterpolator interpolator) {
        // The property is resolved by name at run time through a matching setter; for example
        // "rotation" uses setRotation(float). Duration and interpolator go on the animator itself
        // because no set wraps it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(object, property, from, to);
        animator.setDuration(durationInMs);
        animator.setInterpolator(interpolator);
        return animator;
    }

    public static AnimatorSet scaleXYAnimator(View view, float fromScale, float toScale, int durationInMs, TimeInterpolator interpolator) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, toScale);
        AnimatorSet set = new AnimatorSet();
        // X and Y run together with the same from and to values, so the view keeps its aspect
        // ratio while scaling.
        set.playTogether(scaleX, scaleY);
        set.setDuration(durationInMs);
        set.setInterpolator(interpolator);
        return set;
    }

    public static AnimatorSet scaleUniformAnimator(View view, float toScale, int durationInMs, TimeInterpolator interpolator) {
        // With only an end value, each animator reads the current scale when it starts, which lets
        // sequenced steps continue from where the previous step stopped.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, toScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, toScale);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(durationInMs);
        set.setInterpolator(interpolator);
        return set;
    }

    /**
     * Only the horizontal scale changes; the vertical scale is left as it is.
     */
    public static AnimatorSet scaleXAnimator(View view, float fromScale, float toScale, int durationInMs, TimeInterpolator interpolator) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX);
        set.setDuration(durationInMs);
        set.setInterpolator(interpolator);
        return set;
    }

    public static AnimatorSet translationXAnimator(View view, float fromX, float toX, int durationInMs, TimeInterpolator interpolator) {
        // Translation is an offset in pixels from the laid-out position, not an absolute
        // coordinate.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationX);
        set.setDuration(durationInMs);
        set.setInterpolator(interpolator);
        return set;
    }

    public static AnimatorSet translationYAnimator(View view, float fromY, float toY, int durationInMs, TimeInterpolator interpolator) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationY);
        set.setDuration(durationInMs);
        set.setInterpolator(interpolator);
        return set;
    }
}
