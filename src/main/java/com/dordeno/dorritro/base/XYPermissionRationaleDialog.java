/*
 * Shows a two-button permission rationale dialog whose texts come from a PermissionRationaleConfig
 * passed through the fragment arguments. newInstance turns the config into the argument bundle and
 * keeps the listener in a field. onCreateDialog rebuilds the config, inflates the layout and lets
 * RationaleViewBinder fill in the localized secondary title and description. Each button or cancel
 * reports to the listener at most once and then clears it. The listener is not in the bundle, so
 * an instance the system recreates has none and reports nothing. showAllowingStateLoss skips
 * showing once state has been saved.
 */
package com.dordeno.dorritro.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.language.ILanguageService;

import java.util.Locale;

import common.shared.framework.core.PermissionRationaleConfig;
import common.shared.framework.core.PermissionResources;
import permission.support.util.PermissionChecker;

/**
 * 自定义权限申请弹窗
 */
public class XYPermissionRationaleDialog extends DialogFragment {

    /**
     * Rebuilt from the arguments in onCreateDialog; the text getters read it, so they only work
     * after that point.
     */
    private PermissionRationaleConfig mConfig;

    public interface PermissionRationaleListener {
        void onAllow();

        void onRefuse();
    }

    /**
     * Non-static so it can read mConfig, getContext() and the text getters; all of its work
     * happens in the constructor.
     */
    public class RationaleViewBinder {

        public View rootView;

