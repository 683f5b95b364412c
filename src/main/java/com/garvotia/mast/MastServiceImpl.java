/*
 * Opens the preview page as a routed service: the `@RouteNode` annotation marks this class as a
 * service leaf in the `MastRouterMap` branch. `openPreviewPage` packs the upload parameters,
 * template, gallery output, text list and face points into one `Bundle`, then starts
 * `UltimateActivity` from the given activity. The three lifecycle callbacks do nothing.
 */
package com.garvotia.mast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;
import com.lorlavia.mobile.tools.service.mast.ImAstService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.garvotia.mast.studio.UltimateActivity;

import java.util.ArrayList;

@RouteNode(
        branch = @RouteBranch(name = "com.garvotia.mast.MastRouterMap"),
        leafType = LeafType.SERVICE
)
public class MastServiceImpl implements ImAstService {

    @Override
    public void openPreviewPage(Activity activity, UploadTemplateParams uploadParams, VidTemplate vidTemplate, GalleryOutParams outParams, ArrayList<String> textList, ArrayList<ImageFacePoint> facePointList) {
        Intent intent = new Intent(activity, UltimateActivity.class);
        Bundle bundle = new Bundle();
        // The keys must match those used when the extras are read back. `VidTemplate` and
        // `GalleryOutParams` use their fully qualified class names as keys, so renaming or moving
        // either class changes its key; the other three use fixed strings. Null lists or
        // parcelables are put as-is.
        bundle.putParcelable("upload_template_params", uploadParams);
        bundle.putParcelable(VidTemplate.class.getName(), vidTemplate);
        bundle.putParcelable(GalleryOutParams.class.getName(), outParams);
        bundle.putStringArrayList("cloud_template_text_list", textList);
        bundle.putParcelableArrayList("face_point_list", facePointList);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * `onCreate`, `onRelease` and `onStop` are empty, so the service holds no state between calls.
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
