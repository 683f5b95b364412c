package app.ad;

import android.app.Activity;

import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;

/**
 * 首页广告【订阅抵扣广告】presenter - 多场景版本
 */
public interface ProAdPresenter {
    
    // ==================== 全局状态管理 ====================
    
    /**
     * 是否是会员（订阅状态）
     * @return true: 会员用户，false: 免费用户
     */
    boolean isProUser();

    /**
     * 广告模块是否开启
     */
    boolean isOpen();
    
    /**
     * 是否是无广告模式
     * @return true: 无广告模式
     */
    boolean isAdFree();
    
    // ==================== 场景管理 ====================
    
    /**
     * 检查指定场景是否开启广告
     * @param scene 广告场景
     * @return true: 该场景开启广告, false: 该场景不显示广告
     */
    boolean isPlacementEnabled(String scene);
    
    /**
     * 获取当前场景
     * @return 场景字符串
     */
    String getActivePlacement();
    
    // ==================== 广告生命周期管理 ====================
    
    /**
     * 加载广告
     * @param listener 广告加载监听器
     */
    void loadAd(AdLoadListener listener);
    
    /**
     * 显示指定场景的广告
     * @param activity 当前Activity
     * @param adLoadListener 广告加载监听器
     * @param adShowListener 广告展示监听器
     * @return true: 开始显示广告, false: 无法显示广告
     */
    boolean showAdForPlacement(final String sceneId, final Activity activity, 
                              final AdLoadListener adLoadListener,final AdShowListener adShowListener);
    
    /**
     * 广告是否已加载就绪
     * @return true: 广告已就绪, false: 广告未就绪
     */
    boolean isAdReady();
    
    /**
     * 指定场景的广告是否已加载就绪
     * @param scene 广告场景
     * @return true: 该场景广告已就绪, false: 未就绪
     */
    boolean isPlacementLoaded(String scene);

    /**
     * 获取广告单元ID
     */
    String getAdUnitId();
}