        public RationaleViewBinder(View view) {
            rootView = view;
            ILanguageService languageService = ModuleServiceMgr.getService(ILanguageService.class);
            // Used as the locale tag when no language service is registered; otherwise the
            // service's community language replaces it.
            String lan = "ta";
            if (languageService != null) {
                lan = languageService.getCommunityLanguage(getContext());
            }
            Configuration configuration = view.getResources().getConfiguration();
            // Below API 17 no text is set here, so the title and description keep whatever the
            // layout defines.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(new Locale(lan));
                TextView mainTitle = (TextView) rootView.findViewById(PermissionResources.IdRes.tv_perms_title2);
                TextView mainDes = (TextView) rootView.findViewById(PermissionResources.IdRes.tv_perms_des2);

                // Strings resolved through this context follow the chosen locale rather than the
                // device locale.
                Context localizedContext = view.getContext().createConfigurationContext(configuration);

                mainTitle.setText(getSecondaryTitle(mConfig.from, localizedContext));
                mainDes.setText(getSecondaryDes(mConfig.from, localizedContext));
            }
        }


    }


    private PermissionRationaleListener mOnDialogListener;

    /**
     * Inflated with a null parent; the binder is built only for its side effect of filling the
     * texts, and the instance is dropped.
     */
    private View getDialogView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(PermissionResources.LayoutRes.layout_permission_rational_dialog, null, false);
        new RationaleViewBinder(view);
        return view;
    }

    /**
     * Non-empty config text wins; otherwise source 1001 gets the fixed splash title and any other
     * source formats the no-permission title with the names of the permissions still missing.
     */
    private String getMainTitle(int requestFrom, Context context) {
        String title;
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mainTitle)) {
            title = mConfig.mainTitle;
        } else {
            switch (requestFrom) {
                case 1001:
                    title = context.getString(PermissionResources.StringRes.str_permission_splash_title);
                    break;
                default:
                    title = context.getString(PermissionResources.StringRes.str_permission_no_perms_title, getNoPermsTitle(mConfig.permissions, context));
            }
        }
        return title;
    }

    /**
     * Non-empty config text wins; otherwise sources 1001 to 1005 each map to their own description
     * string, and any other value falls back to the 1001 text.
     */
    private String getMainDes(int requestFrom, Context context) {
        String des;
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mainDes)) {
            des = mConfig.mainDes;
        } else {
            switch (requestFrom) {
                case 1001:
                    des = context.getString(PermissionResources.StringRes.str_permission_splash_des);
                    break;
                case 1002:
                    des = context.getString(PermissionResources.StringRes.str_permission_media_des);
                    break;
                case 1003:
                    des = context.getString(PermissionResources.StringRes.str_permission_record_des);
                    break;
                case 1004:
                    des = context.getString(PermissionResources.StringRes.str_permission_save_des);
                    break;
                case 1005:
                    des = context.getString(PermissionResources.StringRes.str_permission_profile_des);
                    break;
                default:
                    des = context.getString(PermissionResources.StringRes.str_permission_splash_des);
            }
        }
        return des;
    }

    /**
     * Same choice as getMainTitle, but overridden by secondaryTitle; this is the title the binder
     * shows.
     */
    private String getSecondaryTitle(int requestFrom, Context context) {
        String title;
        if (mConfig != null && !TextUtils.isEmpty(mConfig.secondaryTitle)) {
            title = mConfig.secondaryTitle;
        } else {
            switch (requestFrom) {
                case 1001:
                    title = context.getString(PermissionResources.StringRes.str_permission_splash_title);
                    break;
                default:
                    title = context.getString(PermissionResources.StringRes.str_permission_no_perms_title, getNoPermsTitle(mConfig.permissions, context));
            }
        }
        return title;
    }

    /**
     * Same mapping as getMainDes, but overridden by secondaryDes; this is the description the
     * binder shows.
     */
    private String getSecondaryDes(int requestFrom, Context context) {
        String des;
        if (mConfig != null && !TextUtils.isEmpty(mConfig.secondaryDes)) {
            des = mConfig.secondaryDes;
        } else {
            switch (requestFrom) {
                case 1001:
                    des = context.getString(PermissionResources.StringRes.str_permission_splash_des);
                    break;
                case 1002:
                    des = context.getString(PermissionResources.StringRes.str_permission_media_des);
                    break;
                case 1003:
                    des = context.getString(PermissionResources.StringRes.str_permission_record_des);
                    break;
                case 1004:
                    des = context.getString(PermissionResources.StringRes.str_permission_save_des);
                    break;
                case 1005:
                    des = context.getString(PermissionResources.StringRes.str_permission_profile_des);
                    break;
                default:
                    des = context.getString(PermissionResources.StringRes.str_permission_splash_des);
            }
        }
        return des;
    }

    /**
     * Joins, with no separator, the names of the requested permissions that are not granted,
     * checked in array order. For example, with CAMERA and RECORD_AUDIO requested and the camera
     * granted, only the microphone name is returned. Permissions other than storage read, camera
     * and microphone add nothing, and an empty array gives an empty string.
     */
    private String getNoPermsTitle(String[] permissions, Context context) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            final String perms = permissions[i];
            // The grant check uses the fragment's own context, while the names come from the
            // localized context passed in.
            if (!PermissionChecker.isGranted(getContext(), perms)) {
                if (perms.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    sb.append(context.getString(PermissionResources.StringRes.str_permission_title_storage));
                } else if (perms.equals(Manifest.permission.CAMERA)) {
                    sb.append(context.getString(PermissionResources.StringRes.str_permission_title_camera));
                } else if (perms.equals(Manifest.permission.RECORD_AUDIO)) {
                    sb.append(context.getString(PermissionResources.StringRes.str_permission_title_microphone));
                }
            }
        }
        return sb.toString();
    }

    public static XYPermissionRationaleDialog newInstance(@NonNull PermissionRationaleConfig config,
                                                          @NonNull PermissionRationaleListener listener) {
        XYPermissionRationaleDialog dialog = new XYPermissionRationaleDialog();
        // Keeping the config in the arguments lets onCreateDialog rebuild it after the fragment is
        // recreated.
        Bundle bundle = config.toBundle();
        dialog.setArguments(bundle);
        dialog.setOnDialogListener(listener);
        return dialog;
    }

    private void setOnDialogListener(PermissionRationaleListener listener) {
        mOnDialogListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel counts as a refusal; clearing the listener stops any later callback from
        // reporting again.
        if (mOnDialogListener != null) {
            mOnDialogListener.onRefuse();
        }
        mOnDialogListener = null;
        super.onCancel(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Has to run before getDialogView, because the binder reads mConfig.
        mConfig = new PermissionRationaleConfig(getArguments());
        View dialogView = getDialogView();
        // Both the fragment flag and the builder flag are turned off, so back presses and outside
        // taps do not dismiss the dialog.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity()).setCancelable(false).setView(dialogView).setPositiveButton(PermissionResources.StringRes.str_allow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Allow path: reports once, then clears the listener so a repeated click cannot
                // report again.
                if (mOnDialogListener != null) {
                    mOnDialogListener.onAllow();
                }
                mOnDialogListener = null;
            }
        }).setNegativeButton(PermissionResources.StringRes.str_refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Refuse path, kept one-shot in the same way as the allow button.
                if (mOnDialogListener != null) {
                    mOnDialogListener.onRefuse();
                }
                mOnDialogListener = null;
            }
        }).create();
    }

    /**
     * Set in onSaveInstanceState and never reset here, so after the first save this instance never
     * shows again through showAllowingStateLoss.
     */
    private boolean mStateSaved = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mStateSaved = true;
        super.onSaveInstanceState(outState);
    }

    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        // On API 26 and later the manager's own saved-state flag is checked first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (null == fm || fm.isStateSaved())) {
            return;
        }

        // Returning quietly avoids committing a fragment transaction after state is saved, which
        // FragmentManager rejects with an IllegalStateException.
        if (mStateSaved || isStateSaved() || null == fm) {
            return;
        }
        show(fm, tag);
    }
}
