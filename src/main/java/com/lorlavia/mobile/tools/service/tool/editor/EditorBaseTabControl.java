/*
 * Tab controller contract for the editor. It switches to a tab of a caller-chosen type with an
 * action, optionally running finishAction afterwards. It also shows and dismisses a yes/no prompt
 * whose choice comes back through YesNoListener.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public interface EditorBaseTabControl<TabType> {

    void setTabStyle(EditorTabStyle normal);

    void setTabStyle(EditorTabStyle wave, boolean isStartSplicingPage);

    void dismissYesNo();

    void toTab(TabType tabType, EditorTabAction action);

    void showYesNo(YesNoListener listener);

    void toTab(TabType tabType, EditorTabAction fromLocal, Runnable finishAction);

    interface YesNoListener {
        void onClickYes();

        void onClickNo();
    }
}
