/*
 * Contract for applying a lyric theme: callers record the music window, the audio and lyric file
 * paths and picture mode, then apply a theme entry and learn the outcome through a load callback.
 * The nested request adds data and music accessors to the engine context.
 */
package app.theme;

import engineapi.listener.EngineCallbacks;
import app.theme.api2.MusicControl;
import app.lyric.audio.LyricEntry;

public interface LyricThemeApi extends EngineCallbacks {

    interface LyricRequest extends EngineCallbacks.EngineContext {
        app.theme.api.ThemeApi getDataApi();

        MusicControl getMusicApi();
    }

    interface LyricListener<T> extends EngineCallbacks.LoadCallback {

    }

    LyricEntry createTheme(String path, long id, String lrcPath);

    LyricEntry getTheme();

    String getMusicPath();

    int getMusicStartPos();

    int getMusicLength();

    /**
     * 应用主题
     * @param themeObject
     * @param listener
     */
    void applyLyricTheme(LyricEntry themeObject, LyricListener listener);

    void setMusicInfo(int mMusicStartPos, int mMusicLength, String mMusicFilePath, String path);

    boolean isRunning();

    void setPicsMode(boolean isPics);

    void loadTemplate();

    String getLyricPath();

    void reload();
}
