/*
 * Every method has an empty default body, so callers override only the show events they need.
 */
package ad.proxy;

public class AdShowListener {
    public void onAdDismissed(){
    }

    public void onAdShown(){
    }

    public void onAdClicked() {
    }

    public void onAdShowFailed(int code) {
    };
}
