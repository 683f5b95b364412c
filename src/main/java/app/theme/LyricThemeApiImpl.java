/*
 * Applies a lyric theme to the storyboard held by the export settings singleton and tracks that
 * application through engine callbacks. setMusicInfo and setPicsMode must run before
 * applyLyricTheme. applyLyricTheme pauses the player, passes lyric and audio sync parameters to
 * the storyboard, then starts the engine's theme application. Progress arrives in the session
 * listener, which keeps the volatile running flag current and, on completion, posts success or
 * failure to the request's handler. The theme operation listener, registered in the constructor,
 * styles text added while running, and reload reapplies the current theme with the most recent
 * listener.
 */
package app.theme;

import android.text.TextUtils;

import app.asset.AppLog;
import app.lyric.audio.LyricEntry;
import app.lyric.audio.LyricSyncConfig;
import app.log.Logger;
import audio.bgm.ExportSettings;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

import jallarix.engine.audioanalyze.QAudioAnalyzeParam;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QSessionState;
import jallarix.engine.storyboard.IQThemeOperationListener;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.engine.storyboard.QThemeAddCoverData;
import jallarix.engine.storyboard.QThemeOperation;

public class LyricThemeApiImpl implements LyricThemeApi {
    private static final String TAG = "ThemeAPIImpl";
    private LyricThemeApi.LyricRequest request;
    private LyricEntry currentTheme;
    /**
     * Raised when an application starts and by in-progress session statuses; cleared on
     * completion, on an engine error at status 4, or when the start call fails. It is volatile so
     * writes made in the session callback are visible to threads that read isRunning.
     */
    private volatile boolean running;
    /**
     * Listener of the application in flight; replaced on each accepted applyLyricTheme call and
     * reused by reload.
     */
    private LyricThemeApi.LyricListener listener;
    private String musicPath;
    private int musicStartPos;
    private int musicLength;
    private String lyricPath;

    private boolean isPics;
    /**
     * When false, applyLyricTheme skips passing lyric sync parameters and only applies the theme
     * file.
     */
    public boolean lyricEnabled = true;
    /**
     * Set only by the session listener on one specific error code; nothing in this class clears
     * it.
     */
    public boolean hasFatalError = false;

    /**
     * Registers the operation listener only when both the request and its storyboard exist.
     */
    public LyricThemeApiImpl(LyricThemeApi.LyricRequest request) {
        this.request = request;
        if(request != null && request.getStoryboard() != null) {
            request.getStoryboard().setThemeOperationListener(themeOperationListener);
        }
    }

    @Override
    public String getMusicPath() {
        return musicPath;
    }

    @Override
    public int getMusicStartPos() {
        return musicStartPos;
    }

