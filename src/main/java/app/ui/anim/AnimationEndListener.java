/*
 * Callback run from AnimationUtils2 when an animated set reaches its end.
 */
package app.ui.anim;

/**
 * 动画结束回调接口
 */
public interface AnimationEndListener {
    void onFinish();
}
