/*
 * Toggles view visibility with an optional 200 ms alpha fade and copies plain text to the
 * clipboard. Each show or hide first cancels any running fade, so the GONE end action of an
 * unfinished hide never runs after a later show.
 */
package app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * Small UI helpers: show or hide a view (fading when animated) and copy text to the clipboard.
 */
public final class EditorContext {

    private static final long FADE_MS = 200;

    private EditorContext() {
    }

    public static void show(final View view, boolean animated) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        if (animated) {
            // Starting from alpha 0 makes the fade begin from invisible, even when a cancelled
            // hide left the view half faded.
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(FADE_MS).start();
        } else {
            // Restores full opacity in case an earlier fade left it lower.
            view.setAlpha(1f);
        }
    }

    public static void hide(final View view, boolean animated) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (animated) {
            // The view stays VISIBLE while fading and turns GONE only when the fade completes; its
            // alpha stays 0 until show resets it.
            view.animate().alpha(0f).setDuration(FADE_MS).withEndAction(() -> view.setVisibility(View.GONE)).start();
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Replaces the clipboard's current content; a missing clipboard service leaves it
            // untouched.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
