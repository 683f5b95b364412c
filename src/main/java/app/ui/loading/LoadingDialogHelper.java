/*
 * Shows at most one loading dialog at a time across the app through static state, and dismisses it
 * automatically after a timeout. Each show posts dismissTask on the main-looper handler after
 * durationMillis, and dismiss cancels that task and forgets the dialog. The dialog is held only
 * weakly, so once it is collected isShowing reports false and a new one may be shown.
 */
package app.ui.loading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.log.Logger;

import c.s.f.ui.LoadingDialog;

import java.lang.ref.WeakReference;

public class LoadingDialogHelper {

    private static WeakReference<LoadingDialog> dialogRef;

    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Defaults to 25000 ms; showForDuration overwrites it for every later show, not just its own.
     */
    private static int durationMillis = 25000;

    private static Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public static void dismiss() {
        if (dialogRef!=null){
            LoadingDialog dialog =   dialogRef.get();
            if (dialog != null && dialog.isShowing()){
                try {
                    dialog.dismiss();
                    // The pending timeout is cancelled only when a showing dialog is dismissed,
                    // while dialogRef is cleared in every case.
                    handler.removeCallbacks(dismissTask);
                } catch (Exception e){
                    Logger.error("LoadingManager",e.getMessage());
                }
            }
        }
        dialogRef = null;
    }

    public static boolean isShowing(){
        if (dialogRef != null){
            LoadingDialog dialog =  dialogRef.get();
            if (dialog != null && dialog.isShowing()){
                return  true;
            }
        }
        return false;
    }

    public static void showWithMessage(Context context, String message) {
        showDialog(context, message, true);
    }

    public static void show(Context context) {
        showDialog(context, "", true);
    }

    public static void showForDuration(Context context,String text,int duration){
        durationMillis = duration;
        showDialog(context,text,false);
    }

    public static void showDialog(Context context, String message, boolean canceledOnTouchOutside) {
        // Does nothing for a null context or while a dialog is still showing, so a second call
        // neither replaces the text nor restarts the timer.
        if (context != null && !isShowing()) {
            try {
                LoadingDialog loadingDialog = new LoadingDialog(context, message, canceledOnTouchOutside);
                dialogRef = new WeakReference<>(loadingDialog);
                loadingDialog.show();
                handler.removeCallbacks(dismissTask);
                handler.postDelayed(dismissTask,durationMillis);
            } catch (Exception e){
                Logger.error("LoadingManager",e.getMessage());
            }

        }

    }
}
