/*
 * Shows a full-screen, focusable popup that plays a frame animation once and then closes itself.
 * The constructor inflates the layout and sets the animated drawable. It starts the animation from
 * a runnable posted to the image view. It then adds up the frame durations and schedules stop and
 * dismiss for half a second after that total.
 */
package app.guide;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.video.editor.tool.common.module.ModuleResource.Drawable2;
import app.video.editor.tool.common.module.ModuleResource.Id;
import app.video.editor.tool.common.module.ModuleResource.Layout2;

/**
 * 引导动画弹窗.<br>
 */
public class SwipeGuidePopup extends PopupWindow {
    private View contentView;
    private ImageView guideImage;
    private AnimationDrawable animation;

    public SwipeGuidePopup(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(Layout2.wheel_guide_popup_view, null);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setContentView(contentView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        guideImage = (ImageView) contentView.findViewById(Id.iv_guide);
        guideImage.setImageResource(Drawable2.anim_swipe);
        // The cast only works if the animation drawable resource decodes to an AnimationDrawable.
        animation = (AnimationDrawable) guideImage.getDrawable();
        guideImage.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
        // The total frame duration sets the display time. For example, 10 frames of 100 ms give
        // 1000, so the popup closes at 1500 ms.
        int duration = 0;
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            duration += animation.getDuration(i);
        }
        // A no-argument Handler binds to the calling thread's Looper, so this constructor must run
        // on a looper thread such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animation.stop();
                dismiss();
            }
        }, duration + 500);
    }


}
