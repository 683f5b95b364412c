/*
 * All public overloads end in showText, some through showRes, which first resolves a string
 * resource. showText drops null contexts and empty text, picks a short or long duration, and runs
 * the Toast on the main thread. It posts through a shared main-looper Handler when called from
 * another thread. The overloads without a Context use AppContext's global context.
 */
package com.privatra.dorritro.library.commonutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.base.context.AppContext;

/**
 * Shows short messages as Toasts on the main thread. Durations above two seconds, or
 * Toast.LENGTH_LONG, show a long Toast; others a short one.
 */
public final class ToastUtils {

    public enum ToastType {
        SUCCESS, FAILED, NO_NETWORK, NOTIFICATION
    }

    /**
     * Created once on the main looper, so posts from any thread run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * Does nothing for a null context or for null or empty text.
     */
    private static void showText(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Prefers the application context so the posted Toast does not hold an Activity; it falls
        // back to the given context if that returns null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Examples: 3000 gives long, 1500 gives short, and Toast.LENGTH_LONG (1) gives long.
        // Toast.LENGTH_SHORT (0) gives short, and so does exactly 2000.
        final int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable r = () -> Toast.makeText(appContext, text, length).show();
        // On the main thread the Toast shows at once; otherwise it waits for the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /**
     * Resolves the string on the caller's thread with the given context before handing it to
     * showText.
     */
    private static void showRes(Context context, int resId, int duration) {
        if (context != null) {
            showText(context, context.getString(resId), duration);
        }
    }

    /**
     * Overloads without a duration use Toast.LENGTH_SHORT, and those with one pass it through the
     * rule in showText.
     */
    public static void show(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        showText(context, text, duration);
    }

    public static void show(Context context, int resId, int duration) {
        showRes(context, resId, duration);
    }

    public static void show(Context context, String text, int duration, ToastType type) {
        showText(context, text, duration);
    }

    public static void showShort(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessageToast(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showNotificationToast(Context context, String text, int duration) {
        showText(context, text, duration);
    }

    public static void showToast(Context context, String text, int duration, ToastType type) {
        showText(context, text, duration);
    }

    public static void showToastWithDuration(Context context, int resId, int duration) {
        showRes(context, resId, duration);
    }

    public static void showTypedToast(Context context, String text, int duration, ToastType type) {
        showText(context, text, duration);
    }

    public static void showTypedToastWithDuration(Context context, int resId, int duration, ToastType type) {
        showRes(context, resId, duration);
    }

    /**
     * Uses the global AppContext context, so it can be called without an Activity.
     */
    public static void showTypedToastById(int resId, ToastType type) {
        showRes(AppContext.getContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void showDefaultToast(int resId) {
        showRes(AppContext.getContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void e(int resId) {
        showRes(AppContext.getContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void i(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void j(Context context, String text, int duration) {
        showText(context, text, duration);
    }

    public static void k(Context context, String text, int duration, ToastType type) {
        showText(context, text, duration);
    }
}
