/*
 * Declares what an ad client offers: load, show and retry listeners, one ad id or several, two
 * load calls (loadAd, and loadAd2 with a force-reload flag), readiness checks, and showAd2 into an
 * Activity.
 */
package ad.proxy;

import android.app.Activity;

import java.util.List;

/**
 * Contract every ad client implements; AdClientProxy forwards each call here unchanged.
 */
public interface IAdClient {

    void setAdLoadListener(AdLoadListener adLoadListener);

    void setAdId(String adId);

    boolean isAdReady();

    void setAdCallback(AdShowListener adShowListener);

    void showAd2(Activity activity);

    void loadAd2(boolean isForceReload);

    void setAdIds(List<String> adIds);

    void setAdRetryListener(AdCompleteListener completeListener);

    boolean isAdLoaded();

    void loadAd();
}
