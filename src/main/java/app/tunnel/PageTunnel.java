package app.tunnel;

import java.util.Map;

/**
 * 1. 遵循这个协议表达，此页开启的数据通路工具
 * 2. Map 中的数据为传递的 kv
 */
public interface PageTunnel {

    // 数据到当前页面时操作方
    void dataFromTunnel(Map<String, Object> from) throws Exception;

    // 数据到自身协商的key-data传出到对应的页面
    Object dataToTunnel();

    // 数据传输结束后的操作
    void afterDataToTunnel();
}
