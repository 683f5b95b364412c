/*
 * Contract for applying a regular theme and reading its results. A theme source is created from a
 * path and id and applied with a load callback; afterwards, subtitle models and single effects can
 * be read back from the storyboard. loadDefaultTheme picks the starting theme.
 */
package app.theme;

import engineapi.listener.EngineCallbacks;
import app.lyric.audio.LyricSource;

import com.privatra.jallarix.common.MSize;
import com.selterel.mobile.engineapi.theme.EngineSubtitleInfoModel;

import java.util.List;

import jallarix.engine.clip.QEffect;

public interface ThemeApi extends EngineCallbacks {

    interface ThemeRequest extends EngineCallbacks.EngineContext {
        app.theme.api.ThemeApi getDataApi();
    }

    interface ThemeListener<T> extends EngineCallbacks.LoadCallback {

    }



    /**
     * 获取主题
     */
    LyricSource getTheme();

    List<EngineSubtitleInfoModel> getSubtitleInfos(MSize mSize, long lastClipRange, String bubbleTemplatePath);

    void loadDefaultTheme();

    boolean isRunning();

    LyricSource createTheme(String path, long id);

    QEffect getEffect(int groupId, int index);

    /**
     * 应用主题
     * @param themeObject
     * @param themeListener
     */
    void applyTheme(LyricSource themeObject, ThemeListener themeListener);
}
