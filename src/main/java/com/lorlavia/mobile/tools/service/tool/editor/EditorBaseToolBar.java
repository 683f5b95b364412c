/*
 * Tab contract the editor calls as tabs switch. onResume receives the EditorTabAction that opened
 * the tab, and each of onResume and onPause has a matching AnimEnd call for its transition.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

/**
 * A tab (tool bar) of the editor and its life cycle as the user moves between tabs.
 */
public interface EditorBaseToolBar extends IBaseKeepProguardService {

    void onResume(EditorTabAction action);

    void onResumeAnimEnd();

    void onPause();

    void onPauseAnimEnd();

    /** Called when the editor is about to close. */
    void onGoingToDestroy();

    /** True when the tab handles the play button click itself. */
    boolean onInterceptPlayButtonClick();
}
