/*
 * Adds one call to a Lottie view that sets an asset animation and its repeat count, and optionally
 * starts playback.
 */
package com.selterel.refresh;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A Lottie view that plays an animation from the assets.
 */
public class CamdyLottieView extends LottieAnimationView {

    public CamdyLottieView(Context context) {
        super(context);
    }

    /**
     * Loads assetName from the assets; repeatCount as ValueAnimator's (INFINITE loops), and starts
     * it when play is true.
     */
    public void loadAnimation(String assetName, int repeatCount, boolean play) {
        // The animation and repeat count are set before playAnimation, so playback starts with
        // both; with play false, the caller starts it later.
        setAnimation(assetName);
        setRepeatCount(repeatCount);
        if (play) {
            playAnimation();
        }
    }
}
