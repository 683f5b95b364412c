/*
 * Contract of the lyric editor page's presenter. It is bound to the editor fragment, the player
 * fragment and the lyric display through init, and it reads its page type from a Bundle. It also
 * handles back and exit dialogs, saves the project or a draft, reports statistics and is destroyed
 * with the page.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter;

import android.os.Bundle;

import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;
import com.selterel.garvotia.module.tool.editor.misc.view.PlayerDisplayHelper;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;

import com.selterel.engine.api.module.project.ProjectApi;
import core.show.framework.editor.EditorCallback;

/**
 * Presenter of the lyric editor page (EditPresenterImpl).
 */
public interface EditPresenter {

    void onBackPressed();

    void reportStatistics();

    void setActivityListener(EditorCallback listener);

    EditorFragment.LyricViewHolder.ClickListener getClickListener();

    /**
     * Saving reports back through ProjectApi.SaveListener rather than through a return value.
     */
    void saveProject(ProjectApi.SaveListener listener);

    void init(EditorFragment view, EditPlayerFragment playerView, PlayerDisplayHelper lyricView);

    void saveDraft();

    void onDestroy();

    void showExitDialog();

    /**
     * Returns the ViewType that the page should show for the given arguments.
     */
    EditorFragment.ViewType initFromBundle(Bundle bundle);
}
