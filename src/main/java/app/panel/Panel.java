/*
 * Contract for a panel shown inside a parent ViewGroup and dismissed later, with an optional
 * dismissal callback.
 */
package app.panel;

import android.view.ViewGroup;

/**
 *
 * 功能面板
 */
public interface Panel {

    interface DismissListener {
        void onDismiss();
    }


    /**
     * 面板的显示状态
     */
    boolean isShowing();

    /**
     * 设置面板关闭监听
     */
    void setDismissListener(DismissListener listener);

    /**
     * 面板显示
     */
    void show(ViewGroup parent);

    /**
     * 面板关闭
     */
    void dismiss();
}
