/*
 * Editor service contract. It loads the composition engine, tracks whether that load succeeded,
 * and opens the editor from several entry points: camera, picture-in-picture recording, gallery
 * template, banner, album, mAst, local mAst and vvc. The entry points receive the outputs of
 * earlier screens, such as GalleryOutParams, ToolActivitiesParams and music and recording
 * parameters, together with the VidTemplate. Engine loading is tracked through a state flag, and
 * callers query it with getEngineLoadState and set it with setEngineLoadState. OpenType separates
 * a new project from a draft.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.camera.bean.PipRecordOutParams;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 工程服务，创建和恢复工程
 *
 */
public interface IEditorService extends IBaseService {

    /**
     * String keys for template category id and name. The two keys are distinct.
     */
    String TEMPLATE_CATEGORY_ID = "template_category_id";
    String TEMPLATE_CATEGORY_NAME = "template_category_name";

    /**
     * 初始化合成引擎
     */
    void syscLoadEngineSdk();

    /**
     * 获取合成引擎加载状态 true 表示己经加载成功
     *
     * @return boolean
     */
    boolean getEngineLoadState();

    /**
     * 设置合成引擎加载状态
     */
    void setEngineLoadState(boolean state);

    /**
     * Camera entry: it takes the recording output, the chosen music, material info and the
     * stickers placed while recording.
     */
    void openNormalEditorForCamera(
            Activity activity,
            ToolActivitiesParams toolActivitiesParams,
            MusicOutParams musicOutParams,
            RecordOutParams recordOutParams,
            MaterialInfo materialInfo,
            ArrayList<CameraStickerObject> stickerObjects);

    /**
     * camera 模块跳转通用工作流
     *
     * @hide
     */
    void openNormalEditorForPip(
            Activity activity,
            PipRecordOutParams outParams,
            Bundle args);

    /**
     * 这个是gallery进入合成模板编辑单图，至少一张图片的
     */
    void openTemplateEditor(
            final Activity activity,
            final VidTemplate vidTemplate,
            final ToolActivitiesParams activitiesParams,
            final MusicOutParams musicInfo,
            final GalleryOutParams galleryOutParams,
            final ArrayList<String> dials,
            MaterialInfo materialInfo,
            final String from,
            final String focusTemplateTtid,
            HashSet<String> allStatisticsMusicSet);

    /**
     * Same parameters as openTemplateEditorFromAlbum; the method called is what marks the entry
     * point.
     */
    void openTemplateEditorFromBanner(FragmentActivity activity, String focusTemplateTtid, String focusTemplateTtidHex, String ttidhex, String cid);

    void openTemplateEditorFromAlbum(FragmentActivity activity, String focusTemplateTtid, String focusTemplateTtidHex, String ttidhex, String cid);

    /**
     * 启动模板轮播页面
     */
    void startTemplateWheel(Activity activity, List<VidTemplate> list, int from,
                            String cateId,
                            String templateId,
                            String cateName,
                            ArrayList<Integer> materialStatus,
                            int activityId,
                            String p);

    /**
     * mAst 标记 editor
     */
    void openMastTemplateEditor(
            Activity activity,
            ArrayList<ClipEngineModel> engineModel,
            VidTemplate vidTemplate,
            GalleryOutParams galleryOutParams,
            ArrayList<String> filesList,
            ArrayList<String> filesPicList,
            ArrayList<String> filesVideoList,
            String templateEventId,
            String templateId,
            HashSet<String> allStatisticsMusicSet);

    /**
     * Supplies the template list separately from startTemplateWheel, which also takes its own
     * list.
     */
    void setTemplateWheelLoadData(List<VidTemplate> vidTemplates);

    /**
     * Like openMastTemplateEditor, it takes engine clip models, a template and the gallery
     * selection split into picture and video lists, plus the focus group code and ttid hex.
     */
    void startMatting(Activity activity, final ArrayList<ClipEngineModel> list,
                      final VidTemplate vidTemplate
            , GalleryOutParams galleryOutParams,
                      final ArrayList<String> dials, ArrayList<String> filesPicList,
                      ArrayList<String> filesVideoList,
                      final String focusTemplateGroupCode, final String focusTemplateTtidHex,
                      HashSet<String> allStatisticsMusicSet);

    /**
     * Builds a project from engine clip models, image paths and a template; it returns nothing, so
     * the result is kept by the implementation.
     */
    void initProject(ArrayList<ClipEngineModel> conentList, ArrayList<String> imagePathlist, VidTemplate vidTemplate);

    /**
     * Differs from openMastTemplateEditor by taking a from label and no statistics music set.
     */
    void openLocalMastTemplateEditor(
            Activity activity,
            String from,
            ArrayList<ClipEngineModel> engineModel,
            VidTemplate vidTemplate,
            GalleryOutParams galleryOutParams,
            ArrayList<String> filesList,
            ArrayList<String> filesPicList,
            ArrayList<String> filesVideoList,
            String templateEventId,
            String templateId);

    /**
     * 打开模板 Editor入口
     *
     * @param source      文件来源:gallery\camera\h5
     * @param groupCode   事件来源:template_article\template_center
     * @param filesList   路径list
     */
    void openVvcTemplateEditor(
            Activity activity,
            VidTemplate vidTemplate,
            String source,
            String groupCode,
            ArrayList<String> filesList);

    /**
     * Whether the editor starts a fresh project or reopens a saved draft.
     */
    enum OpenType {
        New,
        Draft
    }

}
