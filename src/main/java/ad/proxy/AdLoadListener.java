/*
 * Receives load results from the clients; the failure code is the ad SDK's load error code.
 */
package ad.proxy;

public interface AdLoadListener {
    /**
     * 广告加载成功回调
     */
    void onAdLoaded();

    /**
     * 广告加载失败回调
     *
     */
    void onAdFailedToLoad(int code);
}
