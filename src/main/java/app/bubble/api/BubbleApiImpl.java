/*
 * Bridges the editor's subtitle and sticker objects to engine effects on the storyboard's data
 * clip. A StickerSubtitleManager holds the objects, and its BubbleDataOutput callbacks push added,
 * changed or listed objects into two ThreadQueueProcessors that share one executor. Each processor
 * hands every object to updateSubtitle or updateSticker, which find the group 3 or group 8 effect
 * at the object's effect index, create it if needed and write its properties; the drain hooks then
 * reapply the data clip to the player and refresh. The update, removal and drain paths fall back
 * to the ExportSettings storyboard when the host storyboard has no data clip, while load rebuilds
 * objects only from the host clip.
 */
package app.bubble.api;

import android.graphics.Rect;

import app.timeindex.TimeIndexManager;
import app.editor.media.EngineManager;
import app.engine.overlay.StickerSubtitleManager;
import app.log.Logger;
import app.subtitle.engine.BubbleManager;
import app.subtitle.engine.FakeObjectController;
import app.subtitle.engine.FObjectFactory;
import app.subtitle.engine.StickerListener;
import app.subtitle.engine.SubtitleListener;
import app.subtitle.engine.TransformListener;
import app.editor.common.EffectUtils;
import audio.bgm.ExportSettings;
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

public class BubbleApiImpl implements BubbleApi {
    private static final String TAG = "BubbleAPIImpl";
    /**
     * Owns the subtitle and sticker objects; the listener, controller and data accessors below
     * delegate to it, and its outputs feed the two processors.
     */
    private StickerSubtitleManager stickerSubtitleManager;
    private BubbleHost bubbleHost;

    private boolean released = false;
    /**
     * Built lazily by getObjectFactory and reused afterwards; being public, it can also be read or
     * replaced from outside.
     */
    public FObjectFactory objectFactory;

    private LinkedBlockingQueue<Runnable> queue;
    private TaskExecutor executor;

    /**
     * Queue subtitle and sticker objects for updateSubtitle and updateSticker.
     */
    private ThreadQueueProcessor<SubtitleFObject> subtitleProcessor;
    private ThreadQueueProcessor<StickerFObject> stickerProcessor;

