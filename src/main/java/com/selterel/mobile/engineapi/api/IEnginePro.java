/*
 * Declares the engine service: initStoryBoard loads a storyboard, setPlayerApi attaches a player,
 * and the getters return editing sub-APIs that work on both.
 */
package com.selterel.mobile.engineapi.api;

import app.mobile.engine.api.editor.trim.TrimClipApi;
import app.theme.filter.FilterApi;
import app.theme.api2.MusicControl;
import app.cover.export.CoverExportApi;
import app.bubble.api.BubbleApi;
import app.bubble.api.BubbleEditApi;
import app.theme.LyricThemeApi;
import app.theme.ThemeApi;

import com.dordeno.dorritro.router.IBaseKeepProguardService;

import jallarix.engine.storyboard.QStoryboard;

public interface IEnginePro extends IBaseKeepProguardService {

    void initStoryBoard();

    /**
     * In EngineProImpl this returns a new, already initialised service rather than this one.
     */
    IEnginePro newInstance();

    LyricThemeApi getThemeLyricApi();

    QStoryboard getStoryboard();

    app.theme.api.ThemeApi getDataApi();

    ThemeApi getThemeAPI();

    MusicControl getMusicApi();

    FilterApi getFilterApi();

    TrimClipApi getClipApi();

    BubbleApi getBubbleApi();

    BubbleEditApi getCoverSubtitleAPI();

    IPlayerApi getPlayerApi();

    /**
     * EngineProImpl needs a non-null player here.
     */
    void setPlayerApi(IPlayerApi playerApi);

    CoverExportApi getProjectApi();
}
