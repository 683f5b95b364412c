/*
 * Backs a RecyclerView of saved template results, one item per TemplateAlbumVideoModel, all
 * sharing one SimpleExoPlayer passed in by the caller. onBindViewHolder picks a playable local
 * file, shows it as a GIF, an image or a thumbnail, and wires taps to the OperatorListener and to
 * a single playing flag. Callers drive video separately: preparePlayer loads a file into the
 * player, reusing a cached media source per path, and bindTextureView attaches the player to an
 * item's TextureView. A share tip popup is shown when GuideManager allows it.
 */
package c.s.f.util.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.loader.ImageLoader;
import c.s.f.util.ResourceIds;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.privatra.jallarix.common.MSize;
import com.dordeno.dorritro.model.TemplateAlbumVideoModel;
import com.lorlavia.mobile.tools.service.template.TemplateListType;

import app.utils.DensityUtils;
import app.system.util.ScreenUtils;
import widget.guide.GuideManager;
import widget.popup.OperatorGuidePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned copy refilled by setVideoList; positions handed to callbacks index into it.
     */
    private List<TemplateAlbumVideoModel> videoList = new ArrayList<>();
    private SimpleExoPlayer player;
    private Context context;
    private OperatorListener operatorListener;
    /**
     * Holds one MediaSource per resolved file path across preparePlayer calls; nothing in this
     * class removes entries.
     */
    private Map<String, MediaSource> mediaSourceCache = new HashMap<>();
    /**
     * A single play state for every item and the player; it starts true, so freshly bound items
     * hide the play icon.
     */
    private boolean playing = true;
    private OperatorGuidePopup sharePopup;
    /**
     * Returned by calculateFitSize when any input dimension is zero.
     */
    public static final MSize DEFAULT_SIZE = new MSize(720, 1280);

    public TemplateVideoAdapter(Context context, SimpleExoPlayer simpleExoPlayer) {
        this.context = context;
        this.player = simpleExoPlayer;
        sharePopup = new OperatorGuidePopup(context);
    }

    /**
     * The screen size is the bounding box. The layout params are cast to
     * RelativeLayout.LayoutParams, so the TextureView must sit in a RelativeLayout, and they are
     * edited in place to the fitted size, centered in the parent.
     */
    private void fitTextureView(TextureView textureView, int width, int height) {
        MSize showSize = new MSize(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        MSize mVideoSize = new MSize(width, height);
        MSize size = calculateFitSize(mVideoSize, showSize);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
        layoutParams.width = size.width;
        layoutParams.height = size.height;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * Fits the clip inside the player area with its aspect ratio kept, using integer division: it
     * tries full height first, then full width if that overflows. Example: a 1920x1080 clip in a
     * 1080x2340 area gives width 2340*1920/1080 = 4160 > 1080, so the result is 1080 by
     * 1080*1080/1920 = 607. A 720x1600 clip in a 1080x1920 area gives 864x1920. A null argument
     * returns the clip size unchanged.
     */
    public MSize calculateFitSize(MSize mClipHDRSize, MSize mPlayerHDRSize) {
        if (mClipHDRSize == null || mPlayerHDRSize == null) {
            return mClipHDRSize;
        }
        if (mClipHDRSize.width == 0 || mClipHDRSize.height == 0
                || mPlayerHDRSize.width == 0 || mPlayerHDRSize.height == 0) {
            return new MSize(DEFAULT_SIZE.width, DEFAULT_SIZE.height);
        }

        int width = mPlayerHDRSize.height * mClipHDRSize.width / mClipHDRSize.height;
        int height = mPlayerHDRSize.height;

        if (width > mPlayerHDRSize.width) {
            width = mPlayerHDRSize.width;
            height = width * mClipHDRSize.height / mClipHDRSize.width;
        }
        return new MSize(width, height);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateAlbumVideoModel templateAlbumVideoModel = videoList.get(position);
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            // Null when no file exists, in which case the TextureView keeps whatever visibility
            // the recycled holder had.
            String playPath = getPlayablePath(templateAlbumVideoModel);
            if (!TextUtils.isEmpty(playPath)) {
                // Only .mp4 files use the TextureView; for other files it is hidden and the
                // thumbnail ImageView shows the content.
                if (playPath.endsWith(".mp4")) {
                    videoViewHolder.textureView.setVisibility(View.VISIBLE);
                } else {
                    videoViewHolder.textureView.setVisibility(View.GONE);
                }
            }
            // The GIF subtype always loads playPath, even when it is empty; the picture subtype
            // does so only with a playable path; every other case shows the thumbnail as a bitmap.
            if (TextUtils.equals(templateAlbumVideoModel.getSubType(),
                    String.valueOf(TemplateListType.CloudPicGifTheme.subtcid))
                    || (TextUtils.equals(templateAlbumVideoModel.getSubType(), String.valueOf(TemplateListType.CloudPicTheme.subtcid)) && !TextUtils.isEmpty(playPath))) {
                if (TextUtils.equals(templateAlbumVideoModel.getSubType(), String.valueOf(TemplateListType.CloudPicGifTheme.subtcid))) {
                    ImageLoader.with(context).asGif()
                            .load(playPath)
                            .into(videoViewHolder.thumbView);
                } else {
                    ImageLoader.with(context)
                            .load(playPath)
                            .into(videoViewHolder.thumbView);
                }
            } else {
                ImageLoader.with(context).asBitmap()
                        .load(templateAlbumVideoModel.getThumbPath())
                        .into(videoViewHolder.thumbView);
            }
            // These lambdas capture position at bind time, so callbacks receive that position
            // until the item is rebound.
            videoViewHolder.itemView.setOnClickListener(view -> {
                togglePlayback(templateAlbumVideoModel, videoViewHolder, view);
            });

            videoViewHolder.backView.setOnClickListener(view -> {
                onBackClick(view);
            });
            videoViewHolder.deleteView.setOnClickListener(view -> {
                onDeleteClick(templateAlbumVideoModel, position, view);
            });

            videoViewHolder.shareView.setOnClickListener(view -> {
                onShareClick(templateAlbumVideoModel, position, view);
            });

            videoViewHolder.createSameButton.setOnClickListener(view -> {
                onCreateSameClick(templateAlbumVideoModel, position, view);
            });

            // Only hides the icon; while paused, the icon keeps its current state.
            if (playing) {
                videoViewHolder.playIcon.setVisibility(View.INVISIBLE);
            }
            videoViewHolder.playIcon.setOnClickListener(view -> {
                resumeFromPlayIcon(videoViewHolder, view);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View videoView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.module_video_template_video_item, parent, false);
        return new VideoViewHolder(videoView);
    }

    /**
     * Prefers videoPath when that file exists, and falls back to the no-watermark path only when
     * videoPath is set but its file is absent. An empty videoPath yields null even if the
     * no-watermark file exists.
     */
    private String getPlayablePath(TemplateAlbumVideoModel model) {
        String playPath = null;
        if (!TextUtils.isEmpty(model.getVideoPath())) {
            if (new File(model.getVideoPath()).exists()) {
                playPath = model.getVideoPath();
            } else {
                if (!TextUtils.isEmpty(model.getVideoNoWaterMarkPath())
                        && new File(model.getVideoNoWaterMarkPath()).exists()) {
                    playPath = model.getVideoNoWaterMarkPath();
                }
            }
        }
        return playPath;
    }

    /**
     * Returns null when pos is at or beyond the size; a negative pos still throws from the list.
     */
    public TemplateAlbumVideoModel getItem(int pos){
        if(videoList.size() > pos){
            return videoList.get(pos);
        }
        return null;
    }

    /**
     * index must be valid for videoList. Without a playable file the player keeps its previous
     * media; otherwise the cached or newly built progressive source for that local file is set and
     * prepared.
     */
    public void preparePlayer(int index) {
        String playUrl = getPlayablePath(videoList.get(index));
        if (!TextUtils.isEmpty(playUrl)) {
            MediaSource mediaSource = mediaSourceCache.get(playUrl);
            if (mediaSource == null) {
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                        "exoplayer-template");
                mediaSource = new ProgressiveMediaSource
                        .Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(playUrl))));
                mediaSourceCache.put(playUrl, mediaSource);
            }
            player.setMediaSource(mediaSource);
            player.prepare();
        }
    }

    /**
     * Points the shared player at this view and resizes the view to the video size given by the
     * caller.
     */
    public void bindTextureView(TextureView textureView, int width, int height) {
        player.setVideoTextureView(textureView);
        fitTextureView(textureView, width, height);
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the adapter, then
     * refreshes every item.
     */
    public void setVideoList(List<TemplateAlbumVideoModel> videoList) {
        this.videoList.clear();
        this.videoList.addAll(videoList);
        notifyDataSetChanged();
    }

    private void onCreateSameClick(TemplateAlbumVideoModel model, int pos, View view) {
        if (operatorListener != null) {
            operatorListener.onCreateSame(model, pos);
        }
    }

    /**
     * Flips the playing flag and the player's playWhenReady together; the play icon becomes
     * visible only when a non-image item is paused.
     */
    private void togglePlayback(TemplateAlbumVideoModel model, VideoViewHolder videoViewHolder, View view) {
        if (playing) {
            playing = false;
            player.setPlayWhenReady(false);
            if (TextUtils.equals(model.getSubType(), String.valueOf(TemplateListType.CloudPicGifTheme.subtcid))
                    || TextUtils.equals(model.getSubType(), String.valueOf(TemplateListType.CloudPicTheme.subtcid))) {
                // 图片类型的模版没有暂停icon
                videoViewHolder.playIcon.setVisibility(View.INVISIBLE);
            } else {
                videoViewHolder.playIcon.setVisibility(View.VISIBLE);
            }
        } else {
            playing = true;
            player.setPlayWhenReady(true);
            videoViewHolder.playIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void onBackClick(View view) {
        if (operatorListener != null) {
            operatorListener.onBack();
        }
    }

    private void onDeleteClick(TemplateAlbumVideoModel model, int pos, View view) {
        if (operatorListener != null) {
            operatorListener.onDelete(model, pos);
        }
    }

    /**
     * The GuideManager share counter is incremented on every share tap, even when no listener is
     * set.
     */
    private void onShareClick(TemplateAlbumVideoModel model, int pos, View view) {
        if (operatorListener != null) {
            operatorListener.onShare(model, pos);
        }
        GuideManager.getInstance().incrementVideoShareGuide(context);
    }

    public void setOperatorListener(OperatorListener operatorListener) {
        this.operatorListener = operatorListener;
    }

    /**
     * Same effect as the resume branch of togglePlayback, for taps on the icon itself.
     */
    private void resumeFromPlayIcon(VideoViewHolder viewHolder, View view) {
        playing = true;
        player.setPlayWhenReady(true);
        viewHolder.playIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing unless GuideManager allows the guide. The popup is measured now so
     * showSharePopup can read its width, and it is shown 300 ms later through the item view.
     * Padding is 0 on the left and bottom and 5 dp on the top and right.
     */
    public void showShareTip(VideoViewHolder holder) {
        if(GuideManager.getInstance().shouldShowVideoShareGuide(context)){
            int horizontalPadding = DensityUtils.dpToPx(context, 5f);
            int rightPadding = DensityUtils.dpToPx(context, 0f);
            sharePopup.setArrowType(8)
                    .setTip("Share with friends")
                    .setTipTextColor(Color.WHITE)
                    .setTipPadding(
                            rightPadding,//left
                            horizontalPadding,//top
                            horizontalPadding,//right
                            rightPadding)//bottom
                    .setOkButtonVisibility(View.GONE)
                    .measureContent();
            holder.itemView.postDelayed(() -> showSharePopup(holder), 300);
        }
    }

    private void showSharePopup(VideoViewHolder holder) {
        // context must be an Activity for this cast. xOffset is the popup width minus 12 dp,
        // applied negatively with Gravity.END; for example, a 300 px popup at 3x density gives 300
        // - 36 = 264, so the popup shifts 264 px to the left.
        if (context != null && !((Activity) context).isFinishing()) {
            int xOffset = sharePopup.getContentView().getMeasuredWidth() - DensityUtils.dpToPx(context, 12f);
            sharePopup.showAsDropDown(holder.shareView, -xOffset, 0, Gravity.END);
        }
    }

    /**
     * Resumes without touching any play icon, unlike the tap paths.
     */
    public void resumePlayback() {
        player.setPlayWhenReady(true);
        playing = true;
    }

    public interface OperatorListener {
        void onBack();

        void onShare(TemplateAlbumVideoModel model, int pos);

        void onDelete(TemplateAlbumVideoModel model, int pos);

        void onCreateSame(TemplateAlbumVideoModel model, int pos);
    }

    /**
     * Looks up the item views once per inflated layout; the detach listener hides playIcon, so an
     * item that is detached and later reattached starts without a paused icon.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextureView textureView;
        public ImageView thumbView;
        public ImageView backView;
        public FrameLayout deleteView;
        public FrameLayout shareView;
        public Button createSameButton;
        public ImageView playIcon;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            textureView = itemView.findViewById(ResourceIds.ViewIds.textureview_video);
            thumbView = itemView.findViewById(ResourceIds.ViewIds.iv_thumb);
            backView = itemView.findViewById(ResourceIds.ViewIds.iv_video_back);
            deleteView = itemView.findViewById(ResourceIds.ViewIds.fl_template_delete);
            shareView = itemView.findViewById(ResourceIds.ViewIds.fl_template_share);
            createSameButton = itemView.findViewById(ResourceIds.ViewIds.btn_create_the_same);
            playIcon = itemView.findViewById(ResourceIds.ViewIds.iv_play_video);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    playIcon.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
