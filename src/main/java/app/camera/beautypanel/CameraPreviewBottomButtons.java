/*
 * Drives the row of buttons under the camera preview (sticker, music, delete, complete and a speed
 * selector) and switches between a fixed set of layouts named by ViewState. bindViews must run
 * first: it looks up every view, stores the context and listener, and wires each button to report
 * a ClickTarget to the listener. After that, changeViewState or setViewState move from the current
 * layout to a new one, either by plain visibility changes or by 200 ms alpha fades. Each
 * transition recomputes left margins so the shown delete and complete buttons are spread across
 * the space right of the center view. setSpeedChecked fades the speed panel in or out,
 * setSpeedState moves the selector and highlights one speed label, and setMusic fills the music
 * button from a MediaItem or restores its default look.
 */
package app.camera.beautypanel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.apkinfo.Analytics;
import app.video.module.tool.camera.record.CameraResources;
import app.core.base.context.AppContext;
import app.utils.AspectRatioUtils;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBottomOtherButtons;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView.CameraPreviewListener;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView.ClickTarget;
import com.selterel.garvotia.module.tool.camera.record2.view.SpeedSelectView;

import java.util.HashMap;

/**
 * The stored viewState is the only record of which layout is taken to be on screen. Both
 * transition methods read it as the start point and write the target before touching views, so any
 * mismatch between it and real visibility carries into every later transition.
 */
