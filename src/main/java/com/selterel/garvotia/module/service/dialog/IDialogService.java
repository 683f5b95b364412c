/*
 * Declares the dialogs the app can request (update, rate, no-network, reward and
 * UnitiAppDialogConfig-driven dialogs) along with the callback types and the config builder they
 * use. Show methods take a Context, and several overloads also take a DialogCallback that reports
 * show, confirm and dismiss. callOnDestroy is a separate cleanup call.
 */
package com.selterel.garvotia.module.service.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;

import com.dordeno.dorritro.router.IBaseKeepProguardService;
import com.selterel.garvotia.module.service.update.UpdateVersionResponse;

public interface IDialogService extends IBaseKeepProguardService {
    /**
     * These constants are key strings, and the value is what gets matched; here the value differs
     * from the constant's name, so lookups must use the value as written.
     */
    public static final String SP_UNITE_DIALOG_ID = "SP_KEY_UNITE_DIALOG_ID";
    public static final String SP_UNITE_DIALOG_SHOW_TIME = "SP_UNITE_DIALOG_SHOW_TIME";
    public static final String SP_UNITE_DIALOG_SHOW_COUNT = "SP_UNITE_DIALOG_SHOW_COUNT";
    /**
     * The value's spelling differs from the constant's name; anything matching on the key text
     * must use the value.
     */
    public static final String SP_WHATS_APP_DIALOG_SHOW = "SPKEY_WAHTS_APP_DIALOG_SHOW";
    public static final String SP_LAST_RATE_POP_TIME = "SPKEY_LAST_RATE_POP_TIME";

    public void showUpdateDialog(Context context, UpdateVersionResponse updateVersionResponse);

    /**
     * The other rate overload takes the callback second and the flag after it, so the two differ
     * in parameter order, not only in count.
     */
    public void showRateDialog(Context context, boolean isFromSetting, String entranceId);

    public void showNoNetworkDialog(Context context, boolean isFromSplash, final DialogCallback callback);

    /**
     * dialogId is passed here and can also be set inside the config, which has its own dialogId
     * field.
     */
    public void showUniteDialog(Context context, int dialogId, UnitiAppDialogConfig dialogConfig);

    public void showUpdateDialog(Context context, UpdateVersionResponse updateVersionResponse, final DialogCallback callback);

    public void showRateDialog(Context context, final DialogCallback callback, boolean isFromSettings, String type);

    public void showRewardDialog(final Context context, final OnAfterCallback callback);

    public void callOnDestroy();

    /**
     * Mutable settings holder; each setter assigns one field and returns the same instance for
     * chaining, and none of them validates its input.
     */
    class UnitiAppDialogConfig {
        /**
         * -1 until set; the strings start empty, the drawable and listener start null, and the ids
         * and count start at 0.
         */
        public int backgroudResId = -1;
        public String backgroudResUrl = "";
        public String dialogDesc = "";
        public String btnDesc = "";
        public long configId;
        public int dialogId;
        public int displayCount;
        public BitmapDrawable backgroundBitmapDrawable;
        public IDialogService.UintiClickListener listener;

        public IDialogService.UnitiAppDialogConfig setBackgourdResId(int backgourdResId) {
            this.backgroudResId = backgourdResId;
            return this;
        }

        public IDialogService.UnitiAppDialogConfig setBackgroudResUrl(String backgroudResUrl) {
            this.backgroudResUrl = backgroudResUrl;
            return this;
        }

        public IDialogService.UnitiAppDialogConfig setBackgroundDrawable(BitmapDrawable backgroundBitmapDrawable) {
            this.backgroundBitmapDrawable = backgroundBitmapDrawable;
            return this;
        }

        public IDialogService.UnitiAppDialogConfig setDialogDesc(String dialogDesc) {
            this.dialogDesc = dialogDesc;
            return this;
        }

        public IDialogService.UnitiAppDialogConfig setBtnDesc(String btnDesc) {
            this.btnDesc = btnDesc;
            return this;
        }

        public IDialogService.UnitiAppDialogConfig setConfigId(long configId) {
            this.configId = configId;
            return this;
        }

        public IDialogService.UnitiAppDialogConfig setListener(IDialogService.UintiClickListener listener) {
            this.listener = listener;
            return this;
        }

        public IDialogService.UnitiAppDialogConfig setDialogId(int dialogId) {
            this.dialogId = dialogId;
            return this;
        }

        public IDialogService.UnitiAppDialogConfig setDisplayCount(int displayCount) {
            this.displayCount = displayCount;
            return this;
        }

    }

    /**
     * Click handlers attached to a config through setListener.
     */
    public static interface UintiClickListener {
        public boolean onClickNext();

        public boolean onClose();
    }

    /**
     * Lets callers follow the lifecycle of dialogs shown through the overloads that accept it.
     */
    public interface DialogCallback {
        public void onShow(DialogInterface dialog);

        public void onConfirm();

        public void onDismiss(DialogInterface dialogInterface);
    }

    /**
     * Single completion hook taken by showRewardDialog.
     */
    public interface OnAfterCallback {
        public void onAfter();
    }
}