    /**
     * Engine session callback passed to applyTheme. Its return value goes back to the engine: 0
     * for handled states, the error code for failures and a fixed code for a null session.
     */
    public IQSessionStateListener sessionListener = new IQSessionStateListener() {
        @Override
        public int onSessionStatus(QSessionState session) {
            if (session == null) {
                return 1044487;
            }
            int error = session.getErrorCode();
            int status = session.getStatus();
            // This error only raises hasFatalError; running stays as it was and the listener is
            // not told.
            if (9428997 == error) {
                hasFatalError = true;
                return error;
            } else if(0 != error) {
                // Errors are acted on only at status 4, and an error at any other status falls
                // through and returns 0. Here onFailed is called directly rather than posted to
                // the handler.
                if (4 == status) {
                    if (listener != null) {
                        listener.onFailed("error code:" + error);
                    }
                    running = false;
                    return error;
                }
            } else {
                //成功状态
                if(4 == session.getStatus()){
                    // Status 4 with no error: the player comes from the request, but the
                    // storyboard comes from the export settings singleton, as in applyLyricTheme.
                    IPlayerApi iPlayerApi = request.getPlayerApi();
                    QStoryboard qStoryboard = ExportSettings.getInstance().getStoryboard();
                    if (listener != null && iPlayerApi != null && qStoryboard != null) {
                        // Both values are captured now and checked again in onReady, because the
                        // posted task runs later on the handler's thread.
                        request.getHandler().post(() -> onReady(iPlayerApi,qStoryboard));
                    } else {
                        if (listener != null) {
                            request.getHandler().post(() -> reportMissingPlayer());
                        }
                    }
                    // Cleared before the posted task runs, so isRunning already reports false when
                    // onSuccess or onFailed is delivered.
                    running = false;
                } else if (1 == session.getStatus()) {
                    running = true;
                } else if (2 == session.getStatus()) {
                    running = true;
                }

            }
            return 0;
        }

        // Rewinds playback to 0, calls applyEffect on the storyboard's data clip, then reports
        // success with a null result.
        private void onReady(IPlayerApi iPlayerApi, QStoryboard qStoryboard){
            if(listener != null && iPlayerApi != null && qStoryboard != null){
                iPlayerApi.getPlayerControl().seekTo(0);
                iPlayerApi.getEngineWork().applyEffect(qStoryboard.getDataClip(), 11, null);
                listener.onSuccess(null);
            }
        }

        private void reportMissingPlayer(){
            if (listener != null) {
                listener.onFailed("lose iPlayerApi or qStoryboard");
            }
        }
    };


    /**
     * Engine hook called for each theme operation. It returns 1 for a null operation or while no
     * application is running, and 0 otherwise.
     */
    public IQThemeOperationListener themeOperationListener = new IQThemeOperationListener() {

        @Override
        public int onThemeOperation(QThemeOperation themeOP) {
            if(themeOP == null) {
                return 1;
            }

            AppLog.log(TAG, "onThemeOperation");

            // Operations that arrive outside an application are refused, which is why
            // applyLyricTheme raises running before calling the engine.
            if (!running) {
                return 1;
            }

            // Finished cover operations return 0 immediately.
            if (QThemeOperation.TYPE_ADD_COVER == themeOP.getType()) {
                if (themeOP.operatorFinish()) {
                    return 0;
                }
                QThemeAddCoverData coverData = (QThemeAddCoverData)themeOP.getOperatorData();
            } else if (QThemeOperation.TYPE_ADD_TEXT == themeOP.getType()) {
                // Text that the theme adds while its operation is still open goes to effect group
                // 5 on track type 2; finished text operations are left alone.
                if (!themeOP.operatorFinish()) {
                    themeOP.setEffectGroupID(5);
                    themeOP.setEffectTrackType(2);
                }
            }

            return 0;
        }
    };

