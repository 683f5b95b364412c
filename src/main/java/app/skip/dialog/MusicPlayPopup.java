/*
 * Implements the music play popup as an overlay: the constructor inflates a layout, wires the
 * click and clip listeners, and adds the root either to the activity's content child or to a given
 * layout. Callers bind a track with showMediaItem (a local item) or showAudio (an audio bean);
 * both reset the panel and then fade the root in, and hidePopup fades it out and reports onHidden.
 * Progress, lyrics and selection limits come in through the MusicPlayView methods. Clip edits and
 * clicks go back out through the single listener field. showInfo and showLyrics cross-fade between
 * the info block and the lyrics view.
 */
package app.skip.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.utils.AspectRatioUtils;
import app.system.util.ScreenUtils;
import app.util.graphics.AnimatorDurationUtils;
import music.tool.app.MusicResources;
import music.tool.app.MusicResources.MusicDrawableResources;
import music.panel.MusicPlayView;
import lrc.LrcRow;
import media.MediaUtils;

import com.dordeno.dorritro.wiget.DiscImageView;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.view.DownloadTextView;
import com.selterel.garvotia.module.tool.music.view.LrcView;
import com.selterel.garvotia.module.tool.music.view.MusicClipView;

import java.util.List;

public class MusicPlayPopup implements MusicPlayView {

    /**
     * Receives clicks, clip edits and disc-animation positions; it may stay null until
     * setListener, and events that are null-checked are then simply dropped.
     */
    public MusicPlayViewListener listener;

    private RelativeLayout rootLayout;
    private View canvasView;
    private DiscImageView discCover;
    private ImageView coverImage;
    private TextView nameText;
    private RelativeLayout infoLayout;
    private TextView artistText;
    private LrcView lrcView;
    private MusicClipView clipView;
    private ImageView playButton;
    private View cancelButton;
    private DownloadTextView nextButton;
    private TextView needDownloadText;

    /**
     * Direction of the current disc run. The update listener reads it on every frame, so the one
     * reused animator can run either way.
     */
    private boolean discReversed;
    /**
     * Turns true when a fade-in actually starts and false as soon as hidePopup runs; it keeps both
     * fadeInRoot and hidePopup from repeating.
     */
    private boolean shown;
    /**
     * Set when a forward disc run starts and cleared the first time that run passes its midpoint
     * and fires onShown, so onShown fires at most once per forward run.
     */
    private boolean pendingDismiss;
    private ValueAnimator discAnimator;
    private ViewGroup contentParent;
    /**
     * Screen y of the canvas top, measured on the first disc frame and then cached; 0 means it has
     * not been measured yet.
     */
    private int anchorY;
    private ValueAnimator showLyricAnimator;
    private ValueAnimator showInfoAnimator;
    /**
     * Only the very first fade-in first forces the root to INVISIBLE, so it stays hidden until the
     * fade's start callback shows it.
     */
    private boolean firstShow = true;
    /**
     * Target state of the info/lyrics cross-fade. It is set before the animation starts, so
     * isInfoShown reports where the fade is heading, not where it currently is.
     */
    private boolean infoVisible = false;

    public Context context;

    /**
     * Adds the popup to the first child of the window's content frame, so that child must be a
     * ViewGroup; the root is added as its last child.
     */
    public MusicPlayPopup(Activity activity) {
        this.context = activity;
        Window w = activity.getWindow();
        View decorView = w.getDecorView();
        FrameLayout contentWrapper = (FrameLayout) decorView.findViewById(android.R.id.content);
        contentParent = (ViewGroup) contentWrapper.getChildAt(0);
        init(activity);
        contentParent.addView(rootLayout);
    }

    /**
     * Adds the popup to the given layout instead of looking up the content frame; contentParent
     * stays null on this path.
     */
    public MusicPlayPopup(Activity activity, RelativeLayout root) {
        this.context = activity;
        init(activity);
        root.addView(rootLayout);
    }

