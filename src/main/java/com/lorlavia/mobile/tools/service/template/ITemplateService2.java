/*
 * Contract for the template service: it loads bundled template resources from assets, keeps a
 * local template cache in sync with the cloud, and looks up templates by numeric ttid, by string
 * ttid asynchronously, or by file path. Lists are selected by a TemplateListType or by a tcid
 * mask, and an isNeedCheckComplete flag is offered on both. Refresh and request calls report back
 * through listeners, and downloads report through TemplateDownloadListener. By its own javadoc,
 * initAssets is meant only for initialization, so callers run it before the other calls.
 */
package com.lorlavia.mobile.tools.service.template;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.common.service.RetrofitCallback;

import java.util.List;

public interface ITemplateService2 extends IBaseService {

    int TEMPLATE_NO_GROUP_CODE = -1;

    /**
     * 初始化asset中的模板资源辅助文件,method只应用于初始化工作
     *
     * @param context     App上下文
     * @param needInitDir 当模板资源文件不存在时，是否创建资源文件夹，true-创建，false-不创建
     * @param assMgr      AssetManager
     */
    void initAssets(Application context, boolean needInitDir, AssetManager assMgr);

    /**
     * 检测并刷新本地模板缓存数据
     */
    void checkUpLocalTemplateDB();

    /**
     * 获取指定的 VidTemplate
     *
     * @param ttid
     */
    VidTemplate getVidTemplateByTtidLong(long ttid);


    /**
     * 获取指定的 VidTemplate
     *
     * @param ttid
     * @param lang
     */
    void getVidTemplateAsync(String ttid, String lang, String dPath, RetrofitCallback<VidTemplate> acb);


    int addTestZip(TemplateListType listType, String testZipPath);

    /**
     * @param filePath 路径
     * @Description: 从路径中获取模板
     */
    VidTemplate getVidTemplateByPath(String filePath);


    /**
     * @Description: 获取列表
     */
    List<VidTemplate> getVidTemplateList(TemplateListType type);

    /**
     * @Description: 获取列表
     */
    List<VidTemplate> getVidTemplateList(TemplateListType type, boolean isNeedCheckComplete);

    /**
     * 获取模板列表数据
     */
    List<VidTemplate> getVidTemplateList(long tcIdMask);

    /**
     * 获取模板列表数据
     */
    List<VidTemplate> getVidTemplateList(long tcIdMask, boolean isNeedCheckComplete);


    /**
     * Takes a TemplateListType, which carries its own tcid and subtcid, rather than a raw id.
     */
    void requestTemplateList(final TemplateListType type, TemplateRefreshListener listener);

    void requestTemplatePackageList(String ttid, String language, ITemplatePackageListener listener);

    /**
     * 根据tcid从云端刷新模板列表信息并且存缓存到本地DB
     */
    void refreshTemplateList(final long tcIdMask, final TemplateRefreshListener listener);

    void refreshTemplateList(final TemplateListType type, final TemplateRefreshListener listener);

    /**
     * Paged refresh: beginIdx and pageSize choose the page, and every result, including failure,
     * goes to the listener instead of a return value.
     */
    void refreshTemplateList(final long tcId, boolean bOkToCloud, final String lang, int beginIdx,
                             int pageSize, final int baseId, boolean isRefreshSpace, String propertyStr, int sourceType, int activityId, final TemplateRefreshListener listener);

    void openTest(Context context);

    int updateVidTemplate(VidTemplate vidTemplate);

    Bitmap getTemplateThumbnail(VidTemplate vidTemplate, int width, int height);

    void clearRamCache();

    /**
     * Progress and completion come back through downloadListener rather than a return value.
     */
    void download(VidTemplate vidTemplate, TemplateDownloadListener downloadListener);
}
