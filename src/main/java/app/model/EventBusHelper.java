/*
 * Hands out named EventBus instances, one per module key, created lazily on first request and then
 * kept in a static map for the rest of the process. Each keyed getter passes its own constant to
 * getBus, so repeated calls through one getter return the same bus. An event posted on one of
 * these buses reaches only subscribers registered on that same instance, while getGlobalBus
 * returns the library's shared default bus, which is not stored in the map.
 */
package app.model;

import java.util.Hashtable;
import java.util.Map;

/**
 * EventBus提供类
 */


public class EventBusHelper
{
    /**
     * Hashtable synchronizes each single get and put; entries are never removed.
     */
    private static Map<String, org.greenrobot.eventbus.EventBus> busMap = new Hashtable<>();
    private static final String homeBusKey = "EVENT_BUS_MODULE_HOME";  // 首页
    private static final String personalBusKey = "EVENT_BUS_MODULE_PERSONAL";  // 个人中心
    private static final String appBusKey = "EVENT_BUS_MODULE_APP";  // app
    private static final String videoBusKey = "EVENT_BUS_MODULE_VIDEO";  // 视频
    private static final String userInfoBusKey = "EVENT_BUS_MODULE_USERINFO";  // 用户信息
    private static final String loginBusKey = "EVENT_BUS_MODULE_LOGIN";  // 登录
    private static final String editorBusKey = "EVENT_BUS_MODULE_EDITOR";  // 编辑
    private static final String searchBusKey = "EVENT_BUS_MODULE_SEARCH";  // 搜索


    private static org.greenrobot.eventbus.EventBus getBus(String key) {
        // Double-checked creation: the second lookup inside the lock stops two threads that both
        // saw null from each putting a different bus under one key.
        if (busMap.get(key) == null) {
            synchronized (org.greenrobot.eventbus.EventBus.class) {
                if (busMap.get(key) == null) {
                    org.greenrobot.eventbus.EventBus eventBus = new org.greenrobot.eventbus.EventBus();
                    busMap.put(key, eventBus);
                }
            }
        }
        return busMap.get(key);
    }

    public static org.greenrobot.eventbus.EventBus getAppBus() {
        return getBus(appBusKey);
    }

    /** The global bus is the app-wide default bus, which the app's own listeners register on. */
    public static org.greenrobot.eventbus.EventBus getGlobalBus() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public static org.greenrobot.eventbus.EventBus getHomeBus() {
        return getBus(homeBusKey);
    }

    public static org.greenrobot.eventbus.EventBus getPersonalBus() {
        return getBus(personalBusKey);
    }

    public static org.greenrobot.eventbus.EventBus getVideoBus() {
        return getBus(videoBusKey);
    }

    public static org.greenrobot.eventbus.EventBus getUserInfoBus() {
        return getBus(userInfoBusKey);
    }

    public static org.greenrobot.eventbus.EventBus getLoginBus() {
        return getBus(loginBusKey);
    }

    public static org.greenrobot.eventbus.EventBus getEditorBus() {
        return getBus(editorBusKey);
    }
    public static org.greenrobot.eventbus.EventBus getSearchBus() {
        return getBus(searchBusKey);
    }
}
