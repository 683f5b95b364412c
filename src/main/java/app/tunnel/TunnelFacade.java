/*
 * Static pass-throughs to DataTunnel's shared-value map and newest-value lookup; each method only
 * forwards its arguments and result.
 */
package app.tunnel;

import java.util.Map;

public class TunnelFacade {

    public static Object getData(String key) {
        return DataTunnel.getData(key);
    }

    public static Object getNewest(String key, Map<String, Object> data) {
        return DataTunnel.getNewestByKey(key, data);
    }

    public static void putData(String key, Object value) {
        DataTunnel.putData(key, value);
    }

}
