/*
 * Keeps video templates from three database tables (built-in inner rows, network cache rows and
 * locally unpacked files) and merges them into VidTemplate objects held in a memory map keyed by
 * the numeric ttid. Network refreshes through TemplateProxy replace the cached rows of one biz
 * name, either a TemplateListType name or "PKG_" plus a group code. Downloads unzip the package
 * and parse each .xyt with the native QStyle to register a TemplateLocal row. initAssets seeds the
 * inner and local tables from bundled assets. Lookups and list builders then read the tables and
 * reuse the map's objects. A download marks its template as downloaded only after unzipping has
 * added the matching local row.
 */
package com.selterel.garvotia.template;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.asset.AppLog;
import app.asset.AudioConfig;
import app.asset.FileUtils;
import app.asset.NativeErrorHandler;
import app.asset.ZipUtils;
import app.cache.db.MusicDbManager;
import app.apkinfo.DeviceLevelProvider;
import app.editor.common.EditorConstants;
import app.editor.media.AppEnvironment;
import app.core.base.context.AppContext;
import app.log.Logger;
import app.utils.JsonUtils;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.dordeno.mobile.platform.template.api.model.TemplateInfoListV3Response;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.template.TemplatePackageList;
import com.dordeno.dorritro.utils.SimCardUtil;
import com.dordeno.wecycle.module.db.entity.TemplateInner;
import com.dordeno.wecycle.module.db.entity.TemplateLocal;
import com.dordeno.wecycle.module.db.entity.TemplateNetCache;
import com.dordeno.wecycle.module.db.entity.TemplatePackage;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.template.ITemplatePackageListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.template.net.TemplateNetBean;
import com.selterel.garvotia.template.net.TemplateNetListBean;
import com.selterel.garvotia.template.net.TemplateProxy;
import com.selterel.garvotia.template.test.TemplateTestActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import jallarix.engine.base.QStyle;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

