/*
 * Reads a client's registration id, and throws while the client is missing or inactive so that
 * RetryOnError retries, up to maxRetries times.
 */
package app.push.register;

import push.util.KeepAliveTask;
import io.reactivex.functions.Function;

public class TokenReader implements Function<Integer, RegisterInfo> {

    final RegisterInfoMapper mapper;
    public final int maxRetries;
    public int retryCount = 0;

    public TokenReader(RegisterInfoMapper mapper) {
        this.mapper = mapper;
        this.maxRetries = 5;
    }

    @Override
    public RegisterInfo apply(Integer client) throws Exception {

        KeepAliveTask extension = (KeepAliveTask) PushManager.getClients(mapper.pushManager).get(client.intValue());
        if (extension == null || !extension.active) {
            // Failed checks 1 to 5 throw, and the sixth returns RegisterInfo(0, null), so a client
            // that never becomes ready is given up after about five one-second delays.
            retryCount++;
            if (retryCount <= maxRetries) {
                throw new Exception("token no ready");
                // 抛出异常后会执行 RetryOnError 的 apply 方法将会在 1s 后重试
            } else {
                return new RegisterInfo(0, null);
            }
        }
        return new RegisterInfo(client, extension.getRegId(mapper.context));
    }


}