    public BubbleApiImpl(final BubbleHost bubbleHost) {
        this.bubbleHost = bubbleHost;
        queue = new LinkedBlockingQueue<>();
        // The single executor that both processors are built on, so subtitle and sticker work
        // share the same queue.
        executor = new TaskExecutor(
                0, 1, 0L, TimeUnit.SECONDS,
                queue);
        // Each subtitle object taken from the processor goes to updateSubtitle; the drain hook
        // then pushes the data clip to the player once.
        subtitleProcessor = new ThreadQueueProcessor<SubtitleFObject>(executor) {
            @Override
            public void process(SubtitleFObject subtitleFObject) {
                BubbleApiImpl.this.updateSubtitle(subtitleFObject);
            }

            @Override
            public void onDrained() {
                super.onDrained();
                // Storyboard and player are read afresh on every drain; a missing storyboard skips
                // both the reapply and the info update.
                QStoryboard qStoryboard = bubbleHost.getStoryboard();
                IPlayerApi playerApi = bubbleHost.getPlayerApi();
                if (qStoryboard == null) {
                    return;
                }
                QClip dataClip = qStoryboard.getDataClip();
                if (dataClip == null) {
                    // When the host storyboard has no data clip, the clip of the ExportSettings
                    // storyboard is applied instead.
                    dataClip = ExportSettings.getInstance().getStoryboard().getDataClip();
                }
                // Reapplies the whole data clip with argument 6 and refreshes, so the player takes
                // up the edits made by process in one pass rather than after each object.
                playerApi.getEngineWork().applyEffect(dataClip, 6, null);
                playerApi.getEngineWork().refresh();
                // Publishes the manager's string form to InfoHelper, prefixed by a newline,
                // directly inside the drain hook.
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.StickerSubtitle, "\n" + stickerSubtitleManager.toString());
            }
        };
        // Same shape as the subtitle processor, except that objects go to updateSticker.
        stickerProcessor = new ThreadQueueProcessor<StickerFObject>(executor) {
            @Override
            public void process(StickerFObject stickerFObject) {
                BubbleApiImpl.this.updateSticker(stickerFObject);
            }

            @Override
            public void onDrained() {
                super.onDrained();
                QStoryboard qStoryboard = bubbleHost.getStoryboard();
                IPlayerApi playerApi = bubbleHost.getPlayerApi();
                if (qStoryboard == null) {
                    return;
                }
                QClip dataClip = qStoryboard.getDataClip();
                if (dataClip == null) {
                    dataClip = ExportSettings.getInstance().getStoryboard().getDataClip();
                }
                playerApi.getEngineWork().applyEffect(dataClip, 6, null);
                playerApi.getEngineWork().refresh();
                // Unlike the subtitle processor, the info update is posted through the host
                // handler instead of being made inline, and it has no leading newline.
                bubbleHost.getHandler().post(() ->
                        updateInfo());
            }

            private void updateInfo() {
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.StickerSubtitle, stickerSubtitleManager.toString());
            }
        };
        // Created after both processors exist and before the outputs are registered, so no output
        // callback can reach a null processor; the drain hooks read this field only when they run.
        stickerSubtitleManager = new StickerSubtitleManager(bubbleHost.getBasicApi().getBasicData());
        // Gives the manager engine access, template ids, effect counts and measurements, all taken
        // from the host and the data clip.
        stickerSubtitleManager.setListener(new SubtitleEngineCallback() {
            @Override
            public QEngine getEngine() {
                return bubbleHost.getSupportApi().getEngine();
            }

            @Override
            public long getTemplateTtid(String stylePath) {
                // Resolves the style path through the template service; the result is -1 when the
                // service returns no template for that path.
                ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
                VidTemplate template = templateService.getVidTemplateByPath(stylePath);
                return template != null ? template.getTtidLong() : -1;
            }

            @Override
            public int getEffectCount() {
                // Counts group (2, 3) effects, the group that load reads subtitles from; falls
                // back to the ExportSettings clip and returns 0 when neither clip exists.
                QClip quClip = bubbleHost.getStoryboard().getDataClip();
                if (quClip == null) {
                    quClip = ExportSettings.getInstance().getStoryboard().getDataClip();
                }
                return quClip != null ? quClip.getEffectCountByGroup(2, 3) : 0;
            }

            @Override
            public int getDefaultEffectCount() {
                // Same lookup for group (2, 8), the group that load reads stickers from and
                // getMaxDuration scans.
                QClip quClip = bubbleHost.getStoryboard().getDataClip();
                if (quClip == null) {
                    quClip = ExportSettings.getInstance().getStoryboard().getDataClip();
                }
                return quClip != null ? quClip.getEffectCountByGroup(2, 8) : 0;
            }

            @Override
            public int[] measureBubble(String stylePath, String text) {
                QSize qSize = new QSize();
                // Measures against the source width and height; a bubble measured at 320 by 90
                // returns {320, 90}.
                qSize.mWidth = bubbleHost.getBasicApi().getBasicData().getSourceWidth();
                qSize.mHeight = bubbleHost.getBasicApi().getBasicData().getSourceHeight();
                QBubbleMeasureResult res = null;
                // Any exception is printed and leaves res null, and a null result from the
                // measurement is treated the same way: both return {0, 0}.
                try {
                    res = QStyle.measureBubbleByTemplate(stylePath, qSize, text,
                            null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (res != null) {
                    int[] ret = new int[2];
                    ret[0] = res.bubbleW;
                    ret[1] = res.bubbleH;
                    return ret;
                }
                return new int[]{0, 0};
            }

            @Override
            public int[] getAnimatedFrameSize(String path) {
                QSize size = new QSize();
                // A fixed 480 by 480 size is passed to the frame-info query whatever the source or
                // frame size.
                size.mWidth = 480;
                size.mHeight = 480;

                QStyle.QAnimatedFrameTemplateInfo info = null;
                // A StackOverflowError from the query is swallowed and leaves info null, so the
                // method returns {0, 0}.
                try {
                    info = QUtils.getAnimatedFrameInfo(bubbleHost.getSupportApi().getEngine(),
                            path, size);
                } catch (StackOverflowError e) {
                    // ignored; handled as missing frame info below
                }
                if (info == null) {
                    return new int[]{0, 0};
                }
                QRect rect = info.defaultRegion;
                // Width and height come from the template's default region: left 40, right 440,
                // top 60, bottom 260 give {400, 200}.
                Rect defaultRegion = new Rect(rect.left,
                        rect.top,
                        rect.right,
                        rect.bottom);
                Logger.debug(TAG, "imageDefault: width:" + defaultRegion.width()
                        + " /height:" + defaultRegion.height());
                return new int[]{defaultRegion.width(), defaultRegion.height()};
            }
        });
        // Add and change events queue the single object and schedule a drain, and list events
        // queue every element; sorted-order and visibility changes are ignored here.
        stickerSubtitleManager.getBubbleOutputs().register(new BubbleDataOutput() {
            @Override
            public void onStickerAdded(StickerFObject fObject) {
                stickerProcessor.add(fObject);
                stickerProcessor.scheduleDrain();
            }

            @Override
            public void onStickerRemoved(final StickerFObject fObject) {
                // Removal queues no object: it schedules a drain and submits a task on the sticker
                // processor that deletes the group 8 effect at the object's effect index.
                stickerProcessor.scheduleDrain();
                stickerProcessor.submit(new Runnable() {
                    @Override
                    public void run() {
                        QStoryboard qStoryboard = bubbleHost.getStoryboard();
                        IPlayerApi playerApi = bubbleHost.getPlayerApi();
                        if (qStoryboard == null
                                || playerApi == null) {
                            return;
                        }
                        QClip qClip = qStoryboard.getDataClip();
                        if (qClip == null) {
                            // The fallback replaces the storyboard as well as the clip, so the
                            // effect lookup and the later apply both use the ExportSettings
                            // storyboard.
                            qStoryboard = ExportSettings.getInstance().getStoryboard();
                            qClip = qStoryboard.getDataClip();
                        }
                        QEffect qEffect = EffectUtils.getStoryboardEffect(qStoryboard, 8, fObject.getEffectIndex());
                        if (qClip != null && qEffect != null) {
                            // The effect is destroyed only when the clip accepted the removal with
                            // return value 0; otherwise it is left as it is.
                            int ret = qClip.removeEffect(qEffect);
                            if (ret == 0) {
                                qEffect.destory();
                            }
                        }
                        // Reapply and refresh run even when nothing was removed, for example when
                        // no effect exists at that index.
                        playerApi.getEngineWork().applyEffect(qStoryboard.getDataClip(), 6, null);
                        playerApi.getEngineWork().refresh();
                    }
                });
            }

            @Override
            public void onStickerChanged(StickerFObject fObject) {
                stickerProcessor.add(fObject);
                stickerProcessor.scheduleDrain();
            }

            @Override
            public void onSortedObjectsChanged(List<FakeObject> list) {

            }

            @Override
            public void onVisibleChanged(List<FakeObject> list) {

            }

            @Override
            public void onStickerListChanged(List<StickerFObject> list) {
                // Every sticker in the list is queued, not only the changed ones, so each has all
                // its properties rewritten when processed.
                stickerProcessor.addAll(list);
                stickerProcessor.scheduleDrain();
            }

            @Override
            public void onSubtitleListChanged(final List<SubtitleFObject> fObject) {
                subtitleProcessor.addAll(fObject);
                subtitleProcessor.scheduleDrain();
            }

            @Override
            public void onSubtitleRemoved(final SubtitleFObject fObject) {
                // Mirrors onStickerRemoved, except that the lookup uses group 3.
                subtitleProcessor.scheduleDrain();
                subtitleProcessor.submit(new Runnable() {
                    @Override
                    public void run() {
                        QStoryboard qStoryboard = bubbleHost.getStoryboard();
                        IPlayerApi playerApi = bubbleHost.getPlayerApi();
                        if (qStoryboard == null
                                || playerApi == null) {
                            return;
                        }
                        QClip qClip = qStoryboard.getDataClip();
                        if (qClip == null) {
                            qStoryboard = ExportSettings.getInstance().getStoryboard();
                            qClip = qStoryboard.getDataClip();
                        }
                        QEffect qEffect = EffectUtils.getStoryboardEffect(qStoryboard, 3, fObject.getEffectIndex());
                        if (qClip != null && qEffect != null) {
                            int ret = qClip.removeEffect(qEffect);
                            if (ret == 0) {
                                qEffect.destory();
                            }
                        }
                        playerApi.getEngineWork().applyEffect(qStoryboard.getDataClip(), 6, null);
                        playerApi.getEngineWork().refresh();
                    }
                });
            }

            @Override
            public void onSubtitleAdded(SubtitleFObject fObject) {
                subtitleProcessor.add(fObject);
                subtitleProcessor.scheduleDrain();
            }

            @Override
            public void onSubtitleChanged(SubtitleFObject fObject, BubbleDataOutput.SubtitleChangedContent changedContent) {
                // The kind of change is not looked at; the whole object is requeued and all its
                // properties rewritten.
                subtitleProcessor.add(fObject);
                subtitleProcessor.scheduleDrain();
            }
        });
    }

    /**
     * Returns the largest property 4100 value among the group (2, 8) effects, floored at 600, plus
     * 0.0001. updateSticker uses it as the layer id of a new sticker, so the new value lies just
     * above every existing one: values 600.5 and 602 give 602.0001, and no values or none above
     * 600 give 600.0001.
     */
    private static float getMaxDuration(QClip clip) {
        int count = clip.getEffectCountByGroup(2, 8);
        float max = 600;
        for (int index = 0; index < count; index++) {
            QEffect effect = clip.getEffectByGroup(2, 8, index);
            // Null effects are skipped without ending the loop, so later effects are still
            // compared.
            if (effect != null) {
                Float duration = (Float) effect.getProperty(4100);
                if (duration > max) {
                    max = duration;
                }
            }
        }
        return max + 0.0001f;
    }

    /**
     * Writes a sticker object onto its group 8 effect, creating and inserting the effect if none
     * exists at the object's effect index. Each property write ends the method on a nonzero
     * return, so the properties after a failed one keep their earlier values.
     */
    private void updateSticker(StickerFObject fObject) {
        QStoryboard qStoryboard = bubbleHost.getStoryboard();
        EngineManager engineManager = bubbleHost.getSupportApi();
        // With no host storyboard nothing is updated; only a storyboard that lacks a data clip
        // falls back to ExportSettings.
        if (qStoryboard == null) {
            return;
        }
        QClip qClip = qStoryboard.getDataClip();
        if (qClip == null) {
            qStoryboard = ExportSettings.getInstance().getStoryboard();
            qClip = ExportSettings.getInstance().getStoryboard().getDataClip();
        }
        if (qClip == null) {
            Logger.error("Error:2");
            return;
        }
        QEffect qEffect = EffectUtils.getStoryboardEffect(qStoryboard, 8, fObject.getEffectIndex());
        // A new effect gets its layer id from getMaxDuration; if create or insertEffect fails, the
        // method returns and no property is written.
        if (qEffect == null) {
            QEngine qEngine = engineManager.getEngine();
            float effectLayerId = getMaxDuration(qClip);
            qEffect = new QEffect();
            int ret = qEffect.create(qEngine, 2, 2, 8, effectLayerId);
            if (ret != 0) {
                return;
            }

            ret = qClip.insertEffect(qEffect);
            if (ret != 0) {
                return;
            }
        }
        Logger.debug(TAG, "updateSticker: " + fObject + "path:" + fObject.getEffectPath());

        // Source path is written first, so a failure here leaves timing, position and the rest
        // unchanged.
        int ret = qEffect.setProperty(4104, new QMediaSource(0, false, fObject.getEffectPath()));
        if (ret != 0) {
            return;
        }
        // Range is start plus length: start 1000 and end 3500 give QRange(1000, 2500).
        ret = qEffect.setProperty(4098, new QRange(fObject.getStartTime(), fObject.getEndTime() - fObject.getStartTime()));
        if (ret != 0) {
            return;
        }
        // Center is scaled by 10000 and the width and height ratios are extents in that scale, so
        // x 0.5 with width ratio 2000 gives left 4000 and right 6000; the int casts truncate
        // toward zero.
        QRect rect = new QRect((int) (fObject.getX() * 10000 - fObject.getWidthRatio() / 2.0f), (int) (fObject.getY() * 10000 - fObject.getHeightRatio() / 2.0f),
                (int) (fObject.getX() * 10000 + fObject.getWidthRatio() / 2.0f), (int) (fObject.getY() * 10000 + fObject.getHeightRatio() / 2.0f));
        ret = qEffect.setProperty(4102, rect);
        if (ret != 0) {
            return;
        }
        QPoint point = new QPoint();
        // Frame width and height from the host's basic data are written as a point.
        point.x = bubbleHost.getBasicApi().getBasicData().getFrameWidth();
        point.y = bubbleHost.getBasicApi().getBasicData().getFrameHeight();

        ret = qEffect.setProperty(4110, point);
        if (ret != 0) {
            return;
        }
        ret = qEffect.setProperty(4121, Float.valueOf(fObject.getShowAngle()));

        if (ret != 0) {
            return;
        }
        ret = qEffect.setProperty(4122, Boolean.valueOf(fObject.isHorFlip()));

        if (ret != 0) {
            return;
        }
        ret = qEffect.setProperty(4123, Boolean.valueOf(fObject.isHorFlip()));
        if (ret != 0) {
            return;
        }
        // A failure of this last property is only logged, under a tag that names updateSubtitle.
        int nRet = qEffect.setProperty(4126, !fObject.isOpenAnim());
        if (nRet != 0) {
            Logger.debug("updateSubtitle", "setProperty(QEffect.PROP_VIDEO_FRAME_STATIC Error:" + nRet);
        }
    }

    /**
     * Writes a subtitle object onto its group 3 effect. An existing effect is reused unless the
     * object asks for re-creation, in which case it is removed, destroyed and rebuilt with the
     * same layer id; a missing effect is built with a layer id from
     * CoverSubtitleUtil.getNextLayerId for group 3 with 1000.
     */
    private void updateSubtitle(SubtitleFObject fObject) {
        QStoryboard qStoryboard = bubbleHost.getStoryboard();
        EngineManager engineManager = bubbleHost.getSupportApi();
        // Unlike updateSticker, a null EngineManager also stops the update.
        if (qStoryboard == null || engineManager == null) {
            return;
        }
        QClip qClip = qStoryboard.getDataClip();
        if (qClip == null) {
            qStoryboard = ExportSettings.getInstance().getStoryboard();
            qClip = ExportSettings.getInstance().getStoryboard().getDataClip();
        }
        if (qClip == null) {
            Logger.error("Error:2");
            return;
        }
        QEffect qEffect = EffectUtils.getStoryboardEffect(qStoryboard, 3, fObject.getEffectIndex());
        float effectLayerId;
        boolean forceCreate;
        if (qEffect != null) {
            // The old layer id is read before any removal, so a re-created effect keeps the same
            // value.
            effectLayerId = (float) qEffect.getProperty(4100);
            if (fObject.isNeedReCreate()) {
                int ret = qClip.removeEffect(qEffect);
                if (ret == 0) {
                    qEffect.destory();
                }
                forceCreate = true;
            } else {
                forceCreate = false;
            }
        } else {
            forceCreate = true;
            effectLayerId = CoverSubtitleUtil.getNextLayerId(qClip, 3, 1000);
        }
        QEngine qEngine = engineManager.getEngine();
        if (forceCreate) {
            qEffect = new QEffect();
            int ret;
            // Objects flagged isAnimXyt create the effect with first argument 1, all others with
            // 2.
            if (fObject.isAnimXyt()) {
                ret = qEffect.create(qEngine, 1, 2, 3, effectLayerId);
            } else {
                ret = qEffect.create(qEngine, 2, 2, 3, effectLayerId);
            }
            if (ret != 0) {
                Logger.debug("updateSubtitle", "QEffect.create :" + ret);
                return;
            }
            ret = qClip.insertEffect(qEffect);
            if (ret != 0) {
                Logger.debug("updateSubtitle", " clip.insertEffec :" + ret);
                return;
            }
            // After insertion the effect is moved to the object's effect index, the same index the
            // lookup above uses.
            ret = qClip.moveEffect(qEffect, fObject.getEffectIndex());
            if (ret != 0) {
                Logger.debug("updateSubtitle", " clip.moveEffect :" + ret);
                return;
            }
        }
        int ret = qEffect.setProperty(4098, new QRange(fObject.getStartTime(), fObject.getEndTime() - fObject.getStartTime()));
        if (ret != 0) {
            return;
        }
        // Same rectangle rule as in updateSticker.
        QRect rect = new QRect((int) (fObject.getX() * 10000 - fObject.getWidthRatio() / 2.0f), (int) (fObject.getY() * 10000 - fObject.getHeightRatio() / 2.0f),
                (int) (fObject.getX() * 10000 + fObject.getWidthRatio() / 2.0f), (int) (fObject.getY() * 10000 + fObject.getHeightRatio() / 2.0f));
        ret = qEffect.setProperty(4102, rect);
        QPoint point = new QPoint();
        point.x = bubbleHost.getBasicApi().getBasicData().getFrameWidth();
        point.y = bubbleHost.getBasicApi().getBasicData().getFrameHeight();

        ret = qEffect.setProperty(4110, point);
        if (ret != 0) {
            return;
        }
        // Shift center is the midpoint of the rectangle: left 4000 and right 6000 give x 5000.
        QPoint shiftCenter = new QPoint((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
        QBubbleTextSource ts = new QBubbleTextSource(fObject.getColor(), fObject.isVerFlip(), fObject.isHorFlip(), fObject.getShowAngle(), shiftCenter,
                rect, 100, fObject.getColor(), fObject.getText(), fObject.getTemplateId(), "");
        ts.textAlignment = fObject.getTextAlignment();
        QBubbleTextSource.QTextExtraEffect qTextExtraEffect = ts.new QTextExtraEffect();
        // The extra effect is enabled in both branches; with shadow off, its shadow fields are set
        // to zero explicitly.
        qTextExtraEffect.enableEffect = true;
        if (fObject.isEnableShadow()) {
            qTextExtraEffect.shadowBlurRadius = fObject.getShadowBlurRadius();
            qTextExtraEffect.shadowColor = fObject.getShadowColor();
            qTextExtraEffect.shadowXShift = fObject.getShadowXShift();
            qTextExtraEffect.shadowYShift = fObject.getShadowYShift();
        } else {
            qTextExtraEffect.shadowBlurRadius = 0;
            qTextExtraEffect.shadowColor = 0;
            qTextExtraEffect.shadowXShift = 0;
            qTextExtraEffect.shadowYShift = 0;
        }
        ts.tee = qTextExtraEffect;

        // Text source is written after position and frame size; a failure returns before the last
        // property is set.
        ret = qEffect.setProperty(4104, new QMediaSource(2, true, ts));
        if (ret != 0) {
            Logger.debug("updateSubtitle", "setProperty(QEffect.PROP_VIDEO_FRAME_SOURCE Error:" + ret);
            return;
        }
        // Failure is only logged, and the properties written before it stay in place.
        int nRet = qEffect.setProperty(4126, !fObject.isOpenAnim());
        if (nRet != 0) {
            Logger.debug("updateSubtitle", "setProperty(QEffect.PROP_VIDEO_FRAME_STATIC Error:" + nRet);
        }
    }

    public StickerSubtitleManager getStickerSubtitleManager() {
        return stickerSubtitleManager;
    }

    /**
     * Marks the instance released, calls the static TimeIndexManager.reset and releases the
     * manager; the processors and executor are not touched here.
     */
    public void release() {
        released = true;
        TimeIndexManager.reset();
        stickerSubtitleManager.release();
    }

    @Override
    public TransformListener getTransformListener() {
        return stickerSubtitleManager.getTransformListener();
    }

    @Override
    public FakeObjectController getFakeObjectController() {
        return stickerSubtitleManager.getFakeObjectController();
    }

    @Override
    public FObjectFactory getObjectFactory() {
        // Built on the first call and cached; its methods pass group 3 to the subtitle controller
        // and 8 to the sticker controller, the same groups the update paths use.
        if (objectFactory == null) {
            objectFactory = new FObjectFactory() {

                @Override
                public SubtitleFObject createSubtitleFromEffect(QEffect qEffect, int index) {
                    return stickerSubtitleManager.getSubtitleController().createSubtitleFromEffect(qEffect, index, 3);
                }

                @Override
                public StickerFObject createStickerFromEffect(QEffect qEffect, int index) {
                    return stickerSubtitleManager.getStickerController().createStickerFromEffect(qEffect, index, 8);
                }

                @Override
                public StickerFObject createStickerById(String filePath) {
                    return stickerSubtitleManager.getStickerController().createSticker(filePath, 8);

                }

                @Override
                public SubtitleFObject createSubtitleById(String filePath) {
                    return stickerSubtitleManager.getSubtitleController().createSubtitle(filePath, 3);
                }
            };
        }
        return objectFactory;
    }

    @Override
    public SubtitleListener getSubtitleListener() {
        return stickerSubtitleManager.getSubtitleController().getListener();
    }

    @Override
    public BubbleManager getDataApi() {
        return stickerSubtitleManager.getBubbleManager();
    }

    @Override
    public StickerListener getStickerApi() {
        return stickerSubtitleManager.getStickerController().getListener();
    }

    @Override
    public void load() {
        // Only the host storyboard is read. Unlike the update paths there is no ExportSettings
        // fallback, so a missing storyboard or data clip logs a message and loads nothing.
        QStoryboard storyboard = bubbleHost.getStoryboard();
        if (storyboard == null) {
            Logger.debug(TAG, "load failed : qStoryboard==null");
            return;
        }
        QClip qClip = storyboard.getDataClip();
        if (qClip == null) {
            Logger.debug(TAG, "load failed : qStoryboard.getDataClip() == null");
            return;
        }
        {
            //加载字幕
            int count = qClip.getEffectCountByGroup(2, 3);
            // Subtitles are loaded before stickers; each object gets its position i within the
            // group, and a null effect is skipped without shifting later indices.
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    QEffect effect = qClip.getEffectByGroup(2, 3, i);
                    if (effect != null) {
                        SubtitleFObject fObject = getObjectFactory().createSubtitleFromEffect(effect, i);
                        getDataApi().addObject(fObject);
                    }
                }
            }
        }
        {
            //贴纸
            int count = qClip.getEffectCountByGroup(2, 8);
            // Stickers come from group (2, 8) with the same indexing.
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    QEffect effect = qClip.getEffectByGroup(2, 8, i);
                    if (effect != null) {
                        StickerFObject fObject = getObjectFactory().createStickerFromEffect(effect, i);
                        getDataApi().addObject(fObject);
                    }
                }
            }
        }
    }
}