    /**
     * Reports a screen y through onHeightChanged as the shared 0-to-2 animator runs. Forward,
     * values 0 to 1 move y down from anchorY by up to one canvas height, and the second half only
     * fires onShown. Reversed, the first half is skipped and values 1 to 2 move y back up. With
     * anchorY 300 and a canvas height of 600, forward value 0.5 gives 300 + 600*0.5 = 600, and
     * reversed value 1.25 becomes 0.25, giving 300 + 600*0.75 = 750.
     */
    private void animateDisc(boolean toCanvas) {
        discReversed = toCanvas;
        // Built once and reused; because the listener reads discReversed on each frame, a change
        // of direction needs no new animator.
        if (discAnimator == null) {
            // The animator runs from 0 to 2; only one half of the range is applied, depending on the direction.
            discAnimator = ValueAnimator.ofFloat(0, 2f);
            discAnimator.setDuration(FADE_DURATION_MS);
            discAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();

                    // Measured lazily because a view reports screen position 0 until it is laid
                    // out. While the value is still 0 the measurement repeats on the next frame
                    // and no y is reported.
                    if (anchorY == 0) {
                        int[] location = new int[2];
                        canvasView.getLocationOnScreen(location);
                        anchorY = location[1];
                    }
                    if (discReversed) {
                        if (value >= 1) {
                            value -= 1;
                        } else {
                            return;
                        }
                    } else if (value > 1) {
                        if (listener != null && pendingDismiss) {
                            pendingDismiss = false;
                            listener.onShown();
                        }
                        return;
                    }

                    if (listener != null && anchorY > 0) {
                        int y;
                        if (discReversed) {
                            y = (int) (anchorY + canvasView.getHeight() * (1 - value));
                        } else {
                            y = (int) (anchorY + canvasView.getHeight() * value);
                        }
                        listener.onHeightChanged(y);
                    }

                }
            });
        }
        AnimatorDurationUtils.resetDurationScale();
        // Only a forward run arms the one-shot onShown call.
        if (!discReversed) {
            pendingDismiss = true;
        }
        discAnimator.start();
    }


    private void init(Context context) {
        this.context = context;
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        rootLayout.setOnClickListener(this::onRootClick);
        // The empty listener makes the canvas consume its own taps, so they don't fall through to
        // the root and close the popup.
        canvasView.setOnClickListener(v -> {
        });
        cancelButton.setOnClickListener(this::onCancelClick);
        nextButton.setOnClickListener(this::onNextClick);
        // Each clip edit is mirrored into the lyrics view before the listener hears of it, so the
        // lyrics selection and the caller stay in step.
        clipView.setListener(new MusicClipView.ClipChangeListener() {
            @Override
            public void onEndChanged(int ssMs, int durationMs, boolean isTouchEndMask) {
                lrcView.setSelectStart(ssMs, false);
                lrcView.setSelectEnd(durationMs, true);
                if (listener != null) {
                    listener.onSelectStartChanged(ssMs, durationMs, isTouchEndMask);
                }
            }

            @Override
            public void onStartChanged(int ssMs, int durationMs, boolean isTouchMusic) {
                lrcView.setSelectStart(ssMs, true);
                lrcView.setSelectEnd(durationMs, false);
                if (listener != null) {
                    listener.onSelectEndChanged(ssMs, durationMs, isTouchMusic);
                }
            }
        });
        playButton.setOnClickListener(this::onPlayClick);
        lrcView.setListener(this::onLrcClick);
        infoLayout.setOnClickListener(this::onInfoClick);
    }

    private void findViews() {
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(MusicResources.MusicLayoutIds.music_play_pop, null);
        cancelButton = rootLayout.findViewById(MusicResources.MusicIdRes.iv_cancel);
        coverImage = (ImageView) rootLayout.findViewById(MusicResources.MusicIdRes.iv_cover);
        nameText = (TextView) rootLayout.findViewById(MusicResources.MusicIdRes.tv_music_name);
        artistText = (TextView) rootLayout.findViewById(MusicResources.MusicIdRes.tv_artist_name);
        discCover = rootLayout.findViewById(MusicResources.MusicIdRes.div_cover);
        clipView = (MusicClipView) rootLayout.findViewById(MusicResources.MusicIdRes.mcv_clip);
        nextButton = (DownloadTextView) rootLayout.findViewById(MusicResources.MusicIdRes.dtv_next);
        needDownloadText = (TextView) rootLayout.findViewById(MusicResources.MusicIdRes.tv_need_download);
        canvasView = rootLayout.findViewById(MusicResources.MusicIdRes.rl_canvas);
        playButton = (ImageView) rootLayout.findViewById(MusicResources.MusicIdRes.iv_play);
        lrcView = (LrcView) rootLayout.findViewById(MusicResources.MusicIdRes.lv);
        infoLayout = rootLayout.findViewById(MusicResources.MusicIdRes.rl_music_info);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The clip view's frame spans the full screen width in pixels.
        clipView.setFrameWidth(screenWidth);
    }

    /**
     * A tap on the root outside the canvas hides the popup with a fade.
     */
    private void onRootClick(View v) {
        this.hidePopup(true);
    }

    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onClickClose();
        }
    }

    private void onNextClick(View v) {
        if (listener != null) {
            // Passes the button's current mode so the listener can tell which action was shown;
            // the second argument is always false here.
            listener.onDownloadClick(nextButton.getMode(), false);
        }
    }

    private void onPlayClick(View v) {
        listener.onCoverClick();
    }

    private void onLrcClick() {
        if (listener != null) {
            listener.onLrcClick();
        }
    }

    private void onInfoClick(View v) {
        if (listener != null) {
            listener.onInfoClick();
        }
    }

    /**
     * Cross-fades by complementary alpha, so the two alphas always sum to 1: at value 0.25 the
     * info block is at 0.75 and the lyrics at 0.25.
     */
    private void updateLyricAlpha(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        infoLayout.setAlpha(1 - value);
        lrcView.setAlpha(value);
    }

    /**
     * Mirror of updateLyricAlpha: the info block's alpha follows the animated value and the lyrics
     * take the remainder.
     */
    private void updateInfoAlpha(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        infoLayout.setAlpha(value);
        lrcView.setAlpha(1 - value);
    }


    /**
     * Resets the panel to the info view with a fresh clip range and cleared lyrics, always in NEXT
     * mode with the clip and play controls visible, then fills in the cover and the text.
     */
    private void bindMediaItem(MediaItem mediaItem) {
        // Running cross-fades are cancelled first. Cancelling fires their end callbacks, which
        // hide one view, so the visibility resets below must come after to take effect.
        if (showLyricAnimator != null) {
            showLyricAnimator.cancel();
        }
        if (showInfoAnimator != null) {
            showInfoAnimator.cancel();
        }
        lrcView.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
        infoLayout.setAlpha(1);
        infoVisible = true;
        clipView.resetRange();
        lrcView.reset();
        nextButton.setMode(DownloadTextView.Mode.NEXT);
        needDownloadText.setVisibility(View.GONE);
        clipView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        clipView.setMusicDuration(mediaItem.duration);
        playButton.setImageResource(MusicDrawableResources.module_tool_music_edit_pause);
        // A 70dp square thumbnail is taken from the item's path; when none can be made, the
        // bundled default cover fills both image views.
        int size = AspectRatioUtils.dpToPx(context, 70);
        Bitmap bmp = MediaUtils.getVideoThumbnail(mediaItem.path, size, size);
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(context.getResources(), MusicDrawableResources.module_tool_music_dorritro_music_default_n);
        }
        coverImage.setImageBitmap(bmp);
        discCover.setImageBitmap(bmp);
        nameText.setText(mediaItem.title);
        artistText.setText(mediaItem.artist);
    }

    /**
     * Applies the same reset as bindMediaItem. An audio bean with no top media item gets DOWNLOAD
     * mode with the clip and play controls hidden; otherwise it gets NEXT mode and the item's
     * duration.
     */
    private void bindAudio(AudioBean audio) {
        if (showLyricAnimator != null) {
            showLyricAnimator.cancel();
        }
        if (showInfoAnimator != null) {
            showInfoAnimator.cancel();
        }
        lrcView.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
        infoLayout.setAlpha(1);
        infoVisible = true;
        clipView.resetRange();
        lrcView.reset();
        if (audio.getTopMediaItem() == null) {
            nextButton.setMode(DownloadTextView.Mode.DOWNLOAD);
            needDownloadText.setVisibility(View.VISIBLE);
            clipView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
        } else {
            nextButton.setMode(DownloadTextView.Mode.NEXT);
            needDownloadText.setVisibility(View.GONE);
            clipView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            clipView.setMusicDuration(audio.getTopMediaItem().duration);
            playButton.setImageResource(MusicDrawableResources.module_tool_music_edit_pause);
        }
        // The cover loads asynchronously from the bean's cover URL. Until onResourceReady runs,
        // both image views keep whatever bitmap they held, while the name and artist are set at
        // once.
        com.bumptech.glide.Glide.with(context).asBitmap()
                .load(audio.getNetBean().getCoverurl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        coverImage.setImageBitmap(resource);
                        discCover.setImageBitmap(resource);
                    }
                });
        nameText.setText(audio.getNetBean().getName());
        artistText.setText(audio.getNetBean().getAuther());
    }

    /**
     * Returns early once shown; shown only becomes true when the fade actually starts.
     */
    private void fadeInRoot() {
        if (shown) {
            return;
        }
        Animation fadeInAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rootLayout.setVisibility(View.VISIBLE);
                shown = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only before the first fade is the root forced to INVISIBLE; onAnimationStart then makes
        // it VISIBLE.
        if (firstShow) {
            firstShow = false;
            rootLayout.setVisibility(View.INVISIBLE);
        }
        rootLayout.startAnimation(fadeInAnim);
    }

    @Override
    public void showMediaItem(MediaItem mediaItem) {
        // Binding comes before the fade-in, so the popup appears with the new content already in
        // place.
        bindMediaItem(mediaItem);
        fadeInRoot();
    }

    @Override
    public void setSelectRange(int maxSelectTime, int minSelectTime) {
        // The same maximum bounds the lyrics view, and the clip view also receives the minimum.
        lrcView.setMax(maxSelectTime);
        clipView.setMaxMin(maxSelectTime, minSelectTime);
    }


    @Override
    public void setLyrics(List<LrcRow> rows) {
        lrcView.setLrc(rows);
    }

    /**
     * Releases the clip view and stops the disc animator. Context is cleared afterwards, so no
     * binding or animated show or hide may follow.
     */
    @Override
    public void destroy() {
        clipView.release();
        if (discAnimator != null) {
            discAnimator.cancel();
        }
        context = null;
    }

    @Override
    public void hidePopup(boolean animate) {
        // Clears shown at once, so repeated calls during the fade return early. onHidden comes
        // after the fade ends, or immediately when there is no animation.
        if (!shown) {
            return;
        }
        shown = false;
        if (animate) {
            Animation fadeOutAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootLayout.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onHidden();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootLayout.startAnimation(fadeOutAnim);
        } else {
            rootLayout.setVisibility(View.GONE);
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    @Override
    public void showAudio(AudioBean selectAudio) {
        bindAudio(selectAudio);
        fadeInRoot();
    }

    @Override
    public void updateProgress(long progress) {
        // The same position drives both the clip view and the lyrics view.
        clipView.setMusicProgress(progress);
        lrcView.setProgress(progress);
    }

    @Override
    public void showInfo() {
        // Returns while either cross-fade is running, so the two never fight over the alphas. The
        // animator is built once; it starts with the info block at alpha 0 and the lyrics at 1,
        // and hides the lyrics at the end.
        if (showInfoAnimator != null && showInfoAnimator.isRunning()) {
            return;
        }
        if (showLyricAnimator != null && showLyricAnimator.isRunning()) {
            return;
        }
        if (showInfoAnimator == null) {
            showInfoAnimator = ValueAnimator.ofFloat(0, 1);
            showInfoAnimator.setDuration(FADE_DURATION_MS);
            showInfoAnimator.addUpdateListener(this::updateInfoAlpha);
            showInfoAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    infoLayout.setAlpha(0);
                    infoLayout.setVisibility(View.VISIBLE);
                    lrcView.setAlpha(1);
                    lrcView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    lrcView.setVisibility(View.GONE);
                }
            });
        }
        infoVisible = true;
        showInfoAnimator.start();
    }

    @Override
    public boolean isShowing() {
        return shown;
    }

    @Override
    public void setListener(MusicPlayViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMusicPrepare(AudioBean audioBean, boolean isAutoNext) {
        nextButton.setMode(DownloadTextView.Mode.DOWNLOADING_TO_NEXT);
        needDownloadText.setVisibility(View.GONE);
        clipView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        long duration = 0;
        try {
            if (audioBean.getTopMediaItem() != null) {
                duration = audioBean.getTopMediaItem().duration;
            } else if (!TextUtils.isEmpty(audioBean.getNetBean().getDuration())) {
                duration = Long.parseLong(audioBean.getNetBean().getDuration());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        clipView.resetRange();
        clipView.setMusicDuration(duration);
        playButton.setImageResource(MusicDrawableResources.module_tool_music_edit_pause);
    }

    @Override
    public void onMusicPlay(AudioBean audioBean, boolean isAutoNext) {

    }

    @Override
    public void onProgressSeek(int seek) {
        // The seek position is shown as progress on the next/download button.
        nextButton.setProgress(seek);
    }

    @Override
    public void setFreeMode(boolean isEditable) {
        lrcView.setFreeMode(isEditable);
    }

    @Override
    public boolean isInfoShown() {
        return infoVisible;
    }

    @Override
    public void reset() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void showLyrics() {
        if (showInfoAnimator != null && showInfoAnimator.isRunning()) {
            return;
        }
        if (showLyricAnimator != null && showLyricAnimator.isRunning()) {
            return;
        }
        if (showLyricAnimator == null) {
            showLyricAnimator = ValueAnimator.ofFloat(0, 1);
            showLyricAnimator.setDuration(FADE_DURATION_MS);
            showLyricAnimator.addUpdateListener(this::updateLyricAlpha);
            showLyricAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    infoLayout.setAlpha(1);
                    infoLayout.setVisibility(View.VISIBLE);
                    lrcView.setAlpha(0);
                    lrcView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    infoLayout.setVisibility(View.GONE);
                }
            });
        }
        infoVisible = false;
        showLyricAnimator.start();
    }

    @Override
    public void setPlayIcon(int type) {
        // Values other than MODE_PLAY and MODE_PAUSE leave the icon unchanged.
        if (type == MODE_PLAY) {
            playButton.setImageResource(MusicDrawableResources.mast_play);
        } else if (type == MODE_PAUSE) {
            playButton.setImageResource(MusicDrawableResources.module_tool_music_edit_pause);
        }
    }

}
