/*
 * Drives the music trim panel of the camera screen. It slides the trim layout in and out, fills
 * the title, cover, name and artist views from a MediaItem, and passes waveform, range, lyric and
 * position values on to the clip and lyric views. bindViews must run first, because it alone sets
 * the view fields, the context and the preview listener that the other methods dereference. Drags
 * on the clip view and taps on the close, delete and reselect buttons are routed back through that
 * listener. The listener's music listener is also told when the trim panel enters or finishes.
 */
package app.camera.beautypanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.utils.AspectRatioUtils;
import app.core.base.context.AppContext;
import com.bumptech.glide.Glide;
import app.video.module.tool.camera.record.CameraResources;
import camera.filter.adapter.CameraRecordView;
import lrc.LrcRow;
import media.MediaUtils;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.AutoLrcView;
import com.selterel.garvotia.module.tool.camera.record2.view.MusicClipView;

import java.util.List;

public class MusicPanelView implements CameraRecordView {

    public RelativeLayout trimLayout;
    public MusicClipView clipView;
    public TextView nameView;
    public TextView artistView;
    public ImageView closeButton;

    public ImageView coverView;
    public ImageView deleteButton;
    public ImageView reselectButton;

    public LinearLayout titleLayout;
    public TextView titleView;
    public ImageView titleIcon;

    public AutoLrcView lrcView;

    private boolean clickable;

    /**
     * Records the state last requested through setVisibleAnimated, not the state on screen. It
     * changes when an animation starts, so isVisible already reports the target while the slide is
     * running.
     */
    private boolean shown = false;
    private ICameraPreviewView.CameraPreviewListener listener;
    private Context context;

