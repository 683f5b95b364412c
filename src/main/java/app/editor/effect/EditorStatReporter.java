/*
 * Builds and sends editor and template analytics events: each report method packs its arguments
 * into a fresh string-to-string map under fixed keys and passes it, with an event name, to the
 * user behavior service. Callers reach the methods through the lazily created singleton. Its
 * constructor fetches the behavior service from Analytics and stores it in a static field that
 * every method reads. Every method returns without sending when that service is null, so events
 * are dropped rather than queued. Numeric ids are sent as hexadecimal strings, and flags as short
 * labels such as "yes"/"no".
 */
package app.editor.effect;

import android.os.Build;
import android.text.TextUtils;

import app.project.model2.FileEntry;
import app.lyric.audio.LyricEntry;
import app.lyric.audio.LyricSource;
import app.apkinfo.Analytics;
import app.core.base.context.AppContext;
import base.config.ConfigManager;

import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.ToolStep;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService.OpenType;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;

import java.util.HashMap;
import java.util.List;

/**
 * 编辑模块的统计
 */
public class EditorStatReporter {
    /**
     * Created once by getInstance and reused for every later call.
     */
    private static EditorStatReporter instance;
    /**
     * Set only by the constructor and read by every report method; while it is null, every report
     * is a no-op.
     */
    private static XYUserBehaviorService behaviorService;

    private EditorStatReporter() {
        behaviorService = Analytics.getBehaviorService();
    }

    /**
     * Checks for the instance outside the lock, then checks again inside it, so concurrent first
     * calls construct only one reporter; later calls return the cached instance without locking.
     */
    public static EditorStatReporter getInstance() {
        if (instance == null) {
            synchronized (EditorStatReporter.class) {
                if (instance == null) {
                    instance = new EditorStatReporter();
                }
            }
        }

        return instance;
    }

    /**
     * 封面标题确认
     */
    public void reportCoverTitleConfirm(long musicId, EditorType from, OpenType openType) {
        // Nothing is sent when the service is unavailable; the same guard opens every report
        // method.
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> statInfoMap = new HashMap<>();
        // Long.toHexString gives lowercase hex with no prefix, so 255 becomes "ff"; a negative id
        // yields its 16-digit two's-complement form.
        statInfoMap.put("MovieSub", Long.toHexString(musicId));
        // from must be non-null; its statistics name, not the enum constant name, is what gets
        // sent.
        statInfoMap.put("from", from.getStatisticsName());
        // Only OpenType.New counts as a fresh project; every other open type is reported as a
        // draft.
        statInfoMap.put("is_draft", openType == OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(AppContext.getContext(),"Cover_Title_Confirm", statInfoMap);
    }

    /**
     * 进入编辑页面
     */
    public void reportNormalEditEnter(String from) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> statInfoMap = new HashMap<>();
        statInfoMap.put("from", from);
        behaviorService.onKVEvent(AppContext.getContext(),"Normaledit_Enter", statInfoMap);
    }

