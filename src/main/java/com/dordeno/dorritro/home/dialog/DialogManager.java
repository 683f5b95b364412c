/*
 * Routed service that decides whether the rating, cross-app, update, reward and no-network dialogs
 * may appear, and keeps the latest instance of each dialog it builds. A static flag marks that a
 * rating, cross-app or update dialog is up. Those three calls and the reward call return early
 * while the flag is set, and each of those dialogs' dismiss listeners clears it. Shared
 * preferences hold show times and counts that throttle the rating and cross-app dialogs.
 */
package com.dordeno.dorritro.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import app.language.LanguageHelper;
import app.remoteconfig.RemoteConfigManager;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import app.utils.SpUtils;
import c.s.f.l.update.MusicGuideDialog;
import c.s.f.l.update.RatingDialog;
import c.s.f.l.update.UniteAppDialog;
import app.base.common.home.dialog.UpdateDialog;
import app.apkinfo.DateUtils;

import com.dordeno.dorritro.config.RatingConfig;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.dialog.IDialogService;
import com.selterel.garvotia.module.service.update.UpdateVersionResponse;

@RouteNode(branch = @RouteBranch(name = "com.dordeno.dorritro.home.RouterMapHome"), leafType = LeafType.SERVICE)
public class DialogManager implements IDialogService {
    private static final String TAG = "DialogManager";

    private RatingDialog rateDialog;
    private UniteAppDialog uniteAppDialog;
    /**
     * False while the cross-app dialog is showing, so callOnDestroy leaves it alone; its dismiss
     * listener sets this back to true.
     */
    private boolean needDismissUniteDialog = true;
    private UpdateDialog updateDialog;
    private MusicGuideDialog musicGuideDialog;
    /**
     * Static, so one open dialog blocks the gated show calls on every DialogManager instance;
     * setDialogShow lets callers set it directly.
     */
    private static boolean hasDialogShow = false;

