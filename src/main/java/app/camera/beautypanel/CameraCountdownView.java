/*
 * Drives the camera countdown and auto-pause panel. initViews binds every child view and wires its
 * clicks to the CameraPreviewListener; it must run before any other method, since every view field
 * stays null until then. startCountdown slides the panel in or out and then runs a callback.
 * setCountdownTime restyles the 3/5/off options, and hideCountdown starts the DelayTimeView delay
 * whose end reports onRecordStart. Music clip positions share startPos: insertClip and
 * setProgressRange set it, updateCountdown adds it to clip-relative times, and the auto-pause
 * slider subtracts it before reporting back.
 */
package app.camera.beautypanel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.util.time.TimeFormatter;
import app.video.module.tool.camera.record.CameraResources;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewCountdown;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.DelayTimeView;
import com.selterel.garvotia.module.tool.camera.record2.view.MusicAutoPauseView;
import com.selterel.garvotia.module.tool.camera.record2.view.RecordProgressView;

/**
 * 定时器
 */
public class CameraCountdownView implements ICameraPreviewCountdown {

    /**
     * Receives option clicks, the back signal on hide, record start and slider changes; assigned
     * only in initViews.
     */
    private ICameraPreviewView.CameraPreviewListener listener;

    private RecordProgressView recordProgressView;

    /**
     * Public field holding the music waveform slider, which shows the clip range, auto-pause mark,
     * music progress and record progress.
     */
    public MusicAutoPauseView musicAutoPauseView;
    private TextView autoPauseText;

    private ImageView countdownIcon;
    private RelativeLayout countdownLayout;

    private View countdown3Point;
    private View countdown5Point;
    private View countdownOffPoint;

    private TextView countdown3Text;
    private TextView countdown5Text;
    private TextView countdownOffText;

    private DelayTimeView delayTimeView;
    private ImageView closeIcon;

    private Context context;

    /**
     * Start of the visible music range, added to clip-relative times and subtracted from slider
     * positions: with start 2000 and auto-pause 5000 the mark sits at 7000, and a drag to 7000
     * reports 5000.
     */
    private int startPos;

    /**
     * Last requested visibility; startCountdown compares against it so a repeated request does not
     * replay the slide.
     */
    private boolean showing = false;
    /**
     * Currently highlighted option, starting at Off, so a first setCountdownTime(Off) changes
     * nothing.
     */
    private CountdownTime countdownTime = CountdownTime.Off;


