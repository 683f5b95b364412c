/*
 * Reports material analytics events (exposure, click, confirm and preview) through the user
 * behavior service that Analytics supplies when the singleton is created. Each report method drops
 * the event if that service is null or pos is 0. Otherwise it converts pos with toTtidString and
 * drops the event if the result is empty. It then sends a key-value map of ttid, type, subtype,
 * from, puid, hashTag and source. Only exposure is throttled: its last send time is kept per type
 * and pos in an in-memory map, so repeats within 60 seconds are skipped. getMaterialType
 * separately maps a ttid prefix to a Type.
 */
package com.dordeno.dorritro.materialstatistics;

import android.text.TextUtils;

import app.core.base.context.AppContext;
import app.apkinfo.Analytics;

import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.tools.service.MaterialStep;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;

import java.util.HashMap;

/**
 * 素材打点：曝光、点击、确认使用和预览的上报
 *    曝光对同一素材 1 分钟内不重复上报
 */
public class MaterialStatisticsManager {
    private static MaterialStatisticsManager instance;
    /**
     * Static, but assigned in the private constructor, so it stays null until getInstance has run
     * once.
     */
    private static XYUserBehaviorService behaviorService;
    /**
     * Key is the type name followed by pos, and the value is the last exposure send time in
     * milliseconds. Entries are only added or overwritten.
     */
    private HashMap<String,Long> exposureTimes ;
    private MaterialStatisticsManager() {
        exposureTimes = new HashMap<>();
        behaviorService = Analytics.getUserBehaviorService();
    }

