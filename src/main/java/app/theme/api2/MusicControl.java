/*
 * Declares background music operations for a project storyboard: reading its music path and bean,
 * setting volume, loading, and replacing or clearing the track, with results sent to LoadCallback.
 */
package app.theme.api2;

import com.lorlavia.mobile.tools.service.music.MusicBean;

import engineapi.listener.EngineCallbacks;

/**
 * 模板背景音乐接口
 */

public interface MusicControl extends EngineCallbacks {

    String getMusicPath();

    void setMusicVolume(int volume);

    //未设置音乐时放置默认音乐
    void addDefaultMusic(LoadCallback listener);

    void load();

    MusicBean getMusicBean();

    void setBackgroundMusic(MusicBean musicBean, LoadCallback listener);

    void clearBackgroundMusic();

    interface MusicListener extends EngineContext {

    }
}
