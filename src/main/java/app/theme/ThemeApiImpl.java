/*
 * Applies themes to the request's storyboard, or to the current project's slide show session when
 * the request has no storyboard, and reads subtitle data back from that storyboard. applyTheme
 * pauses the player, sets a storyboard property from the theme id and starts the engine
 * application. The session listener then keeps the volatile running flag current and posts success
 * or failure to the request's handler. On success, clips are refreshed and playback rewound before
 * the listener hears of it.
 */
package app.theme;

import android.text.TextUtils;

import app.asset.AppLog;
import app.lyric.audio.LyricSource;
import app.subtitle.theme.SubtitleUtils;
import audio.bgm.ClipUtil;
import audio.bgm.ExportSettings;
import audio.bgm.ProjectData;

import com.privatra.jallarix.common.MSize;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.engineapi.theme.EngineSubtitleInfoModel;

import java.util.List;

import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QSessionState;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.IQThemeOperationListener;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.engine.storyboard.QThemeAddCoverData;
import jallarix.engine.storyboard.QThemeOperation;

public class ThemeApiImpl implements ThemeApi {
    private static final String TAG = "ThemeAPIImpl";
    private ThemeRequest request;
    private LyricSource currentTheme;
    private ThemeListener listener;
    /**
     * Written by the session callback and by applyTheme; volatile so that isRunning sees the
     * latest value from any thread.
     */
    private volatile boolean running;

    public boolean hasFatalError = false;

    /**
     * The request must be non-null because its storyboard is read here without a check; the
     * operation listener is registered only when a storyboard exists.
     */
    public ThemeApiImpl(ThemeRequest request) {
        this.request = request;
        if(request.getStoryboard() != null){
        request.getStoryboard().setThemeOperationListener(themeOperationListener);}
    }

    /**
     * The returned code goes back to the engine. Unlike the lyric implementation, failures are
     * also posted to the handler, and the storyboard comes from the request.
     */
    public IQSessionStateListener sessionListener = new IQSessionStateListener() {
        @Override
        public int onSessionStatus(QSessionState session) {
            if (session == null) {
                return 1044487;
            }
            int error = session.getErrorCode();
            int status = session.getStatus();
            AppLog.log(TAG,"sessionState=" + error + ";status=" + status);
            // This error only raises hasFatalError; running and the listener are left as they are.
            if (9428997 == error) {
                hasFatalError = true;
                return error;
            } else if(0 != error) {
                // Errors are acted on only at status 4: running is cleared immediately and the
                // numeric code is posted as text. At any other status, an error falls through and
                // 0 is returned.
                if (4 == status) {
                    running = false;
                    if (listener != null) {
                        request.getHandler().post(() -> reportError(error));
                    }
                    return error;
                }
            } else {
                //成功状态
                if(4 == session.getStatus()){
                    // Both values are captured now and checked again in onReady, because the
                    // posted task runs later.
                    IPlayerApi iPlayerApi = request.getPlayerApi();
                    QStoryboard qStoryboard = request.getStoryboard();
                    if (listener != null && iPlayerApi != null && qStoryboard != null) {
                        request.getHandler().post(() -> onReady(iPlayerApi,qStoryboard));
                    } else {
                        if (listener != null) {
                            request.getHandler().post(() -> reportMissingPlayer());
                        }
                    }
                    // Cleared before the posted task runs, so isRunning is already false when the
                    // listener is called.
                    running = false;
                } else if (1 == session.getStatus()) {
                    running = true;
                } else if (2 == session.getStatus()) {
                    running = true;
                }

            }
            return 0;
        }

        // Refreshes clip data from the storyboard through ClipUtil, rewinds to 0 and calls
        // applyEffect on the data clip, then reports success with a null result.
        private void onReady(IPlayerApi iPlayerApi, QStoryboard qStoryboard){
            if(listener != null && iPlayerApi != null && qStoryboard != null){
                ClipUtil.updateClips(qStoryboard);
                iPlayerApi.getPlayerControl().seekTo(0);
                iPlayerApi.getEngineWork().applyEffect(qStoryboard.getDataClip(), 11, null);
                listener.onSuccess(null);
            }
        }

        private void reportError(int error){
            if(listener != null) {
                listener.onFailed(String.valueOf(error));
            }
        }

        private void reportMissingPlayer(){
            if (listener != null) {
                listener.onFailed("lose iPlayerApi or qStoryboard");
            }
        }
    };


