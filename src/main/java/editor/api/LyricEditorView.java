/*
 * Defines the lyric editor's view. It is set up through initView and bindEvents and takes a
 * UiCallback and an export listener. It is attached to an editor fragment, player and display
 * helper, and later detached. It reads its view type from a Bundle and is torn down in onDestroy.
 */
package editor.api;

import android.os.Bundle;

import tool.editor.view.PlayerDisplayHelper;

import app.callback2.UiCallback;
import app.cover.export.CoverExportApi;

import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;

public interface LyricEditorView {
    void initView();

    void bindEvents();

    void setListener(UiCallback listener);

    EditorFragment.LyricViewHolder.ClickListener getClickHandler();

    void setPlayerCallback(CoverExportApi.ExportListener callback2);

    void attachEditor(EditorFragment editor, EditPlayerFragment playerFragment, PlayerDisplayHelper displayHelper);

    void detachEditor();

    EditorFragment.ViewType getViewType(Bundle bundle);

    void onDestroy();
}
