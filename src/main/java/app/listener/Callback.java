package app.listener;

/**
 * description：xlog带回调的类
 */

public interface Callback {
    /**
     * 对应的level等级
     * @param level
     */
    void onLevel(int level);

    /**
     * 对应的tag
     * @param tag
     */
    void onTag(String tag);


    /**
     * 回调内容
     */
    void onText(String text);
}
