/*
 * Forces the global animator duration scale back to 1 by calling ValueAnimator's static
 * setDurationScale through reflection.
 */
package app.util.graphics;

import android.animation.ValueAnimator;

import java.lang.reflect.Method;

/**
 * Animator durations follow the system's animator duration scale, which may be set to 0; this sets
 * the scale back to 1 so the app's animations run.
 */
public class AnimatorDurationUtils {

    public static void resetDurationScale() {
        try {
            Method method = ValueAnimator.class.getMethod("setDurationScale", float.class);
            // The method is static, so invoke takes null as its target; any failure is printed and
            // the scale stays as it was.
            method.invoke(null, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
