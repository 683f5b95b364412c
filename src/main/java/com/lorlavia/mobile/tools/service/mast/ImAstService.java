/*
 * Service contract that opens a preview page from an Activity with upload parameters, a template,
 * gallery output, passed media paths and face points, and that names three string keys.
 */
package com.lorlavia.mobile.tools.service.mast;

import android.app.Activity;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;

import java.util.ArrayList;

public interface ImAstService extends IBaseService {

    String FACE_POINT_LIST = "face_point_list";
    String UPLOAD_TEMPLATE_PARAMS = "upload_template_params";
    String CLOUD_TEMPLATE_TEXT_LIST = "cloud_template_text_list";

    /**
     * face_point_list holds Parcelable ImageFacePoint items, so the list can go into an Intent or
     * Bundle.
     */
    void openPreviewPage(Activity activity, UploadTemplateParams uploadTemplateParams,
                         VidTemplate vidTemplate, GalleryOutParams galleryOutParams,
                         ArrayList<String> hasPassMediaList, ArrayList<ImageFacePoint> face_point_list);

}
