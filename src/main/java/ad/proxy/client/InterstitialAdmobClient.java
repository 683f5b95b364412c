/*
 * Loads and shows AdMob interstitial ads, using the base client's id rotation and retries. loadAd
 * and loadAd2 set up the retry state, then requestAd starts an SDK load. Its callback either
 * stores the ad and attaches fullScreenCallback, or schedules a retry and reports the error code.
 * showAd2 needs the held interstitial, and dismissal clears it, so another load is needed before
 * the next show.
 */
package ad.proxy.client;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.jetbrains.annotations.NotNull;

public class InterstitialAdmobClient extends BaseAdmobClient {

    private static final String TAG3 = "InterstitialAdmobClient";
    private InterstitialAd interstitialAd;
    private boolean isLoading = false;


    public InterstitialAdmobClient(Context context) {
        super(context);
    }

    @Override
    public boolean isAdReady() {
        // True while a request is in flight, not when an ad is available; isAdLoaded answers that.
        return isLoading;
    }

    @Override
    public void showAd2(Activity activity) {
        if (isAdLoaded()) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public void loadAd2(boolean isForceReload) {
        // Base setup comes first so the retry state is in place before the request can fail.
        super.loadAd2(isForceReload);
        requestAd();
        String errorMessage = "[loadAd] id: " + getCurrentAdKey();
    }

    @Override
    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    @Override
    public void requestAd() {

        // Set before the load call and cleared on either callback outcome. Each call starts a new
        // load with the id at the current rotation index.
        isLoading = true;
        InterstitialAd.load(context,
                getCurrentAdKey(),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull @NotNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        InterstitialAdmobClient.this.interstitialAd = interstitialAd;
                        isLoading = false;
                        InterstitialAdmobClient.this.interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                        if(null != adLoadListener2)adLoadListener2.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull @NotNull LoadAdError error) {
                        super.onAdFailedToLoad(error);
                        isLoading = false;
                        String errorMessage = "[loadAd] onAdFailedToLoad code=" +error.getCode() ;
                        // The retry is queued before the listener is told, and nothing is queued
                        // unless the last loadAd2 was forced.
                        scheduleRetry();
                        if(null != adLoadListener2)adLoadListener2.onAdFailedToLoad(error.getCode());
                    }
                }
        );
    }

    @Override
    public void loadAd() {
        // A plain load is treated as forced, which cancels pending retries and restarts the
        // backoff.
        loadAd2(true);
    }

    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Clearing the ad makes isAdLoaded false, so showAd2 does nothing until a new load
            // succeeds.
            interstitialAd = null;
            if(null != adCallback)adCallback.onAdDismissed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            if(null != adCallback)adCallback.onAdShowFailed(adError.getCode());
        }

        @Override
        public void onAdShowedFullScreenContent() {
            if(null != adCallback)adCallback.onAdShown();
        }

        @Override
        public void onAdImpression() {

        }
    };
}
