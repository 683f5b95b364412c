package app.config3;

/**
 * Status passed to onStatusChanged is STATUS_CACHED or STATUS_UPDATED.
 */
public interface ConfigListener {
    /** 从本地缓存中获得 */
    int STATUS_CACHED = 1;

    /** 从服务端获得 */
    int STATUS_UPDATED = 2;

    /**
     * 配置状态变化
     *
     * @param status {@link #STATUS_CACHED} 或 {@link #STATUS_UPDATED}
     */
    void onStatusChanged(int status);
}
