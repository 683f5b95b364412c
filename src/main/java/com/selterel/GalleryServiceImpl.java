/*
 * Opens gallery screens by packing caller-supplied parameters into an Intent Bundle and starting
 * one of two gallery activities. Both template methods target GalleryTemplateActivity and always
 * tag the editor type as Lyric. Parcelables are keyed by their class's fully qualified name, and
 * the remaining values use fixed string keys that the receiving activity must read with the same
 * spelling. openGalleryForTemplate starts the screen without waiting for a result,
 * openGalleryForTemplateResult waits for a result under request code 1, and
 * openVvcGalleryForResult targets GalleryForVvcActivity with a request code chosen by the caller.
 * The lifecycle hooks are empty, so no state is kept between calls.
 */
package com.selterel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.selterel.dorritro.GalleryForVvcActivity;
import com.selterel.dorritro.GalleryTemplateActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Marks the class as a SERVICE leaf of the branch named here. The branch is given as a plain
 * string, so renaming that map class would not update this reference.
 */
@RouteNode(
        branch = @RouteBranch(
                name = "com.selterel.tool.picker.PickerRouterMap"
        ),
        leafType = LeafType.SERVICE
)
public class GalleryServiceImpl implements IGalleryService {



    @Override
    public void openGalleryForTemplate(Activity activity,
                                       MusicOutParams music,
                                       ToolActivitiesParams toolActivitiesParams,
                                       MaterialInfo materialInfo,
                                       GalleryOutParams galleryOutParams,
                                       ArrayList<String> defaultImageList,
                                       int maxSelectNumber,
                                       TemplateType type,
                                       VidTemplate vidTemplate,
                                       int selectAgainFlag,
                                       String templateCategoryId,
                                       String templateCategoryName,
                                       String from,
                                       HashSet<String> operations) {
        Intent it = new Intent(activity, GalleryTemplateActivity.class);
        Bundle bundle = new Bundle();
        // The editor type is fixed to Lyric whatever TemplateType is passed, and it is stored as
        // the enum's name string rather than the enum itself.
        bundle.putString(EditorType.class.getName(), EditorType.Lyric.name());
        bundle.putParcelable(MusicOutParams.class.getName(), music);
        bundle.putParcelable(ToolActivitiesParams.class.getName(), toolActivitiesParams);
        bundle.putParcelable(MaterialInfo.class.getName(), materialInfo);
        bundle.putParcelable(GalleryOutParams.class.getName(), galleryOutParams);
        bundle.putStringArrayList("ARG_DEFAULT_IMAGE_LIST", defaultImageList);
        bundle.putInt("max_select_number", maxSelectNumber);
        // type must not be null, because name() is called on it directly and a null would throw
        // NullPointerException before the activity starts.
        bundle.putString("template_type", type.name());
        bundle.putParcelable(VidTemplate.class.getName(), vidTemplate);
        bundle.putInt("select_again_flag", selectAgainFlag);
        bundle.putString("template_category_id", templateCategoryId);
        bundle.putString("template_category_name", templateCategoryName);
        bundle.putString("template_album_from", from);
        // When operations is null the key is left out entirely, so the receiver sees a missing key
        // instead of a stored null. HashSet is Serializable, which lets it go through
        // putSerializable.
        if (operations != null) {
            // The key must match the reader's spelling character for character. Any change here
            // needs the same change in GalleryTemplateActivity.
            bundle.putSerializable("edit_opration", operations);
        }
        it.putExtras(bundle);
        activity.startActivity(it);
    }

    /**
     * Builds the same extras as openGalleryForTemplate except the default image list and the
     * operations set, which this variant never sends.
     */
    @Override
    public void openGalleryForTemplateResult(Activity activity,
                                             MusicOutParams music,
                                             ToolActivitiesParams toolActivitiesParams,
                                             MaterialInfo materialInfo,
                                             GalleryOutParams galleryOutParams,
                                             int maxSelectNumber,
                                             TemplateType type,
                                             VidTemplate vidTemplate,
                                             int selectAgainFlag,
                                             String templateCategoryId,
                                             String templateCategoryName,
                                             String from) {
        Intent it = new Intent(activity, GalleryTemplateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EditorType.class.getName(), EditorType.Lyric.name());
        bundle.putParcelable(MusicOutParams.class.getName(), music);
        bundle.putParcelable(ToolActivitiesParams.class.getName(), toolActivitiesParams);
        bundle.putParcelable(MaterialInfo.class.getName(), materialInfo);
        bundle.putParcelable(GalleryOutParams.class.getName(), galleryOutParams);
        bundle.putInt("max_select_number", maxSelectNumber);
        bundle.putString("template_type", type.name());
        bundle.putParcelable(VidTemplate.class.getName(), vidTemplate);
        bundle.putInt("select_again_flag", selectAgainFlag);
        bundle.putString("template_category_id", templateCategoryId);
        bundle.putString("template_category_name", templateCategoryName);
        bundle.putString("template_album_from", from);
        it.putExtras(bundle);
        // The request code is fixed at 1, so the caller's onActivityResult must match on 1 to pick
        // up the selection.
        activity.startActivityForResult(it, 1);
    }

    @Override
    public void openVvcGalleryForResult(Activity activity,
                                        Bundle bundle,
                                        GalleryOutParams galleryOutParams,
                                        ArrayList<String> defaultImageList,
                                        int maxSelectNumber,
                                        VidTemplate vidTemplate,
                                        String templateCategoryId,
                                        String templateCategoryName,
                                        int activityRequestCode) {
        Intent it = new Intent(activity, GalleryForVvcActivity.class);
        // A caller-supplied Bundle is written into directly. Any entries it already holds under
        // the keys below are overwritten, and all of its other entries reach GalleryForVvcActivity
        // as well.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable(GalleryOutParams.class.getName(), galleryOutParams);
        bundle.putInt("max_select_number", maxSelectNumber);
        bundle.putParcelable(VidTemplate.class.getName(), vidTemplate);
        bundle.putStringArrayList("ARG_DEFAULT_IMAGE_LIST", defaultImageList);
        bundle.putString("template_category_id", templateCategoryId);
        bundle.putString("template_category_name", templateCategoryName);
        // The request code is also stored as an extra so the gallery can read back which code it
        // was started with.
        bundle.putInt("request_code_value", activityRequestCode);
        it.putExtras(bundle);
        // Android delivers a result only when the request code is zero or greater. With a negative
        // code this behaves like a plain startActivity.
        activity.startActivityForResult(it, activityRequestCode);
    }


    /**
     * The service lifecycle callbacks do nothing because the class keeps no fields.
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
}