    public DialogManager() {
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void callOnDestroy() {
        // Held dialogs are dismissed if showing and then set to null, so a later show call builds
        // a new one. The cross-app dialog is skipped while needDismissUniteDialog is false.
        try {
            if (rateDialog != null) {
                if (rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }
                rateDialog = null;
            }
            if (uniteAppDialog != null && needDismissUniteDialog) {
                if (uniteAppDialog.isShowing()) {
                    uniteAppDialog.dismiss();
                }
                uniteAppDialog = null;
            }

            if (updateDialog != null) {
                if (updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                updateDialog = null;
            }

            if (noNetworkDialog != null) {
                if (noNetworkDialog.isShowing()) {
                    noNetworkDialog.dismiss();
                }
                noNetworkDialog = null;
            }

        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException thrown while dismissing ends the sequence here and is
            // not rethrown.
            e.getLocalizedMessage();
        }
    }


    public void setDialogShow(boolean isShow) {
        hasDialogShow = isShow;
    }

    @Override
    public void showRateDialog(Context context, boolean cancelable, String page) {
        showRateDialog(context, null, cancelable, page);
    }

    @Override
    public void showRateDialog(Context context, DialogCallback callback, boolean cancelable, String page) {
        // The gates run in this order: another gated dialog is open, the activity is finishing,
        // then the day-step throttle.
        if (hasDialogShow) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        long currentMillis = System.currentTimeMillis();
        long lastShowRateDialogTime = SpUtils.getLong(context, "SPKEY_LAST_RATE_POP_TIME", 0L);

        // The throttle applies only to non-cancelable requests. Example: with a day step of 3 the
        // window is 3*24*60*60*1000 = 259,200,000 ms. A non-cancelable call within three days of
        // the stored time returns here, while a cancelable call always passes.
        if (currentMillis - lastShowRateDialogTime < RatingConfig.getRemoteValue().getDayStep() * 24 * 60 * 60 * 1000L
                && !cancelable) {
            return;
        }
        // Reuses the held dialog only when it was built for this context, either directly or
        // through a ContextThemeWrapper whose base context is this one. Otherwise a new dialog and
        // dismiss listener replace it.
        if (rateDialog == null || (rateDialog.getContext() != context
                && (!(rateDialog.getContext() instanceof ContextThemeWrapper)
                || ((ContextThemeWrapper) rateDialog.getContext()).getBaseContext() != context))
        ) {
            // The store id comes from remote config and falls back to the app's package name when
            // empty.
            String licCode = RemoteConfigManager.getInstance().getString2("RELEASE_MARKET_APP_ID_V_2_0");
            if (TextUtils.isEmpty(licCode)) {
                licCode = context.getPackageName();
            }
            rateDialog = new RatingDialog(context, this, licCode, page);
            rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDismiss(dialog);
                    }
                    hasDialogShow = false;
                }
            });

        } else {
            if (rateDialog.isShowing()) {
                return;
            }
        }

        // The show time is stored before showing, and the throttle above reads it on the next
        // call.
        SpUtils.putLong(context, "SPKEY_LAST_RATE_POP_TIME", currentMillis);
        rateDialog.show();
        hasDialogShow = true;
        if (callback != null) {
            callback.onShow(rateDialog);
        }
    }

    @Override
    public void showUniteDialog(Context context, int limitTime, UnitiAppDialogConfig config) {
        LanguageHelper.hasNewUserCommunityTag(context);
        if (hasDialogShow) {
            return;
        }

        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The dialog shows at most once per day, and at most displayCount times in total for each
        // config id. Example: with displayCount 2 and a stored count of 2, the call returns below.
        long lastShowTime = SpUtils.getLong(context, "SP_UNITE_DIALOG_SHOW_TIME", 0L);
        if (DateUtils.isToday(lastShowTime)) {
            return;
        }
        int unitePopCount = SpUtils.getInt(context, "SP_UNITE_DIALOG_SHOW_COUNT" + config.configId, 0);
        if (unitePopCount >= config.displayCount) {
            return;
        }
        uniteAppDialog = new UniteAppDialog(context, config);
        uniteAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hasDialogShow = false;
                needDismissUniteDialog = true;
            }
        });
        uniteAppDialog.show();
        // Set after show so callOnDestroy will not dismiss this dialog. The day stamp and the
        // per-config count, raised by one, are then stored.
        needDismissUniteDialog = false;
        SpUtils.putLong(context, "SP_UNITE_DIALOG_SHOW_TIME", System.currentTimeMillis());
        SpUtils.putInt(context, "SP_UNITE_DIALOG_SHOW_COUNT" + config.configId, unitePopCount + 1);
        hasDialogShow = true;
    }

    @Override
    public void showUpdateDialog(Context context, UpdateVersionResponse response) {
        showUpdateDialog(context, response, null);
    }

    @Override
    public void showUpdateDialog(Context context, UpdateVersionResponse response, DialogCallback callback) {
        if (hasDialogShow) {
            return;
        }
        // Unlike the rating dialog, this one has no time throttle; a null response shows nothing.
        if (response == null) return;

        // Rebuilt whenever the caller's context is not the one the held dialog was created with.
        if (updateDialog == null || context != updateDialog.getContext()) {
            String licCode = RemoteConfigManager.getInstance().getString2("RELEASE_MARKET_APP_ID_V_2_0");
            if (TextUtils.isEmpty(licCode)) {
                licCode = context.getPackageName();
            }
            updateDialog = new UpdateDialog(context, licCode, response);
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDismiss(dialog);
                    }
                    hasDialogShow = false;
                }
            });
        }
        updateDialog.show();
        hasDialogShow = true;
        if (callback != null) {
            callback.onShow(updateDialog);
        }
    }

    /**
     * Created on first use and then kept and re-typed, so one instance serves later calls until
     * callOnDestroy clears it.
     */
    private NoNetworkDialog noNetworkDialog;

    @Override
    public void showNoNetworkDialog(Context context, boolean isNetworkClose, final DialogCallback callback) {
        // Not gated by the shared flag, and does not set it.
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        NoNetworkDialog.NoNetworkType type =  isNetworkClose ?
                NoNetworkDialog.NoNetworkType.CLOSE : NoNetworkDialog.NoNetworkType.BAD;

        if (noNetworkDialog == null) {
            noNetworkDialog = new NoNetworkDialog(context, type);
        } else {
            noNetworkDialog.setType(type);
        }

        // Each call replaces the callback, so only the latest caller receives onConfirm from the
        // action button.
        noNetworkDialog.setCallback(callback);

        noNetworkDialog.show();
    }

    @Override
    public void showRewardDialog(final Context context, final OnAfterCallback callback) {
        // Shows no dialog. The callback runs only when no gated dialog is flagged open and is
        // skipped silently otherwise.
        if (hasDialogShow) {
            return;
        }

        if (callback != null) {
            callback.onAfter();
        }

    }


}
