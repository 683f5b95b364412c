package com.dordeno.dorritro.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import common.shared.framework.core.PermissionRationaleConfig;

/**
 * A view-less fragment that asks for the config's permissions once it is added (after the rationale
 * dialog when the user has refused them before), reports the answer to the callback and then
 * removes itself.
 */
public class XYPermissionProxyFragment extends Fragment {

    public interface PermissionCallback {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    private PermissionRationaleConfig config;
    private PermissionCallback callback;

    public static XYPermissionProxyFragment newInstance(PermissionRationaleConfig config, PermissionCallback callback) {
        XYPermissionProxyFragment fragment = new XYPermissionProxyFragment();
        fragment.setArguments(config.toBundle());
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new PermissionRationaleConfig(getArguments());
        if (savedInstanceState == null) {
            if (needsRationale()) {
                // Asked before and refused: the rationale dialog explains first; Refuse ends here.
                XYPermissionRationaleDialog.newInstance(config, new XYPermissionRationaleDialog.PermissionRationaleListener() {
                    @Override
                    public void onAllow() {
                        requestPermissions(config.permissions, config.requestCode);
                    }

                    @Override
                    public void onRefuse() {
                        onRequestPermissionsResult(config.requestCode, config.permissions, new int[0]);
                    }
                }).showAllowingStateLoss(getParentFragmentManager(), "XYPermissionRationaleDialog");
            } else {
                requestPermissions(config.permissions, config.requestCode);
            }
        }
    }

    private boolean needsRationale() {
        for (String permission : config.permissions) {
            if (!XYPermissionHelper.hasPermissions(getContext(), permission) && shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (callback != null) {
            if (denied.isEmpty()) {
                callback.onPermissionsGranted(requestCode, granted);
            } else {
                callback.onPermissionsDenied(requestCode, denied);
            }
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
