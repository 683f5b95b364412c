/*
 * Abstract analytics back end that subclasses fill in. It covers user identification, page
 * tracking, counted and timed events, key-value events, online configuration, crash and error
 * reporting, and vendor-specific hooks. The INIT_PARAM_ constants give the key names under which
 * setup values are passed.
 */
package com.lorlavia.mobile.common.service.userbehavior;

import android.content.Context;

import java.util.Map;

/**
 * 日志埋点类
 */
public abstract class AbstractUserBehaviorLog {

    /**
     * Each constant is a key name, not a value; changing the string changes the key every user of
     * the constant refers to.
     */
    public static final String INIT_PARAM_SCREEN_ID = "GAScreenID";

    public static final String INIT_PARAM_ALIYUN_MAN_DEV_KEY = "Aliyun_Man_Dev_Key";

    public static final String INIT_PARAM_ALIYUN_MAN_DEV_SECRET = "Aliyun_Man_Dev_Secret";

    public static final String INIT_PARAM_APPSFLYER_DEV_KEY = "Appsflyer_Dev_Key";

    public static final String INIT_PARAM_APPSFLYER_SENDER_ID = "Appsflyer_Sender_ID";

    /**
     * 识别用户
     */
    public abstract void identify(Context context, String userId, Map<String, Object> traits);

    /**
     * 获取在线参数
     */
    public abstract String getConfigParam(Context context, String key);

    /**
     * 记录页面信息
     */
    public abstract String getRecordStack(Context context, String pageName);

    /**
     * 设置页面信息
     */
    public abstract void setPageName(Context context, String pageName);

    /**
     * 清空页面信息
     */
    public abstract void clearStack(Context context);

    /**
     * 更新在线参数
     */
    public abstract void updateOnlineConfig(Context context);

    /**
     * 页面开始
     */
    public abstract void onPageStart(Context context, String pageName);

    /**
     * 页面结束
     */
    public abstract void onPageEnd(Context context, String pageName);

    /**
     * 杀死进程
     */
    public abstract void onKillProcess(Context context);

    /**
     * 程序暂停
     */
    public abstract void onPause(Context context);

    /**
     * 程序重新开始
     */
    public abstract void onResume(Context context);

    /**
     * 按类型记录发生次数
     */
    public abstract void onEvent(Context context, String eventId);

    /**
     * The begin and end overloads take the same identifying arguments, eventId and optionally
     * label, which is what an implementation has to match an end to its begin.
     */
    public abstract void onEventBegin(Context context, String eventId);

    public abstract void onEventEnd(Context context, String eventId);

    public abstract void onEventBegin(Context context, String eventId, String label);

    public abstract void onEventEnd(Context context, String eventId, String label);

    /**
     * Unlike onKVEvent, attribute values here are Objects rather than Strings.
     */
    public abstract void onKVObject(Context context, String eventId, Map<String, Object> attributes);

    /**
     * 按类型和自定义记录发生次数
     */
    public abstract void onEvent(Context context, String eventId, String label);

    /**
     * 按类型和key-value记录发生次数
     */
    public abstract void onKVEvent(Context context, String eventId, Map<String, String> keyValueMap);

    /**
     * 用自然计算记录发生次数
     */
    public abstract void onKVEventBegin(Context context, String eventId, Map<String, String> keyValueMap, String primary);

    /**
     * The end call shares only eventId and primary with onKVEventBegin, so those two values are
     * all an implementation has to close the matching begin.
     */
    public abstract void onKVEventEnd(Context context, String eventId, String primary);

    /**
     * Takes only a Context; no error detail is passed.
     */
    public abstract void onError(Context context);

    /**
     * 设置是否允许上报崩溃日志
     */
    public abstract void setCrashLogReport(boolean isSplashScreen);

    /**
     * 设置上传数据策略
     */
    public abstract void setReportPolicy(Context context, int value);

    /**
     * 设置是否开启debug 模式
     */
    public abstract void setDebugMode(boolean isDebugModel);

    /**
     * 设置采样比例
     */
    public abstract void setSampleRate(Context context, double rate);

    /**
     * reportErrorNew takes the same parameter types and is the alternative that is not deprecated.
     */
    @Deprecated
    public abstract void reportError(Context context, String error);

    public abstract void reportErrorNew(Context context, String customError);

    public abstract void onAliyunUserRegister(String userId);

    public abstract void onAliyunUpdateUserAccount(String uid, String nickName);

    public abstract void onAliyunUpdatePageProperties(Map<String, String> properties);

    /**
     * A boxed Long lets callers pass a null duration.
     */
    public abstract void onAliyunCustomHitEvent(String eventId, String page, Long duration, Map<String, String> attributes);

    /**
     * One of the few methods here that takes no Context.
     */
    public abstract void onSend(long duration, String key, String name);
}