    @Override
    public void setVisibleAnimated(boolean isShow, final Runnable onFinished) {
        // A request for the state already set skips the animation and the onTrimEnter or
        // onTrimFinish callback, but still runs onFinished at once, so a caller waiting on it
        // still gets its callback.
        if (shown == isShow) {
            if (onFinished != null) {
                onFinished.run();
            }
            return;
        }
        if (isShow) {
            // The layout must be visible before the animation starts, or the slide would run on a
            // hidden view. It moves from one full own height below its place (Y offset 1.0) up to
            // 0 over 300 ms.
            trimLayout.setVisibility(View.VISIBLE);
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
            );
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            trimLayout.startAnimation(animation);
            listener.getMusicListener().onTrimEnter();
        } else {
            // The reverse slide, from 0 down to one own height below. The view is set GONE only in
            // onAnimationEnd, so the slide stays visible while it runs.
            Animation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
            );
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    trimLayout.setVisibility(View.GONE);
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            trimLayout.startAnimation(animation);
            listener.getMusicListener().onTrimFinish();
        }
        shown = isShow;
    }

    @Override
    public boolean isVisible() {
        return shown;
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibleAnimated(visible, null);
    }

    @Override
    public void setWaveform(Float[] volumes) {
        clipView.setWaves(volumes);
    }

    @Override
    public void setMusicRange(MediaItem audioInfo, int startPos, int range) {
        // A null item resets the panel to its empty state: no cover, no title icon, the default
        // add-music title and a zero duration on the clip view. The auto-pause flag is left as it
        // was.
        if (audioInfo == null) {
            coverView.setImageBitmap(null);
            titleIcon.setVisibility(View.GONE);
            titleView.setText(AppContext.get().getString(CameraResources.StringResources.str_camera_title_add_default));
            nameView.setText("");
            artistView.setText("");
            clipView.setMusicDuration(0L);
        } else {
            // Without a cover path, a 36 dp square thumbnail is taken from the media file itself,
            // and if that yields nothing the bundled unknown-cover drawable is used. A cover path
            // is instead loaded by Glide.
            if (TextUtils.isEmpty(audioInfo.coverPath)) {
                Bitmap cover = MediaUtils.getVideoThumbnail(audioInfo.path,
                        AspectRatioUtils.dpToPx(context, 36), AspectRatioUtils.dpToPx(context, 36));
                if (cover == null) {
                    cover = BitmapFactory.decodeResource(context.getResources(), CameraResources.DrawableRes2.vid_camera_music_cover_unknow);
                }

                coverView.setImageBitmap(cover);
            } else {
                Glide.with(context)
                        .load(audioInfo.coverPath)
                        .into(coverView);
            }

            setAutoPauseEnabled(true);
            titleIcon.setVisibility(View.VISIBLE);

            // Null title or artist become empty strings so concat cannot throw; for example, title
            // "Rain" with no artist gives the header "Rain - ".
            String title = audioInfo.title != null ? audioInfo.title : "";
            String artist = audioInfo.artist != null ? audioInfo.artist : "";
            titleView.setText(title.concat(" - ").concat(artist));

            nameView.setText(title);
            artistView.setText(artist);
            clipView.setMusicDuration(audioInfo.duration);

            // The duration is set before the start and range, so the clip view has its total
            // length when it places the selection.
            clipView.setStartEnd(startPos, range);
        }
    }

    @Override
    public void setAutoPauseTime(int time) {
        lrcView.setLrc(time);
    }


    @Override
    public void setMusicProgress(int progress) {
        // The int is passed straight to setVisibility, so callers must supply a View visibility
        // constant such as View.VISIBLE or View.GONE.
        titleLayout.setVisibility(progress);
    }

    @Override
    public void setRecordPosition(int pos) {
        lrcView.setDuration(pos, true);
    }

    @Override
    public void setAutoPauseEnabled(boolean isAutoPause) {
        // The flag starts false, so a first call with false returns here without applying the 0.6
        // alpha. Only a change of value touches the layout.
        if (clickable == isAutoPause) {
            return;
        }
        clickable = isAutoPause;
        if (isAutoPause) {
            titleLayout.setAlpha(1.0f);
        } else {
            titleLayout.setAlpha(0.6f);
        }
    }

    @Override
    public void setEffects(int type, List<LrcRow> effects) {
        lrcView.setLrc(type, effects);
    }

    @Override
    public void setSelectedEffect(int selected) {
        clipView.setMusicProgress(selected);
    }

    public void bindViews(View view, Context context, ICameraPreviewView.CameraPreviewListener listener) {
        this.listener = listener;
        this.context = context;

        trimLayout = view.findViewById(CameraResources.ResIds.rl_trim);
        clipView = view.findViewById(CameraResources.ResIds.mcv);
        nameView = view.findViewById(CameraResources.ResIds.tv_trim_music_name);
        artistView = view.findViewById(CameraResources.ResIds.tv_trim_artist_name);
        closeButton = view.findViewById(CameraResources.ResIds.iv_music_close);

        coverView = view.findViewById(CameraResources.ResIds.iv_music_cover);
        deleteButton = view.findViewById(CameraResources.ResIds.iv_music_delete);
        reselectButton = view.findViewById(CameraResources.ResIds.iv_music_reselect);

        titleLayout = view.findViewById(CameraResources.ResIds.ll_music_title);
        titleView = view.findViewById(CameraResources.ResIds.tv_music_title_info);
        titleIcon = view.findViewById(CameraResources.ResIds.iv_music_title_info);
        lrcView = view.findViewById(CameraResources.ResIds.alv);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTargetSelected(ICameraPreviewView.ClickTarget.MusicTrimClose);
            }
        });
        // Registering a listener makes the layout clickable, so taps on it are consumed here
        // instead of reaching views behind it.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally does nothing.
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTargetSelected(ICameraPreviewView.ClickTarget.MusicDelete);
            }
        });
        reselectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTargetSelected(ICameraPreviewView.ClickTarget.MusicReselect);
            }
        });
        // The tools service returns the record limits as an array; its first element becomes the
        // minimum and its second the maximum selectable length of the clip view.
        int[] recordTimeInfos = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
        clipView.setMinMaxLimit(recordTimeInfos[0], recordTimeInfos[1]);
        // Dragging the dot reports a new end and dragging the bar a new start, each with the
        // start, the length and whether the finger was released.
        clipView.setListener(new MusicClipView.TrimListener() {
            @Override
            public void onDotMoved(int start, int length, boolean isRelease) {
                listener.getMusicListener().onTrimEndChanged(start, length, isRelease);
            }

            @Override
            public void onBarMoved(int start, int length, boolean isRelease) {
                listener.getMusicListener().onTrimStartChanged(start, length, isRelease);
            }
        });
    }
}
