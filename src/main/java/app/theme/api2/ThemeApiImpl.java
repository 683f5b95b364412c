/*
 * Manages a project's background music as effects on the storyboard's data clip, read and written
 * with group arguments 3 and 1. The MusicListener request supplies the storyboard, support API and
 * player. load and setBackgroundMusic refresh the cached musicBean that getMusicBean returns.
 * addDefaultMusic and clearBackgroundMusic both go through setBackgroundMusic with a short dummy
 * track.
 */
package app.theme.api2;

import android.text.TextUtils;

import app.asset.AudioConfig;
import app.editor.media.EngineManager;
import audio.bgm.BgmUtil;
import audio.bgm.ClipUtil;
import audio.bgm.ExportSettings;
import audio.bgm.ProjectData;

import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;

/**
 * editor 模板编辑功能
 */

public class ThemeApiImpl implements MusicControl {

    private static final String TAG = "ThemeAPIImpl";

    /**
     * Source of the storyboard, engine manager and player used by the public methods.
     */
    private MusicListener request;

    /**
     * Starts as an empty MusicBean and is replaced only by load or a successful
     * setBackgroundMusic.
     */
    private MusicBean musicBean = new MusicBean();

    public ThemeApiImpl(MusicListener request) {
        this.request = request;
    }

    /**
     * Remove all music effects from the storyboard.
     */
    private static boolean removeMusicEffects(QStoryboard qStoryboard) {
        if (null != qStoryboard) {
            QClip qClip = qStoryboard.getDataClip();
            if (null != qClip) {
                int iEffectCnt = qClip.getEffectCountByGroup(3, 1);
                if (iEffectCnt > 0) {
                    QEffect effect = null;
                    // Walks from the last index down so removing an effect does not shift the
                    // indexes still to visit; an effect is destroyed only when removeEffect
                    // returns 0.
                    for (int i = iEffectCnt - 1; i >= 0; i--) {
                        effect = qClip.getEffectByGroup(3, 1, i);
                        if (null != effect) {
                            if (0 == qClip.removeEffect(effect))
                            {
                                effect.destory();
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    private static String getEffectSource(QEffect qEffect) {
        if (null != qEffect) {
            // The value read with key 4111 is cast to QMediaSource and its source returned as a
            // string; with no effect or no source the result is an empty string.
            QMediaSource source = (QMediaSource) qEffect.getProperty(4111);
            if (null != source)
                return (String) source.getSource();
        }
        return "";
    }

    private static QEffect getEffectAt(QClip qClip, int iGroupId, int iPos) {
        // A negative position returns null without asking the clip; the first argument is fixed at
        // 3 while the group comes from the caller.
        if ((null != qClip) && (iPos >= 0)) {
            return qClip.getEffectByGroup(3, iGroupId, iPos);
        }
        return null;
    }

    private static int getEffectCount(QClip qClip, int iGroupId) {
        if (null != qClip)
            return qClip.getEffectCountByGroup(3, iGroupId);
        return 0;
    }

    /**
     * Returns the effect at index 0 of group 1, or null when the storyboard, data clip or effect
     * is missing or the group is empty.
     */
    private static QEffect getFirstMusicEffect(QStoryboard qStoryboard) {
        if (null == qStoryboard)
            return null;
        QClip qClip = qStoryboard.getDataClip();
        if (null == qClip)
            return null;

        Integer iMusicCount = getEffectCount(qClip, 1);
        if (iMusicCount > 0) {
            QEffect qEffect = getEffectAt(qClip, 1, 0);
            if (null != qEffect)
                return qEffect;
        }

        return null;
    }

    private static String getFirstMusicSource(QStoryboard qStoryboard) {
        return getEffectSource(getFirstMusicEffect(qStoryboard));
    }

    private MusicBean buildDummyBean() {
        // The dummy track lives under AudioConfig.rootPath; its start 0, destination length -1,
        // source start 0, source length 1 * 1000 and mix 0 are passed as they are to
        // BgmUtil.addBgm.
        String path = AudioConfig.rootPath + "/ini/dummy.mp3";
        MusicBean musicBean = new MusicBean();
        musicBean.setFilePath(path);
        musicBean.setStartPos(0);
        musicBean.setDestLen(-1);
        musicBean.setSrcStartPos(0);
        musicBean.setSrcDestLen(1 * 1000);
        musicBean.setMixPresent(0);
        return musicBean;
    }

    private static boolean hasMusic(QStoryboard qStoryboard) {
        if (null == qStoryboard)
            return false;
        QClip qClip = qStoryboard.getDataClip();
        if (null == qClip)
            return false;

        Integer iMusicCount = getEffectCount(qClip, 1);
        return (iMusicCount > 0);
    }

    private static boolean setEffectMixPresent(QStoryboard qStoryboard, int iPos, int iPresent) {
        if (null != qStoryboard) {
            QClip qClip = qStoryboard.getDataClip();
            if (null != qClip) {
                int iMusicCount = 0;
                iMusicCount = getEffectCount(qClip, 1);

                // Positions outside 0 to count-1 are skipped. False comes back only when
                // setProperty with key 4114 returns non-zero, so a missing storyboard, clip or
                // effect still yields true.
                if ((iMusicCount > 0) && (iPos >= 0) && (iPos < iMusicCount)) {
                    QEffect qEffect = getEffectAt(qClip, 1, iPos);
                    if (null != qEffect) {
                        int iRet = qEffect.setProperty(4114, Integer.valueOf(iPresent));
                        if (0 != iRet)
                            return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public String getMusicPath() {
        QStoryboard qStoryboard = request.getStoryboard();
        // Returns null when the support API or storyboard is missing; otherwise the first music
        // source, which is empty when there is no music.
        if (request.getSupportApi() == null || qStoryboard == null) {
            return null;
        }
        return getFirstMusicSource(qStoryboard);
    }

    @Override
    public void setMusicVolume(int volume) {
        QStoryboard qStoryboard = request.getStoryboard();
        EngineManager munger = request.getSupportApi();
        if (munger == null || qStoryboard == null) {
            return;
        }
        QClip qDataClip = qStoryboard.getDataClip();
        int iMusicCount = 0;
        iMusicCount = getEffectCount(qDataClip, 1);
        // Every music effect gets the same value, and the result of setEffectMixPresent is
        // ignored. The value is then recorded in InfoHelper and the project marked modified, even
        // when no music effect exists.
        if (iMusicCount > 0) {
            for (int iPos = 0; iPos < iMusicCount; iPos++)
                setEffectMixPresent(qStoryboard, iPos, volume);
        }
        InfoHelper.getInstance().setInfo2(InfoHelper.Key.MusicPresent, volume);
        munger.setProjectModified(true);
    }

    @Override
    public void addDefaultMusic(LoadCallback listener) {
        QStoryboard qStoryboard = request.getStoryboard();
        // Fails with a message when there is no storyboard or music is already present, so
        // existing music is never replaced by the dummy.
        if (qStoryboard == null) {
            if (listener != null) {
                listener.onFailed("lose qStoryboard");
            }
            return;
        }
        if (hasMusic(qStoryboard)) {
            if (listener != null) {
                listener.onFailed("isBGMusicSetted");
            }
            return;
        }
        setBackgroundMusic(buildDummyBean(), listener);
    }

    @Override
    public void load() {
        // Falls back to the slideshow session storyboard from ExportSettings when the request has
        // none; with neither, nothing changes.
        QStoryboard mStoryboard = null;
        if (request.getStoryboard() != null) {
            mStoryboard = request.getStoryboard();
        } else {
            ProjectData prjData = ExportSettings.getInstance().getProjectData();
            if (prjData != null && prjData.slideShowSession != null) {
                mStoryboard = prjData.slideShowSession.GetStoryboard();
            }
        }
        if (null == mStoryboard) {
            return;
        }
        QClip clip = mStoryboard.getDataClip();
        QEffect qEffect = clip.getEffectByGroup(3, 1, 0);
        // Without a music effect the cached bean stays as it was. Otherwise a new bean gets the
        // path, which is also stored in InfoHelper, and takes the value of key 4114 as its mix.
        if (null != qEffect) {
            MusicBean musicBean = new MusicBean();
            QMediaSource source = (QMediaSource) qEffect.getProperty(4111);
            if (null != source) {
                String path = (String) source.getSource();
                musicBean.setFilePath(path);
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.Music, path);
            }
            musicBean.setMixPresent((Integer) qEffect.getProperty(4114));
            this.musicBean = musicBean;
        }
    }

    @Override
    public MusicBean getMusicBean() {
        return musicBean;
    }

    @Override
    public void setBackgroundMusic(MusicBean musicBean, LoadCallback listener) {
        // The storyboard edited here comes from ExportSettings, while the player step below
        // applies the new effect to the request storyboard's data clip.
        QStoryboard qStoryboard =  ExportSettings.getInstance().getStoryboard();
        EngineManager munger = request.getSupportApi();
        if (munger == null || qStoryboard == null) {
            if (listener != null) {
                listener.onFailed("lose qStoryboard");
            }
            return;
        }
        // Old music is removed before the new track is added, so if adding fails the storyboard
        // keeps none of the earlier music effects.
        if (hasMusic(qStoryboard)) {
            removeMusicEffects(qStoryboard);
        }

        QEngine qEngine = munger.getEngine();
        int iRet = 0;
        // An empty lyric path selects addBgm; otherwise addBgmWithLrc also gets the lyric file and
        // template id.
        if (TextUtils.isEmpty(musicBean.getLrcFilePath())) {
            iRet = BgmUtil.addBgm(qEngine, qStoryboard, musicBean.getFilePath(), musicBean.getStartPos(), musicBean.getDestLen(),
                    musicBean.getSrcStartPos(), musicBean.getSrcDestLen(), musicBean.getMixPresent());
        } else {
            iRet = BgmUtil.addBgmWithLrc(qEngine, qStoryboard, musicBean.getFilePath(), musicBean.getStartPos(), musicBean.getDestLen(),
                    musicBean.getSrcStartPos(), musicBean.getSrcDestLen(), musicBean.getMixPresent(), musicBean.getLrcFilePath(), musicBean.getLrcTemplateId());
        }
        if (0 != iRet) {
            if (listener != null) {
                listener.onFailed("setBackgroundMusic failed");
            }
            return;
        }
        // After the range update, the first music effect is handed to the player engine, which
        // refreshes and seeks to 0. The bean is cached next, then the listener gets the effect,
        // and the project is marked modified last.
        BgmUtil.updateBgmRange(qStoryboard);
        QEffect qEffect = qStoryboard.getDataClip().getEffectByGroup(3, 1, 0);
        request.getPlayerApi().getEngineWork().applyEffect(request.getStoryboard().getDataClip(), 2, qEffect);
        request.getPlayerApi().getEngineWork().refresh();
        request.getPlayerApi().getPlayerControl().seekTo(0);
        this.musicBean = musicBean;

        if (listener != null) {
            listener.onSuccess(qEffect);
        }
        munger.setProjectModified(true);
    }

    @Override
    public void clearBackgroundMusic() {
        // Returns quietly without a request storyboard; otherwise the music is replaced by the
        // dummy track with no listener, so failures are not reported.
        if (request.getStoryboard() == null) {
            return;
        }
        setBackgroundMusic(buildDummyBean(), null);
    }
}
