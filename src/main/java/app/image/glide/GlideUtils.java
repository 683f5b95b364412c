/*
 * Helpers that decide how Glide and RecyclerView use resources. isValidContext guards Glide calls
 * against dead Activities, and the scroll listener pauses a context's requests while a list is
 * flinging and resumes them on any other scroll state. isLowRamDevice and isLowMemoryDevice
 * classify the device, and setRecycledViewPoolSize uses that result to size a list's view pool.
 */
package app.image.glide;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.util.Util;

public final class GlideUtils {

    /**
     * Returns false for null despite the annotation. An Activity's destroyed or finishing state is
     * checked only when Util.isOnMainThread() is true; otherwise any non-null context counts as valid.
     */
    public static boolean isValidContext(@NonNull Context context) {
        if(context == null){
            return false;
        }
        if (context instanceof Activity) {
            Activity activityToCheck = (Activity) context;
            if (Util.isOnMainThread()) {
                return !(activityToCheck.isDestroyed() || activityToCheck.isFinishing());
            }
        }

        return true;
    }

    /**
     * Reports false on a null context or a missing ActivityManager, but true on every version
     * below KITKAT, where isLowRamDevice does not exist.
     */
    public static boolean isLowRamDevice(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return activityManager.isLowRamDevice();
        } else {
            return true;
        }
    }

    public static void addScrollPauseListener(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // The listener looks up the context again on each state change, so it follows the Activity
        // the RecyclerView belongs to at that moment.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Context context = recyclerView.getContext();
                if (!isValidContext(context)) {
                    return;
                }
                RequestManager requestManager = Glide.with(context);
                // Only SETTLING (a fling after the finger lifts) pauses; IDLE and DRAGGING both
                // resume, so loads continue while the user drags slowly.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // The isPaused checks avoid repeating pause or resume calls on each state
                    // change.
                    if (!requestManager.isPaused()) {
                        requestManager.pauseRequests();
                    }
                } else {
                    if (requestManager.isPaused()) {
                        requestManager.resumeRequests();
                    }
                }
            }
        });
    }

    public static void setRecycledViewPoolSize(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        if (recycledViewPool != null) {
            // Only view type 0 is sized: low-memory devices keep at most 2 spare views of it,
            // others 4; other view types keep the pool's default.
            recycledViewPool.setMaxRecycledViews(0, isLowMemoryDevice(recyclerView.getContext()) ? 2 : 4);
        }
    }
    
    public static boolean isLowMemoryDevice(Context context){
        // Counts every device below API 23 as low memory, whatever its RAM, and every pre-KITKAT
        // device already counts through isLowRamDevice.
        return isLowRamDevice(context) || Build.VERSION.SDK_INT < 23;
    }

    public static String formatFileSize(Context context, int size) {
        // The int size is widened to long for Formatter, which formats it as bytes in readable
        // units for the context's locale.
        return Formatter.formatFileSize(context, size);
    }
}
