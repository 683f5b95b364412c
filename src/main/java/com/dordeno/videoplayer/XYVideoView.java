/*
 * Wraps a player manager in a relative layout that shows a play button, loading spinner, duration
 * text and info panel over the video surface, and forwards player events to a VideoViewListener.
 * Construction inflates the layout, adds a CustomVideoView, creates a VideoPlayerManager and
 * registers this view as both its event listener and its state callback, so the manager drives the
 * overlay through the callbacks below. The videoRendering flag is set in onSeekComplete and
 * cleared in resetView and onCompletion. It decides whether buffering shows the spinner and
 * whether animateToSize hides overlays during a resize.
 */
package com.dordeno.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.video.player.BasePlayer;
import app.video.player.R;
import app.video.player.VideoPlayerManager;

import app.utils.AspectRatioUtils;
import app.utils.TimeUtil;
import com.dordeno.jallarix.common.LogUtils;

/**
 * VideoView
 */
public class XYVideoView extends RelativeLayout implements BasePlayer.PlayerStateCallback, View.OnClickListener, BasePlayer.PlayerEventListener {
	private final String TAG = XYVideoView.class.getSimpleName();

	private Context context = null;
	private View videoView = null;
	private BasePlayer videoManager = null;		// Video播放管理类
	private RelativeLayout videoViewLayout = null;
	private ProgressBar loadingProgress = null;
	private ImageView btnPlay = null;
	private RelativeLayout videoInfoLayout = null;
	private TextView durationText = null;

	private VideoViewListener listener = null;
	/**
	 * Last size passed to setVideoSize or animateToSize. The width is the divisor in the
	 * animateToSize scale factor, so it should be set before animating.
	 */
	private int videoViewWidth = 0;
	private int videoViewHeight = 0;
	/**
	 * Frame size of the video itself, taken from the MediaPlayer in onPlayerReady; 0 until then.
	 */
	private int videoWidth = 0;
	private int videoHeight = 0;
	/**
	 * Set by animateToSize when it hides a visible play button (or spinner), so the animation end
	 * shows that same widget again; onSeekComplete clears both flags.
	 */
	private boolean restorePlayBtn = false;
	private boolean restoreLoadingProgress = false;
	/**
	 * True from onSeekComplete until resetView or onCompletion; while true, buffering shows the
	 * spinner and animateToSize skips its scale animation.
	 */
	private boolean videoRendering = false;
	/**
	 * Set on every onBufferingChanged and consumed by onError, which reports to the listener only
	 * once per set.
	 */
	private boolean pendingResume = false;
	
	public XYVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public XYVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public XYVideoView(Context context) {
		super(context);
		this.context = context;
		initView();

	}

	/**
	 * The listener argument is handed to VideoPlayerManager as is; initView passes null.
	 */
	private BasePlayer createVideoManager(Activity activity, BasePlayer.PlayerEventListener mVideoViewListener) {
		return new VideoPlayerManager(activity, mVideoViewListener);
	}

