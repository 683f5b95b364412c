/*
 * Declares an ad controller contract: readiness and showing checks, loading, refresh and release,
 * a placement name, an enable switch, config lookup, and a show call taking load, show and
 * completion listeners.
 */
package app.ad;

import android.app.Activity;

import ad.proxy.AdCompleteListener;
import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;

public interface AdSwitcher {

    boolean isAdReady();

    void loadAd(AdLoadListener loadListener);

    boolean isOpen();

    boolean isAdShowing();

    boolean showAd(final Activity activity, final AdLoadListener loadListener, final AdShowListener showListener, AdCompleteListener completeListener);

    void refreshAd();

    void releaseAd();

    void setPlacement(String placement);

    void setAdEnabled(boolean enabled);

    String getAdConfig(String key);

}
