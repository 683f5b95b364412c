/*
 * Hosts a SimpleExoPlayer on a TextureView inside an AspectRatioFrameLayout, keeping the frame's
 * aspect ratio in step with the video size. The caller builds the player and hands it to
 * setPlayer, which moves the texture view and listeners from any previous player to the new one.
 * setVideoPath then builds a progressive media source, prepares it and starts playback. Size
 * changes flow from the player through ComponentListener into the frame's setAspectRatio, which
 * triggers a relayout. After release the player is null and every control method does nothing
 * until setPlayer is called again.
 */
package com.dordeno.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.video.player.R;
import app.video.player.widget.RoundOutlineProvider;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

public class VidSimplePlayerView extends FrameLayout {

	public ComponentListener componentListener = new ComponentListener();
	public SimpleExoPlayer player;

	public AspectRatioFrameLayout contentFrame;
	public TextureView textureView;

	public VidSimplePlayerView(@NonNull Context context) {
		this(context, null);
	}

	public VidSimplePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VidSimplePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		int rootLayoutId = R.layout.vid_simple_player_view_layout;
		LayoutInflater.from(context).inflate(rootLayoutId, this);

		contentFrame = findViewById(R.id.fl_content_frame);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		textureView = new TextureView(context);
		textureView.setLayoutParams(params);
		// Index 0 places the texture below any other children the layout gives the content frame.
		contentFrame.addView(textureView, 0);

	}

	private MediaSource buildMediaSource(String videoUrl) {
		Uri uri = Uri.parse(videoUrl);
		DataSource.Factory dataSourceFactory;
		// URLs starting with "http" (which covers https) use the HTTP data source; anything else,
		// such as file or content URIs, uses the default factory.
		if (videoUrl.startsWith("http")) {
			dataSourceFactory = new DefaultHttpDataSource.Factory();
		} else {
			Context context = getContext();
			dataSourceFactory = new DefaultDataSourceFactory(context, "preview");
		}
		return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
	}

	/**
	 * Throws with no message; setPlayer uses it to require the main thread.
	 */
	public static void checkState(boolean expression) {
		if(!expression){
			throw new IllegalStateException();
		}
	}

	public void setContentAspectRatio(
			float contentAspectRatio, @Nullable AspectRatioFrameLayout contentFrame) {
		if (contentFrame != null) {
			contentFrame.setAspectRatio(contentAspectRatio);
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public void pause() {
		if (player != null) {
			player.setPlayWhenReady(false);
		}
	}

	public void play() {
		if (player != null) {
			player.setPlayWhenReady(true);
		}
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		if (player != null) {
			player.setPlayWhenReady(playWhenReady);
		}
	}

	public void setVideoPath(String path) {
		// Ignored when no player is attached; otherwise the new source replaces any current one
		// and playback starts as soon as it is ready.
		if (player != null) {
			player.setMediaSource(buildMediaSource(path));
			player.prepare();
			player.setPlayWhenReady(true);
		}
	}

	public void setPlayer(@Nullable SimpleExoPlayer player) {
		// Must run on the main thread, or IllegalStateException is thrown; passing the current
		// player again does nothing.
		checkState(Looper.myLooper() == Looper.getMainLooper());
		if (this.player == player) {
			return;
		}
		if (this.player != null) {
			this.player.removeListener(componentListener);

			// The old player's video component drops the texture and listener so it no longer
			// draws into or reports to this view.
			ExoPlayer.VideoComponent oldVideoComponent = this.player.getVideoComponent();
			if (oldVideoComponent != null) {
				oldVideoComponent.removeVideoListener(componentListener);
				TextureView newTextureView = textureView;
				if (newTextureView instanceof TextureView) {
					oldVideoComponent.clearVideoTextureView(newTextureView);
				}
			}
		}
		this.player = player;
		if (player != null) {
			ExoPlayer.VideoComponent newVideoComponent = player.getVideoComponent();
			if (newVideoComponent != null) {
				TextureView newTextureView = textureView;
				if (newTextureView instanceof TextureView) {
					newVideoComponent.setVideoTextureView(newTextureView);
				}
				newVideoComponent.addVideoListener(componentListener);
			}
			player.addListener(componentListener);
		}

	}

	public void setPlayerCorner(float radius) {
		// Clips the texture view to a rounded outline of the given radius.
		textureView.setOutlineProvider(new RoundOutlineProvider(radius));
		textureView.setClipToOutline(true);
	}

	public void setResizeMode(int resizeMode) {
		if (contentFrame != null) {
			contentFrame.setResizeMode(resizeMode);
		}
	}

	public final class ComponentListener
			implements Player.Listener {

		private ComponentListener() {}

		// VideoListener implementation

		@Override
		public void onVideoSizeChanged(@NonNull VideoSize output) {
			// Zero width or height falls back to a square ratio of 1. Otherwise the pixel aspect
			// ratio is applied: for example, 1440x1080 with a pixel ratio of 1.333 gives about
			// 1.78.
			float videoAspectRatio =
					(output.height == 0 || output.width == 0)
							? 1
							: (output.width * output.pixelWidthHeightRatio) / output.height;

			setContentAspectRatio(videoAspectRatio, contentFrame);
		}

	}
}
