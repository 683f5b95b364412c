/*
 * Declares the home rewarded-ad contract: loading, an open check, the reward notice text, a
 * subscriber check, and a show call reporting loading and showing.
 */
package app.ad;

import android.app.Activity;

import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;

public interface HomeRewardAdPresenter {


    void loadAd(AdLoadListener listener);

    boolean isOpen();

    /**
     * 获取 广告激励 Text 文案
     */
    String getRewardText();

    /**
     * 是否是会员
     */
    boolean isProUser();

    /**
     * 显示激励广告
     */
    boolean showRewardAd(Activity activity, AdLoadListener listener, AdShowListener showListener);
}
