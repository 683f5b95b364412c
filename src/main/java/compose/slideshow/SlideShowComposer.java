/*
 * Builds a slideshow session from a theme id, media paths and crop data, then blocks the calling
 * thread until the session listener reports status 8. The theme's export size drives the
 * resolution and MakeStoryboard, and SlideUtils inserts one source per path. The listener records
 * errors into the shared ComposePrjResult and wakes the waiting thread. After a successful
 * storyboard, crop tags are attached to scene clips as external sources. Every failure path
 * returns a result whose session is null.
 */
package compose.slideshow;

import android.text.TextUtils;

import app.compose.ComposeContext;
import app.compose.ComposeRange;
import app.compose.crop.CropCollector;
import app.video.util.StoryboardUtil;

import com.dordeno.mobile.component.localcompose.CLogger;
import com.dordeno.mobile.component.localcompose.entity._LocalSize;

import java.util.List;

import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QFade;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.IQThemeOperationListener;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.engine.storyboard.QThemeOperation;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class SlideShowComposer {

    public static final String SLIDE_TAG = "SlideProject";
    private static final Integer FADE_DURATION_MS = 2_000;

    /**
     * The call lasts as long as storyboard making does, and pathList is extended in place with the
     * crop collector's names.
     */
    public static ComposePrjResult compose(long appThemeId, List<String> pathList, CropCollector cropCollector, ComposeRange range) {
        ComposePrjResult qeComposePrjResult = new ComposePrjResult();
        // 风格路径
        String strStylePath = ComposeContext.getMaterialPath(appThemeId);

        // 获取主题导出尺寸
        QSize stExportSize = StoryboardUtil.loadThemeExportSize(strStylePath);
        if (stExportSize == null) {
            qeComposePrjResult.errCode = 50;
            qeComposePrjResult.slideShowSession = null;
            return qeComposePrjResult;
        }
        QSlideShowSession qSlideShowSession = new QSlideShowSession();
        int ret = qSlideShowSession.init(ComposeContext.getEngine(), null);
        // On init failure the session is never stored in the result, so no later branch has a
        // session to release.
        if (ret == 0) {
            qeComposePrjResult.slideShowSession = qSlideShowSession;
        } else {
            qeComposePrjResult.errCode = ret;
        }

        if (!qeComposePrjResult.isSuccess()) {
            return qeComposePrjResult;
        }

        // 淡入设置
        QFade qFade = new QFade();
        // Index 0 takes the duration, and indices 1 and 2 go from 0 to 100 here; the fade-out
        // below swaps them to 100 and 0.
        qFade.set(0, FADE_DURATION_MS);
        qFade.set(1, 0);
        qFade.set(2, 100);
        qSlideShowSession.setProperty(20486, qFade);


        // 淡出设置
        QFade qFadeBlack = new QFade();
        qFadeBlack.set(0, FADE_DURATION_MS);
        qFadeBlack.set(1, 100);
        qFadeBlack.set(2, 0);
        qSlideShowSession.setProperty(20487, qFadeBlack);

        // 分辨率
        SlideUtils.updateResolution(qSlideShowSession, new _LocalSize(stExportSize.mWidth, stExportSize.mHeight));
        qSlideShowSession.SetTheme(appThemeId);

        // 构建源信息
        List<String> names = cropCollector.getNames();
        // Crop names are appended after the caller's paths, so 3 paths plus 2 names give sources 0
        // to 4, and the names take indices 3 and 4.
        pathList.addAll(names);
        SlideUtils.initSourceNodes(pathList, cropCollector, range, qSlideShowSession);
        // The listener signals through this monitor; done is a one-element array so the anonymous
        // class can set it while the local stays final.
        final Object lock = new Object();
        final boolean[] done = new boolean[1];
        ret = qSlideShowSession.MakeStoryboard(stExportSize, new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState qSessionState) {
                if (qSessionState == null) {
                    return 1044487;
                }

                CLogger.logDebug(SLIDE_TAG, "SlideSession onSessionStatus: State = " + qSessionState.getStatus() + " ErrCode = " + qSessionState.getErrorCode() + " Duration = " + qSessionState.getDuration() + " CurrTime = " + qSessionState.getCurrentTime());
                // The missing-template code only raises the flag and leaves errCode at 0, so that
                // result still counts as success; any other nonzero code overwrites errCode, and a
                // later error replaces an earlier one.
                if (9428997 == qSessionState.getErrorCode()) {
                    CLogger.logDebug(SLIDE_TAG, "load SlideSession QERR_COMMON_TEMPLATE_MISSING");
                    // 素材缺失错误
                    qeComposePrjResult.templateMissing = true;
                } else if (qSessionState.getErrorCode() != 0) {
                    // session失败
                    qeComposePrjResult.errCode = qSessionState.getErrorCode();
                }

                // 状态为8时唤醒等待线程
                if (8 == qSessionState.getStatus()) {
                    // The result fields are written before this monitor is released, so the
                    // waiting thread sees errCode and templateMissing once it wakes.
                    synchronized (lock) {
                        done[0] = true;
                        lock.notify();
                        CLogger.logDebug(SLIDE_TAG, "load SlideSession notify");
                    }
                }
                return 0;
            }
        }, new IQThemeOperationListener() {
            @Override
            public int onThemeOperation(QThemeOperation qThemeOperation) {

                return 0;
            }
        });

        if (ret != 0) {
            qeComposePrjResult.errCode = ret;
            qeComposePrjResult.slideShowSession = null;
            return qeComposePrjResult;
        }

        // 等待session回调通知
        synchronized (lock) {
            try {
                CLogger.logDebug(SLIDE_TAG, "load SlideSession wait");
                // Looping on the flag covers a status 8 that arrives before this wait starts as
                // well as a wakeup without notify.
                while (!done[0]) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        CLogger.logDebug(SLIDE_TAG, "load SlideSession error loadResult=" + qeComposePrjResult);

        // A failure reported by the listener releases the session here, and the result is
        // returned without it.
        if (!qeComposePrjResult.isSuccess()) {
            if (qeComposePrjResult.slideShowSession != null) {
                qeComposePrjResult.slideShowSession.unInit();
            }
            qeComposePrjResult.slideShowSession = null;
            return qeComposePrjResult;
        }

        // 设置场景外部源
        bindExternalSources(qSlideShowSession, cropCollector);
        return qeComposePrjResult;
    }

    /**
     * 将裁剪信息作为外部源设置给对应的场景。
     *
     * @param cropCollector 头像信息
     */
    private static void bindExternalSources(QSlideShowSession qSession, CropCollector cropCollector) {
        if (cropCollector == null) {
            return;
        }
        QStoryboard qStoryboard = qSession.GetStoryboard();
        if (qStoryboard == null) {
            return;
        }

        int count;
        // Failures while setting property 12376 are printed and swallowed, so the binding loop
        // below still runs after rereading the clip count.
        try { // 所有镜头开启12376属性
            count = qStoryboard.getClipCount();
            for (int i = 0; i < count; i++) {
                QClip clip = qStoryboard.getClip(i);
                clip.setProperty(12376, Boolean.TRUE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        count = qStoryboard.getClipCount();
        for (int i = 0; i < count; i++) {
            QClip clip = qStoryboard.getClip(i);
            // Clip index i selects the tag list from the collector; only scene clips take sources,
            // but other clips still use up an index.
            if (clip instanceof QSceneClip) {
                QSceneClip sceneClip = (QSceneClip) clip;
                QEffect.QEffectExternalSource qEffectExternalSource;
                List<String> tags = cropCollector.getTags(i);
                for (int j = 0; j < tags.size(); j++) {
                    // Each non-empty tag j fills external source slot j, so tags ["a", "", "b"]
                    // set slots 0 and 2 and leave slot 1 alone.
                    if (!TextUtils.isEmpty(tags.get(j))) {
                        qEffectExternalSource = new QEffect.QEffectExternalSource();
                        // Every source gets the same fixed rectangle (0, 0, 10000, 10000), no
                        // rotation, QRange(0, -1) and a QMediaSource built from the tag string.
                        qEffectExternalSource.mCropRect = new QRect(0, 0, 10000, 10000);
                        qEffectExternalSource.mRotation = 0;
                        qEffectExternalSource.mDataRange = new QRange(0, -1);
                        qEffectExternalSource.mSource = new QMediaSource(0, false, tags.get(j));
                        sceneClip.setExternalSource(j, qEffectExternalSource);
                    }
                }
            }
        }
    }
}