/**
 * Both maps below belong to the instance, so cached template objects and group-to-type links exist
 * only within this object; clearRamCache empties the template map but keeps the group links.
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.garvotia.template.RouterTemplateMap"), leafType = LeafType.SERVICE)
public class TemplateService2Impl implements ITemplateService2 {
    private static final String TAG = "TemplateService2Impl";
    /**
     * Memory cache keyed by ttidLong. Lookups, list builders and downloads all store into it and
     * reuse the object stored for an id, so an id yields one shared VidTemplate whose fields are
     * refreshed in place by later syncs.
     */
    private final HashMap<Long, VidTemplate> singleVidTemplateHashMap = new HashMap<>();
    /**
     * Links a group code to the TemplateListType name it was fetched for.
     * refreshTemplateList(bizType) writes it and getVidTemplateList(groupCode) reads it to add
     * that type's TemplateInner rows to the group list.
     */
    private final HashMap<Long, String> vidTemplateBizTypeMap = new HashMap<>();
    /**
     * Asset directories whose .xyt files become TemplateInner rows in initAssets, each tagged with
     * its key's name as biz.
     */
    private static final HashMap<TemplateListType, String> mInnerAssetsTemplateDirs = new HashMap<>();
    /**
     * Asset directories whose .xyt files become TemplateLocal rows. The first three repeat the
     * inner directories, so those templates get both an inner row and a local row that points at
     * the asset file.
     */
    private static final String[] mLocalAssetsTemplateDirs;
    /**
     * Minimum gap in milliseconds between two progress callbacks passed on to the download
     * listener.
     */
    private static final int DOWNLOAD_REFRESH_INTERVAL = 166;
    private static final int PIP_MAX_THUMBNAIL_SIZE = (int) (50f * EditorConstants.DENSITY_SCALE);


    static {
        mInnerAssetsTemplateDirs.put(TemplateListType.Theme, "jallarix/theme");
        mInnerAssetsTemplateDirs.put(TemplateListType.LyricTheme, "jallarix/theme_lyric");
        mInnerAssetsTemplateDirs.put(TemplateListType.Filter, "jallarix/filter");

        mLocalAssetsTemplateDirs = new String[]{"jallarix/theme", "jallarix/theme_lyric", "jallarix/filter",
                "jallarix/watermark", "jallarix/other_template", "jallarix/beauty", "jallarix/pip"};
    }

    /**
     * Marks a template as downloaded when a TemplateLocal row exists for its ttidLong. A null
     * template or ttidLong 0 is skipped, and with no row the template keeps whatever local fields
     * it already had.
     */
    private static void fillLocalData(VidTemplate vidTemplate) {
        if (vidTemplate == null || vidTemplate.getTtidLong() == 0) {
            return;
        }
        TemplateLocal templateLocal = MusicDbManager.getTemplateLocalCache().findByTtidLong(vidTemplate.getTtidLong());
        if (templateLocal != null) {
            fillLocalData(vidTemplate, templateLocal);
        }
    }

    /**
     * Copies the file path, directory, extra info and thumbnail flag and sets the Downloaded
     * state. It only sets values, so fields from an earlier call stay until overwritten.
     */
    private static void fillLocalData(VidTemplate vidTemplate, TemplateLocal templateLocal) {
        vidTemplate.setDownloadState(VidTemplate.DownloadState.Downloaded);
        vidTemplate.setFilePath(templateLocal.getFilePath());
        vidTemplate.setDirPath(templateLocal.getDirPath());
        vidTemplate.setExtraInfo(templateLocal.getExtraInfo());
        vidTemplate.setHasThumbnailInXyt(templateLocal.getHasThumbnailInXyt());
    }

    /**
     * Parses the .xyt at filePath with the native QStyle and fills the row's numeric id, hex ttid,
     * path, extra info and thumbnail flag. It returns 0 on success and -1 when create reports a
     * non-zero code or anything is thrown. Callers store the row only on 0.
     */
    private static int fillTemplateLocalByQStyle(TemplateLocal templateLocal, String filePath) {

        try {
            QStyle qStyle = new QStyle();
            int ret;
            // If the native library is not linked yet, it is loaded through NativeErrorHandler and
            // create is tried once more. A second failure reaches the outer catch and yields -1.
            try {
                ret = qStyle.create(filePath, null, 1);
            } catch (UnsatisfiedLinkError throwable) {
                throwable.printStackTrace();
                NativeErrorHandler.load(65535);
                ret = qStyle.create(filePath, null, 1);
            }
            if (ret != 0) {
                return -1;
            }
            // The hex ttid is derived from the same native id with longToHex, so the long and hex
            // forms of a row stay consistent for findByTtidLong lookups.
            long ttidLong = qStyle.getID();
            templateLocal.setTtidLong(ttidLong);
            templateLocal.setTtid(TemplateServiceUtils.longToHex(ttidLong));
            templateLocal.setFilePath(filePath);
            QStyle.QExternalFileInfo[] qExternalFileInfos = qStyle.getExternalFileInfos();
            try {
                // extraInfo becomes a JSON array with one object per external file holding fileID,
                // subTemplateID and fileName, or "[]" when there are none. For example, a single
                // entry with fileID 3 gives a one-element array and sets hasThumbnailInXyt to
                // true.
                JSONArray jsonArray = new JSONArray();
                if (qExternalFileInfos != null && qExternalFileInfos.length > 0) {
                    for (QStyle.QExternalFileInfo externalFileInfo : qExternalFileInfos) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("fileID", externalFileInfo.fileID);
                        jsonObject.put("subTemplateID", externalFileInfo.subTemplateID);
                        jsonObject.put("fileName", externalFileInfo.fileName);
                        jsonArray.put(jsonObject);
                        if (externalFileInfo.fileID == 3) {
                            templateLocal.setHasThumbnailInXyt(true);
                            String message = "fillTemplateLocalByQStyle: " + templateLocal.getFilePath();
                        }
                    }
                }
                // Reached only if every put succeeded. A JSON exception leaves extraInfo unset,
                // but the method still returns 0 and callers store the row.
                templateLocal.setExtraInfo(jsonArray.toString());
            } catch (Exception e) {
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.info("Template_initAssets", "fillTemplateLocalByQStyle - getDataError:" + filePath);
            return -1;
        }
        return 0;
    }

    /**
     * Language for the group endpoint. It takes the selected community value, then the system
     * language, then "en", and appends an underscore and the SIM country code. For example, with
     * nothing selected, system_language "fr" and country "FR", the result is "fr_FR".
     */
    private String getCommunityLanguage() {
        String language = JsonUtils.getString("system_select_community", "");
        if (TextUtils.isEmpty(language)) {
            language = JsonUtils.getString("system_language", "en");
        }
        return language + "_" + getCountryCode();
    }

    /**
     * The country code comes from SimCardUtil using the application context. It is sent as
     * countryCode and used as the language suffix above.
     */
    private String getCountryCode() {
        return SimCardUtil.getCountryCode(AppContext.getContext());
    }

    /**
     * Language for template info and package requests. It starts from the app locale's toString,
     * such as "en_US". A non-empty community language from the language service replaces it with
     * that value plus "_IN", so "hi" becomes "hi_IN". If the service is missing, the locale is
     * kept.
     */
    private String getLanguage() {
        String lang = DeviceLevelProvider.getAppLocale().toString();
        ILanguageService languageService = ModuleServiceMgr.getService(ILanguageService.class);
        String communityLang = "";
        if (null != languageService) {
            communityLang = languageService.getCommunityLanguage(AppContext.getContext());
        }
        if (!TextUtils.isEmpty(communityLang)) {
            lang = communityLang + "_" + "IN";
        }
        return lang;
    }

    /**
     * Converts flat-list response rows into TemplateNetCache entities tagged with bizTypeName,
     * which lets later refreshes find and replace them by biz. Null data or rows give an empty
     * list. The title fills both title and titleFromTemplate. ttidLong is parsed from the hex ttid
     * with no catch, so a bad ttid aborts the whole conversion.
     */
    private static List<TemplateNetCache> parseTemplateNetListBean(TemplateNetListBean srcData, String bizTypeName) {
        List<TemplateNetCache> list = new LinkedList<>();
        if (srcData == null || srcData.getRows() == null) {
            return list;
        }

        for (TemplateNetBean bean : srcData.getRows()) {
            TemplateNetCache dbData = new TemplateNetCache();
            dbData.setAppmaxcode(bean.getAppmaxcode());
            dbData.setAppmincode(bean.getAppmincode());
            dbData.setAticId(bean.getAticId());
            dbData.setAudioFlag(bean.getAudioFlag());
            dbData.setAuthor(bean.getAuthor());
            dbData.setChannel(bean.getChannel());
            dbData.setDowncount(bean.getDowncount());
            dbData.setDownurl(bean.getDownurl());
            dbData.setDuration(bean.getDuration());
            dbData.setEvent(bean.getEvent());
            dbData.setEventchildno(bean.getEventchildno());
            dbData.setEventno(bean.getEventno());
            dbData.setExtraInfo(bean.getExtraInfo());
            dbData.setFileformat(bean.getFileformat());
            dbData.setFilename(bean.getFilename());
            dbData.setFilesize(bean.getFilesize());
            dbData.setHeight(bean.getHeight());
            dbData.setHotflag(bean.getHotflag());
            dbData.setIcon(bean.getIcon());
            dbData.setId(bean.getId());
            dbData.setInfoMark(bean.getInfoMark());
            dbData.setIntro(bean.getIntro());
            dbData.setLang(bean.getLang());
            dbData.setLikecount(bean.getLikecount());
            dbData.setNewflag(bean.getNewflag());
            dbData.setOrderno(bean.getOrderno());
            dbData.setPoints(bean.getPoints());
            dbData.setPreviewtype(bean.getPreviewtype());
            dbData.setPreviewurl(bean.getPreviewurl());
            dbData.setPublishtime(bean.getPublishtime());
            dbData.setRecommendflag(bean.getRecommendflag());
            dbData.setScenecode(bean.getScenecode());
            dbData.setShowImg(bean.getShowImg());
            dbData.setSubtype(bean.getSubtype());
            dbData.setTcid(bean.getTcid());
            dbData.setTemplateExtend(bean.getTemplateExtend());
            dbData.setTemplateImgLength(bean.getTemplateImgLength());
            dbData.setTemplateTextLength(bean.getTemplateTextLength());
            dbData.setTitle(bean.getTitle());
            dbData.setTitleFromTemplate(bean.getTitle());
            dbData.setTtid(bean.getTtid());
            dbData.setType(bean.getType());
            dbData.setVer(bean.getVer());
            dbData.setWidth(bean.getWidth());
            dbData.setEventFromTemplateInfo(bean.getEventFromTemplateInfo());
            dbData.setBiz(bizTypeName);
            dbData.setTtidLong(TemplateServiceUtils.hexToLong(bean.getTtid()));
            dbData.setCreatorAddress(bean.getCreatorAddress());
            dbData.setCreatorAvatarUrl(bean.getCreatorAvatarUrl());
            dbData.setCreatorBirthday(bean.getCreatorBirthday());
            dbData.setCreatorCountry(bean.getCreatorCountry());
            dbData.setCreatorExtendInfo(bean.getCreatorExtendInfo());
            dbData.setCreatorGender(bean.getCreatorGender());
            dbData.setCreatorId(bean.getCreatorId());
            dbData.setCreatorLanguage(bean.getCreatorLanguage());
            dbData.setCreatorName(bean.getCreatorName());
            list.add(dbData);
        }
        return list;
    }

    /**
     * Package variant of the conversion. templateurl goes into downurl and subTcid into subtype,
     * and it also copies template code, rule, country extension and trace id. Unlike the flat
     * variant, a ttid that fails hex parsing is only logged: ttidLong stays unset and the row is
     * still kept.
     */
    private static List<TemplateNetCache> parseTemplateNetListBean(TemplatePackage srcData, String bizTypeName) {
        List<TemplateNetCache> list = new LinkedList<>();
        if (srcData == null || srcData.getTemplatelist() == null) {
            return list;
        }

        for (TemplatePackage.TemplatelistBean bean : srcData.getTemplatelist()) {
            TemplateNetCache dbData = new TemplateNetCache();
            dbData.setAppmaxcode(bean.getAppmaxcodeFromTemplate());
            dbData.setAppmincode(bean.getAppmincodeFromTemplate());
            dbData.setAudioFlag(bean.getAudioFlag());
            dbData.setAuthor(bean.getAuthor());
            dbData.setDownurl(bean.getTemplateurl());
            dbData.setDuration(bean.getDuration());
            dbData.setEvent(bean.getEvent());
            dbData.setHeight(bean.getHeight());
            dbData.setIcon(bean.getIcon());
            dbData.setIntro(bean.getIntro());
            dbData.setLang(bean.getLang());
            dbData.setLikecount(bean.getLikecount());
            dbData.setOrderno(bean.getOrderno());
            dbData.setPoints(bean.getPoints());
            dbData.setPreviewtype(bean.getPreviewtype());
            dbData.setPreviewurl(bean.getPreviewurl());
            dbData.setPublishtime(bean.getPublishtime());
            dbData.setScenecode(bean.getScenecode());
            dbData.setSubtype(bean.getSubTcid());
            dbData.setTcid(bean.getTcid());
            dbData.setTemplateExtend(bean.getTemplateExtend());
            dbData.setTemplateImgLength(bean.getTemplateImgLength());
            dbData.setTemplateTextLength(bean.getTemplateTextLength());
            dbData.setTemplateCode(bean.getTemplateCode());
            dbData.setTemplateRule(bean.getTemplateRule());
            dbData.setTitle(bean.getTitle());
            String ttid = bean.getTtid();
            dbData.setTtid(ttid);
            dbData.setVer(bean.getVer());
            dbData.setWidth(bean.getWidth());
            dbData.setBiz(bizTypeName);
            try {
                dbData.setTtidLong(TemplateServiceUtils.hexToLong(ttid));
            } catch (NumberFormatException e) {
                Logger.debug("hexToLong", "异常素材ID：" + ttid);
            }
            dbData.setEventFromTemplateInfo(bean.getEventFromTemplateInfo());
            dbData.setNewflag(bean.getNewFlag());
            dbData.setHotflag(bean.getHotFlag());
            dbData.setRecommendflag(bean.getRecommendFlag());
            dbData.setExtendFromTemplateInfoCountry(bean.getExtendFromTemplateInfoCountry());
            dbData.setCreatorAddress(bean.getCreatorAddress());
            dbData.setCreatorAvatarUrl(bean.getCreatorAvatarUrl());
            dbData.setCreatorBirthday(bean.getCreatorBirthday());
            dbData.setCreatorCountry(bean.getCreatorCountry());
            dbData.setCreatorExtendInfo(bean.getCreatorExtendInfo());
            dbData.setCreatorGender(bean.getCreatorGender());
            dbData.setCreatorId(bean.getCreatorId());
            dbData.setCreatorLanguage(bean.getCreatorLanguage());
            dbData.setCreatorName(bean.getCreatorName());
            dbData.setTraceId(bean.getTraceId());
            list.add(dbData);
        }
        return list;
    }

    /**
     * The lifecycle hooks do no work. State is built only when the methods below are called.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Resolves a template by numeric id, trying the memory cache, then TemplateInner, then
     * TemplateNetCache, then TemplateLocal. The first hit is cached and returned. An id of 0 gives
     * null, and misses are not cached, so an unknown id queries all three tables on each call.
     */
    @Override
    public VidTemplate getVidTemplateByTtidLong(long ttidLong) {
        if (ttidLong == 0) {
            return null;
        }
        VidTemplate vidTemplate = singleVidTemplateHashMap.get(ttidLong);
        if (vidTemplate != null) {
            return vidTemplate;
        }

        //load from db
        {
            // Inner rows are checked first, so an id stored in both the inner and net tables
            // resolves with Source.Inner and the inner metadata.
            TemplateInner templateInner = MusicDbManager.getTemplateInnerCache().findByTtidLong(ttidLong);
            if (templateInner != null) {
                vidTemplate = new VidTemplate();
                vidTemplate.setSource(VidTemplate.Source.Inner);
                syncToVidTemplateBean(vidTemplate, templateInner);
                fillLocalData(vidTemplate);
                singleVidTemplateHashMap.put(vidTemplate.getTtidLong(), vidTemplate);
                return vidTemplate;
            }
        }
        {
            TemplateNetCache templateNetCache = MusicDbManager.getTemplateNetCache().findByTtidLong(ttidLong);
            if (templateNetCache != null) {
                vidTemplate = new VidTemplate();
                vidTemplate.setSource(VidTemplate.Source.Net);
                syncToVidTemplateBean(vidTemplate, templateNetCache);
                fillLocalData(vidTemplate);
                singleVidTemplateHashMap.put(vidTemplate.getTtidLong(), vidTemplate);
                return vidTemplate;
            }
        }
        {
            // A template known only from a local file gets the local fields plus its ids and is
            // marked Source.Son; title, biz and other catalog metadata stay empty.
            TemplateLocal local = MusicDbManager.getTemplateLocalCache().findByTtidLong(ttidLong);
            if (local != null) {
                vidTemplate = new VidTemplate();
                vidTemplate.setSource(VidTemplate.Source.Son);
                fillLocalData(vidTemplate, local);
                vidTemplate.setTtidLong(local.getTtidLong());
                vidTemplate.setTtid(local.getTtid());
                singleVidTemplateHashMap.put(vidTemplate.getTtidLong(), vidTemplate);
                return vidTemplate;
            }
        }
        return null;
    }

    @Override
    public VidTemplate getVidTemplateByPath(String filePath) {
        TemplateLocal local = MusicDbManager.getTemplateLocalCache().findByPath(filePath);
        if (local != null) {
            return getVidTemplateByTtidLong(local.getTtidLong());
        }
        return null;
    }

    @Override
    public void getVidTemplateAsync(String ttidHex, String tcid, String subtype, final RetrofitCallback<VidTemplate> callback) {
        if (TemplateServiceUtils.isGoodTtidHex(ttidHex) && callback != null) {
            final VidTemplate vidTemplateByTtidLong = getVidTemplateByTtidLong(TemplateServiceUtils.hexToLong(ttidHex));
            if (vidTemplateByTtidLong != null) {
                callback.onSuccess(vidTemplateByTtidLong);
            } else {
                TemplateProxy.getTemplate(
                        ttidHex,
                        getLanguage(),
                        tcid, subtype, new RetrofitCallback<VidTemplate>() {
                            @Override
                            public void onError(int code, String msg) {
                                super.onError(code, msg);
                                if (callback != null) {
                                    callback.onError(code, msg);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (callback != null) {
                                    callback.onFinish();
                                }
                            }

                            @Override
                            public void onSuccess(VidTemplate vidTemplate) {
                                // The fetched template is stored in the net cache table before the
                                // caller hears of it, so a later getVidTemplateByTtidLong finds it
                                // there. It is not placed in the memory map at this point.
                                saveTemplate(vidTemplate);
                                if (callback != null) {
                                    callback.onSuccess(vidTemplate);
                                }
                            }
                        }
                );
            }
        }
    }

    @Override
    public List<VidTemplate> getVidTemplateList(TemplateListType bizType) {
        // The single-argument form copies every field, including event and preview data.
        return getVidTemplateList(bizType, true);
    }

    @Override
    public List<VidTemplate> getVidTemplateList(TemplateListType bizType, boolean isCopyData) {
        List<VidTemplate> listDb = new LinkedList<>();
        List<VidTemplate> listInner = new LinkedList<>();
        List<VidTemplate> listNet = new LinkedList<>();

        {
            List<TemplateInner> innerTabPrograms = MusicDbManager.getTemplateInnerCache().findByBiz(bizType.name());
            for (TemplateInner templateInner : innerTabPrograms) {
                VidTemplate vidTemplate = singleVidTemplateHashMap.get(templateInner.getTtidLong());
                if (vidTemplate == null) {
                    vidTemplate = new VidTemplate();
                    vidTemplate.setSource(VidTemplate.Source.Inner);
                    singleVidTemplateHashMap.put(templateInner.getTtidLong(), vidTemplate);
                }
                // Syncing writes into the shared cached object, so lists returned earlier that
                // hold the same object see the new values.
                syncToVidTemplateBean(vidTemplate, templateInner, isCopyData);
                fillLocalData(vidTemplate);
                listInner.add(vidTemplate);
            }

        }
        {
            List<TemplateNetCache> innerTabPrograms = MusicDbManager.getTemplateNetCache().findByBiz(bizType.name());
            for (TemplateNetCache templateNetCache : innerTabPrograms) {
                // Because both loops draw objects from the same map, an id present in both tables
                // gives the same object here. The remove below then drops it from the inner part,
                // so it appears once, in the net part, with net fields written over the inner
                // ones. Its Source stays as first assigned.
                VidTemplate vidTemplate = singleVidTemplateHashMap.get(templateNetCache.getTtidLong());
                if (vidTemplate == null) {
                    vidTemplate = new VidTemplate();
                    vidTemplate.setSource(VidTemplate.Source.Net);
                    singleVidTemplateHashMap.put(templateNetCache.getTtidLong(), vidTemplate);
                }
                syncToVidTemplateBean(vidTemplate, templateNetCache, isCopyData);
                fillLocalData(vidTemplate);
                listNet.add(vidTemplate);

                /*
                Distinct with Inner
                 */
                listInner.remove(vidTemplate);
            }

        }
        // Only the net portion is sorted, using VidTemplate's own ordering; inner templates keep
        // database order and always come first.
        Collections.sort(listNet);
        listDb.addAll(listInner);
        listDb.addAll(listNet);

        return listDb;
    }

    @Override
    public void refreshTemplateList(TemplateListType bizType, TemplateRefreshListener templateRefreshListener) {

        if (bizType == null) {
            return;
        }

        String model = "";
        if (bizType == TemplateListType.Sticker) {
            model = "vid_sticker";
        } else if (bizType == TemplateListType.Bubble) {
            model = "vid_text";
        } else if (bizType == TemplateListType.Theme) {
            model = "normal_theme";
        } else if (bizType == TemplateListType.Filter) {
            model = "vid_filter";
        } else if (bizType == TemplateListType.CameraSticker) {
            model = "capture_sticker";
        }

        if (!TextUtils.isEmpty(model)) {
            ILanguageService languageService = ModuleServiceMgr.getService(ILanguageService.class);
            languageService.getCommunityLanguage(AppContext.getContext());

            // The group request sends the SIM country code, the community language string and the
            // model name.
            Map<String, Object> param = new HashMap<>();
            param.put("countryCode", getCountryCode());
            param.put("lang", getCommunityLanguage());
            param.put("model", model);

            // 取分组接口数据，取到数据则走分组接口数据，没取到则走之前模板列表接口
            TemplateProxy.getTemplateGroups(
                    param,
                    new RetrofitCallback<TemplatePackageList>() {
                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            if (templateRefreshListener != null) {
                                templateRefreshListener.onNetFailed();
                            }
                            Logger.verbose(TAG, "onError");
                            requestTemplateList(bizType, templateRefreshListener);
                        }

                        @Override
                        public void onSuccess(TemplatePackageList srcData) {
                            Logger.verbose(TAG, "template");
                            if (srcData != null && srcData.getTemplateGroupListBeanList().size() > 0) {
                                // Only the first group is used. Its groupcode is parsed as a long,
                                // so a non-numeric code throws inside this callback. Recording the
                                // link lets getVidTemplateList(gId) include this type's inner
                                // templates.
                                long gId = Long.parseLong(srcData.getTemplateGroupListBeanList().get(0).getGroupcode());
                                vidTemplateBizTypeMap.put(gId, bizType.name());
                                List<VidTemplate> vidTemplateList = getVidTemplateList(gId);

                                // Stored templates count as enough when a Theme group has more
                                // than 2, a Filter group more than 4, and any other type at least
                                // 1; the count includes merged inner templates. For example, a
                                // Theme with 3 reports success with gId at once and makes no
                                // further request, while a Filter with 4 fetches the group's
                                // packages.
                                boolean hasCache = bizType == TemplateListType.Theme ? vidTemplateList != null && vidTemplateList.size() > 2 :
                                        (bizType == TemplateListType.Filter ? vidTemplateList != null && vidTemplateList.size() > 4 : vidTemplateList != null && vidTemplateList.size() > 0);

                                if (hasCache) {
                                    if (templateRefreshListener != null) {
                                        templateRefreshListener.onNetSuccess(gId);
                                    }
                                } else {
                                    // The wrapper forwards both outcomes of the package refresh to
                                    // the caller's listener, including the group id it reports.
                                    refreshTemplateList(gId, new TemplateRefreshListener() {
                                        @Override
                                        public void onNetFailed() {
                                            if (templateRefreshListener != null) {
                                                templateRefreshListener.onNetFailed();
                                            }
                                        }

                                        @Override
                                        public void onNetSuccess(long gId) {
                                            if (templateRefreshListener != null) {
                                                templateRefreshListener.onNetSuccess(gId);
                                            }
                                        }
                                    });
                                }

                            } else {
                                requestTemplateList(bizType, templateRefreshListener);
                            }
                        }
                    }
            );
        } else {
            // Types without a group model go straight to the flat template list.
            requestTemplateList(bizType, templateRefreshListener);
        }
    }

    @Override
    public void requestTemplateList(final TemplateListType bizType, final TemplateRefreshListener templateRefreshListener) {
        // The flat list is requested with "500" and "1" plus the current language. The work is
        // done on the subscribeOn scheduler and results are observed on the observeOn one.
        TemplateProxy.getTemplateInfoList(bizType.tcid,bizType.subtcid,"500","1",getLanguage())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<TemplateInfoListV3Response>() {

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {

                            }

                            @Override
                            public void onNext(TemplateInfoListV3Response response) {
                                //remove old
                                List<TemplateNetCache> allOld = MusicDbManager.getTemplateNetCache().findByBiz(bizType.name());
                                // Old rows are deleted before the new ones are inserted, so
                                // templates missing from the response disappear. An empty response
                                // leaves the biz with no net rows.
                                MusicDbManager.getTemplateNetCache().deleteList(allOld);
                                //set new
                                List<TemplateNetCache> listOld = parseTemplateNetListBean(TemplateNetListBean.from(response), bizType.name());

                                if (bizType.sceneCode != -1) {
                                    // keep only templates whose subtype is the lyric theme subtcid
                                    Iterator<TemplateNetCache> iterator = listOld.iterator();
                                    while (iterator.hasNext()) {
                                        TemplateNetCache temp = iterator.next();
                                        // Rows are dropped before insertion, so filtered templates
                                        // are never stored for this biz.
                                        if (TemplateListType.LyricTheme.subtcid != Integer.valueOf(temp.getSubtype())) {
                                            iterator.remove();
                                        }
                                    }
                                }
                                MusicDbManager.getTemplateNetCache().insertList(listOld);
                                if (templateRefreshListener != null) {
                                    templateRefreshListener.onNetSuccess(-1);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (templateRefreshListener != null) {
                                    templateRefreshListener.onNetFailed();
                                }
                            }
                        }

                );
    }

    @Override
    public Bitmap getTemplateThumbnail(VidTemplate vidTemplate, int maxWidth, int maxHeight) {
        // The blank bitmap is made before the try, so if it cannot be created the method returns
        // null without creating a style.
        QBitmap qBitmap = QBitmapFactory.createQBitmapBlank_noSkia(maxWidth, maxHeight, QColorSpace.QPAF_RGB32_A8R8G8B8);
        if (qBitmap == null) {
            return null;
        }
        QStyle qStyle =
                new QStyle();
        Bitmap bitmap;
        try {
            if (qStyle.create(vidTemplate.getFilePath(), null, 1) != 0) {
                return null;
            }
            if (qStyle.getThumbnail(AppEnvironment.getInstance().getSettings().getEngine(), qBitmap) != 0) {
                return null;
            }
            bitmap = QAndroidBitmapFactory.createBitmapFromQBitmap(qBitmap, false);
        } catch (Throwable e) {
            return null;
        } finally {
            qStyle.destroy();
            qBitmap.recycle();
        }
        return bitmap;
    }

    /**
     * The two-argument sync forms copy every field, including event and preview data.
     */
    private static void syncToVidTemplateBean(VidTemplate vidTemplate, TemplateNetCache templateNetCache) {
        syncToVidTemplateBean(vidTemplate, templateNetCache, true);
    }

    /**
     * Copies the net cache fields onto the template. With isCopyData false, event, previewurl and
     * eventFromTemplateInfo keep their previous values. File path, directory and download state
     * are not touched here; fillLocalData supplies them.
     */
    private static void syncToVidTemplateBean(VidTemplate vidTemplate, TemplateNetCache templateNetCache, boolean isCopyData) {
        vidTemplate.setBiz(templateNetCache.getBiz());
        vidTemplate.setAppmaxcode(templateNetCache.getAppmaxcode());
        vidTemplate.setAppmincode(templateNetCache.getAppmincode());
        vidTemplate.setAticId(templateNetCache.getAticId());
        vidTemplate.setAudioFlag(templateNetCache.getAudioFlag());
        vidTemplate.setAuthor(templateNetCache.getAuthor());
        vidTemplate.setChannel(templateNetCache.getChannel());
        vidTemplate.setDowncount(templateNetCache.getDowncount());
        vidTemplate.setDownurl(templateNetCache.getDownurl());
        vidTemplate.setDuration(templateNetCache.getDuration());
        if (isCopyData) {
            vidTemplate.setEvent(templateNetCache.getEvent());
        }
        vidTemplate.setEventchildno(templateNetCache.getEventchildno());
        vidTemplate.setEventno(templateNetCache.getEventno());
        vidTemplate.setExtraInfo(templateNetCache.getExtraInfo());
        vidTemplate.setFileformat(templateNetCache.getFileformat());
        vidTemplate.setFilename(templateNetCache.getFilename());
        vidTemplate.setFilesize(templateNetCache.getFilesize());
        vidTemplate.setHeight(templateNetCache.getHeight());
        vidTemplate.setHotflag(templateNetCache.getHotflag());
        vidTemplate.setIcon(templateNetCache.getIcon());
        vidTemplate.setId(templateNetCache.getId());
        vidTemplate.setInfoMark(templateNetCache.getInfoMark());
        vidTemplate.setIntro(templateNetCache.getIntro());
        vidTemplate.setLang(templateNetCache.getLang());
        vidTemplate.setLikecount(templateNetCache.getLikecount());
        vidTemplate.setNewflag(templateNetCache.getNewflag());
        vidTemplate.setOrderno(templateNetCache.getOrderno());
        vidTemplate.setPoints(templateNetCache.getPoints());
        vidTemplate.setPreviewtype(templateNetCache.getPreviewtype());
        if (isCopyData) {
            vidTemplate.setPreviewurl(templateNetCache.getPreviewurl());
        }
        vidTemplate.setPublishtime(templateNetCache.getPublishtime());
        vidTemplate.setRecommendflag(templateNetCache.getRecommendflag());
        vidTemplate.setScenecode(templateNetCache.getScenecode());
        vidTemplate.setShowImg(templateNetCache.getShowImg());
        vidTemplate.setSubtype(templateNetCache.getSubtype());
        vidTemplate.setTcid(templateNetCache.getTcid());
        vidTemplate.setTemplateExtend(templateNetCache.getTemplateExtend());
        vidTemplate.setTemplateImgLength(templateNetCache.getTemplateImgLength());
        vidTemplate.setTemplateTextLength(templateNetCache.getTemplateTextLength());
        vidTemplate.setTemplateCode(templateNetCache.getTemplateCode());
        vidTemplate.setTemplateRule(templateNetCache.getTemplateRule());
        vidTemplate.setTitle(templateNetCache.getTitle());
        vidTemplate.setTitleFromTemplate(templateNetCache.getTitleFromTemplate());
        vidTemplate.setTtid(templateNetCache.getTtid());
        vidTemplate.setType(templateNetCache.getType());
        vidTemplate.setVer(templateNetCache.getVer());
        vidTemplate.setWidth(templateNetCache.getWidth());
        vidTemplate.setTtidLong(templateNetCache.getTtidLong());
        vidTemplate.setExtendFromTemplateInfoCountry(templateNetCache.getExtendFromTemplateInfoCountry());
        vidTemplate.setCreatorAddress(templateNetCache.getCreatorAddress());
        vidTemplate.setCreatorAvatarUrl(templateNetCache.getCreatorAvatarUrl());
        vidTemplate.setCreatorBirthday(templateNetCache.getCreatorBirthday());
        vidTemplate.setCreatorCountry(templateNetCache.getCreatorCountry());
        vidTemplate.setCreatorExtendInfo(templateNetCache.getCreatorExtendInfo());
        vidTemplate.setCreatorGender(templateNetCache.getCreatorGender());
        vidTemplate.setCreatorId(templateNetCache.getCreatorId());
        vidTemplate.setCreatorLanguage(templateNetCache.getCreatorLanguage());
        vidTemplate.setCreatorName(templateNetCache.getCreatorName());
        vidTemplate.setTraceId(templateNetCache.getTraceId());
        if (isCopyData) {
            vidTemplate.setEventFromTemplateInfo(templateNetCache.getEventFromTemplateInfo());
        }
    }

    /**
     * Inner rows also go through the full copy.
     */
    private static void syncToVidTemplateBean(VidTemplate vidTemplate, TemplateInner templateInner) {
        syncToVidTemplateBean(vidTemplate, templateInner, true);
    }

    /**
     * Copies the inner fields onto the template, including the test-file flag. The inner row
     * carries no template code, rule, titleFromTemplate, country extension, trace id or
     * eventFromTemplateInfo, so on a shared object those keep values from any earlier net sync.
     */
    private static void syncToVidTemplateBean(VidTemplate vidTemplate, TemplateInner templateInner, boolean isCopyData) {
        vidTemplate.setBiz(templateInner.getBiz());
        vidTemplate.setAppmaxcode(templateInner.getAppmaxcode());
        vidTemplate.setAppmincode(templateInner.getAppmincode());
        vidTemplate.setAticId(templateInner.getAticId());
        vidTemplate.setAudioFlag(templateInner.getAudioFlag());
        vidTemplate.setAuthor(templateInner.getAuthor());
        vidTemplate.setChannel(templateInner.getChannel());
        vidTemplate.setDowncount(templateInner.getDowncount());
        vidTemplate.setDownurl(templateInner.getDownurl());
        vidTemplate.setDuration(templateInner.getDuration());
        if (isCopyData) {
            vidTemplate.setEvent(templateInner.getEvent());
        }
        vidTemplate.setEventchildno(templateInner.getEventchildno());
        vidTemplate.setEventno(templateInner.getEventno());
        vidTemplate.setExtraInfo(templateInner.getExtraInfo());
        vidTemplate.setFileformat(templateInner.getFileformat());
        vidTemplate.setFilename(templateInner.getFilename());
        vidTemplate.setFilesize(templateInner.getFilesize());
        vidTemplate.setHeight(templateInner.getHeight());
        vidTemplate.setHotflag(templateInner.getHotflag());
        vidTemplate.setIcon(templateInner.getIcon());
        vidTemplate.setId(templateInner.getId());
        vidTemplate.setInfoMark(templateInner.getInfoMark());
        vidTemplate.setIntro(templateInner.getIntro());
        vidTemplate.setLang(templateInner.getLang());
        vidTemplate.setLikecount(templateInner.getLikecount());
        vidTemplate.setNewflag(templateInner.getNewflag());
        vidTemplate.setOrderno(templateInner.getOrderno());
        vidTemplate.setPoints(templateInner.getPoints());
        vidTemplate.setPreviewtype(templateInner.getPreviewtype());
        if (isCopyData) {
            vidTemplate.setPreviewurl(templateInner.getPreviewurl());
        }
        vidTemplate.setPublishtime(templateInner.getPublishtime());
        vidTemplate.setRecommendflag(templateInner.getRecommendflag());
        vidTemplate.setScenecode(templateInner.getScenecode());
        vidTemplate.setShowImg(templateInner.getShowImg());
        vidTemplate.setSubtype(templateInner.getSubtype());
        vidTemplate.setTcid(templateInner.getTcid());
        vidTemplate.setTemplateExtend(templateInner.getTemplateExtend());
        vidTemplate.setTemplateImgLength(templateInner.getTemplateImgLength());
        vidTemplate.setTemplateTextLength(templateInner.getTemplateTextLength());
        vidTemplate.setTitle(templateInner.getTitle());
        vidTemplate.setTtid(templateInner.getTtid());
        vidTemplate.setType(templateInner.getType());
        vidTemplate.setVer(templateInner.getVer());
        vidTemplate.setWidth(templateInner.getWidth());
        vidTemplate.setTtidLong(templateInner.getTtidLong());
        vidTemplate.setTestFile(templateInner.getIsTestFile());
        vidTemplate.setCreatorAddress(templateInner.getCreatorAddress());
        vidTemplate.setCreatorAvatarUrl(templateInner.getCreatorAvatarUrl());
        vidTemplate.setCreatorBirthday(templateInner.getCreatorBirthday());
        vidTemplate.setCreatorCountry(templateInner.getCreatorCountry());
        vidTemplate.setCreatorExtendInfo(templateInner.getCreatorExtendInfo());
        vidTemplate.setCreatorGender(templateInner.getCreatorGender());
        vidTemplate.setCreatorId(templateInner.getCreatorId());
        vidTemplate.setCreatorLanguage(templateInner.getCreatorLanguage());
        vidTemplate.setCreatorName(templateInner.getCreatorName());
    }

    /**
     * Stores a subset of the template's fields in the net cache table with insertOrReplace; a null
     * template is ignored. Because biz comes from the template, a later refresh of that biz
     * deletes this row along with the rest.
     */
    private void saveTemplate(VidTemplate vidTemplate) {
        if (vidTemplate == null) {
            return;
        }

        TemplateNetCache dbData = new TemplateNetCache();
        dbData.setAppmaxcode(vidTemplate.getAppmaxcode());
        dbData.setAppmincode(vidTemplate.getAppmincode());
        dbData.setId(vidTemplate.getId());
        dbData.setDownurl(vidTemplate.getDownurl());
        dbData.setDuration(vidTemplate.getDuration());
        dbData.setTtidLong(vidTemplate.getTtidLong());
        dbData.setAuthor(vidTemplate.getAuthor());
        dbData.setTtid(vidTemplate.getTtid());

        // The title prefers titleFromTemplate and falls back to title. The intro below works the
        // same way: with titleFromTemplate empty, title "Snow" and intro empty, both the stored
        // title and the stored intro become "Snow".
        String title = TextUtils.isEmpty(vidTemplate.getTitleFromTemplate()) ? vidTemplate.getTitle() : vidTemplate.getTitleFromTemplate();
        dbData.setTitle(title);

        dbData.setTitleFromTemplate(vidTemplate.getTitleFromTemplate());
        dbData.setType(vidTemplate.getType());
        dbData.setSubtype(vidTemplate.getSubtype());
        dbData.setTcid(vidTemplate.getTcid());
        dbData.setTemplateExtend(vidTemplate.getTemplateExtend());
        dbData.setLang(vidTemplate.getLang());
        dbData.setTtidLong(vidTemplate.getTtidLong());
        dbData.setPreviewurl(vidTemplate.getPreviewurl());
        dbData.setEvent(vidTemplate.getEvent());
        dbData.setEventFromTemplateInfo(vidTemplate.getEventFromTemplateInfo());
        dbData.setTemplateCode(vidTemplate.getTemplateCode());
        dbData.setTemplateRule(vidTemplate.getTemplateRule());
        dbData.setExtraInfo(vidTemplate.getExtraInfo());

        dbData.setWidth(vidTemplate.getWidth());
        dbData.setHeight(vidTemplate.getHeight());
        dbData.setBiz(vidTemplate.getBiz());
        dbData.setTemplateImgLength(vidTemplate.getTemplateImgLength());
        dbData.setTemplateTextLength(vidTemplate.getTemplateTextLength());
        String intro = TextUtils.isEmpty(vidTemplate.getIntro()) ? vidTemplate.getTitle() : vidTemplate.getIntro();
        dbData.setIntro(intro);

        dbData.setCreatorAddress(vidTemplate.getCreatorAddress());
        dbData.setCreatorAvatarUrl(vidTemplate.getCreatorAvatarUrl());
        dbData.setCreatorBirthday(vidTemplate.getCreatorBirthday());
        dbData.setCreatorCountry(vidTemplate.getCreatorCountry());
        dbData.setCreatorExtendInfo(vidTemplate.getCreatorExtendInfo());
        dbData.setCreatorGender(vidTemplate.getCreatorGender());
        dbData.setCreatorId(vidTemplate.getCreatorId());
        dbData.setCreatorLanguage(vidTemplate.getCreatorLanguage());
        dbData.setCreatorName(vidTemplate.getCreatorName());
        MusicDbManager.getTemplateNetCache().insertOrReplace(dbData);
    }

    /**
     * Unpacks a .zip next to itself, deletes the archive, copies fonts and registers each .xyt
     * that parses as a TemplateLocal row. It returns null for a non-zip path, a failed delete or a
     * package without .xyt files. Otherwise it returns the .xyt paths that parsed, which can be
     * empty.
     */
    private List<String> unZipTemplate(String filePath) {
        if (TextUtils.isEmpty(filePath) || !filePath.toLowerCase().endsWith(".zip")) {
            Logger.info("unZipTemplate", "filePath error");
            return null;

        }
        ArrayList<String> srcPaths = null;
        ArrayList<String> xytPaths = new ArrayList<>();
        ArrayList<String> fontsPaths = new ArrayList<>();
        String dirPath = null;
        try {
            // The target directory is the path with ".zip" removed, so ".../T.zip" unpacks into
            // ".../T". Wiping it first keeps files from an earlier download out of the new result.
            dirPath = filePath.replace(".zip", "");
            FileUtils.deleteDirectory(dirPath);
            FileUtils.ensureDirectory(dirPath);
            srcPaths = ZipUtils.unZip(filePath, dirPath);

            // If the archive cannot be deleted the method returns null. The finally block still
            // sorts the file list, but that result is discarded.
            try {
                FileUtils.deleteFile(filePath);
                AppLog.debug(TAG, "    delete1:" + filePath);
            } catch (Exception throwable) {
                return null;
            }
        } catch (Exception throwable) {
            Logger.info("unZipTemplate", "unZipFailed");
            throwable.printStackTrace();
        } finally {
            if (srcPaths != null && !srcPaths.isEmpty()) {
                Logger.info("unZipTemplate", "=============files============");

                for (String path : srcPaths) {
                    Logger.info("unZipTemplate", "---:" + path);
                    if (path.toLowerCase().endsWith(".xyt")) {
                        xytPaths.add(path);
                    } else if (path.toLowerCase().endsWith(".ttf") || path.toLowerCase().endsWith(".otf")) {
                        fontsPaths.add(path);
                    }
                }
            }
        }

        // Each .ttf or .otf file found is copied to AudioConfig.TARGET_WIDTH, and this happens
        // before the .xyt check.
        if (fontsPaths.size() > 0) {
            for (String fontsPath : fontsPaths) {
                FileUtils.copyFile(fontsPath, AudioConfig.TARGET_WIDTH);
            }
        }

        if (xytPaths.isEmpty()) {
            return null;
        }

        String finalDirPath = dirPath;
        List<String> validPaths = new ArrayList<>();
        // Every parsed .xyt gets the same directory. Files that fail to parse are skipped without
        // a row, and the remaining ones are still registered.
        for (String xytlPath : xytPaths) {
            TemplateLocal templateLocal = new TemplateLocal();
            templateLocal.setDirPath(finalDirPath);
            if (fillTemplateLocalByQStyle(templateLocal, xytlPath) == 0) {
                MusicDbManager.getTemplateLocalCache().addLocal(templateLocal);
                validPaths.add(xytlPath);
            }
        }
        return validPaths;

    }

    @Override
    public void initAssets(Application context, boolean mIsInitSuccess, AssetManager assetManager) {
        NativeErrorHandler.init(context);
        NativeErrorHandler.load(65535);
        long time1 = System.currentTimeMillis();
        Logger.info("Template_initAssets", "start");
        List<String> xytPathsTotal = new ArrayList<>();
        {
            Logger.info("Template_initAssets", "mInnerAssetsTemplateDirs: start");

            // HashMap iteration order is unspecified. An empty directory string returns from the
            // whole method, skipping the remaining types and the local pass.
            for (TemplateListType key : mInnerAssetsTemplateDirs.keySet()) {
                String templateDir = mInnerAssetsTemplateDirs.get(key);
                if (TextUtils.isEmpty(templateDir)) {
                    return;
                }
                Logger.info("Template_initAssets", "mInnerAssetsTemplateDirs: " + templateDir + " ==============");

                /*
                Asset templates whose ttid is not yet in the database
                are parsed and inserted; existing ones are skipped
                 */
                List<TemplateInner> innerTabPrograms = MusicDbManager.getTemplateInnerCache().findByBiz(key.name());

                String[] files = null;
                try {
                    // A listing failure is only logged, and the directory is then treated as
                    // empty.
                    files = assetManager.list(templateDir);
                } catch (IOException ie) {
                    Logger.info("Template_initAssets", "mInnerAssetsTemplateDirs: " + templateDir + " IO:" + ie.getMessage());
                }
                if (files == null) {
                    Logger.info("Template_initAssets", "mInnerAssetsTemplateDirs:  files==null");
                } else {
                    Logger.info("Template_initAssets", "mInnerAssetsTemplateDirs:  " + files.length);
                }

                if (files != null && files.length != 0) {
                    int len = files.length;
                    String fileExt = ".xyt";
                    for (int i = 0; i < len; ++i) {
                        String f = files[i];
                        Logger.info("Template_initAssets", "mInnerAssetsTemplateDirs:  test1:" + f);
                        if (!f.endsWith(fileExt)) {
                            continue;
                        }

                        String assetPath = "assets_android://" + templateDir + File.separator + f;
                        Logger.info("Template_initAssets", "mInnerAssetsTemplateDirs:  test2:" + assetPath);
                        String fileName = f.replace(fileExt, "");
                        boolean isExist = false;

                        // Existence is decided by comparing the file name without its extension to
                        // stored ttids, ignoring case. A file "0xAB.xyt" therefore matches a
                        // stored "0xab" and is not parsed again.
                        for (TemplateInner temp : innerTabPrograms) {
                            if (temp.getTtid().equalsIgnoreCase(fileName)) {
                                isExist = true;
                                break;
                            }
                        }

                        TemplateInner templateInner;
                        if (isExist) {
                            Logger.info("Template_initAssets", "mInnerAssetsTemplateDirs - isExist:" + f);
                        } else {
                            templateInner = new TemplateInner();
                            try {
                                QStyle qStyle = new QStyle();
                                // A throwable from parsing skips the file through continue, so
                                // nothing is inserted for it.
                                int res = qStyle.create(assetPath, null, 0);
                                if (res == 0) {
                                    long ttidLong = qStyle.getID();
                                    templateInner.setBiz(key.name());
                                    templateInner.setTtidLong(ttidLong);
                                    templateInner.setTtid(TemplateServiceUtils.longToHex(ttidLong));
                                    templateInner.setTitle(qStyle.getTemplateName(EditorConstants.LCID_EN_US));
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                                Logger.info("Template_initAssets", "mInnerAssetsTemplateDirs - getDataError:" + f + t.getMessage());
                                continue;
                            }
                            MusicDbManager.getTemplateInnerCache().insertOrReplace(templateInner);
                            Logger.info("Template_initAssets", "mInnerAssetsTemplateDirs - insert:" + f);
                        }
                    }

                }

            }
        }

        long time2 = System.currentTimeMillis();
        Logger.info("Template_initAssets", "mInnerAssetsTemplateDirs: end :" + (time2 - time1));

        {
            Logger.info("Template_initAssets", "mLocalAssetsTemplateDirs: start ");

            // The local pass looks rows up by the hex file name. A row that exists with a
            // non-empty file path is kept. A missing row, or one without a path, is parsed again
            // and added when parsing returns 0.
            for (String templateDir : mLocalAssetsTemplateDirs) {
                Logger.info("Template_initAssets", "mLocalAssetsTemplateDirs: " + templateDir + " ==============");

                String[] files = null;
                try {
                    files = assetManager.list(templateDir);
                } catch (IOException ie) {
                }
                if (files == null || files.length == 0) {
                    continue;
                }
                int len = files.length;
                String fileExt = ".xyt";
                for (int i = 0; i < len; ++i) {
                    String f = files[i];
                    if (!f.endsWith(fileExt)) {
                        continue;
                    }
                    String assetPath = "assets_android://" + templateDir + File.separator + f;
                    String fileName = f.replace(fileExt, "");
                    TemplateLocal templateLocal = MusicDbManager.getTemplateLocalCache().findByTtidLong(TemplateServiceUtils.hexToLong(fileName));
                    if (templateLocal != null && !TextUtils.isEmpty(templateLocal.getFilePath())) {
                        Logger.info("Template_initAssets", "mLocalAssetsTemplateDirs - isExist:" + f);
                    } else {
                        templateLocal = new TemplateLocal();
                        int ret = fillTemplateLocalByQStyle(templateLocal, assetPath);
                        if (ret == 0) {
                            MusicDbManager.getTemplateLocalCache().addLocal(templateLocal);
                            Logger.info("Template_initAssets", "mLocalAssetsTemplateDirs - insert:" + f);
                        }
                    }
                }
            }
        }
        // This elapsed time is measured from time1, so it covers both passes.
        long time3 = System.currentTimeMillis();
        Logger.info("Template_initAssets", "mLocalAssetsTemplateDirs: end :" + (time3 - time1));

    }

    @Override
    public int updateVidTemplate(VidTemplate vidTemplate) {
        saveTemplate(vidTemplate);
        return 0;
    }

    @Override
    public int addTestZip(TemplateListType bizType, String zipPath) {
        String[] tmpArr = zipPath.split("/");
        String ttid = tmpArr[tmpArr.length - 1].replace(".zip", "");

        if (!ttid.toLowerCase().contains("0x")) {
            return -1;
        }

        // Unzipping already registers TemplateLocal rows, and those remain even when a later step
        // returns an error.
        List<String> filesPathArray = unZipTemplate(zipPath);
        if (filesPathArray == null || filesPathArray.size() == 0) {
            return -2;
        }

        TemplateInner templateInner = new TemplateInner();
        templateInner.setIsTestFile(true);
        try {
            QStyle qStyle = new QStyle();
            int res = qStyle.create(zipPath.replace(".zip", "").concat("/" + ttid + ".xyt"), null, 0);
            if (res != 0) {
                return -4;
            }
            long ttidLong = qStyle.getID();
            templateInner.setBiz(bizType.name());
            templateInner.setTtidLong(ttidLong);
            templateInner.setTtid(TemplateServiceUtils.longToHex(ttidLong));
            templateInner.setTitle(qStyle.getTemplateName(EditorConstants.LCID_EN_US));
        } catch (Throwable t) {
            t.printStackTrace();
            return -3;
        }
        MusicDbManager.getTemplateInnerCache().insertOrReplace(templateInner);
        return 0;
    }

    @Override
    public void clearRamCache() {
        if (this.singleVidTemplateHashMap != null) {
            this.singleVidTemplateHashMap.clear();
        }
    }

    @Override
    public void download(final VidTemplate vidTemplate, final TemplateDownloadListener templateListener) {
        if(vidTemplate!= null && !TextUtils.isEmpty(vidTemplate.getDownurl())) {
            final String templateRootPath = AudioConfig.ROOT_DIR + AudioConfig.TEMPLATE_DIR;
            final IDownloadService downloadService = ModuleServiceMgr.getService(IDownloadService.class);
            if(downloadService != null) {
                downloadService.downloadFile(vidTemplate.getDownurl(), (vidTemplate.isVvc() ? vidTemplate.getTtid().concat(".vvc") : vidTemplate.getTtid().concat(".zip")), templateRootPath, new IDownloadListener() {

                    // Time of the last forwarded progress. It starts at 0, so the first callback
                    // passes. With callbacks at t, t+100 and t+200 ms, the first and third are
                    // forwarded, because 100 is not above 166 and 200 is.
                    private long lastListenerTime;

                    @Override
                    public void onDownloadProgress(String url, long progress) {
                        Logger.debug("====downloadTemplate", "STARTED progress:" + progress);
                        long hasListenerTime = System.currentTimeMillis();
                        if (hasListenerTime - lastListenerTime > DOWNLOAD_REFRESH_INTERVAL) {
                            vidTemplate.setDownloadState(VidTemplate.DownloadState.Ing);
                            if(templateListener != null) {
                                templateListener.onDownloadProgress(progress);
                            }
                            lastListenerTime = hasListenerTime;
                        }
                    }

                    @Override
                    public void onDownloadComplete(String fileUrl, String url, String filePath, long time) {
                        Logger.debug("====downloadTemplate", "COMPLETED");
                        if(templateListener != null) {
                            templateListener.onUpZip();
                        }
                        // A .vvc file is reported complete without unpacking or fillLocalData, so
                        // no TemplateLocal row is made and its state stays Ing.
                        if(vidTemplate.isVvc()){
                            /*
                             *  VVC类型的资源不能unzip
                             */
                            if(templateListener != null) {
                                templateListener.onDownloadComplete(vidTemplate,url);
                            }
                        }else{
                            // Unzipping and native parsing run on the scheduler passed to subscribeOn, and
                            // the result code is delivered on the one passed to observeOn.
                            Observable.create((ObservableEmitter<Integer> emitter) -> {
                                // Unpacking and parsing run on the io scheduler, and only an
                                // integer code crosses back to the main thread.
                                List<String> filesPathArray = new ArrayList<>();
                                List<String> tmpArray = unZipTemplate(filePath);
                                if (tmpArray != null) {
                                    filesPathArray.addAll(tmpArray);
                                }
                                Logger.debug("====downloadTemplate", "listener URL：" + (templateListener == null));
                                if (templateListener != null) {
                                    // The package was saved as root/T.zip, so it unpacks into
                                    // root/T, and root/T/T.xyt must be among the parsed paths. The
                                    // check is an exact string match against the paths ZipUtils
                                    // reports.
                                    String xytPath = templateRootPath + vidTemplate.getTtid() + File.separator + vidTemplate.getTtid() + ".xyt";
                                    if (!filesPathArray.isEmpty()) {
                                        if (filesPathArray.contains(xytPath)) {
                                            //解压成功
                                            Logger.debug("====downloadTemplate", "onDownloadComplete URL：" + url);
                                            // fillLocalData finds the TemplateLocal row that
                                            // unZipTemplate has just added and sets Downloaded and
                                            // the file path. That is why it must follow the unzip.
                                            // Caching the object afterwards makes later lookups
                                            // return this same instance.
                                            fillLocalData(vidTemplate);
                                            singleVidTemplateHashMap.put(vidTemplate.getTtidLong(), vidTemplate);
                                            emitter.onNext(0);
                                        } else {
                                            Logger.debug("====downloadTemplate", "不存在的filepaths URL：" + url);
                                            emitter.onNext(1);
                                        }
                                    } else {
                                        //包里的内容为空，解压失败
                                        Logger.debug("====downloadTemplate", "文件解压失败 URL：" + url);
                                        emitter.onNext(2);
                                    }
                                } else {
                                    // With no listener the result is 1 and the subscriber returns
                                    // at once. In that case fillLocalData and caching do not
                                    // happen either.
                                    emitter.onNext(1);
                                }
                            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer -> {
                                if (templateListener == null) {
                                    return;
                                }
                                // 0 means the expected .xyt parsed, 1 means it was not among the
                                // parsed files, and 2 means nothing parsed. Both failure cases
                                // pass error code 0.
                                switch (integer) {
                                    case 0:
                                        templateListener.onDownloadComplete(vidTemplate, url);
                                        break;
                                    case 1:
                                        templateListener.onDownloadFailed(vidTemplate, 0, "不存在的filepaths URL：" + url);
                                        break;
                                    case 2:
                                        templateListener.onDownloadFailed(vidTemplate, 0, "文件解压失败 URL：" + url);
                                        break;
                                }
                            });
                        }
                    }

                    @Override
                    public void onDownloadPause() {
                        Logger.debug("====downloadTemplate", "PAUSED");
                    }


                    @Override
                    public void onDownloadFailed(String url, int errCode, String errMsg) {
                        if(templateListener != null) {
                            templateListener.onDownloadFailed(vidTemplate, errCode, errMsg);
                        }
                    }
                });
                // The state becomes Ing right after the request is started, before any progress
                // arrives.
                vidTemplate.setDownloadState(VidTemplate.DownloadState.Ing);
            }
        }else {
            if(templateListener != null) {
                templateListener.onDownloadFailed(vidTemplate, -1, "vidTemplate == null");
            }
        }

    }

    @Override
    public void openTest(Context context) {
        // Starts the test screen with an explicit intent from the given context.
        Intent intent = new Intent(context, TemplateTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void checkUpLocalTemplateDB() {
        List<TemplateLocal> templateLocals = MusicDbManager.getTemplateLocalCache().getLocals();
        if (templateLocals != null && templateLocals.size() > 0) {
            for (TemplateLocal temp : templateLocals) {
                String vvcPath = temp.getFilePath();
                if(!TextUtils.isEmpty(vvcPath) && FileUtils.isFilePath(vvcPath)){
                    continue;
                }
                MusicDbManager.getTemplateLocalCache().removeLocal(temp);
            }
        }
    }


    @Override
    public void refreshTemplateList(long groupCode, TemplateRefreshListener templateRefreshListener) {
        if (groupCode == 0) {
            return;
        }
        final long gId = groupCode;
        String bizTypeName = "PKG_" + groupCode;
        TemplateProxy.getTemplatePackages(
                groupCode,
                "500",
                "1",
                String.valueOf(327691),
                getLanguage(),
                new RetrofitCallback<TemplatePackage>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (templateRefreshListener != null) {
                            templateRefreshListener.onNetFailed();
                        }
                    }

                    @Override
                    public void onSuccess(TemplatePackage srcData) {
                        //remove old
                        List<TemplateNetCache> allOld = MusicDbManager.getTemplateNetCache().findByBiz(bizTypeName);
                        // Old rows are removed before insertion, so the table ends up holding
                        // exactly this response for the group.
                        MusicDbManager.getTemplateNetCache().deleteList(allOld);
                        //set new
                        List<TemplateNetCache> listOld = parseTemplateNetListBean(srcData, bizTypeName);
                        MusicDbManager.getTemplateNetCache().insertList(listOld);
                        if (templateRefreshListener != null) {
                            templateRefreshListener.onNetSuccess(gId);
                        }
                    }
                }
        );
    }

    @Override
    public void refreshTemplateList(long groupCode, boolean isRefreshData, String cacheVersion, int perPageSize, int pn, int topN,
                                    boolean isUseSearchResultUV, String keyword, int pkgTopNumPerTag, int tagTopNumPerPkg,
                                    TemplateRefreshListener templateRefreshListener) {
        if (groupCode == 0) {
            return;
        }
        final long gId = groupCode;
        String bizTypeName = "PKG_" + groupCode;
        TemplateProxy.getTemplatePackagesCached(
                groupCode,
                isRefreshData,
                cacheVersion,
                pn + "",
                perPageSize + "",
                String.valueOf(327691),
                getLanguage(),
                topN,
                isUseSearchResultUV,
                keyword,
                pkgTopNumPerTag,
                tagTopNumPerPkg,
                new RetrofitCallback<TemplatePackage>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (templateRefreshListener != null) {
                            templateRefreshListener.onNetFailed();
                        }
                    }

                    @Override
                    public void onSuccess(TemplatePackage srcData) {
                        //remove old
                        List<TemplateNetCache> allOld = MusicDbManager.getTemplateNetCache().findByBiz(bizTypeName);
                        MusicDbManager.getTemplateNetCache().deleteList(allOld);
                        //set new
                        List<TemplateNetCache> listOld = parseTemplateNetListBean(srcData, bizTypeName);
                        MusicDbManager.getTemplateNetCache().insertList(listOld);
                        if (templateRefreshListener != null) {
                            templateRefreshListener.onNetSuccess(gId);
                        }
                    }
                }
        );
    }


    @Override
    public void requestTemplatePackageList(String templateLanguage, String modelType, ITemplatePackageListener listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("countryCode", getCountryCode());
        param.put("lang", templateLanguage);
        param.put("model", modelType);
        TemplateProxy.getTemplateGroups(param, new RetrofitCallback<TemplatePackageList>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (listener != null) {
                    listener.onNetFailed();
                }
            }

            @Override
            public void onSuccess(TemplatePackageList templatePackageList) {
                if (listener != null) {
                    listener.onNetSuccess(templatePackageList);
                }
            }
        });
    }

    @Override
    public List<VidTemplate> getVidTemplateList(long groupCode) {
        return getVidTemplateList(groupCode, true);
    }

    @Override
    public List<VidTemplate> getVidTemplateList(long groupCode, boolean needSort) {
        String bizTypeName = "PKG_" + groupCode;
        List<VidTemplate> listDb = new LinkedList<>();
        List<VidTemplate> listInner = new LinkedList<>();
        List<VidTemplate> listNet = new LinkedList<>();

        {
            // A group never linked by refreshTemplateList(bizType) in this instance contributes no
            // inner templates.
            if (vidTemplateBizTypeMap != null && !TextUtils.isEmpty(vidTemplateBizTypeMap.get(groupCode))) {
                List<TemplateInner> innerTabPrograms = MusicDbManager.getTemplateInnerCache().findByBiz(vidTemplateBizTypeMap.get(groupCode));
                for (TemplateInner templateInner : innerTabPrograms) {
                    VidTemplate vidTemplate = singleVidTemplateHashMap.get(templateInner.getTtidLong());
                    if (vidTemplate == null) {
                        vidTemplate = new VidTemplate();
                        vidTemplate.setSource(VidTemplate.Source.Inner);
                        singleVidTemplateHashMap.put(templateInner.getTtidLong(), vidTemplate);
                    }
                    syncToVidTemplateBean(vidTemplate, templateInner);
                    fillLocalData(vidTemplate);
                    listInner.add(vidTemplate);
                }
            }

        }
        {
            List<TemplateNetCache> innerTabPrograms = MusicDbManager.getTemplateNetCache().findByBiz(bizTypeName);
            for (TemplateNetCache templateNetCache : innerTabPrograms) {
                VidTemplate vidTemplate = singleVidTemplateHashMap.get(templateNetCache.getTtidLong());
                if (vidTemplate == null) {
                    vidTemplate = new VidTemplate();
                    vidTemplate.setSource(VidTemplate.Source.Net);
                    singleVidTemplateHashMap.put(templateNetCache.getTtidLong(), vidTemplate);
                }
                syncToVidTemplateBean(vidTemplate, templateNetCache);
                fillLocalData(vidTemplate);
                listNet.add(vidTemplate);
                /*
                Distinct with Inner
                 */
                listInner.remove(vidTemplate);
            }

        }
        if (needSort) {
            Collections.sort(listNet);
        }
        listDb.addAll(listInner);
        listDb.addAll(listNet);

        return listDb;
    }
}
