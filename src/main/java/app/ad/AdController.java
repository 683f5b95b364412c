package app.ad;

import android.app.Activity;

import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;

/**
 * 广告管理器接口。
 * <p>
 * 定义广告的加载、展示和状态查询方法，
 * 实现类可通过 {@link AdPolicy} 进行统一的条件检查。
 */
public interface AdController {

    /**
     * 加载广告。
     * <p>
     * 结果通过 {@link AdLoadListener} 异步回调。
     *
     * @param listener 广告加载结果监听器
     */
    void loadAd(AdLoadListener listener);

    /**
     * 展示广告。
     * <p>
     * 结果通过 {@link AdShowListener} 异步回调。
     *
     * @param activity     请求展示广告的 Activity
     * @param showListener 广告展示结果监听器
     * @return 是否发起了展示请求
     */
    boolean showAd(final Activity activity, final AdShowListener showListener);

    /**
     * 检查是否允许展示广告。
     *
     * @return 是否允许展示
     */
    boolean isAdAllowed();

    /**
     * 检查是否满足展示广告的所有条件（如用户订阅状态、新用户保护等）。
     *
     * @return 如果所有条件满足返回 {@code true}，否则返回 {@code false}
     */
    boolean checkShowConditions();

    /**
     * 检查当前是否有已加载就绪的广告可供展示。
     *
     * @return 是否有可展示的广告
     */
    boolean isAdLoaded();

    /**
     * 检查广告当前是否正在展示
     *
     * @return true 如果广告已展示且尚未关闭
     */
    boolean isRewarded();
}