    @Override
    public void applyLyricTheme(LyricEntry theme, LyricThemeApi.LyricListener themeListener) {
        // A null theme returns silently, so reload does nothing before any theme has been set.
        if (theme == null) {
            return;
        }

        // The storyboard comes from the export settings singleton, not from the request; the
        // request only supplies the player.
        QStoryboard qStoryboard = ExportSettings.getInstance().getStoryboard();
        IPlayerApi.PlayerControl mPlayerControl = request.getPlayerApi().getPlayerControl();
        if (qStoryboard == null) {
            if (themeListener != null) {
                themeListener.onFailed("lose storyboard ");
            }
            return;
        }

        if (mPlayerControl == null) {
            if (themeListener != null) {
                themeListener.onFailed("lose player ");
            }
            return;
        }

        // Only one application may run at a time: a call made while running fails through the new
        // listener and leaves the stored listener unchanged.
        if (running) {
            if (themeListener != null) {
                themeListener.onFailed("applyTheme is Running ");
            }
            return;
        }

        //主题设置暂停播放
        this.listener = themeListener;
        // Raised before the engine call so that theme operation callbacks fired during applyTheme
        // are handled rather than refused.
        running = true;
        mPlayerControl.pause();

        if (listener != null) {
            listener.onStart();
        }


        // Sync mode is 1 in picture mode and 2 otherwise. The config combines the stored lyric
        // path, the theme file, and the stored music path and window, so setMusicInfo must have
        // run first.
        LyricSyncConfig lyricSyncConfig;
        //应用之前，设置主题对应的声音信息
            lyricSyncConfig = new LyricSyncConfig(lyricPath, theme.getPath(), musicPath,
                isPics ? 1 : 2, musicStartPos, musicLength);
            // Storyboard property 16387 is true for every theme except the one whose id equals
            // this constant.
            qStoryboard.setProperty(16387,!(72057594037927936L == theme.getId()));

        QAudioAnalyzeParam param = lyricSyncConfig.toAnalyzeParam();
        // The analysis parameters ask for the audio to repeat.
        param.bRepeatAudio = true;
        // An error here is reported through onFailed but does not stop the theme application
        // below, so the listener may still receive later callbacks.
        if (lyricEnabled) {
            int errorCode = qStoryboard.SetLyricThemeAVParam(lyricSyncConfig.lrcFilePath, param,
                    lyricSyncConfig.enabled, lyricSyncConfig.syncType);
            if (errorCode != 0) {
                if (listener != null) {
                    listener.onFailed("SetLyricThemeAVParam error code:" + errorCode);
                }
            } else {
                Logger.log(LyricThemeApiImpl.TAG, "SetLyricThemeAVParam success");
            }
        }
        // The applied file path is taken from the sync config. A zero return only means the engine
        // accepted the start; the outcome arrives later in sessionListener.
        int errorCode = qStoryboard.applyTheme(lyricSyncConfig.lyricXytPath, sessionListener);
        if (errorCode != 0) {
            running = false;
            if (listener != null) {
                listener.onFailed("applyLyricTheme error code:" + errorCode);
            }
        } else {
            // currentTheme changes only after a successful start, so reload repeats the last
            // accepted theme.
            currentTheme = theme;
        }
    }

    @Override
    public void setMusicInfo(int musicStartPos, int musicLength, String musicPath,String lrcPath) {
        this.musicPath = musicPath;
        this.lyricPath = lrcPath;
        this.musicStartPos = musicStartPos;
        this.musicLength = musicLength;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setPicsMode(boolean pics) {
        isPics = pics;
    }

    @Override
    public void loadTemplate() {

        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);

        //若当前工程已经选定主题，加载工程最近一次设置的主题
        String videoEditThemePath = "";
        if (request!=null&&request.getStoryboard() != null) {
            videoEditThemePath = (String) request.getStoryboard().getProperty(16391);
        }
        if (!TextUtils.isEmpty(videoEditThemePath)) {
            VidTemplate vidTemplate = templateService.getVidTemplateByPath(videoEditThemePath);
            // The template title is passed as the third argument, which createTheme stores as the
            // entry title. The theme path is also recorded under the Theme key.
            currentTheme = createTheme(vidTemplate.getFilePath(), vidTemplate.getTtidLong(),vidTemplate.getTitle());
            InfoHelper.getInstance().setInfo2(InfoHelper.Key.Theme,currentTheme.getPath());
        }
        //其他逻辑，调用者自行考虑
    }

    @Override
    public String getLyricPath() {
        return lyricPath;
    }

    @Override
    public void reload() {
       // Reuses the listener from the last accepted call, which may be null.
       applyLyricTheme(currentTheme,listener);
    }

    @Override
    public LyricEntry createTheme(String filePath, long ttidLong, String title) {
        LyricEntry lyricEntry=new LyricEntry();
        lyricEntry.setPath(filePath);
        lyricEntry.setId(ttidLong);
        lyricEntry.setTitle(title);
        return lyricEntry;
    }

    @Override
    public int getMusicLength() {
        return musicLength;
    }

    @Override
    public LyricEntry getTheme() {
        return currentTheme;
    }
}