	/**
	 * Called by all three constructors; the inflated layout must contain every id looked up here,
	 * since btnPlay is used right away.
	 */
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.xy_video_view_layout, this, true);
		videoViewLayout = (RelativeLayout) findViewById(R.id.video_view_layout);
		loadingProgress = (ProgressBar) findViewById(R.id.progress_video_loading);
		btnPlay = (ImageView) findViewById(R.id.btn_play);
		videoInfoLayout = (RelativeLayout) findViewById(R.id.video_info_layout);
		durationText = (TextView) findViewById(R.id.text_duration);

		// Set VideoView Listener
		btnPlay.setOnClickListener(this);

		// Add View
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView = new CustomVideoView(context);


		// The constructor context must be an Activity, or this cast throws ClassCastException. No
		// event listener is passed here; this view registers itself through setListener and
		// setPlayerCallback below.
		videoManager = createVideoManager((Activity) context, null);

		// params centres the video view in videoViewLayout with full width and wrapped height.
		videoViewLayout.addView(videoView, params);
		// Init Player
		videoManager.bindView(videoView);
		videoManager.setListener(this);
		videoManager.setPlayerCallback(this);

	}

	/**
	 * False whenever videoView is not a CustomVideoView; otherwise reports its landscape flag.
	 */
	public boolean isVideoFullScreen() {
		boolean isFullScreen = false;
		if (null != videoView && videoView instanceof CustomVideoView) {
			CustomVideoView videoView = (CustomVideoView) this.videoView;
			isFullScreen = videoView.isLandscape();
		}
		return isFullScreen;
	}

	public boolean isPlaying() {

		return videoManager.isPlaying();

	}

	/**
	 * Delegates to the manager's release; onPause2 is the method that maps to pause2.
	 */
	public void pausePlayback() {

		videoManager.release();


	}
	
	public void resumePlayback() {
		videoManager.start2();
	}

	public void onPause2Empty() {}

	public void onPause2() {

		videoManager.pause2();

	}

	public void setLoadingResource(int resId) {}
	/**
	 * 开始播放
	 */
	public void startPlaying() {
		// Hides the play button, shows the surface and spinner, then restarts the manager; the
		// listener then gets onPlayFinished(false), the same notice showVideoView sends.
		btnPlay.setVisibility(View.INVISIBLE);
		videoView.setVisibility(View.VISIBLE);
		setLoadingVisible(true);
		videoManager.restart();
		if (null != listener) {
			listener.onPlayFinished(false);
		}
	}
	/**
	 * 显示是视频View
	 */
	public void showVideoView() {
		// Unlike startPlaying, this leaves the play button and spinner as they are.
		videoView.setVisibility(View.VISIBLE);
		videoManager.restart();
		if (null != listener) {
			listener.onPlayFinished(false);
		}
	}

	public void resetView() {
		// Returns the overlay to its idle look: spinner gone, info and play button shown, surface
		// hidden. Clearing videoRendering keeps later buffering from showing the spinner until
		// onSeekComplete runs again.
		videoManager.reset2();
		setLoadingVisible(false);
		videoInfoLayout.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.INVISIBLE);
		btnPlay.setVisibility(View.VISIBLE);
		videoRendering = false;
	}
	/**
	 * 设置加载视图的可视状态
	 * @param visible
	 */
	public void setLoadingVisible(boolean visible) {
		if (null == loadingProgress) {
			return;
		}
		if (visible) {
			loadingProgress.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
			loadingProgress.setVisibility(View.GONE);
		}
	}

	public void setUpdateDelay(int delay) {
		// createVideoManager always returns a VideoPlayerManager, so the delay is passed on here.
		if (null != videoManager && videoManager instanceof VideoPlayerManager) {
			((VideoPlayerManager)videoManager).startPlaybackDelayed(delay);
		}
	}
	/**
	 * 设置视频时长
	 * @param duration
	 * @param clipUrl
	 */
	public void setDuration(int duration, String clipUrl) {
        // Formatted by TimeUtil into durationText, which animateToSize hides and shows again
        // around a resize.
        String durationTxt = TimeUtil.formatDuration(duration);
        durationText.setText(durationTxt);
		durationText.setVisibility(View.VISIBLE);
	}
	
    /**
     * The player's start callback resets the overlay to idle, keeping the surface hidden until
     * rendering begins.
     */
    @Override
    public void onStart() {
	    resetView();
    }

    /**
     * 状态变化时通知监听者
     *
     * @param progress
     */
    @Override
    public void onProgress(int progress) {
        // Progress values reach the listener as onStateChanged; with no listener they are dropped.
        if (null != listener) {
            listener.onStateChanged(progress);
        }
    }

    @Override
    public void onStop() {
	    setLoadingVisible(false);
    }

    /**
     * With no listener set, the manager is told that playback is not allowed.
     */
    @Override
    public boolean canPlay() {
        if (null != listener) {
            return listener.isPlayAllowed();
        }
        return false;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSeekTo(int position) {
    }

    @Override
    public void onPrepared() {
    }

    /**
     * At the end of playback the manager is paused through pause2 before the listener hears
     * onPlayStopped.
     */
    @Override
    public void onPlayEnd() {
        videoManager.pause2();
        if (null != listener) {
            listener.onPlayStopped();
        }
    }

    @Override
    public void onBufferingStart() {
        // The spinner is shown only once rendering has begun; before that, startPlaying and
        // showLoading control it.
        if (videoRendering) {
            setLoadingVisible(true);
        }
    }

    /**
     * 设置播放地址链接
     *
     * @param sourceUri
     */
    public void setVideoSource(String sourceUri) {
        videoManager.setVideoUrl(sourceUri);
    }

    /**
     * 设置视频控件大小
     *
     * @param videoViewWidth
     * @param videoViewHeight
     */
    public void setVideoSize(final int videoViewWidth, final int videoViewHeight) {
        this.videoViewWidth = videoViewWidth;
        this.videoViewHeight = videoViewHeight;
        // Stored first, so animateToSize can scale from this width, then forwarded to the manager.
        videoManager.setVideoSize(videoViewWidth, videoViewHeight);
    }

    /**
     * 设置是否全屏
     *
     * @param isLandscape
     */
    public void setIsLandscape(boolean isLandscape) {
        if (null != videoView && videoView instanceof CustomVideoView) {
            ((CustomVideoView) videoView).setIsLandscape(isLandscape);
        }
    }

    /**
     * 设置是否显示视频信息View：Title与时长等信息
     *
     * @param isShow
     */
    public void setShowVideoInfo(boolean isShow) {
        if (null != videoView && videoView instanceof CustomVideoView) {
            ((CustomVideoView) videoView).setShowVideoInfo(isShow);
        }
    }

    public void setShowPlayBtn(boolean isShow) {
        // No null check is needed, since instanceof is false for null.
        if (videoView instanceof CustomVideoView) {
            ((CustomVideoView) videoView).setShowPlayBtn(isShow);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (null != videoView && videoView instanceof CustomVideoView) {
            ((CustomVideoView) videoView).setTitle(title);
        }
    }

    /**
     * 设置支持精确Seek方式 （非关键帧）
     *
     * @param isFineSeek
     */
    public void setVideoFineSeekAble(boolean isFineSeek) {
        videoManager.setSeekable(isFineSeek);
    }

    /**
     * 重置视频控件大小
     *
     * @param videoSize
     */
    public void animateToSize(final int videoSize[]) {
        // Scales horizontally from the current width to videoSize[0] over 200 ms, pivoting at the
        // horizontal centre and top edge. For example, a width of 1080 going to 540 gives an X
        // scale of 0.5 with Y kept at 1. The scale runs only while no frame is rendering; during
        // playback only the texture resize below happens.
        if (!videoRendering) {
            ScaleAnimation mScaleAni = new ScaleAnimation(1.0f, (float) videoSize[0] * 1.0f / (float) videoViewWidth, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
            mScaleAni.setDuration(200L);
            mScaleAni.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the scale ends, the new size goes to the manager and the widget hidden
                    // before the animation is shown again; the else-if matches the hiding order,
                    // so at most one is restored.
                    setVideoSize(videoSize[0], videoSize[1]);

                    if (getRestorePlayBtn(XYVideoView.this)) {
                        getBtnPlay(XYVideoView.this).setVisibility(View.VISIBLE);
                        setRestorePlayBtn(XYVideoView.this,false);
                    } else if (getRestoreLoadingProgress(XYVideoView.this)) {
                        getLoadingProgress(XYVideoView.this).setVisibility(View.VISIBLE);
                        setRestoreLoadingProgress(XYVideoView.this,false);
                    }

                    getDurationText(XYVideoView.this).setVisibility(View.VISIBLE);
                }
            });

            // Only one overlay is hidden and flagged, with the play button taking precedence over
            // the spinner.
            if (btnPlay.isShown()) {
                btnPlay.setVisibility(View.INVISIBLE);
                restorePlayBtn = true;
            } else if (loadingProgress.isShown()) {
                loadingProgress.setVisibility(View.INVISIBLE);
                restoreLoadingProgress = true;
            }
            durationText.setVisibility(View.INVISIBLE);
        }

        ((CustomVideoView) videoView).animateTextureResize(videoSize);
        // Updated at once rather than at the animation end, so a second call in quick succession
        // scales from the new target width.
        videoViewWidth = videoSize[0];
        videoViewHeight = videoSize[1];
    }

    /**
     * 显示载入视图
     */
    public void showLoading() {
        // Does nothing while the manager reports playing; DelayedLoadingTask runs the same check.
        if (!videoManager.isPlaying()) {
            btnPlay.setVisibility(View.INVISIBLE);
            if (null != loadingProgress) {
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setLooping(boolean loop) {
        videoManager.setLooping(loop);
    }

    public void setFullScreenBtnVisible(boolean visible) {
        videoManager.setFullScreenVisible2(visible);
    }
    public void setVideoViewListener(VideoViewListener l) {
        listener = l;
    }
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped by AspectRatioUtils.isFastDoubleClick before the button
        // check.
        if (AspectRatioUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(btnPlay)) {
            if (null != listener) {
                listener.onPlayClicked();
            }
        }
    }
    /**
     * Records the decoded frame size for getVideoSize and reports it; a null player leaves the
     * previous size.
     */
    @Override
    public void onPlayerReady(MediaPlayer mp) {
        if (null != mp) {
            this.videoWidth = mp.getVideoWidth();
            this.videoHeight = mp.getVideoHeight();
	        if (null != listener) {
                listener.onVideoSizeChanged(videoWidth, videoHeight);
	        }				
		}
    }

    /**
     * Marks the start of rendering: spinner and info panel go away, videoRendering turns true, and
     * the restore flags are dropped, so an animateToSize end still in flight won't show the play
     * button or spinner over the video again.
     */
    @Override
    public void onSeekComplete() {
            LogUtils.i(TAG, "onVideoStartRender ");
            setLoadingVisible(false);
            videoInfoLayout.setVisibility(View.GONE);
            btnPlay.setVisibility(View.INVISIBLE);
            videoRendering = true;
            restorePlayBtn = false;
            restoreLoadingProgress = false;
    }

    /**
     * @param isLooping 是否是循环播放
     */
    @Override
    public void onBufferingChanged(boolean isLooping) {
        // Every call reports onPlayResumed and arms pendingResume for onError; onLoopStart is sent
        // as well only when the flag is true.
        if (null != listener) {
            listener.onPlayResumed();
        }
        pendingResume = true;
        if (isLooping) {
	        if (null != listener) {
                listener.onLoopStart();
	        }				
		}
    }

    /**
     * 播放结束
     */
    @Override
    public void onCompletion() {
        // Restores the play button and info panel; unlike resetView, the surface's visibility is
        // left unchanged.
        setLoadingVisible(false);
        btnPlay.setVisibility(View.VISIBLE);
        videoInfoLayout.setVisibility(View.VISIBLE);
        videoRendering = false;
    }

    @Override
    public void onError() {
        // An error reaches the listener only if onBufferingChanged ran since the last reported
        // error, and is reported once as onPlayFinished(true).
        if(pendingResume) {
            pendingResume = false;
	        if (null != listener) {
                listener.onPlayFinished(true);
	        }
        }
    }

    /**
     * A new array each call; both values are 0 until onPlayerReady.
     */
    public int[] getVideoSize() {
        return new int[]{videoWidth, videoHeight};
    }

    public int[] getVideoViewSize() {
        return new int[]{videoViewWidth, videoViewHeight};
    }

    /**
     * Same check as showLoading, but holding the manager and widgets directly; as a static class
     * it keeps no reference to the outer view and can be posted as a Runnable.
     */
    public static class DelayedLoadingTask implements Runnable {
        private BasePlayer videoManager;
        private ImageView btnPlay;
        private ProgressBar loadingProgress;

        public DelayedLoadingTask(BasePlayer mVideoMgr, ImageView mBtnPlay, ProgressBar mLoadingProgress) {
            videoManager = mVideoMgr;
            btnPlay = mBtnPlay;
            loadingProgress = mLoadingProgress;
        }

        @Override
        public void run() {
            if (!videoManager.isPlaying()) {
                btnPlay.setVisibility(View.INVISIBLE);
                if (null != loadingProgress) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * These static accessors are used by the animation listener in animateToSize; each setter
     * returns the value it assigned.
     */
    public static boolean setRestorePlayBtn(XYVideoView mXYVideoView, boolean restorePlayBtn) {
        return mXYVideoView.restorePlayBtn = restorePlayBtn;
    }

    public static boolean getRestorePlayBtn(XYVideoView mXYVideoView) {
        return mXYVideoView.restorePlayBtn;
    }

    public static boolean setRestoreLoadingProgress(XYVideoView mXYVideoView, boolean restoreLoadingProgress) {
        return mXYVideoView.restoreLoadingProgress = restoreLoadingProgress;
    }

    public static boolean getRestoreLoadingProgress(XYVideoView mXYVideoView) {
        return mXYVideoView.restoreLoadingProgress;
    }

    public static ProgressBar getLoadingProgress(XYVideoView mXYVideoView) {
        return mXYVideoView.loadingProgress;
    }

    public static ImageView getBtnPlay(XYVideoView mXYVideoView) {
        return mXYVideoView.btnPlay;
    }

    public static TextView getDurationText(XYVideoView mXYVideoView) {
        return mXYVideoView.durationText;
    }

	/**
	 * Callbacks raised from player events; isPlayAllowed is the only one whose result goes back to
	 * the player, through canPlay.
	 */
	public interface VideoViewListener {

        void onPlayClicked();      // 播放按钮点击

        void onLoopStart();

        void onPlayStopped();

		/**
		 * isTimeout is false from startPlaying and showVideoView, and true from onError.
		 */
		void onPlayFinished(boolean isTimeout);

		boolean isPlayAllowed();

		void onPlayResumed();

		void onVideoSizeChanged(int width, int height);

		void onStateChanged(int progress);

	}

}
