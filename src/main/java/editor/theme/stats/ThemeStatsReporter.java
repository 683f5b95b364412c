/*
 * Sends analytics key-value events for theme, filter and lyrics-theme actions in the editor,
 * through a user-behaviour service fetched when the singleton is built. Each report method returns
 * quietly if that service is null. Otherwise it fills a HashMap of string fields and posts it with
 * the app context under a fixed event name. The four show methods are throttled per id: the last
 * send time is kept in KeyValueStore under a prefixed key, and a new event goes out only once at
 * least a minute has passed. Most theme and filter methods report an empty id as "0".
 */
package editor.theme.stats;

import android.text.TextUtils;

import app.core.base.context.AppContext;
import app.asset.KeyValueStore;
import app.apkinfo.Analytics;

import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

import java.util.HashMap;

public class ThemeStatsReporter {

    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static ThemeStatsReporter instance;
    /**
     * Static but assigned in the constructor, so it stays null until getInstance is first called;
     * every report method then checks it for null.
     */
    private static XYUserBehaviorService behaviorService;

    private ThemeStatsReporter() {
        behaviorService = Analytics.getUserBehaviorService();
    }

    /**
     * The first call creates the instance inside a lock on the class, checking again within it so
     * that two racing callers do not both construct it; later calls return the same object.
     */
    public static ThemeStatsReporter getInstance() {
        if (instance == null) {
            synchronized (ThemeStatsReporter.class) {
                if (instance == null) {
                    instance = new ThemeStatsReporter();
                }
            }
        }
        return instance;
    }

    public void reportError(String error, String msg) {
        // not reported
    }

    /**
     * The tab value is sent unchanged, with no "0" default. editorType must be non-null because
     * its statistics name is read. is_draft is "no" only for OpenType.New and "yes" for every
     * other open type.
     */
    public void reportThemeOperation(String tab,
                                     EditorType editorType,
                                     IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> eventMap = new HashMap();
        eventMap.put("tab", tab);
        eventMap.put("from", editorType.getStatisticsName());
        eventMap.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");

        behaviorService.onKVEvent(
                AppContext.getContext(), "Normaledit_Theme_Operation", eventMap
        );
    }

    public void reportThemePreview(String theme,
                                   EditorType editorType,
                                   IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        // A null or empty theme id is reported as "0", so all blank ids are counted together under
        // that value.
        String themeId = TextUtils.isEmpty(theme) ? "0" : theme;

        HashMap<String, String> eventMap = new HashMap();
        eventMap.put("theme", themeId);
        eventMap.put("from", editorType.getStatisticsName());
        eventMap.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");

        behaviorService.onKVEvent(
                AppContext.getContext(), "Normaledit_Theme_Preview", eventMap
        );
    }

    public void reportThemeDownload(String theme,
                                    EditorType editorType,
                                    IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        String themeId = TextUtils.isEmpty(theme) ? "0" : theme;

        HashMap<String, String> eventMap = new HashMap();
        eventMap.put("theme", themeId);
        eventMap.put("from", editorType.getStatisticsName());
        eventMap.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");

        behaviorService.onKVEvent(
                AppContext.getContext(), "Normaledit_Theme_Download", eventMap
        );
    }

    public void reportThemeShow(String theme,
                                EditorType editorType,
                                IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        String themeId = TextUtils.isEmpty(theme) ? "0" : theme;

        // last show time of this theme
        String spThemeShowKey = "theme_" + themeId;
        // The "0" default means an id never shown before always passes the one-minute check, since
        // the current time minus 0 is far above 60000.
        String spThemeShowTime = KeyValueStore.getInstance().getString(spThemeShowKey, "0");
        long showTime = Long.parseLong(spThemeShowTime);

        long curTimeMillions = System.currentTimeMillis();
        // Throttle window is 60000 ms. With a stored time of 1000000, a call at 1030000 differs by
        // 30000 and is dropped; a call at 1060000 is sent.
        if (curTimeMillions - showTime >= 1000 * 60) {
            // cache
            KeyValueStore.getInstance().putString(spThemeShowKey, String.valueOf(curTimeMillions));

            // params
            HashMap<String, String> eventMap = new HashMap();
            eventMap.put("theme", themeId);
            eventMap.put("from", editorType.getStatisticsName());
            eventMap.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");

            // event
            behaviorService.onKVEvent(
                    AppContext.getContext(), "Normaledit_Theme_Show", eventMap
            );
        }
    }

    public void reportThemeDownloadFail(String theme,
                                        String error,
                                        EditorType editorType,
                                        IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        String themeId = TextUtils.isEmpty(theme) ? "0" : theme;

        HashMap<String, String> eventMap = new HashMap();
        eventMap.put("theme", themeId);
        // The error string is passed unchanged, with no default.
        eventMap.put("error", error);
        eventMap.put("from", editorType.getStatisticsName());
        eventMap.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");

        behaviorService.onKVEvent(
                AppContext.getContext(), "Normaledit_Theme_Download_Fail", eventMap
        );
    }

