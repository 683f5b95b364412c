/*
 * Defines how the editor works with activity material. parseActivities turns launcher parameters
 * into theme, lyric theme, filter and sticker ids, which the getters return. scheduleAnimation
 * reaches the tabs through the ActivitiesRequest given in setRequest, so the request must be set
 * first. onRelease is the matching teardown for anything scheduled.
 */
package editor.api;

import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ILyricsThemeEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IStickerEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IThemeEditorTab;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;

import java.util.List;

/**
 * 编辑器和活动素材的交互
 */
public interface ActivitiesPresenter {
    void parseActivities(ToolActivitiesParams activitiesParams);

    long getLyricThemeId();

    long getThemeId();

    long getFilter();

    long getSubtitle();

    List<Long> getStickerIds();

    void scheduleAnimation();

    interface ActivitiesRequest {

        EditorType getEditorType();

        com.selterel.garvotia.module.tool.editor.misc.presenter.TabPresenterHelper getTabHost();

        IThemeEditorTab getThemeTab();

        ILyricsThemeEditorTab getLyricTab();

        IStickerEditorTab getStickerTab();

    }

    void setRequest(ActivitiesRequest request);

    void onRelease();
}
