/*
 * Shows a thin upload progress bar at the top of an activity's content frame and advances it in
 * simulated steps until it is removed. showProgress keeps the bar in a shared static field and
 * adds it through addProgressView when it is missing. It then reposts itself every two seconds
 * with ten more percent; at 100 or above, removeProgressView detaches the bar and the field is
 * cleared. A finishing or destroyed activity stops the chain and drops the reference if the bar
 * belongs to that activity.
 */
package c.q.c.a.a.progress;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.utils.DensityUtils;
import app.system.util.ScreenUtils;
import app.module.common.ui.res.R;

public class ProgressOverlay {
    /**
     * Shared across calls and activities and null whenever no bar is attached, so it must be
     * cleared each time the bar is detached or its activity goes away.
     */
    public static View progressView;

    private static void addOverlayView(Context context, final int offSetY, final View progressView) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;

        params.x = 100;
        params.y = 152;
        params.width = 200;
        params.height = 200;

        wm.addView(progressView, params);
        progressView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    private static void removeProgressView(Activity activity, View progressView) {
        FrameLayout contentFrameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        contentFrameLayout.removeView(progressView);
    }

    /**
     * Inflates the bar without a parent, so its layout comes only from these params: full screen
     * width, 10 dp tall and 10 dp below the frame top. It is added as the last child so it draws
     * above the content.
     */
    private static View addProgressView(Activity activity, final float offSetY) {
        View progressView = LayoutInflater.from(activity).inflate(R.layout.dorritro_common_upload_progress_bar, null);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(activity), DensityUtils.dpToPx(activity, 10.0f));
        params.topMargin = DensityUtils.dpToPx(activity, 10.0f);

        FrameLayout contentFrameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        contentFrameLayout.addView(progressView, params);
        return progressView;
    }

    public static void showProgress(final Activity activity, final int progress, final float percent) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (progressView != null && progressView.getContext() == activity) {
                progressView = null;
            }
            return;
        }
        // The bar lives in a static field, so later calls reuse the same view and inflate a new
        // one only when none exists or it belongs to another activity.
        if (progressView == null || progressView.getContext() != activity) {
            progressView = addProgressView(activity, percent);
        }
        ProgressBar pb = (ProgressBar) progressView.findViewById(R.id.progress);
        pb.setProgress(progress);

        // Steps of 10 starting from 0 reach 100 after ten reposts, about 20 seconds; a start of 95
        // jumps to 105, which also takes the removal branch because the check is only below 100.
        if (progress < 100) {
            //模拟进度变化
            activity.findViewById(android.R.id.content)
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(activity, progress + 10, percent);
                        }
                    }, 2000);
        } else {
            ProgressOverlay.removeProgressView(activity, progressView);
            progressView = null;
        }
    }
}
