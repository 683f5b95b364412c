/*
 * Contract for opening a gallery picker in several template flows, plus the key names and numbers
 * those flows share. Each open method takes the calling Activity and a GalleryOutParams. The
 * template variants also take music, tool and material parameters, a TemplateType, a selection
 * limit and a category id and name. The last variant also takes the media already passed and the
 * last selected set.
 */
package com.lorlavia.mobile.tools.service.gallery;

import android.app.Activity;
import android.os.Bundle;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;

import java.util.ArrayList;
import java.util.HashSet;

public interface IGalleryService extends IBaseService {

    /**
     * Fields in an interface are implicitly public static final, so every key here is a constant,
     * whether or not the modifiers are written.
     */
    public static final String INTENT_KEY_VIDEO_SPEC_LIST = "intent_key_video_spec_list";

    public static final String INTENT_RESULT_KEY_MEDIA_LIST = "intent_result_key_media_list";
    static final String EDIT_OPRATION = "edit_opration";
    static final String MAX_SELECT_NUMBER = "max_select_number";
    static final String TEMPLATE_TYPE = "template_type";
    static final String TEMPLATE_CATEGORY_NAME = "template_category_name";
    static final String TEMPLATE_CATEGORY_ID = "template_category_id";
    static final String TEMPLATE_ALBUM_FROM_FLAG = "template_album_from";
    /**
     * LYRIC_MAX_SELECT_NUM and REQUEST_CODE are numbers, unlike the string keys around them.
     * REQUEST_CODE_VALUE is a key name, not the value 1.
     */
    int LYRIC_MAX_SELECT_NUM = 5;
    int REQUEST_CODE = 1;
    String REQUEST_CODE_VALUE = "request_code_value";
    static final String SELECT_AGAIN_FLAG = "select_again_flag";

    void openVvcGalleryForResult(Activity activity, Bundle dataBundle, GalleryOutParams galleryOutParams,
                                 ArrayList<String> hasPassMediaList, int maxSelectNum,
                                 VidTemplate vidTemplate, String categoryId, String categoryName, int fromFlag
                                 );

    void openGalleryForTemplateResult(Activity activity, MusicOutParams musicOutParams, ToolActivitiesParams toolActivitiesParams, MaterialInfo materialInfo, GalleryOutParams galleryOutParams, int maxSelectNum,
                                      TemplateType template_type, VidTemplate vidTemplate, int fromFlag, String categoryId, String categoryName, String gallerySource);
    void openGalleryForTemplate(Activity activity, MusicOutParams musicOutParams, ToolActivitiesParams toolActivitiesParams, MaterialInfo materialInfo, GalleryOutParams galleryOutParams, ArrayList<String> hasPassMediaList,
                                      int maxSelectNum,
                                      TemplateType template_type, VidTemplate vidTemplate, int fromFlag, String categoryId, String categoryName, String gallerySource, HashSet<String> lastSelectList);

    /**
     * Enum constants compare by identity, and their name() strings follow the spelling here,
     * including UNKNOW, so renaming a constant changes any name stored from it.
     */
    public enum TemplateType {
        Lyric,
        Beats,
        Mast,
        Cloud,
        CloudText,
        CloudPicture,
        CloudPictureGif,
        VVC,
        UNKNOW;
    }
}