    /**
     * Reports entry into lyric editing with the media kind ("photo" when isPhoto is true,
     * otherwise "video") and the count as a decimal string.
     */
    public void reportLyricsEditEnter(boolean isPhoto, int count) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> statInfoMap = new HashMap<>();
        statInfoMap.put("media_type", isPhoto ? "photo" : "video");
        statInfoMap.put("media_count", String.valueOf(count));
        behaviorService.onKVEvent(AppContext.getContext(),"Lyrics_Edit_Enter", statInfoMap);
    }

    /**
     * Sends the caller's action string unchanged under the operation key.
     */
    public void reportLyricsEditOperation(String action) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> statInfoMap = new HashMap<>();
        statInfoMap.put("operation", action);
        behaviorService.onKVEvent(AppContext.getContext(),"Lyrics_Edit_Operation", statInfoMap);
    }

    /**
     * Sends the theme and music ids of a finished lyric edit, both hex-encoded.
     */
    public void reportLyricsEditResult(long themeId, long musicId) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> statInfoMap = new HashMap<>();
        statInfoMap.put("theme", Long.toHexString(themeId));
        statInfoMap.put("music", Long.toHexString(musicId));
        behaviorService.onKVEvent(AppContext.getContext(),"Lyrics_Edit_Operation_Result", statInfoMap);
    }


    /**
     * Also drops the event when lyricsTheme is null; material_selection is "automatic" when the
     * theme was confirmed automatically and "manual" otherwise.
     */
    public void reportLyricsThemeConfirm(LyricEntry lyricsTheme) {
        if (behaviorService == null || lyricsTheme == null) {
            return;
        }
        HashMap<String, String> statInfoMap = new HashMap<>();
        statInfoMap.put("theme", Long.toHexString(lyricsTheme.getId()));
        statInfoMap.put("theme_title", lyricsTheme.getTitle());
        statInfoMap.put("material_selection", lyricsTheme.isAutoConfirm() ? "automatic" : "manual");
        behaviorService.onKVEvent(AppContext.getContext(),"Lyrics_Theme_Confirm", statInfoMap);
    }

    /**
     * 编辑页面操作
     */
    public void reportNormalEditOperation(String operation, EditorType type, OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> statInfoMap = new HashMap<>();
        statInfoMap.put("operation", operation);
        // type must be non-null, because its statistics name is read directly.
        statInfoMap.put("from", type.getStatisticsName());
        statInfoMap.put("is_draft", openType == OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(AppContext.getContext(),"Normaledit_Operation", statInfoMap);
    }

    /**
     * Sends the filter id under the MovieSub key, the same key the cover-title and MovieSub
     * reports use; filterObj must be non-null, since only the service is checked.
     */
    public void reportFilterConfirm(FileEntry filterObj, EditorType from, OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> statInfoMap = new HashMap<>();
        statInfoMap.put("MovieSub", Long.toHexString(filterObj.getId()));
        statInfoMap.put("from", from.getStatisticsName());
        statInfoMap.put("is_draft", openType == OpenType.New ? "no" : "yes");
        statInfoMap.put("material_selection", filterObj.isAutoConfirm() ? "automatic":"manual");

        behaviorService.onKVEvent(AppContext.getContext(),"Normaledit_Filter_Confirm", statInfoMap);
    }

    /**
     * 影片详情
     * @param themeId 主题id
     * @param filterId 滤镜id
     * @param musicId 曲目id
     * @param text 字幕个数
     * @param overlayCount 贴纸个数
     * @param duration 影片时长
     */
    public void reportNormalEditResult(long themeId, long filterId, String musicId,
                                       int text, int overlayCount, int duration, EditorType from, OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> statInfoMap = new HashMap<>();
        statInfoMap.put("theme", Long.toHexString(themeId));
        statInfoMap.put("filter", Long.toHexString(filterId));
        // musicId is already a string and is sent as given, unlike the hex-encoded theme and
        // filter ids.
        statInfoMap.put("music", musicId);
        statInfoMap.put("subtitle_count", String.valueOf(text));
        // Duration is compared against multiples of 1000 and bucketed by upper bound. Anything
        // under 15000, even 5000, is labelled "10-15s"; 18000 gives "15-20s"; 25000 or more always
        // gives "25-30s".
        if (duration < 15 * 1000) {
            statInfoMap.put("final_video_duration", "10-15s");
        } else if (duration < 20 * 1000) {
            statInfoMap.put("final_video_duration", "15-20s");
        } else if (duration < 25 * 1000) {
            statInfoMap.put("final_video_duration", "20-25s");
        } else {
            statInfoMap.put("final_video_duration", "25-30s");
        }
        statInfoMap.put("sticker_count", String.valueOf(overlayCount));
        statInfoMap.put("from", from.getStatisticsName());
        statInfoMap.put("is_draft", openType == OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(AppContext.getContext(), "Normaledit_Operation_Result", statInfoMap);
    }

    public void reportStickerConfirm(StickerFObject stickerObj, EditorType editorType, OpenType openType) {
        // A null sticker drops the event; otherwise the sticker's template id is sent hex-encoded.
        if (behaviorService == null || stickerObj == null) {
            return;
        }

        HashMap<String, String> statInfoMap = new HashMap<>();
        statInfoMap.put("sticker", Long.toHexString(stickerObj.getTemplateId()));
        statInfoMap.put("from", editorType.getStatisticsName());
        statInfoMap.put("is_draft", openType == OpenType.New ? "no" : "yes");
        statInfoMap.put("material_selection", stickerObj.isAutoConfirm() ? "automatic" : "manual");
        behaviorService.onKVEvent(AppContext.getContext(),"Normaledit_Sticker_Confirm", statInfoMap);
    }

    /**
     * MovieSub 确认
     */
    public void reportMovieSubConfirm(long musicId, EditorType from, OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> statInfoMap = new HashMap<>();
        statInfoMap.put("MovieSub", Long.toHexString(musicId));
        statInfoMap.put("from", from.getStatisticsName());
        statInfoMap.put("is_draft", openType == OpenType.New ? "no" : "yes");
        behaviorService.onKVEvent(AppContext.getContext(),"Normaledit_MovieSub_Confirm", statInfoMap);
    }

    /**
     * themeObj must be non-null, since only the service is checked before its id is read.
     */
    public void reportThemeConfirm(LyricSource themeObj, EditorType from, OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> statInfo = new HashMap<>();
        statInfo.put("theme", Long.toHexString(themeObj.getId()));
        statInfo.put("from", from.getStatisticsName());
        statInfo.put("is_draft", openType == OpenType.New ? "no" : "yes");
        statInfo.put("material_selection", themeObj.isAutoConfirm() ? "automatic" : "manual");
        behaviorService.onKVEvent(AppContext.getContext(),"Normaledit_Theme_Confirm", statInfo);
    }

    /**
     * 模板预览页进入事件
     * @param from 来源
     */
    public void reportTemplatePreviewEnter(VidTemplate vidTemplate,
                                           String categoryId,
                                           String categoryName,
                                           String from) {
        // A null template drops the event.
        if (behaviorService == null || vidTemplate == null) {
            return;
        }

        // A suggested template overrides the caller's source, so from becomes "suggest" whatever
        // was passed in.
        if (vidTemplate.isSuggest()) {
            from = "suggest";
        }

        HashMap<String, String> map = new HashMap<>();
        // Prefers the title stored in the template; TextUtils.isEmpty treats null and "" alike, so
        // either one falls back to getTitle.
        map.put("template_name", TextUtils.isEmpty(vidTemplate.getTitleFromTemplate())
                ? vidTemplate.getTitle() : vidTemplate.getTitleFromTemplate());
        map.put("template_id", vidTemplate.getTtid());
        //模板类型
        map.put("template_type", vidTemplate.getTypeName());
        //模板二级分类
        map.put("template_subtype", vidTemplate.getSubtype());
        map.put("category_id", categoryId);
        map.put("category_name", categoryName);
        // A missing trace id is sent as an empty string, so the key is always present.
        map.put("traceId", vidTemplate.getTraceId() == null ? "" : vidTemplate.getTraceId());
        map.put("from", from);

        behaviorService.onKVEvent(AppContext.getContext(),"Template_Preview_Page_Enter", map);
    }

    /**
     * 模板预览页面操作
     */
    public void reportTemplatePreviewResult(VidTemplate vidTemplate,
                                            String categoryId,
                                            String categoryName,
                                            String operation,
                                            long createPageTimeStamp) {
        // vidTemplate must be non-null here, because only the service is checked.
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("template_name", TextUtils.isEmpty(vidTemplate.getTitleFromTemplate())
                ? vidTemplate.getTitle() : vidTemplate.getTitleFromTemplate());
        map.put("template_id", vidTemplate.getTtid());
        map.put("template_type", vidTemplate.getTypeName());
        map.put("template_subtype", vidTemplate.getSubtype());
        map.put("category_id", categoryId);
        map.put("category_name", categoryName);
        map.put("operation", operation);
        // Elapsed whole seconds since the page was created, truncated; a zero timestamp reports 0.
        // For example, a page created 12500 ms ago gives 12.
        int timeDuration = createPageTimeStamp == 0 ? 0 : (int) ((System.currentTimeMillis() - createPageTimeStamp) / 1000);

        map.put("time_duration", String.valueOf(timeDuration));

        behaviorService.onKVEvent(AppContext.getContext(),"Templates_Preview_Page_Result", map);

    }

    /**
     * Sends the slide event with an empty map, so the event name alone identifies it.
     */
    public void reportTemplatePreviewSlide() {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        behaviorService.onKVEvent(AppContext.getContext(),"Templates_Preview_Page_Slide", map);
    }

    /**
     * 录制预览性能监测
     */
    public void reportRecordPerformance(int frameRate, String beautyId) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> statInfoMap = new HashMap<>();
        statInfoMap.put("frameRate", String.valueOf(frameRate));
        // Build.MODEL attaches the device's model name to the frame-rate sample.
        statInfoMap.put("model", Build.MODEL);
        statInfoMap.put("beautyId", beautyId);
        behaviorService.onKVEvent(AppContext.getContext(),"Record_Performance", statInfoMap);
    }

    /**
     * 模版曝光
     * @param from 来源
     */
    public void reportTemplateExposure(VidTemplate vidTemplate,
                                           String categoryId,
                                           String categoryName,
                                           String from) {
        // Same fields as the preview-enter event, but with no suggest override and no null check,
        // so vidTemplate must be non-null.
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("template_name", TextUtils.isEmpty(vidTemplate.getTitleFromTemplate())
                ? vidTemplate.getTitle() : vidTemplate.getTitleFromTemplate());
        map.put("template_id", vidTemplate.getTtid());
        map.put("template_type", vidTemplate.getTypeName());
        //模板二级分类
        map.put("template_subtype", vidTemplate.getSubtype());
        map.put("category_id", categoryId);
        map.put("category_name", categoryName);
        map.put("traceId", vidTemplate.getTraceId() == null ? "" : vidTemplate.getTraceId());
        map.put("from", from);

        behaviorService.onKVEvent(AppContext.getContext(),"Template_Exposure", map);
    }

    /**
     * Summarises an uploaded video: counts become decimal strings and booleans become "yes"/"no".
     * entry must be non-null, since its enum name is read.
     */
    public void reportVideoUpload(String from, long filterId, long themeId, String musicId, String musicType,
                                  String hasChangedMusic, int text, int coverText, int overlayCount,
                                  boolean hasChangedRotation, boolean hasChangedTrim, boolean hasChangedCrop,
                                  boolean hasBeforeDraft, int facialCount, int retakeCount,
                                  boolean hasWhatsApp, ToolStep entry, List<ToolStep> releaseFlow) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> statInfoMap = new HashMap<>();
        statInfoMap.put("from", from);
        statInfoMap.put("filter", Long.toHexString(filterId));
        statInfoMap.put("theme", Long.toHexString(themeId));
        statInfoMap.put("music", musicId);
        statInfoMap.put("music_type", musicType);
        // hasChangedMusic is already a string and is passed through unchanged.
        statInfoMap.put("music_selection", hasChangedMusic);
        statInfoMap.put("subtitle_count", String.valueOf(text));
        statInfoMap.put("cover_title_ccount", String.valueOf(coverText));
        statInfoMap.put("sticker_count", String.valueOf(overlayCount));
        statInfoMap.put("is_rotated", hasChangedRotation ? "yes" : "no");
        statInfoMap.put("is_trimed", hasChangedTrim ? "yes" : "no");
        statInfoMap.put("is_cropped", hasChangedCrop ? "yes" : "no");
        statInfoMap.put("is_draft", hasBeforeDraft ? "yes" : "no");
        statInfoMap.put("facial_count", String.valueOf(facialCount));
        statInfoMap.put("filter_shooting_count", String.valueOf(retakeCount));
        statInfoMap.put("is_whatsapp", hasWhatsApp ? "yes" : "no");
        statInfoMap.put("entry", entry.name());

        // privacy is added only when the config value for this key is a Boolean; any other type,
        // or null, leaves the key out. Any exception is printed and swallowed, so the event is
        // still sent.
        try {
            int vv = 111111;
            Object object = ConfigManager.getInstance().getValue(vv);
            if (object instanceof Boolean) {
                boolean oso = (boolean) object;
                statInfoMap.put("privacy", (oso) ? "yes" : "no");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Joins step names with "-", so [A, B, C] gives "A-B-C". An empty list gives an empty
        // string, and a null list leaves entry_all out.
        if (releaseFlow != null) {
            StringBuffer flow = new StringBuffer();
            for (int i = 0; i < releaseFlow.size(); i++) {
                flow.append(releaseFlow.get(i).name());
                if (i != releaseFlow.size() - 1) {
                    flow.append("-");
                }
            }
            statInfoMap.put("entry_all", flow.toString());
        }

        behaviorService.onKVEvent(AppContext.getContext(), "Video_Upload_Video_Status", statInfoMap);
    }

}
