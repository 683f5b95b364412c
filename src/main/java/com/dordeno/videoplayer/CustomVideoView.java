/*
 * A RelativeLayout that inflates a video player layout and shows video on a TextureView, with
 * playback controls laid over it. When the SurfaceTexture appears or goes away, it wraps it in a
 * Surface and hands that to a VideoViewListener. Clicks on the buttons and drags on the seek bar
 * become listener calls. Touches go through onTouchEvent into a GestureDetector: a single tap
 * shows the controls and posts a delayed hide, and a scroll runs a fine-seek preview shaped by a
 * FineSeekListener. Fields such as playing, fineSeeking, duration and the pending flags are shared
 * by all these paths, and public static accessors at the end read or write them from outside.
 */
package com.dordeno.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.video.player.R;

import app.log.Logger;

import app.system.util.ScreenUtils;
import app.utils.TimeUtil;
import app.utils.DensityUtils;

import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class CustomVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "CustomVideoView ";

    private TextureView textureView = null;

    private Surface surface = null;
    private RelativeLayout videoLayout = null;

    private View fineSeekLayout = null;

    private ImageView playBtn = null;
    private ImageView pauseBtn = null;
    private SeekBar seekBar = null;
    private TextView currentTimeView = null;
    private TextView totalTimeView = null;

    private RelativeLayout infoLayout = null;

    private RelativeLayout topBar = null;
    private TextView titleView;
    private ImageView fullScreenBtn = null;
    private ImageView arrowImg = null;

    /**
     * Total length in milliseconds, the unit onSeekTo receives; it stays 0 until setTotalTime, and
     * progress updates are skipped while it is 0 so nothing divides by it.
     */
    private int duration = 0;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch of the seek bar; isSeeking reports
     * it.
     */
    private boolean seeking = false;

    /**
     * Decides whether showControls also reveals the top bar.
     */
    private boolean landscape = false;

    private VideoViewListener videoViewListener = null;
    private FineSeekListener fineSeekListener = null;
    private GestureDetector gestureDetector = null;

    /**
     * When true, hiding also hides the play and pause buttons; when false, one of them stays
     * visible so playback can be resumed.
     */
    private boolean playing = false;

    /**
     * Set by animateTextureResize when it hides controls for the animation, so onAnimationEnd
     * knows what to restore.
     */
    private boolean pendingControlsShow = false;
    private boolean pendingPlayBtnShow = false;

    private boolean fullScreenVisible = true;
    /**
     * True from the first scroll of a fine-seek drag until ACTION_UP or ACTION_CANCEL; while true,
     * setCurrentTime ignores player updates so the preview is not overwritten.
     */
    private boolean fineSeeking = false;
    private boolean showVideoInfo = true;
    private boolean showPlayBtn = true;

    /**
     * A single instance, so removeCallbacks always cancels the hide posted earlier before a new
     * one is posted.
     */
    private Runnable hideRunnable = new HideRunnable(this);
    /**
     * Base seek range in milliseconds for a horizontal drag as long as the screen height, e.g. 240
     * px of a 480 px height gives 15000 * 240 / 480 = 7500 ms before getSeekSpanFor or clamping
     * change it.
     */
    private static int seekSpan = 15000;
    /**
     * Static and shared by all instances; each initViews overwrites it with the current screen
     * height.
     */
    private static int screenHeight = 480;

    @SuppressWarnings("WeakerAccess")
    public interface VideoViewListener {

        void onSurfaceAvailable(Surface surface);

        void onSurfaceDestroyed(Surface surface);

        void onPlayClicked();

        void onPauseClicked();

        void onVideoTapped();

        /**
         * Its return value becomes the GestureDetector's double-tap result.
         */
        boolean onDoubleTap2();

        /**
         * Receives a time in milliseconds derived from the seek bar percentage.
         */
        void onSeekTo(int millis);

        void onFullScreenClicked();
    }

    /**
     * Consulted while a horizontal fine-seek drag is active.
     */
    public interface FineSeekListener {
        void onSeekStart();

        void onSeekEnd();

        /**
         * Whatever it returns replaces the computed target, and the shown offset is then
         * recomputed from it.
         */
        int clampSeekTime(int seekTime);

        /**
         * Called with seekSpan; the result is used as the span for a drag as long as the screen
         * height.
         */
        int getSeekSpanFor(int seekTime);

        /**
         * Called with the clamped target time on every scroll step; the return value is not used
         * here.
         */
        int toSeekOffset(int curTime);

        int getCurrentPosition();

        /**
         * Gates the start and end handling in onTouchEvent and the whole fine-seek branch of
         * onScroll.
         */
        boolean isSeekEnabled();
    }

    /**
     * 区分点击事件
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Play, pause, full-screen and arrow clicks are forwarded only when a listener is set;
            // the arrow image shares the full-screen action.
            if (videoViewListener != null) {
                if (v.equals(playBtn)) {
                    videoViewListener.onPlayClicked();
                } else if (v.equals(pauseBtn)) {
                    videoViewListener.onPauseClicked();
                } else if (v.equals(fullScreenBtn) || v.equals(arrowImg)) {
                    videoViewListener.onFullScreenClicked();
                }
            }

            if (v.equals(videoLayout)) {
                if (videoViewListener != null) {
                    videoViewListener.onVideoTapped();
                }
                showControls();
                scheduleHide(2000);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.log(TAG, "onProgressChanged fromUser: " + fromUser);
            // setProgress calls from setCurrentTime and onScroll also land here with fromUser
            // false and are ignored, so only real drags seek.
            if (fromUser) {
                if (videoViewListener != null) {
                    // Progress is treated as a percentage, e.g. duration 200000 and progress 25
                    // seek to 50000 ms; a drag seeks on every change and once more when tracking
                    // stops.
                    videoViewListener.onSeekTo(duration * seekBar.getProgress() / 100);
                }
                currentTimeView.setText(TimeUtil.formatDuration(duration * progress / 100));

                // showControls also cancels any pending hide, so the controls stay up while
                // dragging.
                showControls();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            showControls();

            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (videoViewListener != null) {
                videoViewListener.onSeekTo(duration * seekBar.getProgress() / 100);
            }

            showControls();

            // The hide is rescheduled only after the finger lifts.
            scheduleHide(2000);

            seeking = false;
        }
    };

    /**
     * Each constructor inflates the layout through initViews.
     */
    public CustomVideoView(Context context) {
        super(context);
        initViews();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setBufferProgress(int progress) {
    }

    public void setCurrentTime(int time) {
        // While a fine-seek gesture owns the labels, position reports from the player are dropped.
        if (fineSeeking)
            return;
        currentTimeView.setText(TimeUtil.formatDuration(time));
        if (duration > 0) {
            // e.g. time 30000 of duration 120000 sets progress 25.
            seekBar.setProgress(time * 100 / duration);
        }
    }

    public void setFullScreenVisible(boolean visible) {
        fullScreenVisible = visible;
        if (visible) {
            fullScreenBtn.setVisibility(VISIBLE);
        } else {
            // When hidden, the total-time label is pinned to the parent's right edge with a 10dp
            // margin to take the button's place; the visible branch leaves those params unchanged.
            RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) totalTimeView.getLayoutParams();
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.rightMargin = DensityUtils.dp2px(getContext(), 10);
            fullScreenBtn.setVisibility(GONE);
        }
    }

    public void setIsLandscape(boolean isLandscape) {
        landscape = isLandscape;
        // The top bar appears only in landscape, and the full-screen icon switches between enter
        // and exit.
        if (isLandscape) {
            topBar.setVisibility(VISIBLE);
            fullScreenBtn.setImageResource(R.drawable.edit_icon_fullscreen_exit_white);
        } else {
            topBar.setVisibility(INVISIBLE);
            fullScreenBtn.setImageResource(R.drawable.edit_icon_fullscreen_white);
        }
    }

    /**
     * Shows the pause button while playing, otherwise the play button.
     */
    public void setPlayPauseBtnState(boolean isPlay) {
        pauseBtn.setVisibility(isPlay ? VISIBLE : INVISIBLE);
        playBtn.setVisibility(isPlay ? INVISIBLE : VISIBLE);
    }

    /**
     * 播放状态
     *
     * @param playing
     */
    public void setPlayState(boolean playing) {
        // Only stores the flag; the buttons follow it at the next showControls or hide.
        this.playing = playing;
    }

    public void setShowPlayBtn(boolean showPlayBtn) {
        this.showPlayBtn = showPlayBtn;
    }

    public void setShowVideoInfo(boolean showVideoInfo) {
        this.showVideoInfo = showVideoInfo;
    }

    /**
     * 设置播放视频大小，调整比例
     * @param width
     * @param height
     */
    public void setTextureViewSize(int width, int height) {

        // Applies an explicit pixel size and requests a new layout; animateTextureResize calls
        // this with its target size once the animation ends.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        Logger.log(TAG, "fit in video view : " + lp.width + " x " + lp.height);
        textureView.setLayoutParams(lp);
        textureView.requestLayout();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置时长
     * @param time
     */
    public void setTotalTime(int time) {
        // Must be called before percentage mapping works, since both setCurrentTime and onScroll
        // skip progress while duration is 0.
        duration = time;
        totalTimeView.setText(TimeUtil.formatDuration(time));
    }

    public void setVideoFineSeekListener(FineSeekListener listener) {
        fineSeekListener = listener;
    }

    public void setVideoViewListener(VideoViewListener listener) {
        videoViewListener = listener;
    }

    /**
     * 隐藏播放信息
     */
    private void hideControls() {
        // Cancelling first keeps an already posted hide from running again after this.
        removeCallbacks(hideRunnable);

        infoLayout.setVisibility(INVISIBLE);
        topBar.setVisibility(INVISIBLE);
        fullScreenBtn.setVisibility(GONE);
        if (playing) {
            pauseBtn.setVisibility(INVISIBLE);
            playBtn.setVisibility(INVISIBLE);
        }
    }

    private void initViews() {
        // In the layout editor nothing is inflated and every view field stays null.
        if (isInEditMode()) return;

        screenHeight = ScreenUtils.getScreenHeight(getContext());

        // With attachToRoot true the inflated views become children of this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.jallarix_com_videoview_layout_ex, this, true);
        videoLayout = (RelativeLayout) view.findViewById(R.id.jallarix_com_videoview_layout);
        textureView = (TextureView) view.findViewById(R.id.jallarix_com_activity_videoview);
        playBtn = (ImageView) view.findViewById(R.id.jallarix_com_btn_video_view_play);
        pauseBtn = (ImageView) view.findViewById(R.id.jallarix_com_btn_video_view_pause);
        seekBar = (SeekBar) view.findViewById(R.id.jallarix_com_video_seekbar);
        currentTimeView = (TextView) view.findViewById(R.id.jallarix_com_current_time);
        totalTimeView = (TextView) view.findViewById(R.id.jallarix_com_total_time);
        infoLayout = (RelativeLayout) view.findViewById(R.id.jallarix_com_video_info_layout);
        topBar = (RelativeLayout) view.findViewById(R.id.layout_top_bar);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        fullScreenBtn = (ImageView) view.findViewById(R.id.jallarix_com_btn_fullscreen);
        arrowImg = (ImageView) view.findViewById(R.id.imgview_arrow);
        fineSeekLayout = view.findViewById(R.id.jallarix_com_fine_seek_layout);

        playBtn.setOnClickListener(clickListener);
        pauseBtn.setOnClickListener(clickListener);
        fullScreenBtn.setOnClickListener(clickListener);
        arrowImg.setOnClickListener(clickListener);

        // Makes this view receive the SurfaceTexture lifecycle callbacks below.
        textureView.setSurfaceTextureListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // Fed from onTouchEvent; its GestureListener handles taps, double taps and fine-seek
        // scrolls.
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    public boolean isSurfaceAvailable() {
        return textureView.isAvailable();
    }

    public boolean isInfoVisible() {
        return infoLayout.getVisibility() == VISIBLE;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * 隐藏播放控件
     * @param delay
     */
    public void scheduleHide(int delay) {
        // The delay is in milliseconds; taps and seek bar releases use 2000 and the end of a fine
        // seek uses 1000.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, delay);
    }

    /**
     * Gives the time labels a fixed width of 45dp when the total duration is
     * at least one hour, otherwise lets them wrap their content.
     *
     * @param totalDuration
     */
    public void updateTimeLabelWidth(int totalDuration) {
        // 3600000 ms is one hour. The params are changed in place, so they take effect at the next
        // layout pass.
        if (totalDuration >= 3600000) {
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).width = DensityUtils.dp2px(getContext(), 45);
            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).width = DensityUtils.dp2px(getContext(), 45);
        } else {
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).width = LayoutParams.WRAP_CONTENT;
            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).width = LayoutParams.WRAP_CONTENT;
        }
    }

    public void showControls() {
        // Controls stay visible until a caller schedules a hide; each part is shown only if its
        // flag allows, and the play or pause button is picked from playing.
        removeCallbacks(hideRunnable);

        if (showVideoInfo) {
            infoLayout.setVisibility(VISIBLE);
        }
        if (landscape) {
            topBar.setVisibility(VISIBLE);
        }
        if (fullScreenVisible) {
            fullScreenBtn.setVisibility(VISIBLE);
        }
        setPlayPauseBtnState(playing);
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.log(TAG, "onSurfaceTextureAvailable");
        // The Surface is kept for getSurface and handed to the listener, which draws video into
        // it.
        surface = new Surface(surfaceTexture);
        if (videoViewListener != null) {
            videoViewListener.onSurfaceAvailable(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The parameter shadows the field, so the listener gets the stored Surface rather than the
        // texture.
        Logger.log(TAG, "onSurfaceTextureDestroyed");
        if (videoViewListener != null) {
            videoViewListener.onSurfaceDestroyed(this.surface);
        }
        // Cleared after the callback, so getSurface returns null until a new texture arrives.
        this.surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.log(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Do nothing
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log(TAG, "onTouch event.getAction()=" + event.getAction());
        // With fine seek enabled, ACTION_DOWN starts a seek session and ACTION_UP or ACTION_CANCEL
        // ends it, but only when a scroll actually set fineSeeking.
        if (fineSeekListener != null && fineSeekListener.isSeekEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    fineSeekListener.onSeekStart();
                    showControls();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (fineSeeking) {
                        fineSeeking = false;
                        fineSeekListener.onSeekEnd();
                        scheduleHide(1000);
                        if (fineSeekLayout != null) {
                            fineSeekLayout.setVisibility(INVISIBLE);
                        }
                    }
                    break;
            }
        }
        // Every event still reaches the detector; because onDown returns true, the view keeps
        // receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    private void updateSeekPreview(int timeSpan, int absTime) {
        // Looks up the preview labels on each call, so fineSeekLayout must already be inflated.
        TextView txtViewTimeSpan = (TextView) fineSeekLayout.findViewById(R.id.jallarix_txtview_relative_timespan);
        TextView txtViewActualTime = (TextView) fineSeekLayout.findViewById(R.id.jallarix_txtview_actual_time);
        // Shows signed whole seconds; integer division truncates toward zero, so -7500 shows "-7"
        // and 500 shows "+0".
        txtViewTimeSpan.setText(String.format("%1$+01d", timeSpan / 1000));
        txtViewActualTime.setText(TimeUtil.formatDuration(absTime));
    }

    /**
     * Scales the texture view horizontally towards the target size, then applies it;
     * visible controls are hidden meanwhile and shown again afterwards.
     */
    public void animateTextureResize(final int[] videoViewSize) {

        // Scales only X, from 1 to target width over current width (e.g. 720 / 1080 is about
        // 0.667), pivoting on the horizontal centre and the top edge.
        ScaleAnimation animation = new ScaleAnimation(1, (videoViewSize[0] * 1f) / textureView.getWidth(), 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The scale stops once the animation is cleared, so the real size is set next to
                // keep the final width and height.
                textureView.clearAnimation();
                setTextureViewSize(videoViewSize[0], videoViewSize[1]);

                if (pendingControlsShow) {
                    showControls();
                    pendingControlsShow = false;
                }

                if (pendingPlayBtnShow) {
                    playBtn.setVisibility(VISIBLE);
                    pendingPlayBtnShow = false;
                }
            }

        });

        textureView.startAnimation(animation);

        // Controls are hidden right after the animation starts, and the flags record what
        // onAnimationEnd must bring back.
        if (isInfoVisible()) {
            hideControls();
            pendingControlsShow = true;
        }
        // hideControls leaves the play button up when paused, so this check catches that case;
        // isShown also considers ancestors.
        if (playBtn.isShown()) {
            playBtn.setVisibility(INVISIBLE);
            pendingPlayBtnShow = true;
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Player position captured at the start of each fine-seek drag; every offset is measured
         * from here.
         */
        private int startPosition = 0;

        @Override
        public boolean onDown(MotionEvent e) {
            Logger.log(TAG, "onDown");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Logger.log(TAG, "onScroll distanceX=" + distanceX + ";distanceY=" + distanceY + ";e1=" + e1.getX() + ";e2=" + e2.getX());
            if (fineSeekListener != null) {
                // A disabled seek still consumes the scroll.
                if (!fineSeekListener.isSeekEnabled())
                    return true;

                // The first scroll of a drag starts the session; onTouchEvent resets fineSeeking
                // on ACTION_UP or ACTION_CANCEL.
                if (!fineSeeking) {
                    fineSeeking = true;
                    if (fineSeekListener != null) {
                        startPosition = fineSeekListener.getCurrentPosition();
                    }
                    if (fineSeekLayout != null) {
                        fineSeekLayout.setVisibility(VISIBLE);
                    }
                }
                if (fineSeeking) {
                    // The distance comes from the gesture's down point rather than per-event
                    // distanceX, so the offset is cumulative: span 15000, deltaX 240 and height
                    // 480 give 7500, and startPosition 60000 gives 67500.
                    float deltaX = e2.getX() - e1.getX();
                    int span = seekSpan;
                    if (fineSeekListener != null) {
                        span = fineSeekListener.getSeekSpanFor(span);
                    }
                    int seekOffset = (int) ((span) * deltaX / screenHeight);
                    int curTime = startPosition + seekOffset;
                    if (fineSeekListener != null) {
                        curTime = fineSeekListener.clampSeekTime(curTime);
                    }
                    // Recomputed after clamping so the signed preview matches the time actually
                    // shown.
                    seekOffset = curTime - startPosition;
                    Logger.log(TAG, "onScroll curTime =" + curTime);

                    updateSeekPreview(seekOffset, curTime);
                    currentTimeView.setText(TimeUtil.formatDuration(curTime));
                    if (duration > 0) {
                        // This setProgress reaches onProgressChanged with fromUser false, so it
                        // does not call onSeekTo.
                        seekBar.setProgress(curTime * 100 / duration);
                    }

                    if (fineSeekListener != null) {
                        fineSeekListener.toSeekOffset(curTime);
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger.log(TAG, "onDoubleTap");
            if (videoViewListener != null) {
                // With no listener the double tap is reported as not handled.
                return videoViewListener.onDoubleTap2();
            } 
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Logger.log(TAG, "onSingleTapConfirmed");
            if (videoViewListener != null) {
                videoViewListener.onVideoTapped();
            }

            showControls();

            scheduleHide(2000);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.log(TAG, "onSingleTapUp");
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Hides the playback controls; holds the view only weakly.
     */
    public static class HideRunnable implements Runnable {
        /**
         * Weak so a posted hide does not keep the view alive; run does what hideControls does,
         * except removing callbacks, and does nothing once the view is collected.
         */
        private WeakReference<CustomVideoView> videoRef;
        public HideRunnable(CustomVideoView videoView) {
            videoRef = new WeakReference<>(videoView);
        }

        @Override
        public void run() {
            CustomVideoView videoView = videoRef.get();
            if (videoView != null) {
                getInfoLayout(videoView).setVisibility(INVISIBLE);
                getTopBar(videoView).setVisibility(INVISIBLE);
                getFullScreenBtn(videoView).setVisibility(GONE);

                // As in hideControls, the play and pause buttons stay while paused.
                if (isPlaying(videoView)) {
                    getPauseBtn(videoView).setVisibility(INVISIBLE);
                    getPlayBtn(videoView).setVisibility(INVISIBLE);
                }
            }
        }

    }

    /**
     * These static accessors read or write the private state of the given view; the setters return
     * the value just stored.
     */
    public static RelativeLayout getInfoLayout(CustomVideoView videoView) {
        return videoView.infoLayout;
    }

    public static RelativeLayout getTopBar(CustomVideoView videoView) {
        return videoView.topBar;
    }

    public static int getDuration(CustomVideoView videoView) {
        return videoView.duration;
    }

    public static boolean setSeeking(CustomVideoView videoView, boolean seeking) {
        videoView.seeking = seeking;
        return videoView.seeking;
    }

    public static TextView getCurrentTimeView(CustomVideoView videoView) {
        return videoView.currentTimeView;
    }

    public static TextureView getTextureView(CustomVideoView videoView) {
        return videoView.textureView;
    }

    public static boolean isPendingControlsShow(CustomVideoView videoView) {
        return videoView.pendingControlsShow;
    }

    public static boolean setPendingControlsShow(CustomVideoView videoView, boolean pendingControlsShow) {
        videoView.pendingControlsShow = pendingControlsShow;
        return videoView.pendingControlsShow;
    }

    public static boolean isPendingPlayBtnShow(CustomVideoView videoView) {
        return videoView.pendingPlayBtnShow;
    }

    public static boolean setPendingPlayBtnShow(CustomVideoView videoView, boolean pendingPlayBtnShow) {
        videoView.pendingPlayBtnShow = pendingPlayBtnShow;
        return videoView.pendingPlayBtnShow;
    }

    public static FineSeekListener getFineSeekListener(CustomVideoView videoView) {
        return videoView.fineSeekListener;
    }

    public static boolean isFineSeeking(CustomVideoView videoView) {
        return videoView.fineSeeking;
    }

    public static boolean setFineSeeking(CustomVideoView videoView, boolean fineSeeking) {
        videoView.fineSeeking = fineSeeking;
        return videoView.fineSeeking;
    }

    public static View getFineSeekLayout(CustomVideoView videoView) {
        return videoView.fineSeekLayout;
    }

    /**
     * Class-wide values shared by every instance, not per view.
     */
    public static int getSeekSpan() {
        return seekSpan;
    }

    public static ImageView getFullScreenBtn(CustomVideoView videoView) {
        return videoView.fullScreenBtn;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Has the same precondition as updateSeekPreview: the view's fineSeekLayout must exist.
     */
    public static void updateSeekPreviewFor(CustomVideoView videoView, int timeSpan, int absTime) {
        videoView.updateSeekPreview(timeSpan, absTime);
    }

    public static SeekBar getSeekBar(CustomVideoView videoView) {
        return videoView.seekBar;
    }

    /**
     * Reflects the last setPlayState call, which HideRunnable reads to decide whether to hide the
     * buttons.
     */
    public static boolean isPlaying(CustomVideoView videoView) {
        return videoView.playing;
    }

    public static ImageView getPauseBtn(CustomVideoView videoView) {
        return videoView.pauseBtn;
    }

    public static ImageView getPlayBtn(CustomVideoView videoView) {
        return videoView.playBtn;
    }

    public static VideoViewListener getVideoViewListener(CustomVideoView videoView) {
        return videoView.videoViewListener;
    }

    public static ImageView getArrowImg(CustomVideoView videoView) {
        return videoView.arrowImg;
    }

    public static RelativeLayout getVideoLayout(CustomVideoView videoView) {
        return videoView.videoLayout;
    }
}
