/*
 * Declares both sides of the splash ad: the presenter that loads the ad and handles taps, and the
 * view it drives. showAdImage passes the view a Kotlin no-argument callback along with the image
 * URL.
 */
package app.ad.splash;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The splash's own ad: loads it and handles a tap on it; AdView shows it.
 */
public interface AdPresenter {

    void loadAd();

    void onAdClick();

    interface AdView {
        void showAdImage(String url, Function0<Unit> loadImageCallback);

        void showTimeout(String string);

        void onAdEmpty();

        void onAdSkip();

        boolean isDestroyed();
    }
}
