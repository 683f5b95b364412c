/*
 * Receives the channel id and the message data map. Returning false lets normal dispatch go on.
 */
package sdk.common.core.push.client;

import java.util.Map;

/**
 * May take over a received message before it is dispatched; true means it was taken.
 */
public interface PushInterceptor {
    boolean intercept(int channel, Map<String, String> data);
}
