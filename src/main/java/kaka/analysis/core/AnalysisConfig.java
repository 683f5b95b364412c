/*
 * Settings read across the core: app identity, channel, product id, debug flag, switches for
 * events and device ids, and user ids.
 */
package kaka.analysis.core;

public class AnalysisConfig {
    public String appName;
    public String appId;
    public String appKey;
    /**
     * 渠道
     */
    public String channel;
    public Integer productId;
    public boolean debug;
    public boolean eventEnabled = true;
    /**
     * 业务ID
     */
    public long shortUserId;
    /**
     * 业务昵称
     */
    public String userNick;
    /**
     * 是否允许获取设备特征码
     */
    public boolean deviceIdEnabled = true;
}
