package app.model;

import java.util.Hashtable;
import java.util.Map;

/**
 * EventBus提供类
 */


public class EventBusHelper
{
    /**
     * One bus per module key, created on first request and kept for the life of the process.
     * Hashtable makes each single get or put synchronized.
     */
    private static Map<String, o.b.a.c_2> busMap = new Hashtable<>();
    /**
     * Keys only need to be distinct from each other; each getter below maps to its own bus.
     */
    private static final String globalBusKey = "EVENT_BUS_MODULE_GLOBAL";  // 全局
    private static final String homeBusKey = "EVENT_BUS_MODULE_HOME";  // 首页
    private static final String personalBusKey = "EVENT_BUS_MODULE_PERSONAL";  // 个人中心
    private static final String appBusKey = "EVENT_BUS_MODULE_APP";  // app
    private static final String videoBusKey = "EVENT_BUS_MODULE_VIDEO";  // 视频
    private static final String userInfoBusKey = "EVENT_BUS_MODULE_USERINFO";  // 用户信息
    private static final String loginBusKey = "EVENT_BUS_MODULE_LOGIN";  // 登录
    private static final String editorBusKey = "EVENT_BUS_MODULE_EDITOR";  // 编辑
    private static final String searchBusKey = "EVENT_BUS_MODULE_SEARCH";  // 搜索


    /**
     * Creation uses double-checked locking. The second check inside the lock stops two threads
     * that both saw null from creating two buses for the same key. Later calls return the stored
     * instance.
     */
    private static o.b.a.c_2 getBus(String key) {
        if (busMap.get(key) == null) {
            synchronized (o.b.a.c_2.class) {
                if (busMap.get(key) == null) {
                    o.b.a.c_2 eventBus = new o.b.a.c_2();
                    busMap.put(key, eventBus);
                }
            }
        }
        return busMap.get(key);
    }

    public static o.b.a.c_2 getAppBus() {
        return getBus(appBusKey);
    }

    public static o.b.a.c_2 getGlobalBus() {
        return getBus(globalBusKey);
    }

    public static o.b.a.c_2 getHomeBus() {
        return getBus(homeBusKey);
    }

    public static o.b.a.c_2 getPersonalBus() {
        return getBus(personalBusKey);
    }

    public static o.b.a.c_2 getVideoBus() {
        return getBus(videoBusKey);
    }

    public static o.b.a.c_2 getUserInfoBus() {
        return getBus(userInfoBusKey);
    }

    public static o.b.a.c_2 getLoginBus() {
        return getBus(loginBusKey);
    }

    public static o.b.a.c_2 getEditorBus() {
        return getBus(editorBusKey);
    }
    public static o.b.a.c_2 getSearchBus() {
        return getBus(searchBusKey);
    }
}
