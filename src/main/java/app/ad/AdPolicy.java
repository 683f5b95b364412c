package app.ad;

/**
 * 广告策略工具类。
 * <p>
 * 作为广告展示条件检查的统一入口，将判断逻辑委托给 AdController 的实现类。
 */
public final class AdPolicy {

    /**
     * 判断当前是否允许展示广告。
     * <p>
     * 该方法作为一个简单的代理，将判断逻辑委托给管理器的
     * {@link AdController#checkShowConditions()} 方法执行。
     *
     * @param manager 广告管理器（需实现 AdController 接口）
     * @return 如果允许展示广告返回 {@code true}，否则返回 {@code false}
     */
    public static boolean canShowAd(AdController manager) {
        // Adds no checks of its own; a null manager throws NullPointerException.
        return manager.checkShowConditions();
    }

}
