/*
 * Loads and shows a single AdMob app-open ad, on top of the base client's retry and id-rotation
 * logic. A load runs loadAd or loadAd2, then the base retry setup, then requestAd, then an SDK
 * load with loadCallback. On success the callback stores the ad and attaches fullScreenCallback;
 * on failure it schedules a retry and reports the error code. The public methods and the callbacks
 * share the held ad and the isLoading and isShowing flags, and an ad is consumed once it has been
 * shown.
 */
package ad.proxy.client;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import ad.proxy.AdCompleteListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.jetbrains.annotations.NotNull;

public class AppOpenAdmobClient extends BaseAdmobClient {

    private static final String TAG2 = "AppOpenAdmobClient";
    private AppOpenAd appOpenAd = null;
    private boolean isShowing = false;

    private boolean isLoading = false;

    public AppOpenAdmobClient(Context context) {
        super(context);
    }

    private AdRequest buildRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    public boolean isAdReady() {
        // Reports whether a load request is in flight; requestAd uses this to avoid starting a
        // second one.
        return isLoading;
    }

    @Override
    public void showAd2(Activity activity) {
        // Skips when an ad is already on screen or none has been loaded; show failures arrive
        // through fullScreenCallback.
        if (!isShowing && hasAppOpenAd()) {
            appOpenAd.show(activity);
        }
    }

    @Override
    public void setAdRetryListener(AdCompleteListener completeListener) {

    }

    @Override
    public void loadAd2(boolean isForceReload) {
        // Base setup must come first so the retry state exists before the request can fail.
        super.loadAd2(isForceReload);
        requestAd();
    }

    @Override
    public boolean isAdLoaded() {
        return hasAppOpenAd();
    }

    @Override
    public void requestAd() {
        // Keeps at most one outstanding ad: a held ad or an in-flight load makes this a no-op.
        // getCurrentAdKey throws if no ids were set.
        if (!hasAppOpenAd() && !isAdReady()) {
            isLoading = true;
            AdRequest request = buildRequest();
            AppOpenAd.load(
                    context,
                    getCurrentAdKey(),
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    loadCallback);
        }
    }

    @Override
    public void loadAd() {
        // A plain load counts as forced, so any pending retry is cancelled and a fresh backoff
        // starts.
        loadAd2(true);
    }

    public boolean hasAppOpenAd() {
        return appOpenAd != null;
    }

    private final AppOpenAd.AppOpenAdLoadCallback loadCallback =
            new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull @NotNull AppOpenAd ad) {
                    super.onAdLoaded(ad);
                    // Clearing the flag here lets a later requestAd pass its guard once this ad
                    // has been shown and cleared.
                    isLoading = false;
                    appOpenAd = ad;
                    appOpenAd.setFullScreenContentCallback(fullScreenCallback);
                    if(null != adLoadListener2)adLoadListener2.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NonNull @NotNull LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    String errorMessage = "[loadAd] onAppOpenAdFailedToLoad : " + error.toString();
                    isLoading = false;
                    // The retry is queued before the listener hears of the failure, and it runs
                    // only after a forced load.
                    scheduleRetry();
                    if(null != adLoadListener2)adLoadListener2.onAdFailedToLoad(error.getCode());
                }
            };

    private FullScreenContentCallback fullScreenCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    appOpenAd = null;
                    isShowing = false;
                    if(null != adCallback)adCallback.onAdDismissed();

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    super.onAdFailedToShowFullScreenContent(error);
                    String errorMessage = "[showAd] onAdFailedToShowFullScreenContent : " + error.getCode();
                    appOpenAd = null;
                    isShowing = false;
                    if(null != adCallback)adCallback.onAdShowFailed(error.getCode());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // Clearing the ad here means it cannot be shown twice, while isShowing blocks
                    // showAd2 until dismissal or a show failure resets it.
                    appOpenAd = null;
                    isShowing = true;
                    if(null != adCallback)adCallback.onAdShown();
                }

            };

}
