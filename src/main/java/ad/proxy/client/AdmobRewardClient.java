/*
 * Loads and shows a single rewarded ad through the Google Mobile Ads SDK on top of
 * BaseAdmobClient. loadAd or loadAd2 runs the inherited setup and then requestAd, which starts
 * RewardedAd.load with loadCallback. A successful load stores the ad and attaches
 * fullScreenCallback, and a failed load calls scheduleRetry. showAd2 shows the stored ad only when
 * one is held, and dismissing it clears the reference, so another load is needed. The loading
 * flag, the stored ad and the listeners are shared between these callbacks.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.jetbrains.annotations.NotNull;

/***
 *
 *  admob 激励广告
 */
public class AdmobRewardClient extends BaseAdmobClient {

    private static final String TAG4 = "RewardAdmobClient";

    private RewardedAd rewardedAd;

    private boolean loading = false;

    public AdmobRewardClient(Context context) {
        super(context);
    }

    private AdCompleteListener rewardListener;

    /**
     * On success the ad is kept and the full-screen callback is attached before adLoadListener2 is
     * told, so show events for that ad reach adCallback. On failure loading is cleared,
     * scheduleRetry is called, and then the error code is passed on.
     */
    private final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {

        @Override
        public void onAdLoaded(@NonNull @NotNull RewardedAd ad) {
            super.onAdLoaded(ad);
            rewardedAd = ad;
            loading = false;
            ad.setFullScreenContentCallback(fullScreenCallback);
            if (adLoadListener2 != null) {
                adLoadListener2.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull @NotNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            loading = false;
            String msg = "[loadAd] onRewardedAdFailedToLoad code=" + loadAdError.getCode();
            scheduleRetry();
            if (adLoadListener2 != null) {
                adLoadListener2.onAdFailedToLoad(loadAdError.getCode());
            }
        }
    };


    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Dropping the ad here makes isAdLoaded false, so a shown ad cannot be shown again and
            // a fresh load is required.
            rewardedAd = null;
            if (adCallback != null) {
                adCallback.onAdDismissed();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            if (adCallback != null) {
                adCallback.onAdShowFailed(adError.getCode());
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            if (adCallback != null) {
                adCallback.onAdShown();
            }
        }

        @Override
        public void onAdImpression() {

        }
    };

    @Override
    public boolean isAdReady() {
        return loading;
    }

    @Override
    public void showAd2(Activity activity) {
        if (isAdLoaded()) {
            // When the user earns the reward, the listener given to setAdRetryListener is told
            // through onRetry.
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull @NotNull RewardItem rewardItem) {
                    if (rewardListener != null) {
                        rewardListener.onRetry();
                    }
                }
            });
        }
    }

    @Override
    public void loadAd2(boolean retry) {
        super.loadAd2(retry);
        requestAd();
    }

    @Override
    public void setAdRetryListener(AdCompleteListener rewardAdListener) {
        this.rewardListener = rewardAdListener;
    }

    @Override
    public boolean isAdLoaded() {
        return rewardedAd != null;
    }


    /**
     * 请求广告
     */
    @Override
    public void requestAd() {
        // loading stays true until one of loadCallback's methods clears it.
        loading = true;
        RewardedAd.load(context, getCurrentAdKey(), new AdRequest.Builder().build(), loadCallback);
    }

    @Override
    public void loadAd() {
        // loadAd always takes the retry-enabled path.
        loadAd2(true);
    }

}
