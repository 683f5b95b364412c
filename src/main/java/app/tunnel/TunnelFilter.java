package app.tunnel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 1. 用于解耦页与页之间的数据通路工具
 * 2. 支持普通的页面中使用，声明后，可开启中转其它的设定好的页面数据
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TunnelFilter {

    /**
     * key 作用：
     * <p>
     * 用于区分当前页面的数据
     * 用于区分其它页面跟当前页面的数据通路
     *
     * @return 返回当前页面的key作为通路的标识
     */
    String key();


    /**
     * accepts 作用：
     * <p>
     * 用于区分当前页面的数据通路，应该获取的数据源，留空代表不需要传输数据
     *
     * @return 返回当前页面需要其它页面的key，本收到其它页面数据
     */
    String[] accepts();

    /**
     * Optional element with an empty default, so pages may omit it; key() and accepts() carry the
     * routing.
     */
    String tunnel() default "";
    /**
     * 是否为当前用例中间数据传输器
     *
     * @return true 为中转器
     */
    boolean isPassThrough() default false;

}
