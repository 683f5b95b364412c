/*
 * Plays short property animations on a View: fades, a vertical slide, and scale sequences such as
 * bounce, squish, press and pulse. Each method builds its steps through AnimatorFactory, chains
 * them with AnimatorSet.playSequentially and starts the set at once; createBounceSet is the
 * exception and returns its set unstarted. Scale steps give only a target value, so each step
 * starts from the scale the previous step left, and the first step starts from the view's current
 * scale. Methods that take an AnimationEndListener call it from onAnimationEnd and accept a null
 * listener.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Android 动画工具类（使用 AnimatorFactory 构建动画集合）
 */
public class AnimationUtils2 {

    // ==================== 透明度动画 ====================

    /** 淡出 */
    public static void fadeOut(View view, AnimationEndListener listener) {
        // Alpha is forced from 1 to 0 over 200 ms whatever the view's current alpha, and it stays
        // at 0 afterwards.
        AnimatorSet set = AnimatorFactory.alphaAnimator(view, 1f, 0f, 200, new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        set.start();
    }

    /** 淡入 */
    public static void fadeIn(View view) {
        // Alpha starts at 0 even if the view is already visible, so a visible view jumps to
        // transparent first.
        AnimatorSet set = AnimatorFactory.alphaAnimator(view, 0f, 1f, 200, new AccelerateDecelerateInterpolator());
        set.start();
    }

    // ==================== 位移动画 ====================

    /** Y轴滑动 */
    public static void slideY(View view, float fromY, float toY, AnimationEndListener listener) {
        // fromY and toY are translationY offsets in pixels from the view's laid-out position, and
        // the slide lasts 300 ms.
        AnimatorSet set = AnimatorFactory.translationYAnimator(view, fromY, toY, 300, new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        set.start();
    }

    // ==================== 组合动画 ====================

    /** 创建 Bounce 动画集合 */
    public static AnimatorSet createBounceSet(View view) {
        // Uses the same five steps as playBounce, 270 ms in total (50+50+70+50+50), and returns
        // them unstarted so the caller can start the set, combine it or add listeners.
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                AnimatorFactory.scaleUniformAnimator(view, 1.1f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1.2f, 70, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 0.85f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator())
        );
        return set;
    }

    /** 缩放进入 + 弹跳 组合 */
    public static void fadeInAndBounce(View view) {
        // Scale first grows from 0 to 1 over 200 ms and the bounce steps follow, 470 ms in all;
        // alpha is not animated.
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                AnimatorFactory.scaleXYAnimator(view, 0f, 1f, 200, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1.1f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1.2f, 70, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 0.85f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator())
        );
        set.start();
    }

    // ==================== 便捷动画方法 ====================

    /** Y轴滑动（带回调） */
    public static void slideYWithCallback(View view, float fromY, float toY, AnimationEndListener listener) {
        // Forwards to slideY with the same arguments.
        slideY(view, fromY, toY, listener);
    }

    /** Bounce 弹跳效果 */
    public static void playBounce(View view) {
        // Scale peaks at 1.1 and then 1.2, dips to 0.85 and settles at 1.
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                AnimatorFactory.scaleUniformAnimator(view, 1.1f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1.2f, 70, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 0.85f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator())
        );
        set.start();
    }

    /** Bounce 弹跳效果（带回调） */
    public static void playBounceWithCallback(View view, AnimationEndListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                AnimatorFactory.scaleUniformAnimator(view, 1.1f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1.2f, 70, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 0.85f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator())
        );
        // The listener runs after the fifth step reaches scale 1, about 270 ms after start.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        set.start();
    }

    /** Squish 挤压效果 */
    public static void playSquish(View view) {
        AnimatorSet set = new AnimatorSet();
        // Shrinks to 0.85, rebounds to 0.95, eases to 0.92 and returns to 1, 200 ms in all.
        set.playSequentially(
                AnimatorFactory.scaleUniformAnimator(view, 0.85f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 0.95f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 0.92f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator())
        );
        set.start();
    }

    /** Press 按压效果 */
    public static void playPress(View view) {
        AnimatorSet set = new AnimatorSet();
        // Dips to 0.92 and then 0.88 before returning to 1, 150 ms in all.
        set.playSequentially(
                AnimatorFactory.scaleUniformAnimator(view, 0.92f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 0.88f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator())
        );
        set.start();
    }

    /** 脉冲效果 */
    public static void pulse(View view, int pulseCount, int speed) {
        // A zero or negative count returns before any set is built, so nothing animates.
        if (pulseCount < 1) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        // Each pulse spends about speed ms, split between growing and shrinking. Integer division
        // drops an odd millisecond: speed 301 gives two 150 ms halves. For example, pulseCount 3
        // with speed 400 makes six 200 ms steps, 1200 ms in total.
        int halfSpeed = speed / 2;
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < pulseCount; i++) {
            animators.add(AnimatorFactory.scaleUniformAnimator(view, 1.1f, halfSpeed, new AccelerateDecelerateInterpolator()));
            animators.add(AnimatorFactory.scaleUniformAnimator(view, 1f, halfSpeed, new AccelerateDecelerateInterpolator()));
        }
        // Sequential play makes every grow and shrink step run one after another, so the pulses
        // never overlap.
        set.playSequentially(animators);
        set.start();
    }

    /** 短弹跳效果 */
    public static void playShortBounce(View view) {
        AnimatorSet set = new AnimatorSet();
        // Two small peaks, 1.1 and then 1.15, each return to 1, 200 ms in total.
        set.playSequentially(
                AnimatorFactory.scaleUniformAnimator(view, 1.1f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1.15f, 50, new AccelerateDecelerateInterpolator()),
                AnimatorFactory.scaleUniformAnimator(view, 1f, 50, new AccelerateDecelerateInterpolator())
        );
        set.start();
    }
}
