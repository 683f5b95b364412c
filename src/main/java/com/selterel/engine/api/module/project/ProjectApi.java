/*
 * Declares the project operations. saveProject reports through SaveListener: success carries a
 * QEffect, failure carries a reason, and cancellation has its own callback.
 */
package com.selterel.engine.api.module.project;

import jallarix.engine.clip.QEffect;

/**
 * The editor's project: keep the edits (flush), save the project file, or throw the edits away.
 */
public interface ProjectApi {

    interface SaveListener {
        void onSuccess(QEffect effect);

        void onFailed(String reason);

        void onCancel();
    }

    void flushProject();

    void saveProject(SaveListener listener);

    void discardProject();
}