    /**
     * Returns 1 for a null operation or while no application is running, and 0 otherwise;
     * applyTheme raises running before the engine call so operations are handled.
     */
    public IQThemeOperationListener themeOperationListener = new IQThemeOperationListener() {

        @Override
        public int onThemeOperation(QThemeOperation themeOP) {
            if(themeOP == null) {
                return 1;
            }

            AppLog.log(TAG, "onThemeOperation");

            if (!running) {
                return 1;
            }

            if (QThemeOperation.TYPE_ADD_COVER == themeOP.getType()) {
                if (themeOP.operatorFinish()) {
                    return 0;
                }
                QThemeAddCoverData coverData = (QThemeAddCoverData)themeOP.getOperatorData();
            } else if (QThemeOperation.TYPE_ADD_TEXT == themeOP.getType()) {
                // Text added while its operation is still open goes to effect group 5 on track
                // type 2.
                if (!themeOP.operatorFinish()) {
                    themeOP.setEffectGroupID(5);
                    themeOP.setEffectTrackType(2);
                }
            }
            return 0;
        }
    };

    @Override
    public LyricSource getTheme() {
        return this.currentTheme;
    }

    @Override
    public List<EngineSubtitleInfoModel> getSubtitleInfos(MSize mSize, long lastClipRange, String bubbleTemplatePath) {
        return SubtitleUtils.getStoryboardSubtitles(request.getStoryboard().getEngine(),
                request.getStoryboard(), mSize, lastClipRange, bubbleTemplatePath);
    }
    @Override
    public void loadDefaultTheme() {
        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        //若当前工程已经选定主题，默认展示工程最近一次设置的主题，否则展示默认主题
        String videoEditThemePath = "";
        if (request.getStoryboard() != null) {
            videoEditThemePath = (String) request.getStoryboard().getProperty(16391);
        }
        if (!TextUtils.isEmpty(videoEditThemePath)) {
            VidTemplate vidTemplate = templateService.getVidTemplateByPath(videoEditThemePath);
            currentTheme = createTheme(vidTemplate.getFilePath(), vidTemplate.getTtidLong());

            InfoHelper.getInstance().setInfo2(InfoHelper.Key.Theme, currentTheme.getPath());
        } else {
            VidTemplate vidTemplate = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(TemplateServiceUtils.hexToLong("0x0100500000000000"));
            currentTheme = createTheme(vidTemplate.getFilePath(), vidTemplate.getTtidLong());
            InfoHelper.getInstance().setInfo2(InfoHelper.Key.Theme ,currentTheme.getPath());
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public LyricSource createTheme(String path, long id) {
        return new LyricSource(path, id);
    }
    /**
     * 获取主题中动态字幕数据
     *
     * @param groupID   字幕组效果 ID
     * @param effectID  字幕特效 ID
     */
    @Override
    public QEffect getEffect(int groupID, int effectID) {
        return SubtitleUtils.getSubtitleEffect(request.getStoryboard().getDataClip(), groupID, effectID);
    }

    @Override
    public void applyTheme(LyricSource theme, ThemeListener themeListener) {
        if (theme == null) {
            return;
        }

        // With a storyboard, the theme goes through the engine and the method returns here;
        // without one, the project's slide show session handles it below.
        if (request.getStoryboard() != null) {

            QStoryboard qStoryboard = request.getStoryboard();
            if (qStoryboard == null) {
                if (themeListener != null) {
                    themeListener.onFailed("lose storyboard ");
                }
                return;
            }
            IPlayerApi.PlayerControl mPlayerControl = request.getPlayerApi().getPlayerControl();
            if (mPlayerControl == null) {
                if (themeListener != null) {
                    themeListener.onFailed("lose player ");
                }
                return;
            }

            // A call made while running fails through the new listener and leaves the stored
            // listener unchanged.
            if (running) {
                if (themeListener != null) {
                    themeListener.onFailed("applyTheme is Running ");
                }
                return;
            }
            //主题设置暂停播放
            this.listener = themeListener;
            running = true;
            mPlayerControl.pause();

            if (listener != null) {
                listener.onStart();
            }

                // Storyboard property 16387 is true for every theme except the one whose id equals
                // this constant.
                qStoryboard.setProperty(16387, !(72057594037927936L == theme.getId()));

                // A zero return only means the engine started; the outcome arrives in
                // sessionListener.
                int errorCode = qStoryboard.applyTheme(theme.getPath(), sessionListener);
                if (errorCode != 0) {
                    running = false;
                    if (listener != null) {
                        listener.onFailed(String.valueOf(errorCode));
                    }
                } else {
                    // currentTheme changes only after a successful start.
                    currentTheme = theme;
                }
            return;

        }
        // Slide show path: duplicates the session's storyboard, then sets the theme by id. No
        // listener callback is made and running is not touched.
        ProjectData projectData = ExportSettings.getInstance().getCurrentProject();
        projectData.slideShowSession.DuplicateStoryboard();
        projectData.slideShowSession.SetTheme(theme.getId());


    }
}
