/*
 * Turns the editor's subtitle objects into engine effects on the storyboard's data clip. Each
 * subtitle add, change or list change that bubbleEngine reports is queued on subtitleUpdater. Its
 * process step calls applySubtitle, which creates or updates one effect in group 35. Removals are
 * submitted as tasks on the same processor. After the queue drains, the clip's effects are
 * reapplied to the player and the view is refreshed. The constructor must run first because it
 * wires the engine callbacks and the output listener; only then can load rebuild subtitle objects
 * from effects already on the clip.
 */
package app.bubble.api;

import android.graphics.Rect;

import app.editor.media.EngineManager;
import app.subtitle.engine.SubtitleListener;
import app.subtitle.engine.SubtitleObjectFactory;
import app.subtitle.engine.TransformListener;
import app.subtitle.engine.BubbleManager;
import app.subtitle.engine.FakeObjectController;
import app.engine.overlay.StickerSubtitleManager;
import app.timeindex.TimeIndexManager;
import app.log.Logger;
import app.editor.common.EffectUtils;
import app.mobile.engine.api.queue.TaskExecutor;
import app.mobile.engine.api.queue.ThreadQueueProcessor;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleMeasureResult;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class CoverSubtitleApiImpl implements BubbleEditApi {

    private static final String TAG = "CoverSubtitleAPIImpl";

    /**
     * Host for the storyboard, player, engine manager and frame data. It is queried again on every
     * use rather than cached, so a value that is missing at that moment makes the work skip.
     */
    private BubbleEditHost apiHost;

    /**
     * Built from the host's basic data. The listener and output registrations in the constructor
     * are what drive every later effect update.
     */
    private StickerSubtitleManager bubbleEngine;
    private boolean released = false;

    /**
     * Created on the first call to getSubtitleObjectFactory and reused after that.
     */
    private SubtitleObjectFactory subtitleFactory;


    /**
     * Backing queue for executor; tasks from subtitleUpdater wait here until the executor runs
     * them.
     */
    private LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    private TaskExecutor executor = new TaskExecutor(0, 1,
            0L, TimeUnit.SECONDS, taskQueue);

    /**
     * Batches subtitle objects coming from the output listener. Each queued object goes through
     * process, and the drained hook pushes the resulting clip changes to the player.
     */
    private ThreadQueueProcessor<SubtitleFObject> subtitleUpdater = new ThreadQueueProcessor<SubtitleFObject>(executor) {
        @Override
        public void process(SubtitleFObject subtitleFObject) {
            applySubtitle(subtitleFObject);
        }

        @Override
        public void onDrained() {
            super.onDrained();

            // Host values are fetched here instead of captured. If the storyboard or the player is
            // missing, both the refresh and the info update are skipped.
            final QStoryboard qStoryboard = apiHost.getStoryboard();
            final IPlayerApi iPlayerApi = apiHost.getPlayerApi();

            if (qStoryboard == null || iPlayerApi == null) {
                return;
            }

            // Reapplies the data clip's effects through the player's engine work, passing 6 as
            // given, then refreshes so the processed subtitles become visible.
            iPlayerApi.getEngineWork().applyEffect(qStoryboard.getDataClip(), 6, null);
            iPlayerApi.getEngineWork().refresh();

            String content = "\n"+ CoverSubtitleApiImpl.this.bubbleEngine.toString();
            InfoHelper.getInstance().setInfo2(InfoHelper.Key.StickerSubtitle,content);
        }
    };

    /**
     * Connects bubbleEngine to the engine through a SubtitleEngineCallback and registers the
     * output listener. After this, subtitle events turn into queued effect updates.
     */
    public CoverSubtitleApiImpl(BubbleEditHost basicApi) {
        apiHost = basicApi;
        bubbleEngine = new StickerSubtitleManager(apiHost.getBasicApi().getBasicData());
        bubbleEngine.setListener(new SubtitleEngineCallback() {
            @Override
            public QEngine getEngine() {
                return apiHost.getSupportApi().getEngine();
            }

            @Override
            public long getTemplateTtid(String templateName) {
                // Looks the template up by its path through the template service and returns -1
                // when no template matches.
                VidTemplate templateOld = ModuleServiceMgr.getService(ITemplateService2.class)
                        .getVidTemplateByPath(templateName);
                if (null != templateOld) {
                    return templateOld.getTtidLong();
                }
                return -1;
            }

            @Override
            public int getEffectCount() {
                // Counts effects in group (2, 35) on the data clip, the same group applySubtitle
                // writes to. A missing clip gives 0.
                QStoryboard qStoryboard = apiHost.getStoryboard();
                QClip clip = qStoryboard.getDataClip();
                if (clip != null) {
                    return clip.getEffectCountByGroup(2, 35);
                }
                return 0;
            }

            @Override
            public int getDefaultEffectCount() {
                QStoryboard qStoryboard = apiHost.getStoryboard();
                QClip clip = qStoryboard.getDataClip();
                if (clip != null) {
                    return clip.getEffectCountByGroup(2, 35);
                }
                return 0;
            }

            @Override
            public int[] measureBubble(String effectFilePath, String subtitle) {
                // The stream size handed to the measurement is the source video width and height
                // taken from the basic data.
                QSize streamSize = new QSize();
                streamSize.mWidth = apiHost.getBasicApi().getBasicData().getSourceWidth();
                streamSize.mHeight = apiHost.getBasicApi().getBasicData().getSourceHeight();

                QBubbleMeasureResult measureResult = null;
                // Any exception during measuring is printed and becomes {0, 0} below, so a zero
                // size also means the measurement failed.
                try {
                    measureResult = QStyle.measureBubbleByTemplate(effectFilePath, streamSize, subtitle, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (measureResult != null) {
                    return new int[]{measureResult.bubbleW, measureResult.bubbleH};
                } else {
                    return new int[]{0, 0};
                }
            }

            @Override
            public int[] getAnimatedFrameSize(String effectPath) {
                // Uses a fixed 480x480 stream size, so the result does not depend on the project's
                // video size.
                QSize streamSize = new QSize();
                streamSize.mWidth = 480;
                streamSize.mHeight = 480;
                QStyle.QAnimatedFrameTemplateInfo info = null;
                // A StackOverflowError from the engine call is swallowed and leaves info null,
                // which yields {0, 0}.
                try {
                    info = QUtils.getAnimatedFrameInfo(apiHost.getSupportApi().getEngine(), effectPath, streamSize);
                } catch (StackOverflowError error) {

                }

                if (info == null) {
                    return new int[]{0, 0};
                } else {
                    // Converts the engine rect to an Android Rect only to read its width and
                    // height. A default region with left 10, top 20, right 110 and bottom 70
                    // returns {100, 50}.
                    QRect rect = info.defaultRegion;
                    Rect imageDefault = new Rect(rect.left, rect.top, rect.right, rect.bottom);
                    Logger.log(TAG, "imageDefault: width:" + imageDefault.width() + " /height:" + imageDefault.height());
                    return new int[]{imageDefault.width(), imageDefault.height()};
                }
            }
        });

        //监听当前贴纸是否有改变，监听改变对应的特效，更新到效果上
        bubbleEngine.getBubbleOutputs().register(new BubbleDataOutput() {
            // The sticker and ordering callbacks are empty; only subtitle events reach
            // subtitleUpdater.
            @Override
            public void onSortedObjectsChanged(List<FakeObject> fakeObjects) {

            }

            @Override
            public void onStickerAdded(StickerFObject effectFObject) {
            }

            @Override
            public void onVisibleChanged(List<FakeObject> fakeObjects) {

            }

            @Override
            public void onStickerListChanged(List<StickerFObject> effectFObject) {
            }


            @Override
            public void onSubtitleAdded(final SubtitleFObject subtitleFObject) {
                // Queues the object and schedules a drain so applySubtitle runs for it on the
                // executor. Change events take the same path, so added and changed subtitles share
                // the create-or-update logic.
                subtitleUpdater.add(subtitleFObject);
                subtitleUpdater.scheduleDrain();
            }

            @Override
            public void onSubtitleChanged(final SubtitleFObject subtitleFObject, SubtitleChangedContent changedContent) {
                subtitleUpdater.add(subtitleFObject);
                subtitleUpdater.scheduleDrain();

            }

            @Override
            public void onSubtitleListChanged(final List<SubtitleFObject> subtitleFObjectList) {

                // Queues the whole list before a single scheduleDrain, so the list is handed over
                // as one batch.
                subtitleUpdater.addAll(subtitleFObjectList);
                subtitleUpdater.scheduleDrain();
            }

            @Override
            public void onStickerRemoved(final StickerFObject sameSubtitleFObject) {

            }

            @Override
            public void onSubtitleRemoved(final SubtitleFObject subtitleFObject) {

                // The drain is scheduled before the removal task is submitted, so updates already
                // queued are handed over first.
                subtitleUpdater.scheduleDrain();

                subtitleUpdater.submit(() -> {
                    // Host values are read when the task runs. The task quits if the storyboard or
                    // player is gone by then.
                    final QStoryboard qStoryboard = apiHost.getStoryboard();
                    final IPlayerApi iPlayerApi = apiHost.getPlayerApi();

                    if (qStoryboard == null || iPlayerApi == null) {
                        return;
                    }

                    //移除特效
                    QEffect effect = EffectUtils.getStoryboardEffect(qStoryboard, 35, subtitleFObject.getEffectIndex());
                    QClip clip = qStoryboard.getDataClip();
                    if (clip != null && effect != null) {
                        // The effect is found by the removed object's effect index. It is
                        // destroyed only when removeEffect returns 0, so an effect the clip did
                        // not remove is never destroyed while still attached.
                        int result = clip.removeEffect(effect);
                        if (result == 0) {
                            effect.destory();
                        }
                    }

                    // Refreshes the player here as well, so the removal becomes visible even if no
                    // other update follows.
                    iPlayerApi.getEngineWork().applyEffect(qStoryboard.getDataClip(), 6, null);
                    iPlayerApi.getEngineWork().refresh();
                });
            }


            @Override
            public void onStickerChanged(StickerFObject sameFakeObject) {

            }
        });
    }

    /**
     * Creates or updates the engine effect for one subtitle. An existing effect at the object's
     * index in group 35 is reused unless the object asks to be recreated. Otherwise a new effect
     * is created, inserted and moved to that index. Then the time range, rectangle, frame size,
     * text source and static flag are written. A failing step returns early and leaves the earlier
     * steps applied.
     */
    private void applySubtitle(SubtitleFObject subtitleFObject) {

        QStoryboard qStoryboard = apiHost.getStoryboard();
        EngineManager appContext = apiHost.getSupportApi();

        // A missing storyboard or engine manager skips the subtitle silently; a missing data clip
        // is logged.
        if (qStoryboard == null || appContext == null) {
            return;
        }


        QClip clip = qStoryboard.getDataClip();
        if (clip == null) {
            Logger.error("Error:" + 2);
            return;
        }

        QEngine qEngine = appContext.getEngine();
        QEffect qEffect = null;

        boolean needCreate = false;
        float nextLayerId = -1;

        qEffect = EffectUtils.getStoryboardEffect(qStoryboard, 35, subtitleFObject.getEffectIndex());
        if (qEffect != null) {
            // The existing layer id from property 4100 is kept, so a recreated effect stays on the
            // same layer.
            nextLayerId = (float) qEffect.getProperty(4100);
            needCreate = subtitleFObject.isNeedReCreate();

            //如果配置的需要重新创建QStyle，移除原有的Effect
            if (needCreate) {
                int result = clip.removeEffect(qEffect);
                // The old effect is destroyed only after a successful removal, and the replacement
                // below is created with the old layer id.
                if (result == 0) {
                    qEffect.destory();
                }
            }
        } else {
            //获取下一层ID
            nextLayerId = CoverSubtitleUtil.getNextLayerId(clip, 35, 2200.0F);
            needCreate = true;
        }

        //判断是否要重建Effect
        if (needCreate) {

            qEffect = new QEffect();

            int res = 0;
            // isAnimXyt picks the first create argument, 1 when set and 2 otherwise; the other
            // arguments are the same in both branches.
            if (subtitleFObject.isAnimXyt()) {
                res = qEffect.create(qEngine, 1, 2, 35, nextLayerId);
            } else {
                res = qEffect.create(qEngine, 2, 2, 35, nextLayerId);
            }

            if (res != 0) {
                Logger.log("updateSubtitle", "QEffect.create :" + res);
                return;
            }

            // Inserting and then moving places the effect at the object's effect index, which is
            // the index later lookups and removal use.
            res = clip.insertEffect(qEffect);
            if (res != 0) {
                Logger.log("updateSubtitle", " clip.insertEffec :" + res);
                return;
            }

            res = clip.moveEffect(qEffect, subtitleFObject.getEffectIndex());
            if (res != 0) {
                Logger.log("updateSubtitle", " clip.moveEffect :" + res);
                return;
            }
        }

        // QRange takes a start and a length, so a subtitle running from 1000 to 4000 gives
        // QRange(1000, 3000).
        int res = qEffect.setProperty(4098, new QRange(subtitleFObject.getStartTime(), subtitleFObject.getEndTime() - subtitleFObject.getStartTime()));
        if (res != 0) {
            return;
        }

        float xPosToEngine = subtitleFObject.getX(); //编辑的字幕的x,y表示中心点，引擎里面因为是左上右下，所以这里需要转换为引擎的rect
        float yPosToEngine = subtitleFObject.getY();//编辑的字幕的x,y表示中心点，引擎里面因为是左上右下，所以这里需要转换为引擎的rect
        float widthForEngine = subtitleFObject.getWidthRatio();//引擎的宽度
        float heightForEngine = subtitleFObject.getHeightRatio();//引擎的高度

        // Only x and y are scaled by 10000; the width and height ratios are halved as they are.
        // With x 0.5, y 0.25, width 2000 and height 1000, the rect is left 4000, top 2000, right
        // 6000 and bottom 3000.
        QRect pos = new QRect((int) (xPosToEngine * 10000 - widthForEngine / 2), (int) (yPosToEngine * 10000 - heightForEngine / 2), (int) (xPosToEngine * 10000 + widthForEngine / 2), (int) (yPosToEngine * 10000 + heightForEngine / 2));
        qEffect.setProperty(4102, pos);

        QPoint qPoint = new QPoint();
        // Frame width and height from the basic data go into property 4110 as a point. A failure
        // here stops before the text source is set.
        qPoint.x = apiHost.getBasicApi().getBasicData().getFrameWidth();
        qPoint.y = apiHost.getBasicApi().getBasicData().getFrameHeight();

        res = qEffect.setProperty(4110, qPoint);
        if (res != 0) {
            return;
        }

        // The center is recomputed from the integer rect; for the example above it is (5000,
        // 2500).
        QPoint centerPos = new QPoint((pos.left + pos.right) / 2, (pos.top + pos.bottom) / 2); //这个矩形方框的中心点

        int color = subtitleFObject.getColor();
        String text = subtitleFObject.getText();
        long templateId = subtitleFObject.getTemplateId();

        QBubbleTextSource source = new QBubbleTextSource(color, subtitleFObject.isVerFlip(), subtitleFObject.isHorFlip(), subtitleFObject.getShowAngle(), centerPos, pos, 100, color, text, templateId, "");
        source.textAlignment = subtitleFObject.getTextAlignment();

        QBubbleTextSource.QTextExtraEffect textExtraEffect = source.new QTextExtraEffect();
        // The extra effect is always enabled. Shadow off is expressed by zeroing the radius, color
        // and offsets, not by disabling the effect.
        textExtraEffect.enableEffect = true;
        if (subtitleFObject.isEnableShadow()) {

            textExtraEffect.shadowBlurRadius = subtitleFObject.getShadowBlurRadius();
            textExtraEffect.shadowColor = subtitleFObject.getShadowColor();
            textExtraEffect.shadowXShift = subtitleFObject.getShadowXShift();
            textExtraEffect.shadowYShift = subtitleFObject.getShadowYShift();
        } else {
            textExtraEffect.shadowBlurRadius = 0;
            textExtraEffect.shadowColor = 0;
            textExtraEffect.shadowXShift = 0;
            textExtraEffect.shadowYShift = 0;
        }
        source.tee = textExtraEffect;

        // Wraps the text source in a QMediaSource. A failure here stops before the static flag is
        // written.
        res = qEffect.setProperty(4104, new QMediaSource(2, true, source));
        if (res != 0) {
            Logger.log("updateSubtitle", "setProperty(QEffect.PROP_VIDEO_FRAME_SOURCE Error:" + res);
            return;
        }

        // The flag is true for objects in group 35 or with animation off, so a group 35 subtitle
        // gets true even when its animation is open.
        res = qEffect.setProperty(4126, subtitleFObject.getGroupId() == 35 || !subtitleFObject.isOpenAnim());
        if (res != 0) {
            Logger.log("updateSubtitle", "setProperty(QEffect.PROP_VIDEO_FRAME_STATIC Error:" + res);
        }
    }

    public StickerSubtitleManager getBubbleEngine() {
        return bubbleEngine;
    }

    public void release() {
        this.released = true;
        TimeIndexManager.reset();
        bubbleEngine.release();
    }

    @Override
    public TransformListener getTransformListener() {
        return bubbleEngine.getTransformListener();
    }

    @Override
    public FakeObjectController getFakeObjectController() {
        return bubbleEngine.getFakeObjectController();
    }

    @Override
    public SubtitleObjectFactory getSubtitleObjectFactory() {
        // Built once. Both methods create subtitles in group 35 through bubbleEngine's subtitle
        // controller, which matches the group applySubtitle writes to.
        if (subtitleFactory == null) {
            subtitleFactory = new SubtitleObjectFactory() {
                @Override
                public SubtitleFObject createSubtitleById(String subtitleId) {
                    return bubbleEngine.getSubtitleController().createSubtitle(subtitleId, 35);
                }

                @Override
                public SubtitleFObject createSubtitleFromEffect(QEffect qEffect, int effectIndex) {
                    return bubbleEngine.getSubtitleController().createSubtitleFromEffect(qEffect, effectIndex, 35);
                }
            };
        }
        return subtitleFactory;
    }

    @Override
    public SubtitleListener getSubtitleListener() {
        return bubbleEngine.getSubtitleController().getListener();
    }

    @Override
    public BubbleManager getDataApi() {
        return bubbleEngine.getBubbleManager();
    }

    /**
     * Rebuilds subtitle objects from the group (2, 35) effects already on the data clip, using the
     * loop position i as each object's effect index, and adds them to the data API. A null effect
     * is skipped but still uses up its index.
     */
    @Override
    public void load() {
        QStoryboard qStoryboard = apiHost.getStoryboard();
        if (qStoryboard == null) {
            Logger.log(TAG, "load failed : qStoryboard==null");
            return;
        }
        QClip clip = qStoryboard.getDataClip();
        if (clip == null) {
            Logger.log(TAG, "load failed : qStoryboard.getDataClip() == null");
            return;
        }

        int subClipCount = clip.getEffectCountByGroup(2, 35);

        if (subClipCount > 0) {
            for (int i = 0; i < subClipCount; i++) {
                QEffect qEffect = clip.getEffectByGroup(2, 35, i);
                if (qEffect != null) {
                    SubtitleFObject subtitleFObject = getSubtitleObjectFactory().createSubtitleFromEffect(qEffect, i);
                    getDataApi().addObject(subtitleFObject);
                }
            }
        }
    }
}
