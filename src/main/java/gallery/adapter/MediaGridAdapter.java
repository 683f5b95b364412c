/*
 * RecyclerView adapter for a media picker grid. One flat list, medias, mixes date header rows, a
 * capture tile and media thumbnails, and getItemViewType picks a holder for each from
 * Media.mediaType. Thumbnails load through Glide and show a duration for mediaType 3. In
 * multi-select mode they also show a 1-based selection number and a coloured shade. A tap hands
 * the Media to ItemClickListener after storing the current selection size in lastSelectedSize. A
 * later bind compares against that size to fade in only a newly appended selection.
 */
package gallery.adapter;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.param.MediaType;

import gallery.util.DurationFormatter;
import gallery.config.GalleryResIds;
import gallery.loader.SimpleCallback;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions in the grid are indexes into this list, including header and capture entries.
     */
    public List<Media> medias = new LinkedList();
    public ItemClickListener listener;
    public boolean multiSelect;
    /**
     * When true, every unselected item is dimmed with the unselect shade; this setter does not
     * refresh, so it shows on the next bind.
     */
    public boolean selectMax = false;
    /**
     * List order gives the badge numbers; setSelectedMedias replaces this reference with the
     * caller's list.
     */
    public LinkedList<Media> selectedMedias = new LinkedList<>();
    /**
     * The view type of the time header rows.
     */
    private static final int VIEW_TYPE_TIME = 2;
    private MediaType mediaType;
    public Context context;
    /**
     * Selection size captured just before the last item click, read by VideoViewHolder.bind.
     */
    private int lastSelectedSize;
    private static final String TAG = "PhotoGridAdapter";
    /**
     * Called from the capture tile's click; may stay null, in which case taps do nothing.
     */
    private SimpleCallback captureListener;

    public void setCaptureListener(SimpleCallback captureListener) {
        this.captureListener = captureListener;
    }

    public MediaGridAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Leaves context and listener null; context must be set before any thumbnail binds, because
     * Glide and the shade colours use it.
     */
    public MediaGridAdapter() {
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        this.notifyDataSetChanged();
    }

    public void setSelectedMedias(LinkedList<Media> selectedMedias) {
        this.selectedMedias = selectedMedias;
        this.notifyDataSetChanged();
    }

    public void setSelectMax(boolean selectMax) {
        this.selectMax = selectMax;
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias;
        this.notifyDataSetChanged();
    }

    public int getItemViewType(int position) {
        // Mapping: mediaType -1 gives the header type 2, mediaType 2 gives the capture type 3, and
        // any other value (such as 1 or 3) gives type 1, the thumbnail holder.
        return this.medias.get(position).mediaType == -1 ? VIEW_TYPE_TIME : (this.medias.get(position).mediaType == 2 ? 3 : 1);
    }


    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TIME) {
            return new TimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(GalleryResIds.layout.vid_gallery_item_time, parent, false));
        } else if (viewType == 3) {
            return new CaptureViewHolder(LayoutInflater.from(parent.getContext()).inflate(GalleryResIds.layout.vid_gallery_capture_view, parent, false));
        } else {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(GalleryResIds.layout.vid_gallery_item_video, parent, false));
        }
    }

    /**
     * Type 3 capture tiles are not bound; their only behaviour is the click listener set when the
     * holder is created.
     */
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        if (viewType == VIEW_TYPE_TIME) {
            TimeViewHolder timeViewHolder = (TimeViewHolder)holder;
            timeViewHolder.bind(position);
        } else if (viewType == 1) {
            VideoViewHolder videoViewHolder = (VideoViewHolder)holder;
            videoViewHolder.bind(position);
        }

    }


    public int getItemCount() {
        return this.medias.size();
    }

    /**
     * clearAnimation first stops any fade still running on a recycled view; setFillAfter keeps the
     * final alpha of 1 after the animation.
     */
    private void fadeInView(final View view, final long time) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(time);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(alphaAnimation);
    }

    /**
     * The view is set to GONE only when the fade ends, so it stays visible while it fades.
     */
    private void fadeOutView(final View view, long time) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(time);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(alphaAnimation);
    }

    public interface ItemClickListener {
        void onItemClick(Media media);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView timeText;
        public TextView selectText;
        public FrameLayout shade;
        public Media media;

        public VideoViewHolder(final View itemView) {
            super(itemView);
            this.imageView = (ImageView)itemView.findViewById(GalleryResIds.id.iv);
            this.timeText = (TextView)itemView.findViewById(GalleryResIds.id.tv_time);
            this.selectText = (TextView)itemView.findViewById(GalleryResIds.id.tv_select);
            this.shade = (FrameLayout)itemView.findViewById(GalleryResIds.id.fl_foreground_shade);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MediaGridAdapter adapter = VideoViewHolder.this.outerAdapter();
                    // Taps before the first bind, when media is null, or with no listener set are
                    // ignored.
                    if (adapter.listener != null && VideoViewHolder.this.media != null) {
                        // Taken before the listener runs, so the size is the one from before the
                        // listener changes the selection.
                        MediaGridAdapter.this.lastSelectedSize = MediaGridAdapter.this.selectedMedias.size();
                        VideoViewHolder.this.outerAdapter().listener.onItemClick(VideoViewHolder.this.media);
                    }

                }
            });
        }

        public void bind(int position) {
            this.media = MediaGridAdapter.this.medias.get(position);
            RequestOptions options = (new RequestOptions()).error(GalleryResIds.drawable.vid_gallery_error);
            Glide.with(MediaGridAdapter.this.context).load(this.media.getPath()).apply(options).into(this.imageView);
            // Only mediaType 3 shows a duration; other thumbnails hide the label but keep its
            // space with INVISIBLE.
            if (this.media.mediaType == 3) {
                this.timeText.setText(DurationFormatter.format((int)this.media.getDuration()));
                this.timeText.setVisibility(View.VISIBLE);
            } else {
                this.timeText.setVisibility(View.INVISIBLE);
            }

            if (MediaGridAdapter.this.multiSelect) {
                this.selectText.setVisibility(View.VISIBLE);
                if (MediaGridAdapter.this.selectedMedias.contains(this.media)) {
                    this.selectText.setBackgroundResource(GalleryResIds.drawable.vid_gallery_select);
                    // indexOf is 0-based, so the first selected item shows "1".
                    this.selectText.setText(String.valueOf(MediaGridAdapter.this.selectedMedias.indexOf(this.media) + 1));
                    // Animate the shade only for the item that was just added to the selection
                    if (MediaGridAdapter.this.selectedMedias.size() == MediaGridAdapter.this.selectedMedias.indexOf(this.media) + 1 && MediaGridAdapter.this.lastSelectedSize < MediaGridAdapter.this.selectedMedias.size()) {
                        // Example: lastSelectedSize 2, a tap appends a third item, size becomes 3
                        // and its index is 2; 3 equals 2 + 1 and 2 is less than 3, so this item
                        // fades in.
                        this.shade.setBackgroundColor(MediaGridAdapter.this.context.getResources().getColor(GalleryResIds.color.library_gallery_item_fore_select_bg));
                        MediaGridAdapter.this.fadeInView(this.shade, 300L);
                    } else {
                        // Items selected earlier show the shade at once, without animation, so
                        // rebinding does not replay their fade.
                        this.shade.setVisibility(View.VISIBLE);
                        this.shade.setBackgroundColor(MediaGridAdapter.this.context.getResources().getColor(GalleryResIds.color.library_gallery_item_fore_select_bg));
                    }
                } else {
                    this.selectText.setBackgroundResource(GalleryResIds.drawable.vid_gallery_unselect);
                    this.selectText.setText("");
                    // With the selection full, unselected items fade in a dimming shade instead of
                    // hiding it.
                    if (MediaGridAdapter.this.selectMax) {
                        this.shade.setBackgroundColor(MediaGridAdapter.this.context.getResources().getColor(GalleryResIds.color.library_gallery_item_fore_unselect_bg));
                        MediaGridAdapter.this.fadeInView(this.shade, 300L);
                    } else {
                        // Each bind of an unselected item in this state replays a 300 ms fade-out.
                        MediaGridAdapter.this.fadeOutView(this.shade, 300L);
                    }
                }
            } else {
                // Only the badge is hidden here; the shade keeps whatever visibility an earlier
                // bind left on the recycled view.
                this.selectText.setVisibility(View.INVISIBLE);
            }

        }

        final MediaGridAdapter outerAdapter() {
            return MediaGridAdapter.this;
        }
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public Media media;

        public TimeViewHolder(View itemView) {
            super(itemView);
            this.timeText = (TextView)itemView.findViewById(GalleryResIds.id.tv_time);
        }

        public void bind(int position) {
            this.media = MediaGridAdapter.this.medias.get(position);
            // Fixed fallback for SDK levels below 18, where getBestDateTimePattern is not called.
            String bestDateTimePattern = "MMM yyyy";
            if (Build.VERSION.SDK_INT >= 18) {
                bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMM");
            }

            SimpleDateFormat format = new SimpleDateFormat(bestDateTimePattern);
            // java.sql.Date(long) reads modified as milliseconds since the epoch, and only month
            // and year are shown.
            String result = format.format(new Date(this.media.modified));
            this.timeText.setText(result);
        }
    }

    /**
     * Holder for the capture tile; a tap on its image calls captureListener.onDone when a listener
     * is set.
     */
    public class CaptureViewHolder extends RecyclerView.ViewHolder {
        public ImageView captureView;

        public CaptureViewHolder(@NonNull View itemView) {
            super(itemView);
            this.captureView = (ImageView)itemView.findViewById(GalleryResIds.id.iv_capture_view);
            this.captureView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (MediaGridAdapter.this.captureListener != null) {
                        MediaGridAdapter.this.captureListener.onDone();
                    }

                }
            });
        }
    }
}
