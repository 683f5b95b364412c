package net.jalvovia.monitor;

import java.util.HashMap;

/**
 * 接收监控事件
 */
public interface EventListener {

    /**
     * 上报一个事件及其参数
     */
    void onEvent(String eventName, HashMap<String, String> param);
}