public class CameraPreviewBottomButtons implements ICameraPreviewBottomOtherButtons {
    /**
     * Starts as Sticker_Music, so a first request for Sticker_Music does nothing and the inflated
     * layout is assumed to match that state.
     */
    private ViewState viewState = ViewState.Sticker_Music;
    /**
     * Holds the state before the most recent change that actually happened; equal-state requests
     * return early and leave it untouched.
     */
    private ViewState previousViewState = ViewState.Sticker_Music;
    /**
     * One fade-in instance is shared by every fade-in in this class, including several views
     * started together. Only fade-outs get their own instances, because each carries an end
     * listener that hides specific views.
     */
    private AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1) {{
        setDuration(200);
    }};
    /**
     * May be null; every click handler checks it before forwarding, so clicks while it is null do
     * nothing.
     */
    private CameraPreviewListener listener;
    private Context context;

    private RelativeLayout buttonsLayout;
    private LinearLayout faceStickerLayout;
    private LinearLayout musicLayout;
    private LinearLayout deleteLayout;
    private LinearLayout completeLayout;
    private View centerView;
    private ImageView musicIcon;
    private TextView musicTitle;

    private SpeedSelectView speedSelectView;
    private FrameLayout speedLayout;
    private RelativeLayout speedPanel;
    private TextView slowText;
    private TextView normalText;
    private TextView fastText;

    /**
     * Floor used in the margin maths when a button reports a smaller width, for example 0 from a
     * view just made visible that has not been laid out yet. It is taken once, at construction,
     * from AspectRatioUtils.dpToPixel with 44.
     */
    private int minButtonWidth = AspectRatioUtils.dpToPixel(AppContext.getContext(), 44);

    private SpeedState speedState = SpeedState.Normal;
    /**
     * True when the speed panel is taken to be showing; bindViews seeds it from the layout and
     * setSpeedChecked keeps it in step.
     */
    private boolean visible = false;


    /**
     * Creates an unbound instance; nothing on screen is touched until bindViews supplies the
     * views.
     */
    public CameraPreviewBottomButtons() {

    }

    /**
     * Returns the state before the last real change, not the one passed to the last call;
     * repeating the current state does not overwrite it.
     */
    @Override
    public ViewState getLastViewState() {
        return previousViewState;
    }

    @Override
    public void changeViewState(ViewState state, boolean immediately) {
        if (immediately) {
            setViewStateImmediately(state);
        } else {
            animateToViewState(state);
        }
    }

    /**
     * Needs bindViews first, since context, musicIcon and musicTitle are only set there. A null
     * item resets the button to its default icon, padding and label.
     */
    @Override
    public void setMusic(MediaItem mediaItem) {
        if (mediaItem != null) {
            // Glide loads the cover path into the icon. The padding uses the music_icon_border
            // dimension rather than the default one, so cover art and the default icon get
            // different insets.
            com.bumptech.glide.Glide.with(context).load(mediaItem.coverPath).into(musicIcon);
            int musicPadding = context.getResources().getDimensionPixelSize(CameraResources.Dimens.music_icon_border);
            musicIcon.setPadding(musicPadding, musicPadding, musicPadding, musicPadding);
            musicTitle.setText(mediaItem.title);
        } else {
            // The default branch loads the music drawable resource instead of a file path, with
            // the music_icon_border_default padding and the default label string.
            com.bumptech.glide.Glide.with(context).load(CameraResources.Drawables.vid_camer_music_icon).into(musicIcon);
            int musicPadding = context.getResources().getDimensionPixelSize(CameraResources.Dimens.music_icon_border_default);
            musicIcon.setPadding(musicPadding, musicPadding, musicPadding, musicPadding);
            musicTitle.setText(CameraResources.StringResources.str_camera_music);
        }
    }

    /**
     * Always takes the animated path; an instant switch needs changeViewState with immediately set
     * to true.
     */
    @Override
    public void setViewState(ViewState state) {
        changeViewState(state, false);
    }

    @Override
    public boolean isSpeedChecked() {
        return visible;
    }

    @Override
    public void setSpeedChecked(boolean visible) {
        // Only acts when the wanted visibility differs from the flag, so repeated calls with the
        // same value do not restart a fade.
        if (this.visible != visible) {
            this.visible = visible;
            if (visible) {
                // The panel must be VISIBLE before the fade-in starts, or nothing is drawn.
                speedPanel.setVisibility(View.VISIBLE);
                speedPanel.startAnimation(fadeInAnimation);
            } else {
                // A fresh fade-out is built each time because its listener is what finally sets
                // the panel GONE. Without that, the panel would return to full alpha when the
                // animation ended, since no fill-after is set.
                AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0) {{
                    setDuration(200);
                    setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            speedPanel.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }};
                speedPanel.startAnimation(fadeOutAnimation);
            }
        }
    }

    /**
     * animateTo gets 0 for Slow, 0.5 for Normal and 1 for Fast. The matching label is drawn black
     * at full alpha and the other two white at 0.4 alpha. Only the visuals change here.
     */
    @Override
    public void setSpeedState(SpeedState state) {
        switch (state) {
            case Slow:
                speedSelectView.animateTo(0);
                slowText.setAlpha(1);
                slowText.setTextColor(Color.BLACK);
                normalText.setAlpha(0.4f);
                normalText.setTextColor(Color.WHITE);
                fastText.setAlpha(0.4f);
                fastText.setTextColor(Color.WHITE);
                break;
            case Normal:
                speedSelectView.animateTo(0.5f);
                slowText.setAlpha(0.4f);
                slowText.setTextColor(Color.WHITE);
                normalText.setAlpha(1);
                normalText.setTextColor(Color.BLACK);
                fastText.setAlpha(0.4f);
                fastText.setTextColor(Color.WHITE);
                break;
            case Fast:
                speedSelectView.animateTo(1);
                slowText.setAlpha(0.4f);
                slowText.setTextColor(Color.WHITE);
                normalText.setAlpha(0.4f);
                normalText.setTextColor(Color.WHITE);
                fastText.setAlpha(1);
                fastText.setTextColor(Color.BLACK);
                break;
        }

    }

    /**
     * Returns the target of the last accepted change, which is already set while any fade for it
     * is still running.
     */
    @Override
    public ViewState getViewState() {
        return viewState;
    }

    /**
     * Must run before any other method that touches views, and it also sets listener and context.
     * Every lookup searches cameraPreviewView, except the music icon and title, which are searched
     * inside musicLayout.
     */
    public void bindViews(View cameraPreviewView, Context context, CameraPreviewListener lis) {
        this.listener = lis;
        this.context = context;
        buttonsLayout = cameraPreviewView.findViewById(CameraResources.ResIds.rl_buttons);
        musicLayout = cameraPreviewView.findViewById(CameraResources.ResIds.ll_music);
        musicIcon = musicLayout.findViewById(CameraResources.ResIds.iv_music);
        musicTitle = musicLayout.findViewById(CameraResources.ResIds.tv_music);
        deleteLayout = cameraPreviewView.findViewById(CameraResources.ResIds.ll_delete);
        completeLayout = cameraPreviewView.findViewById(CameraResources.ResIds.ll_complete);
        centerView = cameraPreviewView.findViewById(CameraResources.ResIds.v_buttons_center);
        faceStickerLayout = cameraPreviewView.findViewById(CameraResources.ResIds.ll_face_sticker);
        // Each handler forwards one fixed ClickTarget and nothing else; this class changes none of
        // its own state on a click.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTargetSelected(ClickTarget.DeleteClip);
                }
            }
        });
        faceStickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTargetSelected(ClickTarget.StickerIcon);

                    // The sticker click also logs an analytics event with an empty parameter map.
                    // This happens only when a listener is set, because the call sits inside the
                    // null check.
                    Analytics.getInstance().onKVEvent(AppContext.getContext(), "EVENT_SHOOTING_STICKER_CLICK", new HashMap<String, String>());
                }
            }
        });
        completeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTargetSelected(ClickTarget.Complete);
                }
            }
        });
        musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTargetSelected(ClickTarget.MusicIcon);
                }
            }
        });


        // The speed views are looked up before the visible flag is seeded below, which reads
        // speedPanel and so needs it assigned first.
        speedSelectView = (SpeedSelectView) cameraPreviewView.findViewById(CameraResources.ResIds.ssv);
        speedLayout = (FrameLayout) cameraPreviewView.findViewById(CameraResources.ResIds.rl_speed);
        speedPanel = (RelativeLayout) cameraPreviewView.findViewById(CameraResources.ResIds.rl_speed2);
        slowText = (TextView) cameraPreviewView.findViewById(CameraResources.ResIds.tv_speed_slow);
        normalText = (TextView) cameraPreviewView.findViewById(CameraResources.ResIds.tv_speed_normal);
        fastText = (TextView) cameraPreviewView.findViewById(CameraResources.ResIds.tv_speed_fast);

        slowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTargetSelected(ClickTarget.SpeedSlow);
                }
            }
        });
        normalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTargetSelected(ClickTarget.SpeedNormal);
                }
            }
        });
        fastText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTargetSelected(ClickTarget.SpeedFast);
                }
            }
        });

        // Seeds the flag from the inflated layout so the first setSpeedChecked call compares
        // against what is really on screen.
        visible = speedPanel.getVisibility() == View.VISIBLE;
    }


    /**
     * Fade version of the transitions. Views that appear are made VISIBLE first and share
     * fadeInAnimation. Views that disappear stay visible through a 200 ms fade and are set GONE in
     * that fade's end listener.
     */
    private void animateToViewState(ViewState newState) {
        if (viewState == newState) {
            return;
        }
        // The state is committed before the views are touched, so getViewState already returns the
        // target while fades are still running.
        previousViewState = viewState;
        viewState = newState;
        // space right of the center view, split evenly among the visible buttons
        final int freeWidth = buttonsLayout.getWidth() - centerView.getRight();

        // The outer switch picks by the old state and the inner one by the new state. Pairs with
        // no case, or an empty case, change only the stored states and leave every view as it is.
        switch (previousViewState) {
            case Sticker_Music:
                switch (viewState) {
                    case Sticker_Delete:
                        break;
                    case Sticker_Delete_Complete:
                        break;
                    case Complete:
                        break;
                    case Gone:
                        // A single instance covers all three views, and its end listener hides all
                        // three together.
                        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0) {{
                            setDuration(200);
                            setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    faceStickerLayout.setVisibility(View.GONE);
                                    musicLayout.setVisibility(View.GONE);
                                    speedLayout.setVisibility(View.GONE);

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }};
                        // Starting the same instance on three views ties their fades together.
                        // With no fill-after, each view would snap back to full alpha at the end
                        // if the listener did not set it GONE.
                        faceStickerLayout.startAnimation(fadeOutAnimation);
                        musicLayout.startAnimation(fadeOutAnimation);
                        speedLayout.startAnimation(fadeOutAnimation);
                        break;
                }
                break;
            case Sticker_Delete:
                switch (viewState) {
                    case Sticker_Music:
                        // Leaving Sticker_Delete for Sticker_Music swaps the delete button out and
                        // the music button in. The sticker button and the speed layout stay as
                        // they are.
                        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0) {{
                            setDuration(200);
                            setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    deleteLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }};
                        deleteLayout.startAnimation(fadeOutAnimation);
                        musicLayout.setVisibility(View.VISIBLE);
                        // musicLayout is made VISIBLE before its fade-in starts, so it rises from
                        // alpha 0 while the delete button fades down.
                        musicLayout.startAnimation(fadeInAnimation);

                        break;
                    case Sticker_Delete_Complete:
                        break;
                    case Complete:
                        break;
                    case Gone:
                        AlphaAnimation fadeOutAnimation2 = new AlphaAnimation(1, 0) {{
                            setDuration(200);
                            setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    faceStickerLayout.setVisibility(View.GONE);
                                    deleteLayout.setVisibility(View.GONE);
                                    speedLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }};
                        faceStickerLayout.startAnimation(fadeOutAnimation2);
                        deleteLayout.startAnimation(fadeOutAnimation2);
                        speedLayout.startAnimation(fadeOutAnimation2);
                        break;
                }
                break;
            case Sticker_Delete_Complete:
                switch (viewState) {
                    case Sticker_Music:

                        // Delete and complete fade out under one instance and are hidden together
                        // at its end, while music fades in at the same time.
                        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0) {{
                            setDuration(200);
                            setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    completeLayout.setVisibility(View.GONE);
                                    deleteLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }};
                        completeLayout.startAnimation(fadeOutAnimation);
                        deleteLayout.startAnimation(fadeOutAnimation);
                        musicLayout.setVisibility(View.VISIBLE);
                        musicLayout.startAnimation(fadeInAnimation);
                        break;
                    case Sticker_Delete:

                        // Only delete remains, so it is centered in the free width. Example: with
                        // freeWidth 300, a delete width of 60 and a floor of 88, the width becomes
                        // 88 and the margin (300 - 88) / 2 = 106.
                        final int deleteWidth2 = deleteLayout.getWidth() < minButtonWidth ? minButtonWidth : deleteLayout.getWidth();
                        final int marginLeft2 = (freeWidth - deleteWidth2) / 2;
                        ((RelativeLayout.LayoutParams) deleteLayout.getLayoutParams()).leftMargin = marginLeft2;
                        // Passing the same params object back through setLayoutParams is what
                        // makes the view lay out again with the new margin.
                        deleteLayout.setLayoutParams(deleteLayout.getLayoutParams());

                        // Only the complete button fades out; delete was already visible and just
                        // moves, without animation, to its centered margin.
                        AlphaAnimation fadeOutAnimation2 = new AlphaAnimation(1, 0) {{
                            setDuration(200);
                            setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    completeLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }};
                        completeLayout.startAnimation(fadeOutAnimation2);
                        break;
                    case Complete:

                        // Here complete is the button kept, centered by the same (freeWidth -
                        // width) / 2 rule. Sticker, delete and speed fade out and are hidden
                        // together.
                        final int completeWidth2 = completeLayout.getWidth() < minButtonWidth ? minButtonWidth : completeLayout.getWidth();
                        final int marginLeft3 = (freeWidth - completeWidth2) / 2;
                        ((RelativeLayout.LayoutParams) completeLayout.getLayoutParams()).leftMargin = marginLeft3;
                        completeLayout.setLayoutParams(completeLayout.getLayoutParams());

                        AlphaAnimation fadeOutAnimation3 = new AlphaAnimation(1, 0) {{
                            setDuration(200);
                            setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    faceStickerLayout.setVisibility(View.GONE);
                                    deleteLayout.setVisibility(View.GONE);
                                    speedLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }};
                        faceStickerLayout.startAnimation(fadeOutAnimation3);
                        deleteLayout.startAnimation(fadeOutAnimation3);
                        speedLayout.startAnimation(fadeOutAnimation3);
                        break;
                    case Gone:
                        // Every button shown in Sticker_Delete_Complete, plus the speed layout,
                        // fades under one instance and is hidden at its end.
                        AlphaAnimation fadeOutAnimation4 = new AlphaAnimation(1, 0) {{
                            setDuration(200);
                            setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    faceStickerLayout.setVisibility(View.GONE);
                                    deleteLayout.setVisibility(View.GONE);
                                    completeLayout.setVisibility(View.GONE);
                                    speedLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }};
                        faceStickerLayout.startAnimation(fadeOutAnimation4);
                        deleteLayout.startAnimation(fadeOutAnimation4);
                        completeLayout.startAnimation(fadeOutAnimation4);
                        speedLayout.startAnimation(fadeOutAnimation4);
                        break;
                }
                break;
            case Complete:
                switch (viewState) {
                    // From Complete only Sticker_Delete_Complete changes views; the other targets
                    // change the stored states alone.
                    case Sticker_Music:
                        break;
                    case Sticker_Delete:
                        break;
                    case Sticker_Delete_Complete:

                        // Delete and sticker are made VISIBLE before widths are read. A delete
                        // button not yet laid out can report width 0, which the minButtonWidth
                        // floor covers.
                        deleteLayout.setVisibility(View.VISIBLE);
                        faceStickerLayout.setVisibility(View.VISIBLE);
                        final int deleteWidth = deleteLayout.getWidth() < minButtonWidth ? minButtonWidth : deleteLayout.getWidth();
                        final int completeWidth = completeLayout.getWidth() < minButtonWidth ? minButtonWidth : completeLayout.getWidth();
                        // Two buttons leave three equal gaps: before delete, between the buttons,
                        // and after complete. Example: freeWidth 300 with both widths 60 gives
                        // margin (300 - 60 - 60) / 3 = 60, so delete starts at 60 and complete at
                        // 60 + 60 + 60 = 180, ending at 240 with 60 left. Integer division drops
                        // any remainder.
                        final int marginLeft = (freeWidth - deleteWidth - completeWidth) / 3;

                        ((RelativeLayout.LayoutParams) deleteLayout.getLayoutParams()).leftMargin = marginLeft;
                        deleteLayout.setLayoutParams(deleteLayout.getLayoutParams());

                        ((RelativeLayout.LayoutParams) completeLayout.getLayoutParams()).leftMargin = marginLeft + deleteWidth + marginLeft;
                        // Complete keeps its visibility and only moves; unlike delete, sticker and
                        // speed, it gets no fade-in.
                        completeLayout.setLayoutParams(completeLayout.getLayoutParams());
                        deleteLayout.startAnimation(fadeInAnimation);
                        faceStickerLayout.startAnimation(fadeInAnimation);
                        speedLayout.setVisibility(View.VISIBLE);
                        speedLayout.startAnimation(fadeInAnimation);
                        break;
                    case Complete:
                        break;
                    case Gone:
                        break;
                }
                break;
            // From Gone every target is handled. Each case shows its views first, sets margins
            // where delete or complete are involved, then starts the shared fade-in.
            case Gone:
                switch (viewState) {
                    case Sticker_Music:
                        faceStickerLayout.setVisibility(View.VISIBLE);
                        musicLayout.setVisibility(View.VISIBLE);
                        faceStickerLayout.startAnimation(fadeInAnimation);
                        musicLayout.startAnimation(fadeInAnimation);
                        speedLayout.setVisibility(View.VISIBLE);
                        speedLayout.startAnimation(fadeInAnimation);
                        break;
                    case Sticker_Delete:
                        deleteLayout.setVisibility(View.VISIBLE);
                        faceStickerLayout.setVisibility(View.VISIBLE);
                        // Same centering as the Sticker_Delete case above: one button at
                        // (freeWidth - width) / 2.
                        final int deleteWidth2 = deleteLayout.getWidth() < minButtonWidth ? minButtonWidth : deleteLayout.getWidth();
                        final int marginLeft2 = (freeWidth - deleteWidth2) / 2;
                        ((RelativeLayout.LayoutParams) deleteLayout.getLayoutParams()).leftMargin = marginLeft2;
                        deleteLayout.setLayoutParams(deleteLayout.getLayoutParams());
                        deleteLayout.startAnimation(fadeInAnimation);
                        faceStickerLayout.startAnimation(fadeInAnimation);
                        speedLayout.setVisibility(View.VISIBLE);
                        speedLayout.startAnimation(fadeInAnimation);
                        break;
                    case Sticker_Delete_Complete:
                        deleteLayout.setVisibility(View.VISIBLE);
                        faceStickerLayout.setVisibility(View.VISIBLE);
                        completeLayout.setVisibility(View.VISIBLE);
                        final int deleteWidth3 = deleteLayout.getWidth() < minButtonWidth ? minButtonWidth : deleteLayout.getWidth();
                        final int completeWidth2 = completeLayout.getWidth() < minButtonWidth ? minButtonWidth : completeLayout.getWidth();
                        // Same three-gap spread as Complete to Sticker_Delete_Complete; all three
                        // buttons and the speed layout then fade in.
                        final int marginLeft3 = (freeWidth - deleteWidth3 - completeWidth2) / 3;

                        ((RelativeLayout.LayoutParams) deleteLayout.getLayoutParams()).leftMargin = marginLeft3;
                        deleteLayout.setLayoutParams(deleteLayout.getLayoutParams());

                        ((RelativeLayout.LayoutParams) completeLayout.getLayoutParams()).leftMargin = marginLeft3 + deleteWidth3 + marginLeft3;
                        completeLayout.setLayoutParams(completeLayout.getLayoutParams());
                        deleteLayout.startAnimation(fadeInAnimation);
                        completeLayout.startAnimation(fadeInAnimation);
                        faceStickerLayout.startAnimation(fadeInAnimation);
                        speedLayout.setVisibility(View.VISIBLE);
                        speedLayout.startAnimation(fadeInAnimation);
                        break;
                    case Complete:
                        // Complete is shown alone and centered; neither the sticker button nor the
                        // speed layout is made visible.
                        completeLayout.setVisibility(View.VISIBLE);
                        final int completeWidth3 = completeLayout.getWidth() < minButtonWidth ? minButtonWidth : completeLayout.getWidth();
                        final int marginLeft4 = (freeWidth - completeWidth3) / 2;
                        ((RelativeLayout.LayoutParams) completeLayout.getLayoutParams()).leftMargin = marginLeft4;
                        completeLayout.setLayoutParams(completeLayout.getLayoutParams());
                        completeLayout.startAnimation(fadeInAnimation);
                        break;
                }
                break;
        }
    }

    /**
     * Instant version of the transitions, with the same (old, new) table but only visibility and
     * margin changes, no animation. Unlike the fade version it never changes speedLayout
     * visibility, so the speed layout keeps whatever state it had.
     */
    private void setViewStateImmediately(ViewState newState) {
        if (viewState == newState) {
            return;
        }
        // As in the animated path, the state pair is updated first, and freeWidth is read from the
        // current layout before any visibility change below.
        previousViewState = viewState;
        viewState = newState;
        // space right of the center view, split evenly among the visible buttons
        final int freeWidth = buttonsLayout.getWidth() - centerView.getRight();

        switch (previousViewState) {
            case Sticker_Music:
                switch (viewState) {
                    case Sticker_Delete:
                        break;
                    case Sticker_Delete_Complete:
                        break;
                    case Complete:
                        break;
                    case Gone:
                        faceStickerLayout.setVisibility(View.GONE);
                        musicLayout.setVisibility(View.GONE);
                        break;
                }
                break;
            case Sticker_Delete:
                switch (viewState) {
                    case Sticker_Music:
                        // Swaps delete for music directly; the sticker button stays visible.
                        deleteLayout.setVisibility(View.GONE);
                        musicLayout.setVisibility(View.VISIBLE);
                        break;
                    case Sticker_Delete_Complete:
                        break;
                    case Complete:
                        break;
                    case Gone:
                        faceStickerLayout.setVisibility(View.GONE);
                        deleteLayout.setVisibility(View.GONE);
                        break;
                }
                break;
            case Sticker_Delete_Complete:
                switch (viewState) {
                    case Sticker_Music:
                        completeLayout.setVisibility(View.GONE);
                        deleteLayout.setVisibility(View.GONE);
                        musicLayout.setVisibility(View.VISIBLE);
                        break;
                    case Sticker_Delete:

                        // Delete stays and is re-centered; complete is then hidden.
                        final int deleteWidth2 = deleteLayout.getWidth() < minButtonWidth ? minButtonWidth : deleteLayout.getWidth();
                        final int marginLeft2 = (freeWidth - deleteWidth2) / 2;
                        ((RelativeLayout.LayoutParams) deleteLayout.getLayoutParams()).leftMargin = marginLeft2;
                        deleteLayout.setLayoutParams(deleteLayout.getLayoutParams());
                        completeLayout.setVisibility(View.GONE);
                        break;
                    case Complete:

                        // Complete stays and is re-centered with (freeWidth - width) / 2, and
                        // sticker and delete are hidden.
                        final int completeWidth2 = completeLayout.getWidth() < minButtonWidth ? minButtonWidth : completeLayout.getWidth();
                        final int marginLeft3 = (freeWidth - completeWidth2) / 2;
                        ((RelativeLayout.LayoutParams) completeLayout.getLayoutParams()).leftMargin = marginLeft3;
                        completeLayout.setLayoutParams(completeLayout.getLayoutParams());
                        faceStickerLayout.setVisibility(View.GONE);
                        deleteLayout.setVisibility(View.GONE);

                        break;
                    case Gone:
                        faceStickerLayout.setVisibility(View.GONE);
                        deleteLayout.setVisibility(View.GONE);
                        completeLayout.setVisibility(View.GONE);
                        break;
                }
                break;
            case Complete:
                // Only Sticker_Delete_Complete acts from Complete; the other targets change the
                // stored states alone.
                switch (viewState) {
                    case Sticker_Music:
                        break;
                    case Sticker_Delete:

                        break;
                    case Sticker_Delete_Complete:

                        // Views are made VISIBLE before widths are read. The same three-gap spread
                        // as the animated path then places delete at margin and complete at margin
                        // + deleteWidth + margin.
                        deleteLayout.setVisibility(View.VISIBLE);
                        faceStickerLayout.setVisibility(View.VISIBLE);
                        final int deleteWidth = deleteLayout.getWidth() < minButtonWidth ? minButtonWidth : deleteLayout.getWidth();
                        final int completeWidth = completeLayout.getWidth() < minButtonWidth ? minButtonWidth : completeLayout.getWidth();
                        final int marginLeft = (freeWidth - deleteWidth - completeWidth) / 3;

                        ((RelativeLayout.LayoutParams) deleteLayout.getLayoutParams()).leftMargin = marginLeft;
                        deleteLayout.setLayoutParams(deleteLayout.getLayoutParams());

                        ((RelativeLayout.LayoutParams) completeLayout.getLayoutParams()).leftMargin = marginLeft + deleteWidth + marginLeft;
                        completeLayout.setLayoutParams(completeLayout.getLayoutParams());
                        break;
                    case Complete:
                        break;
                    case Gone:
                        break;
                }
                break;
            // From Gone, each target makes its buttons VISIBLE and places delete or complete by
            // the same margin rules as the fade version.
            case Gone:
                switch (viewState) {
                    case Sticker_Music:
                        faceStickerLayout.setVisibility(View.VISIBLE);
                        musicLayout.setVisibility(View.VISIBLE);
                        break;
                    case Sticker_Delete:
                        deleteLayout.setVisibility(View.VISIBLE);
                        faceStickerLayout.setVisibility(View.VISIBLE);
                        final int deleteWidth2 = deleteLayout.getWidth() < minButtonWidth ? minButtonWidth : deleteLayout.getWidth();
                        final int marginLeft2 = (freeWidth - deleteWidth2) / 2;
                        ((RelativeLayout.LayoutParams) deleteLayout.getLayoutParams()).leftMargin = marginLeft2;
                        deleteLayout.setLayoutParams(deleteLayout.getLayoutParams());
                        break;
                    case Sticker_Delete_Complete:
                        deleteLayout.setVisibility(View.VISIBLE);
                        faceStickerLayout.setVisibility(View.VISIBLE);
                        completeLayout.setVisibility(View.VISIBLE);
                        final int deleteWidth3 = deleteLayout.getWidth() < minButtonWidth ? minButtonWidth : deleteLayout.getWidth();
                        final int completeWidth2 = completeLayout.getWidth() < minButtonWidth ? minButtonWidth : completeLayout.getWidth();
                        final int marginLeft3 = (freeWidth - deleteWidth3 - completeWidth2) / 3;

                        ((RelativeLayout.LayoutParams) deleteLayout.getLayoutParams()).leftMargin = marginLeft3;
                        deleteLayout.setLayoutParams(deleteLayout.getLayoutParams());

                        ((RelativeLayout.LayoutParams) completeLayout.getLayoutParams()).leftMargin = marginLeft3 + deleteWidth3 + marginLeft3;
                        completeLayout.setLayoutParams(completeLayout.getLayoutParams());
                        break;
                    case Complete:
                        completeLayout.setVisibility(View.VISIBLE);
                        final int completeWidth3 = completeLayout.getWidth() < minButtonWidth ? minButtonWidth : completeLayout.getWidth();
                        // Complete is centered alone; for example, freeWidth 400 and a complete
                        // width of 100 give (400 - 100) / 2 = 150.
                        final int marginLeft4 = (freeWidth - completeWidth3) / 2;
                        ((RelativeLayout.LayoutParams) completeLayout.getLayoutParams()).leftMargin = marginLeft4;
                        completeLayout.setLayoutParams(completeLayout.getLayoutParams());
                        break;
                }
                break;
        }
    }
}
