/*
 * Sends music-library analytics events as string key-value maps through the user-behavior service.
 * That service is fetched once, when the singleton is built. Every report method returns silently
 * when the service is absent, and some also skip empty ids, names or keywords. Callers reach it
 * through getInstance, which creates the instance lazily with double-checked locking.
 */
package app.music.tool;

import android.text.TextUtils;

import app.apkinfo.Analytics;
import app.core.base.context.AppContext;

import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import java.util.HashMap;

public class MusicTracker {
    private static MusicTracker instance;

    /**
     * Static but set in the private constructor, so it stays null until getInstance first runs.
     */
    private static XYUserBehaviorService behaviorService;

    private MusicTracker() {
        behaviorService = Analytics.getUserBehaviorService();
    }

    /**
     * The second check inside the lock stops a thread that waited on the lock from building
     * another instance.
     */
    public static MusicTracker getInstance() {
        if (instance == null) {
            synchronized (MusicTracker.class) {
                if (instance == null) {
                    instance = new MusicTracker();
                }
            }
        }
        return instance;
    }

    public void reportMusicDownload(String music_id, String music_name){
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("music_id",music_id );
        hashMap.put("music_name",music_name );
        behaviorService.onKVEvent(AppContext.getContext(), "Music_Online_Download_Operation", hashMap);

    }

    public void reportMusicDownloadResult(String music_id, String music_name, String result, String time){
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("music_id",music_id );
        hashMap.put("music_name",music_name );
        hashMap.put("result",result );
        hashMap.put("time",time );
        behaviorService.onKVEvent(AppContext.getContext(), "Music_Online_Download_Result", hashMap);

    }

    /**
     * The from entry is sent with the fixed value template.
     */
    public void reportLibraryEnter(String from) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("from", "template");
        behaviorService.onKVEvent(AppContext.getContext(), "Music_Library_Enter", hashMap);
    }

    /**
     * flag is sent as Yes or No under isMusicEmpty.
     */
    public void reportLyricsEnter(boolean flag) {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("isMusicEmpty", flag ? "Yes" : "No");
        behaviorService.onKVEvent(AppContext.getContext(), "Lyrics_Enter", hashMap);
    }

    public void reportSearchResult(String keyWord, String searchType) {
        // Empty keywords are not reported.
        if (behaviorService == null || TextUtils.isEmpty(keyWord)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("content", keyWord);
        hashMap.put("result", searchType);
        behaviorService.onKVEvent(AppContext.getContext(), "Music_Search_Result_Enter", hashMap);
    }

    /**
     * Needs a net bean with a non-empty id and name. type is online for audio type 2 and users for
     * any other type.
     */
    public void reportOnlineMusicUse(String category, AudioBean audioBean, String from) {
        if (behaviorService == null || audioBean.getNetBean() == null
          || TextUtils.isEmpty(audioBean.getNetBean().getAudioid())
          || TextUtils.isEmpty(audioBean.getNetBean().getName())) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("category", category);
        hashMap.put("music_id", audioBean.getNetBean().getAudioid());
        hashMap.put("music_name", audioBean.getNetBean().getName());
        hashMap.put("type", audioBean.getNetBean().getAudioType() == 2 ? "online" : "users");
        hashMap.put("from", from);

        behaviorService.onKVEvent(AppContext.getContext(), "Music_Online_Use", hashMap);
    }

    public void reportSearchPageEnter() {
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        behaviorService.onKVEvent(AppContext.getContext(), "Music_Search_Page_Enter", hashMap);
    }

    /**
     * The from value comes from the editor type's statistics name.
     */
    public void reportTabClick(String tag, EditorType editorType){
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("tab",tag );
        hashMap.put("from",editorType.getStatisticsName() );
        behaviorService.onKVEvent(AppContext.getContext(), "Music_Online_Tab_Click", hashMap);
    }

    public void reportMusicExposure(String music_id, String music_name, String category_id, String category_name, String tab){
        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("music_id",music_id );
        hashMap.put("music_name",music_name );
        hashMap.put("category_id",category_id );
        hashMap.put("category_name",category_name );
        hashMap.put("tab",tab );
        behaviorService.onKVEvent(AppContext.getContext(), "Music_Exposue", hashMap);
    }

    public void reportTrimEnter(String music_id, String music_name){
        // Skipped unless both the id and the name are non-empty.
        if (behaviorService == null || TextUtils.isEmpty(music_id) || TextUtils.isEmpty(music_name)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("music_id",music_id );
        hashMap.put("music_name",music_name );
        behaviorService.onKVEvent(AppContext.getContext(), "Music_Online_Trim_Enter", hashMap);
    }

    public void reportSkipMusic() {
        if (behaviorService == null) {
            return;
        }
        // Sends the event with an empty map.
        behaviorService.onKVEvent(AppContext.getContext(), "Modepage_lrycis_Skipmusic", new HashMap<>());
    }

    /**
     * An empty category id or name is sent as "0", and an empty category id marks the tab local
     * instead of hot. For example, id "" and name "Pop" give category_id 0, category_name Pop and
     * tab local.
     */
    public void reportMusicClick(String music_id, String music_name, String category_id, String category_name) {

        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("music_id", music_id);
        hashMap.put("music_name", music_name);
        hashMap.put("category_id", TextUtils.isEmpty(category_id) ? "0" : category_id);
        hashMap.put("category_name", TextUtils.isEmpty(category_name) ? "0" : category_name);
        hashMap.put("tab", TextUtils.isEmpty(category_id) ? "local" : "hot");
        behaviorService.onKVEvent(AppContext.getContext(), "Music_Click", hashMap);
    }

    /**
     * Same fields and defaults as reportMusicClick, sent under the Music_Use event.
     */
    public void reportMusicUse(String music_id, String music_name, String category_id, String category_name) {

        if (behaviorService == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("music_id", music_id);
        hashMap.put("music_name", music_name);
        hashMap.put("category_id", TextUtils.isEmpty(category_id) ? "0" : category_id);
        hashMap.put("category_name", TextUtils.isEmpty(category_name) ? "0" : category_name);
        hashMap.put("tab", TextUtils.isEmpty(category_id) ? "local" : "hot");
        behaviorService.onKVEvent(AppContext.getContext(), "Music_Use", hashMap);
    }

}