    /**
     * Same throttle as reportThemeShow, but the "filter_" key prefix keeps filter ids apart from
     * theme ids, so an equal id in both does not share one window.
     */
    public void reportFilterShow(String filter,
                                 EditorType editorType,
                                 IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        String filterId = TextUtils.isEmpty(filter) ? "0" : filter;

        // last show time of this filter
        String spFilterShowKey = "filter_" + filterId;
        String spFilterShowTime = KeyValueStore.getInstance().getString(spFilterShowKey, "0");
        long showTime = Long.parseLong(spFilterShowTime);

        long curTimeMillions = System.currentTimeMillis();
        if (curTimeMillions - showTime >= 1000 * 60) {
            // cache
            KeyValueStore.getInstance().putString(spFilterShowKey, String.valueOf(curTimeMillions));

            // params
            HashMap<String, String> eventMap = new HashMap();
            eventMap.put("filter", filterId);
            eventMap.put("from", editorType.getStatisticsName());
            eventMap.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");

            // event
            behaviorService.onKVEvent(
                    AppContext.getContext(), "Normaledit_Filter_Show", eventMap
            );
        }
    }

    public void reportFilterPreview(String filter,
                                    EditorType editorType,
                                    IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        String filterId = TextUtils.isEmpty(filter) ? "0" : filter;

        HashMap<String, String> eventMap = new HashMap();
        eventMap.put("filter", filterId);
        eventMap.put("from", editorType.getStatisticsName());
        eventMap.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");

        behaviorService.onKVEvent(
                AppContext.getContext(), "Normaledit_Filter_Preview", eventMap
        );
    }

    public void reportFilterDownload(String filter,
                                     EditorType editorType,
                                     IEditorService.OpenType openType) {
        if (behaviorService == null) {
            return;
        }

        String filterId = TextUtils.isEmpty(filter) ? "0" : filter;

        HashMap<String, String> eventMap = new HashMap();
        eventMap.put("filter", filterId);
        eventMap.put("from", editorType.getStatisticsName());
        eventMap.put("is_draft", openType == IEditorService.OpenType.New ? "no" : "yes");

        behaviorService.onKVEvent(
                AppContext.getContext(), "Normaledit_Filter_Download", eventMap
        );
    }

    /**
     * Unlike reportLyricsThemeShow, the index is sent without a "0" default, and the same holds
     * for the other two non-show lyrics methods.
     */
    public void reportLyricsThemeDownload(String name, String index) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> eventMap = new HashMap();
        eventMap.put("theme", index);
        eventMap.put("theme_tittle", name);

        behaviorService.onKVEvent(
                AppContext.getContext(), "Lyrics_Theme_Download", eventMap
        );
    }

    public void reportLyricsThemeDownloadFail(String name, String index) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> eventMap = new HashMap();
        eventMap.put("theme", index);
        eventMap.put("theme_tittle", name);

        behaviorService.onKVEvent(
                AppContext.getContext(), "Lyrics_Theme_Download_Fail", eventMap
        );
    }

    public void reportLyricsThemePreview(String name, String index) {
        if (behaviorService == null) {
            return;
        }

        HashMap<String, String> eventMap = new HashMap();
        eventMap.put("theme", index);
        eventMap.put("theme_tittle", name);

        behaviorService.onKVEvent(
                AppContext.getContext(), "Lyrics_Theme_Preview", eventMap
        );
    }

    /**
     * The defaulted id is used for both the store key and the event's theme field, while name is
     * sent unchanged.
     */
    public void reportLyricsThemeShow(String name, String index) {
        if (behaviorService == null) {
            return;
        }

        String lyricsThemeId = TextUtils.isEmpty(index) ? "0" : index;

        // The "LyricTheme_" prefix gives lyrics themes their own throttle key space, separate from
        // regular theme keys.
        String spThemeShowKey = "LyricTheme_" + lyricsThemeId;
        String spThemeShowTime = KeyValueStore.getInstance().getString(spThemeShowKey, "0");
        long showTime = Long.parseLong(spThemeShowTime);

        long curTimeMillions = System.currentTimeMillis();
        if (curTimeMillions - showTime >= 1000 * 60) {
            // cache
            KeyValueStore.getInstance().putString(spThemeShowKey, String.valueOf(curTimeMillions));

            HashMap<String, String> eventMap = new HashMap();

            eventMap.put("theme", lyricsThemeId);
            eventMap.put("theme_tittle", name);

            behaviorService.onKVEvent(
                    AppContext.getContext(), "Lyrics_Theme_Show", eventMap
            );
        }
    }
}