    /**
     * Shows or hides the panel with a 300 ms slide. When the requested state already holds,
     * endAction runs at once with no animation, so the callback is run in both paths.
     */
    @Override
    public void startCountdown(boolean isShow,final Runnable endAction) {
        if (showing != isShow) {
            if (isShow) {
                countdownLayout.setVisibility(View.VISIBLE);
                // Slides up from one own height below its place to its place (Y from 1.0 to 0 of
                // its own height).
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        1.0f,
                        Animation.RELATIVE_TO_SELF,
                        0f);
                translateAnimation.setDuration(300);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // endAction is optional; null just skips the callback.
                        if(endAction!=null){
                            endAction.run();
                        }
                    }
                });
                countdownLayout.startAnimation(translateAnimation);
            } else {
                // Reverse slide, from its place down by its own height; GONE is set only when the
                // slide finishes, so the panel stays visible while moving.
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        1.0f);
                translateAnimation.setDuration(300);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        countdownLayout.setVisibility(View.GONE);
                        if(endAction!=null){
                            endAction.run();
                        }
                    }
                });
                countdownLayout.startAnimation(translateAnimation);
                // onBack fires right away, before the slide-out ends.
                listener.onBack();
            }
            // Set as soon as the animation starts, so isCounting reports the requested state even
            // mid-slide.
            showing = isShow;
        }else{
            if(endAction!=null){
                endAction.run();
            }
        }
    }

    /**
     * Reports the panel's shown state, not whether a delay is running.
     */
    @Override
    public boolean isCounting() {
        return showing;
    }

    @Override
    public void setCountdownEnabled(boolean isShow) {
        startCountdown(isShow,null);
    }

    /**
     * Resets only the DelayTimeView countdown; panel visibility and the selected option stay as
     * they are.
     */
    @Override
    public void cancel() {
        delayTimeView.resetCountdown();
    }

    @Override
    public void setTimeMarks(Float[] mark) {
        musicAutoPauseView.setWaves(mark);
    }

    /**
     * A null item clears the music: duration 0, range from 0 to the second entry of
     * getRecordLimit, and startPos 0. Otherwise the range runs from start to total and startPos
     * becomes start.
     */
    @Override
    public void insertClip(MediaItem item, int start, int total) {
        int[] limit = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
        if (item == null) {
            musicAutoPauseView.setMusicDuration(0);
            musicAutoPauseView.setShowRange(0, limit[1]);
            startPos = 0;
        } else {
            musicAutoPauseView.setMusicDuration(item.duration);
            musicAutoPauseView.setShowRange(start, total);
            startPos = start;
        }
    }

    @Override
    public void updateCountdown(int autoPauseTime, boolean showValue, boolean recordStarted) {
        // The label shows the time in seconds via TimeFormatter. The slider mark moves only when
        // showValue is true, shifted by startPos to the slider's absolute position.
        autoPauseText.setText(TimeFormatter.toSeconds(autoPauseTime) + "s");
        if (showValue) {
            musicAutoPauseView.setAutoPauseProgress(startPos + autoPauseTime);
        }

        // Before recording starts, the progress bar gets -1 instead of the time.
        if (recordStarted) {
            recordProgressView.setAutoPauseMs(autoPauseTime);
        } else {
            recordProgressView.setAutoPauseMs(-1);
        }
    }

    @Override
    public void showCountdownValue(int musicProgress) {
        musicAutoPauseView.setMusicProgress(musicProgress);
    }

    @Override
    public void setProgressRange(int str, int end) {
        // Same as the non-null branch of insertClip, but the music duration is left unchanged.
        musicAutoPauseView.setShowRange(str, end);
        startPos = str;
    }

    @Override
    public void setCountdownTime(CountdownTime time) {
        // Restyles in two passes: the old option returns to white text with its dot hidden, then
        // the new one gets black text, a visible dot and the matching icon; choosing the current
        // option does nothing.
        if (countdownTime != time) {
            switch (countdownTime) {
                case C3000:
                    countdown3Text.setTextColor(Color.WHITE);
                    countdown3Point.setVisibility(View.GONE);

                    break;
                case C5000:
                    countdown5Text.setTextColor(Color.WHITE);
                    countdown5Point.setVisibility(View.GONE);
                    break;
                case Off:
                    countdownOffText.setTextColor(Color.WHITE);
                    countdownOffPoint.setVisibility(View.GONE);
                    break;
            }

            switch (time) {
                case C3000:
                    countdown3Text.setTextColor(Color.BLACK);
                    countdown3Point.setVisibility(View.VISIBLE);
                    countdownIcon.setImageResource(CameraResources.DrawableIds.vid_camera_countdown_3_n);
                    break;
                case C5000:
                    countdown5Text.setTextColor(Color.BLACK);
                    countdown5Point.setVisibility(View.VISIBLE);
                    countdownIcon.setImageResource(CameraResources.DrawableIds.vid_camera_countdown_5_n);
                    break;
                case Off:
                    countdownOffText.setTextColor(Color.BLACK);
                    countdownOffPoint.setVisibility(View.VISIBLE);
                    countdownIcon.setImageResource(CameraResources.DrawableIds.vid_camera_countdown_off_n);
                    break;
            }
            countdownTime = time;
        }
    }


    @Override
    public void showTick(int time) {
        musicAutoPauseView.setRecordProgress(time);
    }

    @Override
    public void hideCountdown() {
        // Starts a 3000 ms delay for C3000 or a 5000 ms delay for C5000; with Off no delay is
        // started here. The end of the delay reaches listener.onRecordStart through the listener
        // set in initViews.
        switch (countdownTime) {
            case C3000:delayTimeView.startDelayAnimation(3000);
                break;
            case C5000:delayTimeView.startDelayAnimation(5000);
                break;
        }
    }

    /**
     * Looks up each child by resource id in contentView, then wires the listeners. Each option
     * text only reports its ClickTarget; the highlight itself is applied later by
     * setCountdownTime.
     */
    public void initViews(View contentView, Context context, ICameraPreviewView.CameraPreviewListener lis) {
             listener=lis;

                 this.context = context;
                 recordProgressView = contentView.findViewById(CameraResources.ResIds.rpv);
                 musicAutoPauseView = contentView.findViewById(CameraResources.ResIds.mapv);
                 autoPauseText = contentView.findViewById(CameraResources.ResIds.tv_auto_pause);

                 countdownIcon = contentView.findViewById(CameraResources.ResIds.iv_countdown);
                 countdownLayout = contentView.findViewById(CameraResources.ResIds.rl_countdown);

                 countdown3Point = contentView.findViewById(CameraResources.ResIds.v_countdown_3_point);
                 countdown5Point = contentView.findViewById(CameraResources.ResIds.v_countdown_5_point);
                 countdownOffPoint = contentView.findViewById(CameraResources.ResIds.v_countdown_off_point);

                 countdown3Text = contentView.findViewById(CameraResources.ResIds.tv_countdown_3);
                 countdown5Text = contentView.findViewById(CameraResources.ResIds.tv_countdown_5);
                 countdownOffText = contentView.findViewById(CameraResources.ResIds.tv_countdown_off);

                 delayTimeView = contentView.findViewById(CameraResources.ResIds.dtv);
                 closeIcon = contentView.findViewById(CameraResources.ResIds.iv_countdown_close);


                 //设置定时器参数
                 this.countdown3Text.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         listener.onTargetSelected(ICameraPreviewView.ClickTarget.CountDown3);
                     }
                 });
                 this.countdown5Text.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         listener.onTargetSelected(ICameraPreviewView.ClickTarget.CountDown5);
                     }
                 });
                 this.countdownOffText.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         listener.onTargetSelected(ICameraPreviewView.ClickTarget.CountDownOff);
                     }
                 });
                 this.delayTimeView.setListener(new DelayTimeView.OnCountdownEndListener() {
                     @Override
                     public void onCountdownEnd() {
                         listener.onRecordStart();
                     }
                 });

                 // The record limit gives the slider its minimum (first entry) and maximum (second
                 // entry); the label starts at the maximum.
                 int[] limit = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
                 autoPauseText.setText(TimeFormatter.toSeconds(limit[1]) + "s");
                 musicAutoPauseView.setMinMaxLimit(limit[0], limit[1]);
                 musicAutoPauseView.setListener(new MusicAutoPauseView.ProgressListener() {
                     @Override
                     public void onProgressChanged(int time, boolean isTouchEnd) {
                         // Slider positions are absolute, so subtracting startPos reports them
                         // relative to the clip start.
                         listener.onMusicChanged(time - startPos, isTouchEnd);
                     }
                 });
                 closeIcon.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         listener.onTargetSelected(ICameraPreviewView.ClickTarget.CountDownClose);
                     }
                 });

    }
}
