/*
 * Turns activity parameters given to the editor into a filter, theme, lyric theme or sticker id,
 * and later plays a timed selection on the matching tab. parseActivities checks the start of the
 * hex id and, for themes, the subtype, then stores the parsed id in one field; the getters return
 * those fields. scheduleAnimation posts Runnables on a Handler. For normal editors it first
 * switches the tab and then animates the selection; for the lyric editor it animates at once.
 * onRelease removes any of these Runnables still queued.
 */
package editor.api.impl;

import android.os.Handler;
import android.text.TextUtils;

import app.log.Logger;

import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;

import java.util.LinkedList;
import java.util.List;

import editor.api.ActivitiesPresenter;

/**
 * 负责解析活动和执行回调任务的。
 *
 */
public class ActivitiesPresenterImpl implements ActivitiesPresenter {
    private static final String TAG = "EditorActivities";

    /**
     * Ids default to 0, which scheduleAnimation reads as nothing to show; parseActivities
     * overwrites an id only when parsing succeeds.
     */
    private long themeId;
    private long filterId;

    /**
     * Starts empty. A successful sticker parse replaces it with a new list of one id. The getter
     * returns this live list, not a copy.
     */
    private List<Long> stickerIds = new LinkedList<>();
    private ActivitiesRequest request;

    private long lyricThemeId;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so all
     * posted Runnables run on that thread, and construction needs a thread with a Looper.
     */
    private Handler handler = new Handler();

    /**
     * The three Runnables are kept in fields so onRelease can cancel them. showRunnable reads
     * hideRunnable through the field when it runs, so hideRunnable only has to be assigned before
     * showRunnable fires.
     */
    private Runnable showRunnable;
    private Runnable animRunnable;
    private Runnable hideRunnable;

    public ActivitiesPresenterImpl(ActivitiesRequest request) {
        this.request = request;
    }

    /**
     * With this constructor, setRequest must be called before scheduleAnimation, because that
     * method uses request at once.
     */
    public ActivitiesPresenterImpl() {
    }

    @Override
    public void parseActivities(ToolActivitiesParams activitiesParams) {
        // Null params or an empty ttidHex leave every id unchanged. Only one branch runs, chosen
        // by how ttidHex starts; any other start is ignored.
        if (activitiesParams != null && !TextUtils.isEmpty(activitiesParams.ttidHex)) {
            if (activitiesParams.ttidHex.startsWith("0x04")) {//如果是滤镜
                Logger.log(TAG, "发现活动滤镜：" + activitiesParams.ttidHex);
                try {
                    // A failed parse is only logged, so filterId keeps its earlier value, which is
                    // 0 if it was never set.
                    filterId = TemplateServiceUtils.hexToLong(activitiesParams.ttidHex);
                } catch (Exception e) {
                    Logger.log(TAG, "滤镜解析失败");
                }
            } else if (activitiesParams.ttidHex.startsWith("0x01")) {//如果是主题
                // Under this start, a subType of "9" stores the id in lyricThemeId. Any other
                // subType, including null, stores it in themeId.
                if ("9".equals(activitiesParams.subType)) {
                    Logger.log(TAG, "发现活动歌词主题：" + activitiesParams.ttidHex);
                    try {
                        lyricThemeId = TemplateServiceUtils.hexToLong(activitiesParams.ttidHex);
                    } catch (Exception e) {
                        Logger.log(TAG, "歌词主题解析失败");
                    }
                } else {
                    Logger.log(TAG, "发现活动主题：" + activitiesParams.ttidHex);
                    try {
                        themeId = TemplateServiceUtils.hexToLong(activitiesParams.ttidHex);
                    } catch (Exception e) {
                        Logger.log(TAG, "主题解析失败");
                    }
                }
            } else if (activitiesParams.ttidHex.startsWith("0x05")) {//如果是贴纸
                Logger.log(TAG, "发现活动贴纸：" + activitiesParams.ttidHex);
                try {
                    long stickerId = TemplateServiceUtils.hexToLong(activitiesParams.ttidHex);
                    // The new list is built only after hexToLong succeeds, so a failed parse keeps
                    // the previous list.
                    stickerIds = new LinkedList<>();
                    stickerIds.add(stickerId);
                } catch (Exception e) {
                    Logger.log(TAG, "贴纸解析失败");
                }

            }
        }
    }

    @Override
    public long getSubtitle() {
        // Returns the constant -1 whatever was parsed.
        return -1;
    }

    @Override
    public long getLyricThemeId() {
        return lyricThemeId;
    }

    @Override
    public long getThemeId() {
        return themeId;
    }

    @Override
    public void setRequest(ActivitiesRequest request) {
        this.request = request;
    }

    @Override
    public List<Long> getStickerIds() {
        return stickerIds;
    }

    @Override
    public long getFilter() {
        return filterId;
    }

    @Override
    public void scheduleAnimation() {
        // A null request throws NullPointerException here. Editor types not listed below schedule
        // nothing.
        switch (request.getEditorType()) {
            case NormalCamera:
            case Normal:
            case WhatsApp:
                // Only one kind of material is animated per call. Theme beats filter, and filter
                // beats stickers. Example: themeId 0, filterId 5 and one sticker id open the Theme
                // tab and animate filter 5; the sticker is skipped.
                if (themeId != 0) {
                    showRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // hideRunnable is passed as the third argument to toTab and is read
                            // from the field when this runs, so it is the instance built further
                            // down.
                            request.getTabHost().getControl().toTab(EditorNormalTabControl.TabType.Theme, EditorTabAction.Activities, hideRunnable);
                        }
                    };
                    animRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getThemeTab().animSelectTheme(themeId);
                        }
                    };
                } else if (filterId != 0) {
                    showRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getTabHost().getControl().toTab(EditorNormalTabControl.TabType.Theme, EditorTabAction.Activities, hideRunnable);

                        }
                    };
                    animRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getThemeTab().animSelectFilter(filterId);
                        }
                    };
                } else if (stickerIds != null && stickerIds.size() > 0) {
                    showRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getTabHost().getControl().toTab(EditorNormalTabControl.TabType.Sticker, EditorTabAction.Activities, hideRunnable);

                        }
                    };
                    animRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getStickerTab().animSelectSticker(stickerIds);
                        }
                    };
                }
                // Timing: showRunnable fires 500 ms after scheduling, and once hideRunnable is
                // invoked, animRunnable follows 200 ms later.
                if (showRunnable != null) {
                    // 切换到对应tab后，再延迟执行选中动画
                    hideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // animRunnable is posted rather than run inline, so the selection
                            // animation waits 200 ms after hideRunnable is called.
                            handler.postDelayed(animRunnable, 200);
                        }
                    };
                    handler.postDelayed(showRunnable, 500);
                }
                break;
            case Lyric:
                // The lyric editor has no tab switch. showRunnable itself animates the lyric theme
                // 500 ms later, and this branch sets neither animRunnable nor hideRunnable.
                if (lyricThemeId != 0) {
                    showRunnable = new Runnable() {
                        @Override
                        public void run() {
                            request.getLyricTab().animSelectTheme(lyricThemeId);
                        }
                    };
                    handler.postDelayed(showRunnable, 500);
                }
                break;
        }
    }

    @Override
    public void onRelease() {
        // Each Runnable is removed on its own because each is posted at a different time; the null
        // checks cover ones never created. Removing a showRunnable that has not fired also
        // prevents its 200 ms follow-up from being posted.
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }

        if (animRunnable != null) {
            handler.removeCallbacks(animRunnable);
        }

        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }
}
