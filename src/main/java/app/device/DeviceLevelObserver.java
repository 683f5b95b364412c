/*
 * Base observer for login-type changes. Subclasses override onDeviceLevelChanged, which does
 * nothing by default, and receive LOGIN_TYPE_1 or LOGIN_TYPE_2.
 */
package app.device;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 登录状态变化观察者
 */
public class DeviceLevelObserver {

    /**
     * 类型1登陆
     */
    public static final int LOGIN_TYPE_1 = 1;
    /**
     * 类型2登陆
     */
    public static final int LOGIN_TYPE_2 = 2;

    /**
     * 变化通知
     */
    public void onDeviceLevelChanged(@LevelType int type) {
    }

    /**
     * Source-only marker for ints that hold a LOGIN_TYPE value.
     */
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LevelType {
    }
}
