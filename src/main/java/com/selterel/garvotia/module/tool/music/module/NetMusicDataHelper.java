/*
 * Fetches paged lyric-audio lists from LyricAudioRepository and caches them. Category lists are
 * keyed by class id and search results by search text, and each NetData entry holds the last
 * merged page, the accumulated AudioBeans and a hasMore flag. A load call either answers from the
 * cache, asks for the next page, or creates an empty entry and asks for page 1. Each network
 * response is merged only if it is the next page in sequence. TopMediaItems from the listener are
 * then rebound across every cached list, and the listener is told only when the response is for
 * the current class or search. Category requests send langTag, so loadClassifyTags or
 * loadRecommendPageWithLang must run before them.
 */
package com.selterel.garvotia.module.tool.music.module;

import android.text.TextUtils;

import app.core.base.context.AppContext;
import app.utils.SpUtils;
import app.log.Logger;
import app.lyric.api.LyricAudioRepository;

import com.dordeno.dorritro.lyric.LyricAudioEntity;
import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.dordeno.dorritro.lyric.LyricTagsEntity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;
import com.selterel.garvotia.module.tool.music.bean.NetData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetMusicDataHelper {

    private static final String TAG = "NetMusicDataHelper";

    /**
     * Class id of the tag flagged as recommended in the most recent tag fetch. If several tags
     * carry the flag, it holds the last one.
     */
    private int recommendId;
    /**
     * Category cache keyed by class id. It survives class switches, so returning to a class reuses
     * its pages.
     */
    private Map<Integer, NetData> listDataMap = new HashMap<>();
    /**
     * Search cache keyed by the exact search text.
     */
    private Map<String, NetData> searchDataMap = new HashMap<>();
    private List<LyricTagsEntity.ClasslistBean> classList;
    private MusicResultCallback listener;
    /**
     * -999 means no class has been chosen yet; loadNextMusicPage does nothing while it holds that
     * value.
     */
    private int currentClassId = -999;
    /**
     * Latest search text; responses for other texts are cached but not reported.
     */
    private String searchKey = "";
    private String communityLanguage;
    private EditorType editorType;
    private String langTag;

    public NetMusicDataHelper(EditorType editorType) {
        this.editorType = editorType;
        ILanguageService languageService = ModuleServiceMgr.getService(ILanguageService.class);
        // Without a language service the value is "en_IN", which is not one of toLanguageName's
        // keys, so prioritizeTags only moves the English tag forward.
        communityLanguage = languageService == null ? "en_IN" : languageService.getCommunityLanguage(AppContext.getContext());
    }

    /**
     * 用于获取语言标签，后台标签排列顺序不变，重排顺序
     *
     * @param communityLan 社区语言
     */
    public static List<LyricTagsEntity.ClasslistBean> prioritizeTags(List<LyricTagsEntity.ClasslistBean> classlistBeans, String communityLan) {
        // Matching is done against the lower-cased class name, so a class named "Hindi" matches
        // code "hi".
        String tagToPrioritize = toLanguageName(communityLan);
        List<LyricTagsEntity.ClasslistBean> prioritizedTags = new ArrayList<>();
        LyricTagsEntity.ClasslistBean targetTag = null;
        LyricTagsEntity.ClasslistBean englishTag = null;

        // A full pass with no early exit, so when names repeat, the last matching tag is the one
        // picked.
        for (LyricTagsEntity.ClasslistBean tag : classlistBeans) {
            if (tag.getClassname().toLowerCase().equals(tagToPrioritize)) {
                targetTag = tag;
            }
            if (tag.getClassname().toLowerCase().equals("english")) {
                englishTag = tag;
            }
        }

        // Add the prioritized tag first
        if (targetTag != null) {
            prioritizedTags.add(targetTag);
            // This removes the tag from the caller's list as well; the result is a new list built
            // from the target tag, then English, then the rest in their original order. For
            // example, [Tamil, English, Hindi] with "hi" becomes [Hindi, English, Tamil].
            classlistBeans.remove(targetTag);
        }

        // Add the English tag second, if not already added and if found
        if (englishTag != null && englishTag != targetTag) {
            prioritizedTags.add(englishTag);
            classlistBeans.remove(englishTag);
        }

        // Add the rest of the tags
        prioritizedTags.addAll(classlistBeans);

        return prioritizedTags;
    }

    /**
     * 根据社区语言Key返回C端歌词标签的名称
     */
    public static String toLanguageName(String communityLan){
        // Only these bare two-letter codes map to a name; any other key, including region forms
        // such as "hi_IN", falls to the default.
        switch (communityLan){
            case "bn": return "bengali";
            case "en": return  "english";
            case "hi": return "hindi";
            case "mr": return "marathi";
            case "gu": return "gujarati";
            case "pa": return "punjabi";
            case "te": return "telugu";
            case "ta": return "tamil";
            case "kn": return "kannad";
            case "ml": return "malayalam";
            default: return "";
        }
    }

    /***
     * 获取所有音乐分类数据
     */
    @Deprecated
    public void loadClassifyTags(boolean isEnterMusic, String tag, boolean isLyricChanged) {
        // Adds the region suffix, e.g. "hi" becomes "hi_IN". It is kept in the field so that later
        // page requests use the same language.
        langTag = tag.concat("_IN");

        // Only the success callback is overridden, so a failed fetch leaves classList and
        // recommendId unchanged.
        LyricAudioRepository.fetchTags(langTag, new RetrofitCallback<LyricTagsEntity>() {
            @Override
            public void onSuccess(LyricTagsEntity lyricTagsEntity) {
                LyricTagsEntity.ClasslistBean recommendTag = null;
                classList = lyricTagsEntity.getClasslist();
                if (classList == null) return;

                classList = prioritizeTags(classList, communityLanguage);

                // Recommended tags are remembered rather than tagged with the language. The last
                // one found becomes the tag that is loaded.
                for (LyricTagsEntity.ClasslistBean classListBean : classList) {
                    if (classListBean.isRecommend()){
                        recommendId = classListBean.getClassid();
                        recommendTag = classListBean;
                    }else {
                        classListBean.setLangTag(langTag);
                    }
                }
                if (classList != null){
                    // Takes the recommended tag out of the category list; when none was found,
                    // this removes nothing.
                    classList.remove(recommendTag);
                }
                if (recommendTag != null){
                    if (isLyricChanged){
                        // 当歌词语言切换时，主动移除旧的缓存
                        listDataMap.remove(recommendTag.getClassid());
                    }
                    // Loading page 1 of the recommended tag also makes it the current class.
                    loadRecommendPage(1, recommendTag);
                }
            }
        });
    }

    public int getRecommendId() {
        return recommendId;
    }

    /**
     * 搜索音乐
     */
    public void loadSearchData(String key, int page){
        Logger.log("Search","读取数据 --  content:" + key + "  index:" + page);
        // Set first, so any response still pending for an earlier search is cached but not
        // reported.
        searchKey = key;
        NetData netData = searchDataMap.get(key);
        // An entry whose list is null or empty counts as missing, and the else branch replaces it
        // with a fresh entry.
        if (netData != null
                && (netData.audioBeans != null) && (netData.audioBeans.size() != 0)){
            // 有缓存数据
            if (netData.index >= page){
                // 已加载过该页数据，使用缓存数据 (只加载一页数据，的场景)
                Logger.log("Search","有数据 不求请");
                // The requested page is already merged, so the whole accumulated list is sent
                // again rather than just that page.
                if (listener != null){
                    listener.onSearchLoaded(searchKey, netData.audioBeans);
                }
            }else {
                // 请求下一页网络数据
                if (netData.hasMore){
                    Logger.log("Search","有数据 请求下一页");
                    // The request asks for the page after the last merged one, not the page passed
                    // in.
                    requestSearchPage(searchKey, netData.index + 1);
                }else {
                    Logger.log("Search","没有更多数据");
                }

            }
        }else {
            // 无缓存数据
            Logger.log("Search","无数据 请求下一页");
            // A null list tells the listener that no cached data exists and a request is under
            // way.
            if (listener != null) {
                listener.onSearchLoaded(searchKey, null);
            }
            // The fresh entry starts at index 0, so the request below asks for page 1. It also
            // resets hasMore for this key.
            netData = new NetData();
            netData.index = 0;
            searchDataMap.put(key, netData);
            requestSearchPage(searchKey, searchDataMap.get(searchKey).index + 1);
        }
    }

    /**
     * 请求下一页
     */
    public void loadNextSearchPage(){
        // This does nothing until a search has created an entry. It asks for the page after the
        // last merged one.
        if (TextUtils.isEmpty(searchKey) || (searchDataMap.get(searchKey) == null)) return;
        requestSearchPage(searchKey, searchDataMap.get(searchKey).index + 1);
    }

    private void requestSearchPage(String content, int index){

        // Asks for 10 results per page, with the page number sent as a string.
        LyricAudioRepository.searchAudio(content, String.valueOf(index), String.valueOf(10), new RetrofitCallback<LyricAudioEntity>() {
            @Override
            public void onSuccess(LyricAudioEntity lyricAudioEntity) {
                // An empty response is dropped without notifying the listener, which stays
                // waiting.
                if (lyricAudioEntity == null || lyricAudioEntity.getData() == null){
                    return;
                }
                // 成功加载一页，index + 1
                List<AudioBean> audioBeans = AudioBean.parseSearchList(lyricAudioEntity.getData());
                NetData netData = searchDataMap.get(content);

                // Only the page directly after the last merged one is applied. For example, with
                // index 2, a page-3 response merges and index becomes 3; a second page-3 response
                // then gives a difference of 0 and is ignored.
                if (index - netData.index == 1){
                    // 最新请求的数据才做处理
                    if (netData.index == 0){
                        netData.index = index;
                        netData.audioBeans = audioBeans;
                        searchDataMap.put(content, netData);
                    }else {
                        if (audioBeans.size() > 0){
                            netData.index = index;
                            netData.audioBeans.addAll(audioBeans);
                            searchDataMap.put(content, netData);
                            Logger.log("Search","【网络请求】增加数据" + audioBeans.size() + "条");
                        }else {
                            Logger.log("Search","【网络请求】没有更多数据");
                            netData.hasMore = false;
                        }
                    }
                }


                // Runs for every response, including ignored ones, so that new beans get their
                // local item before they are shown.
                if (listener != null){
                    bindTopMediaItems(listener.getTopMediaItems());
                }
                if (content == searchKey && listener != null){
                    listener.onSearchLoaded(searchKey, searchDataMap.get(searchKey).audioBeans);
                }
            }
        });
    }

    /**
     * 加载音乐列表
     */
    public void loadRecommendPage(int index, LyricTagsEntity.ClasslistBean bean) {
        // A null bean keeps the current class; loadNextMusicPage relies on this to page within the
        // same class.
        if (bean == null){
            currentClassId = currentClassId;
        }else {
            currentClassId = bean.getClassid();
        }
        // The cache decision here matches loadSearchData, with the category map and onMusicLoaded
        // in place of the search ones.
        NetData netData = listDataMap.get(currentClassId);
        if (netData != null
                && (netData.audioBeans != null) && (netData.audioBeans.size() != 0)){
            // 有缓存数据
            if (netData.index >= index){
                // 已加载过该页数据，使用缓存数据 (只加载一页数据，的场景)
                Logger.log("Music","有数据 不求请");
                if (listener != null){
                    listener.onMusicLoaded(netData.audioBeans);
                }
            }else {
                // 请求下一页网络数据
                if (netData.hasMore) {
                    Logger.log("Music", "有数据 请求下一页");
                    requestListPage(currentClassId, netData.index + 1);
                }else {
                    Logger.log("Music","没有更多数据");
                }
            }
        }else {
            // 无缓存数据
            Logger.log("Music","无数据 请求下一页");
            if (listener != null) {
                // A null list tells the listener the category has no cached data yet.
                listener.onMusicLoaded(null);
            }
            netData = new NetData();
            listDataMap.put(currentClassId, netData);
            requestListPage(currentClassId, listDataMap.get(currentClassId).index + 1);
        }
    }

    private void requestListPage(int id, int index) {
        // The only_lyrics_songs preference defaults to true and is sent as 1 or 0.
        boolean onlyLyricsSongs = SpUtils.getBoolean(AppContext.getContext(), "only_lyrics_songs", true);
        // Uses langTag as last set by loadClassifyTags (with the suffix) or by
        // loadRecommendPageWithLang (as given).
        LyricAudioRepository.fetchLyricsByTag(langTag, String.valueOf(id), String.valueOf(index),
                String.valueOf(10), onlyLyricsSongs ? 1 : 0,
                new RetrofitCallback<LyricInfoEntity>() {
                    @Override
                    public void onSuccess(LyricInfoEntity lyricInfoEntity) {
                        List<AudioBean> audioBeans = AudioBean.parseList(lyricInfoEntity.getAudiolist());
                        NetData netData = listDataMap.get(id);

                        // Same next-page-only merge rule as the search path, applied to the
                        // category entry for id.
                        if (index - netData.index == 1){
                            // 最新请求的数据才做处理
                            if (netData.index == 0){
                                netData.index = index;
                                netData.audioBeans = audioBeans;
                                listDataMap.put(id, netData);
                            }else {
                                if (audioBeans.size() > 0){
                                    netData.index = index;
                                    netData.audioBeans.addAll(audioBeans);
                                    listDataMap.put(id, netData);
                                    Logger.log("Music","【网络请求】增加数据" + audioBeans.size() + "条");
                                }else {
                                    Logger.log("Music","【网络请求】没有更多数据");
                                    netData.hasMore = false;
                                }
                            }
                        }

                        if (listener != null){
                            bindTopMediaItems(listener.getTopMediaItems());
                        }
                        // Pages for a class the user has left are still cached, but only the
                        // current class is reported.
                        if (id == currentClassId && listener != null){
                            listener.onMusicLoaded(listDataMap.get(currentClassId).audioBeans);
                        }
                    }
                });
    }

    /**
     * Unlike loadClassifyTags, the language is stored exactly as passed, with no "_IN" added.
     */
    public void loadRecommendPageWithLang(int index,String lang, LyricTagsEntity.ClasslistBean bean) {
        langTag = lang;
        loadRecommendPage(index, bean);
    }

    public void loadNextMusicPage(){
        if (currentClassId == -999 || listDataMap.get(currentClassId) == null) return;
        // Passing the next index with a null bean takes loadRecommendPage's fetch-next branch,
        // which then checks hasMore.
        loadRecommendPage(listDataMap.get(currentClassId).index + 1, null);
    }

    /**
     * 刷新当前页面
     */
    public void refreshRecommend(){
        // Dropping the entry before loading makes loadRecommendPage treat the class as uncached,
        // so page 1 is fetched again.
        listDataMap.remove(currentClassId);
        // A placeholder bean carrying only the class id is enough, because loadRecommendPage reads
        // nothing else from it.
        LyricTagsEntity.ClasslistBean classlistBean = new LyricTagsEntity.ClasslistBean();
        classlistBean.setClassid(currentClassId);
        loadRecommendPage(1, classlistBean);
    }

    public void setListener(MusicResultCallback listener) {
        this.listener = listener;
    }

    /**
     * 与外部资源进行关联
     */
    public synchronized void bindTopMediaItems(List<TopMediaItem> items){
        // For each cached category bean, this searches the items linearly for a mediaId equal to
        // the audio id as a string. A bean with no match has its item set to null, which clears
        // any earlier binding.
        for (Integer key : listDataMap.keySet()){
            List<AudioBean> audioList = listDataMap.get(key).audioBeans;
            if (audioList == null) continue;
            for (AudioBean bean : audioList){
                TopMediaItem topMediaItem = null;
                for (TopMediaItem item : items) {
                    if (item.mediaId.equals(String.valueOf(bean.getNetBean().getAudioid()))) {
                        topMediaItem = item;
                        break;
                    }
                }
                bean.setTopMediaItem(topMediaItem);
            }
        }

        // Does the same pass over search results, so a track shown in both places is bound in
        // both.
        for (String key : searchDataMap.keySet()){
            List<AudioBean> audioList = searchDataMap.get(key).audioBeans;
            if (audioList == null) continue;
            for (AudioBean bean : audioList){
                TopMediaItem topMediaItem = null;
                for (TopMediaItem item : items) {
                    if (item.mediaId.equals(String.valueOf(bean.getNetBean().getAudioid()))) {
                        topMediaItem = item;
                        break;
                    }
                }
                bean.setTopMediaItem(topMediaItem);
            }
        }
    }

    public void reportMusicEvent(long audioid, String musicName, int index, int editorType, int page){

    }

    /**
     * Page responses call getTopMediaItems before every list callback. A null list in
     * onMusicLoaded or onSearchLoaded means a request has just been started for uncached data.
     */
    public static interface MusicResultCallback{
        public List<TopMediaItem> getTopMediaItems();

        public void onHotMusicLoaded(HotMusicDataBean hotMusicDataBean);

        public void onMusicLoaded(List<AudioBean> audioList);

        public void onSearchLoaded(String keyWord, List<AudioBean> audioList);

        public void onPageSelected(int position, int id);
    }

}
