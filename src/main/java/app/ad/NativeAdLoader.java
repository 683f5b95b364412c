/*
 * Wraps the Google Mobile Ads AdLoader for one ad unit. The context and unit id are fixed at
 * construction, and every load reuses them.
 */
package app.ad;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads native ads of one ad unit; each loaded ad goes to the listener of that load.
 */
public class NativeAdLoader {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    private final Context context;
    private final String adUnitId;

    public NativeAdLoader(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Builds a new AdLoader with an empty AdRequest on each call, so two calls give two
     * independent loads, each reporting to its own listener. Only loaded ads reach the listener.
     */
    public void loadNativeAd(OnNativeAdLoadedListener listener) {
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(listener::onNativeAdLoaded)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
