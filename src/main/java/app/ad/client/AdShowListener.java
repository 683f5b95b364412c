/*
 * Bridges the proxy's show callbacks to the hooks that app code overrides: onAdOpened, onAdClosed
 * and onAdFailedToShow, each empty by default. A subclass that overrides onAdShown, onAdDismissed
 * or onAdShowFailed instead skips the matching hook.
 */
package app.ad.client;

/**
 * Callbacks of a full-screen ad while it shows; every callback is optional. It is an ad client's
 * ad.proxy.AdShowListener: shown, dismissed and show-failed arrive as opened, closed and
 * failed-to-show.
 */
public class AdShowListener extends ad.proxy.AdShowListener {

    @Override
    public void onAdShown() {
        onAdOpened();
    }

    @Override
    public void onAdDismissed() {
        onAdClosed();
    }

    @Override
    public void onAdShowFailed(int code) {
        onAdFailedToShow(code);
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToShow(int errorCode) {
    }
}
