/*
 * Shows toasts through one shared static Toast, either as plain text (showResToast) or with the
 * common_toast_layout view placed by gravity and offset (showToastAt, which the other show methods
 * feed). showToastAt reuses the shared toast only when the calling thread is the one recorded in
 * toastThread; otherwise it builds a new one. It then cancels the toast, sets its view, and posts
 * show to the main thread after 100 ms. On API 24 and 25 a new toast may get its internal handler
 * replaced by ToastHandlerProxy, which runs show and hide through reflection and prints the
 * exceptions those calls raise.
 */
package app.system.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastUtils2 {
    /**
     * Shared by every show method and by cancelToast; it may hold either a text toast or a
     * custom-view toast.
     */
    public static Toast toast;
    /**
     * Set to each non-empty text passed to a show call, before the toast is shown.
     */
    public static String lastText = "";

    @SuppressLint("ShowToast")
    public static void showResToast(final Context context, int resId, int duration) {
        try {
            String text = context.getString(resId);
            if (TextUtils.isEmpty(text)) {
                return;
            }
            lastText = text;
            // A toast built by showToastAt uses a custom view, so setText on it throws. In that
            // case a new text toast replaces it.
            if (toast == null) {
                // The application context is used so the toast does not keep the caller's Context
                // alive.
                toast = Toast.makeText(context.getApplicationContext(), text, duration);
                applyHandlerFix(toast);
            } else {
                try {
                    toast.setText(text);
                } catch (RuntimeException e) {
                    toast.cancel();
                    toast = Toast.makeText(context.getApplicationContext(), text, duration);
                    applyHandlerFix(toast);
                    // Recording this thread lets a following showToastAt on the same thread reuse
                    // this new toast instead of building another.
                    toastThread = new WeakReference<>(Thread.currentThread());
                }
            }
            if (toast != null) {
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyHandlerFix(Toast toast) {
        // Only the first toast created on API 24 or 25 is patched, since hackApplied stays true
        // afterwards; on other versions nothing is changed.
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 26) {
            if (hackApplied) {
                return;
            }
            replaceToastHandler(toast);
            hackApplied = true;
        }
    }

    public static void cancelToast() {
        try {
            if (toast != null) {
                toast.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongRes(Context context, int txt_id) {

        if (context == null) {
            return;
        }
        try {
            // getString throws for an unknown id, which is caught here; the toast goes to the
            // bottom center, raised by offsetY.
            showTextCustom(context, context.getString(txt_id), Toast.LENGTH_LONG, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showLong(Context context, String text) {

        if (context == null) {
            return;
        }
        showTextCustom(context, text, Toast.LENGTH_LONG, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    /**
     * Reaches the Toast's private mTN object and replaces its mHandler with a proxy; a missing
     * field or an access failure is printed and leaves the toast unchanged.
     */
    private static void replaceToastHandler(Toast toast) {

        try {
            Object tn = null;
            Field mTNField = toast.getClass().getDeclaredField("mTN");
            if (mTNField == null) {
                return;
            }
            mTNField.setAccessible(true);
            tn = mTNField.get(toast);
            if (tn == null) {
                return;
            }
            Field mHandlerField = tn.getClass().getDeclaredField("mHandler");
            if (mHandlerField == null) {
                return;
            }
            mHandlerField.setAccessible(true);
            mHandlerField.set(tn, new ToastHandlerProxy(tn));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void showShortRes(Context context, int txt_id) {

        if (context == null) {
            return;
        }
        try {
            showTextCustom(context, context.getString(txt_id), Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showShort(Context context, String text) {

        if (context == null) {
            return;
        }
        showTextCustom(context, text, Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    /**
     * Computed once when the class loads, through ScreenUtils and ApplicationHolder, so the
     * Application must be set before ToastUtils2 is first used. It is the vertical offset for
     * every custom-view toast.
     */
    private static float offsetY = ScreenUtils.dpToPx(350);
    private static boolean hackApplied = false;

    public static void showResWithDuration(final Context context, int resId, int duration) {

        if (context == null) {
            return;
        }
        try {
            String text = context.getString(resId);
            // An empty string resource shows nothing.
            if (!TextUtils.isEmpty(text)) {
                showToastAt(context, text, duration, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, offsetY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showResWithDuration, but with a caller-chosen gravity; the offsets stay 0 and
     * offsetY.
     */
    public static void showResCustom(final Context context, int resId,
                                     int duration, int gravity) {

        if (context == null) {
            return;
        }
        try {
            String text = context.getString(resId);
            if (!TextUtils.isEmpty(text)) {
                showToastAt(context, text, duration, gravity, 0, offsetY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTextWithDuration(final Context context,
                                            final String text, int duration) {
        showToastAt(context, text, duration, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, offsetY);
    }

    public static void showTextCustom(final Context context, final String text,
                                      int duration, int gravity) {

        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            showToastAt(context, text, duration, gravity, 0, offsetY);
        }
    }

    @SuppressLint("ShowToast")
    public static void showToastAt(final Context context, final String text, final int duration, final int gravity, final float icon_x, final float icon_y) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Thread cur = Thread.currentThread();
        try {
            lastText = text;
            // If there is no toast, or the last one was built on another thread, a new one is
            // created; toastThread is set at the end of each call.
            if (toast == null || toastThread == null || toastThread.get() != cur) {
                toast = new Toast(context.getApplicationContext());
                applyHandlerFix(toast);
            }
            // A fresh view is inflated on every call, and its text is set before it is attached to
            // the toast.
            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.common_toast_layout, null);
            TextView toastTiptext = (TextView) view.findViewById(R.id.toast_text);
            toastTiptext.setText(text);
            if (toast != null) {
                // Cancelling first hides a toast still on screen before its view, duration and
                // gravity change.
                toast.cancel();
                toast.setView(view);
                toast.setDuration(duration);
                // The offsets are cast to int, dropping any fraction of a pixel.
                toast.setGravity(gravity, (int) icon_x, (int) icon_y);
                // Showing is posted to the main thread after 100 ms. The runnable reads the static
                // field when it runs, so if another call replaced the toast in the meantime, the
                // newer one is shown.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (toast != null) {
                            toast.show();
                        }
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so the current thread is recorded even when an exception was caught
        // above.
        toastThread = new WeakReference<>(cur);
    }

    /**
     * Weak, so the toast logic never keeps a finished thread alive; a collected thread reads as
     * null and forces a new toast.
     */
    public static WeakReference<Thread> toastThread;

    /**
     * A Handler on the main looper that stands in for the toast's internal handler. Message 0
     * calls handleShow with the token from msg.obj, and messages 1 and 2 call handleHide.
     */
    public static class ToastHandlerProxy extends Handler {
        private Object target;
        private Method showMethod;
        private Method hideMethod;

        public ToastHandlerProxy(Object target) {
            super(Looper.getMainLooper());
            this.target = target;
            // If either method is missing, its field stays null and the matching messages only
            // reach the base handler.
            try {
                showMethod = target.getClass().getDeclaredMethod("handleShow", IBinder.class);
                showMethod.setAccessible(true);

                hideMethod = target.getClass().getDeclaredMethod("handleHide");
                hideMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    IBinder token = (IBinder) msg.obj;
                    if (showMethod != null) {
                        try {
                            showMethod.invoke(target, token);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (android.view.WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                case 2:
                    if (hideMethod != null) {
                        try {
                            hideMethod.invoke(target);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
            }
            // The base Handler receives every message after the switch.
            super.handleMessage(msg);
        }
    }

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
