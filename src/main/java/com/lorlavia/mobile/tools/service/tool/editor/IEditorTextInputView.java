/*
 * The service object acts as its own factory: newInstance returns a view, which show displays
 * through a FragmentManager. dismissAllowingStateLoss closes it from code.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

import androidx.fragment.app.FragmentManager;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

/**
 * A text input dialog of the editor, shown with a default text; the listener gets the entered
 * text or the cancel.
 */
public interface IEditorTextInputView extends IBaseKeepProguardService {

    interface Listener {
        void onDone(String content);

        void onCancel();
    }

    /**
     * Returns the dialog to show, so one instance can be kept for a later dismiss call.
     */
    IEditorTextInputView newInstance();

    void show(FragmentManager manager, String defaultString, Listener listener);

    void dismissAllowingStateLoss();
}
