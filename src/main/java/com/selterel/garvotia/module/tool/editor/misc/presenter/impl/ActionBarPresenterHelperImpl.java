/*
 * Keeps the editor's action bar in step with playback by returning an EditorActionBarControl that
 * writes progress, total and visibility to the view's action bar. The constructor also registers a
 * ThemeListener on the engine's basic data, so play progress and total progress go through the
 * same control and playing-state changes go straight to the action bar view. Finally it seeds the
 * total from the current data.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter.impl;

import android.graphics.Rect;
import android.view.View;

import base.tools.editor.module.main.misc.component.presenter.ActionBarPresenterHelper;
import app.theme.api.ThemeListener;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;

public class ActionBarPresenterHelperImpl implements ActionBarPresenterHelper {

    private ActionBarPresenterHelper.View2 view;
    /**
     * Created once in the constructor. getControl hands out this same instance, and the theme
     * listener also drives it.
     */
    private EditorActionBarControl control;

    public ActionBarPresenterHelperImpl(final View2 view) {
        this.view = view;
        control = new EditorActionBarControl(){

            @Override
            public void setProgress(int progress) {
                view.getActionBarView().setProgress(progress);
            }

            @Override
            public void setTotalProgress(int total) {
                view.getActionBarView().setTotalProgress(total);
            }

            @Override
            public void setType(Type type) {
                // Gone hides only the action bar, so the seek bar keeps whatever visibility it
                // last had. Types not listed in this switch change nothing.
                switch (type) {
                    case NoProgress:
                        view.getActionBarView().setActionBarVisibility(View.VISIBLE);
                        view.getActionBarView().setSeekBarVisibility(View.GONE);
                        break;
                    case HasProgress:
                        view.getActionBarView().setActionBarVisibility(View.VISIBLE);
                        view.getActionBarView().setSeekBarVisibility(View.VISIBLE);
                        break;
                    case Gone:
                        view.getActionBarView().setActionBarVisibility(View.GONE);
                        break;
                }
            }
        };

        // Only the play progress, total progress and playing callbacks act. The window, frame size
        // and cover callbacks are left empty.
        view.getEngine().getDataApi().getBasicData().getListeners().register(new ThemeListener() {
            @Override
            public void onWindowChanged(Rect rect) {

            }

            @Override
            public void onFrameSizeChanged(int width, int height) {

            }

            @Override
            public void onPlayProgress(int progress) {
                control.setProgress(progress);
            }

            @Override
            public void onCoverProgress(int progress) {

            }

            @Override
            public void onTotalProgress(int total) {
                control.setTotalProgress(total);
            }

            @Override
            public void onPlayingChanged(boolean playing) {
                view.getActionBarView().setPlaying(playing);
            }
        });
        // Reads the total already held in the basic data, so the bar has a total before any
        // onTotalProgress callback arrives.
        getControl().setTotalProgress(view.getEngine().getDataApi().getBasicData().getTotalProgress());
    }


    @Override
    public EditorActionBarControl getControl() {
        return control;
    }
}
