/*
 * Registers the camera recording fragment with the router under a fragment route and gives the
 * base class its camera view from the preview object the base class holds.
 */
package com.selterel.garvotia.module.tool.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;

/**
 * The camera recording screen: CameraRecordBaseFragment as it is, opened through the fragment
 * route "tool/CameraRecordFragment" (CreatorRouter.openFragment hosts it in SimpleFragmentActivity).
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.garvotia.module.tool.camera.CameraRouterMap"), leafType = LeafType.FRAGMENT, scheme = "tool/CameraRecordFragment")
public class CameraRecordFragment extends CameraRecordBaseFragment {

    @Override
    public View cameraView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
        // Returns the preview's content view, or null while iCameraPreviewView is unset, so in
        // that case the base class gets no camera view.
        return iCameraPreviewView == null ? null : iCameraPreviewView.getContentView();
    }
}
