package core.common.base.android.utils.image;

import android.app.Activity;

import com.bumptech.glide.Glide;

/**
 * Image loading switches of list screens: image requests are paused while a list flings.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void setScrollingState(Activity activity, boolean scrolling) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (scrolling) {
            Glide.with(activity).pauseRequests();
        } else {
            Glide.with(activity).resumeRequests();
        }
    }
}