    /**
     * Creates the instance on the first call. The second null check under the class lock keeps two
     * threads that both saw null from each constructing one.
     */
    public static MaterialStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (MaterialStatisticsManager.class) {
                if (instance == null) {
                    instance = new MaterialStatisticsManager();
                }
            }
        }
        return instance;
    }


    /**
     * toTtidString returns null for mast_theme, cloud_theme and unknown, so every report method
     * silently drops events of those types.
     */
    public enum Type{
        normal_theme,
        lyric_theme,
        mast_theme,
        cloud_theme,
        subtitle,
        sticker,
        facial_sticker,
        camera_filter,
        music,
        filter,
        cover_sticker,
        unknown
    }

    /**
     * 素材出现的来源
     */
    public enum From{
          unknow,
          playpage,
          search_page,
          music_list,
          music_library_camera,
          music_library_edit,
          music_edit_add,
          music_camera_add,
          music_lyric,
          gallery_edit,
          capture_edit,
          camera,
          camera_upload,
          lyrics_edit,
          draft,
          ActivityDetail
    }

    public enum MusicSubtype{
         none,
         local,
        user_music,
        online_music
    }

    /**
     * Example: ttid "0x01..." with themeType "9" gives lyric_theme, and any other themeType gives
     * normal_theme. The prefix test is case-sensitive, so "0X04..." gives unknown. A null ttid
     * throws NullPointerException.
     */
    public static Type getMaterialType(String ttid, String themeType){
        if (ttid.startsWith("0x04")){
            return Type.filter;
        } else if (ttid.startsWith("0x01")) {
            if ("9".equals(themeType)){
                return Type.lyric_theme;
            }
            return Type.normal_theme;
        } else if (ttid.startsWith("0x05")) {
            return Type.sticker;
        } else if (ttid.startsWith("0x11")) {
            return Type.facial_sticker;
        }

        return Type.unknown;
    }
    /**
     * 曝光打点，同一类型的同一素材 1 分钟内不重复上报
     */
    public void reportExposure(long pos, Type type, MusicSubtype subtype, From from, long vid, String hashTag,
                               MaterialStep source){
        if(behaviorService == null){
            return;
        }
        if (pos == 0){
            return;
        }

        // Throttle key: a sticker with pos 42 gives "sticker42". The same pos under another type
        // is tracked separately.
        String s = type.name() + pos;
        Long preTime = exposureTimes.get(s);
        // Calls within 60 000 ms of the last recorded send return silently. At 60 000 ms or later
        // the event is reported again.
        if (preTime != null && System.currentTimeMillis() - preTime < 60 * 1000){
            return;
        }
        // Null for types that toTtidString does not handle, so those exposures are neither sent
        // nor recorded.
        String ttid = toTtidString(type, pos);
        if (TextUtils.isEmpty(ttid)){
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("ttid", ttid);
        eventMap.put("type", type.name());
        eventMap.put("subtype", subtype.name());
        eventMap.put("from", from.name());
        // vid goes out under the key "puid" as a decimal string.
        eventMap.put("puid", String.valueOf(vid));
        // A null or empty hashTag is sent as "none". type, subtype, from and source must be
        // non-null, because name() is called on each.
        eventMap.put("hashTag", TextUtils.isEmpty(hashTag) ? "none" : hashTag);
        eventMap.put("source", source.name());
        behaviorService.onKVEvent(AppContext.getContext(), "Material_Exposure", eventMap);

        // Recorded only after onKVEvent returns, so dropped or failed sends do not start the
        // 60-second window.
        exposureTimes.put(s, System.currentTimeMillis());
    }

    /**
     * Same checks and event map as reportExposure but with no throttling. Every qualifying call
     * sends Material_Click.
     */
    public void reportClick(long pos, Type type, MusicSubtype subtype, From from, long vid, String hashTag,
                            MaterialStep source){
        if(behaviorService == null){
            return;
        }
        if (pos == 0){
            return;
        }
        String ttid = toTtidString(type, pos);
        if (TextUtils.isEmpty(ttid)){
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("ttid", ttid);
        eventMap.put("type", type.name());
        eventMap.put("subtype", subtype.name());
        eventMap.put("from", from.name());
        eventMap.put("puid", String.valueOf(vid));
        eventMap.put("hashTag", TextUtils.isEmpty(hashTag) ? "none" : hashTag);
        eventMap.put("source", source.name());
        behaviorService.onKVEvent(AppContext.getContext(), "Material_Click", eventMap);
    }
    /**
     *  点击确定使用 素材
     */
    public void reportConfirm(long pos, Type type, MusicSubtype subtype, From from, long vid, String hashTag,
                              MaterialStep source){
        // Sends Material_Confirm with the same checks and fields as reportClick, again with no
        // throttling.
        if(behaviorService == null){
            return;
        }
        if (pos == 0){
            return;
        }
        String ttid = toTtidString(type, pos);
        if (TextUtils.isEmpty(ttid)){
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("ttid", ttid);
        eventMap.put("type", type.name());
        eventMap.put("subtype", subtype.name());
        eventMap.put("from", from.name());
        eventMap.put("puid", String.valueOf(vid));
        eventMap.put("hashTag", TextUtils.isEmpty(hashTag) ? "none" : hashTag);
        eventMap.put("source", source.name());
        behaviorService.onKVEvent(AppContext.getContext(), "Material_Confirm", eventMap);
    }

    /**
     * Same flow as reportClick, differing only in the event name Material_Preview.
     */
    public void reportPreview(long pos, Type type, MusicSubtype subtype, From from, long vid, String hashTag,
                              MaterialStep source){
        if(behaviorService == null){
            return;
        }
        if (pos == 0){
            return;
        }
        String ttid = toTtidString(type, pos);
        if (TextUtils.isEmpty(ttid)){
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("ttid", ttid);
        eventMap.put("type", type.name());
        eventMap.put("subtype", subtype.name());
        eventMap.put("from", from.name());
        eventMap.put("puid", String.valueOf(vid));
        eventMap.put("hashTag", TextUtils.isEmpty(hashTag) ? "none" : hashTag);
        eventMap.put("source", source.name());
        behaviorService.onKVEvent(AppContext.getContext(), "Material_Preview", eventMap);
    }

    /**
     * 素材 id 转为上报用的字符串：音乐为十进制，其余为小写十六进制，其他类型返回 null
     */
    public String toTtidString(Type type, long pos){
        // Starts as null, so a type with no case falls through and null is returned. Example:
        // music with pos 255 gives "255", while sticker with pos 255 gives the lowercased
        // longToHex output. A null type throws at the switch.
        String result = null;
        switch (type){
            case normal_theme:
            case lyric_theme:
            case facial_sticker:
            case subtitle:
                result = TemplateServiceUtils.longToHex(pos).toLowerCase();
                break;
            case camera_filter:
            case cover_sticker:
            case sticker:
                result = TemplateServiceUtils.longToHex(pos).toLowerCase();
                break;
            case filter:
                result = TemplateServiceUtils.longToHex(pos).toLowerCase();
                break;
            case music:
                result = String.valueOf(pos);
                break;
        }
        return result;
    }

}
