/*
 * RecyclerView adapter for a gallery grid whose rows are Media entries. mediaType picks one of
 * four view types, and image tiles load their preview through Glide. The selection list is shared
 * with the caller; tile taps go to a MediaActionListener and capture taps go to a SimpleCallback.
 * Both setMedias methods keep the caller's list and append a placeholder row, so after either call
 * medias ends with that placeholder. When multi-select is on, image tiles show a tip on a selected
 * item that has no face.
 */
package gallery.adapter;

import android.content.Context;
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

import gallery.util.DurationFormatter;
import gallery.config.GalleryResIds;
import gallery.loader.SimpleCallback;

import java.util.LinkedList;
import java.util.List;

/**
 * Row types: -1 is a title (2), 2 is a capture tile (3), -2 is the trailing placeholder (4), and
 * anything else is an image tile (1). Selection is matched by path, not by object.
 */
public class ImageMediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, bind updates the no-face tip; setMultiSelect rebinds every row, so a change shows
     * at once.
     */
    private boolean multiSelect;
    private boolean selectMax = false;
    /**
     * Held by reference: setSelectedMedias stores the caller's list, so the caller's later adds
     * and removes show up on the next bind.
     */
    private LinkedList<Media> selectedMedias = new LinkedList<>();

    /**
     * Used both for Glide and for building the placeholder view, in place of the parent's context.
     */
    public Context context;
    /**
     * This must differ from -1 (title) and 2 (capture) so the placeholder gets its own view type.
     */
    private static final int PLACEHOLDER_MEDIA_TYPE = -2;
    /**
     * A live public list: getMedias returns this same object, with the placeholder included once a
     * setMedias method has run, so a caller's edits change rows without any notify.
     */
    public List<Media> medias = new LinkedList<>();
    /**
     * Read at click time, so a later setListener reaches existing tiles without a rebind.
     */
    public MediaActionListener listener;
    /**
     * This is the selection size recorded before a media click is forwarded. Callers can also set
     * it through setLastSize.
     */
    private int lastSize;

    /**
     * The view type number for title rows; mediaType -1 maps to it, so 2 as a view type and 2 as a
     * mediaType mean different things.
     */
    public static final int VIEW_TYPE_TITLE = 2;
    /**
     * Read at click time, so setting it after a capture tile is created still takes effect.
     */
    private SimpleCallback captureListener;

    public void setCaptureListener(SimpleCallback captureListener) {
        this.captureListener = captureListener;
    }

    public ImageMediaGridAdapter(Context context, MediaActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setListener(MediaActionListener listener) {
        this.listener = listener;
    }

    /**
     * Overrides the value that onMediaSelected records; the next media click overwrites it again.
     */
    public void setLastSize(int lastSize) {
        this.lastSize = lastSize;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        this.notifyDataSetChanged();
    }

    /**
     * Every row is rebound, since the no-face tip of any tile may change.
     */
    public void setSelectedMedias(LinkedList<Media> selectedMedias) {
        this.selectedMedias = selectedMedias;
        this.notifyDataSetChanged();
    }

    public void setSelectMax(boolean selectMax) {
        this.selectMax = selectMax;
    }

    // Appends a trailing placeholder item to the given list
    public void setMediasWithPlaceholder(List<Media> medias) {
        // The given list itself is stored and extended, so it must support add. Passing the same
        // list twice adds two placeholders.
        this.medias = medias;
        // The placeholder's mediaType of -2 maps it to view type 4, so it gets a
        // PlaceholderViewHolder.
        Media placeholder = new Media(-1, "", "", PLACEHOLDER_MEDIA_TYPE, 0l, 0, 0);
        this.medias.add(medias.size(), placeholder);
        this.notifyDataSetChanged();
    }

    /**
     * The same stored-list rules as setMediasWithPlaceholder apply here; only the notify differs.
     */
    public void setMediasFrom(List<Media> medias, int from) {
        this.medias = medias;
        Media placeholder = new Media(-1, "", "", PLACEHOLDER_MEDIA_TYPE, 0l, 0, 0);
        this.medias.add(medias.size(), placeholder);
        // Only rows from `from` to the end, including the new placeholder, are rebound. For
        // example, 10 items plus the placeholder make 11 rows, and from = 8 rebinds rows 8 to 10.
        this.notifyItemRangeChanged(from, this.medias.size() - from);
    }

    public List<Media> getMedias() {
        return medias;
    }

    /**
     * Each of these values must have a matching branch in onCreateViewHolder.
     */
    public int getItemViewType(int position) {
        // Example: mediaType 2 gives 3 (capture), -2 gives 4 (placeholder), and 1 or 3 fall
        // through to 1, an image tile.
        return medias.get(position).mediaType == -1 ? VIEW_TYPE_TITLE :
                medias.get(position).mediaType == 2 ? 3 :
                        medias.get(position).mediaType == PLACEHOLDER_MEDIA_TYPE ? 4 : 1;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TITLE) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(GalleryResIds.layout.vid_gallery_title_view, parent, false));
        } else if (viewType == 3) {
            return new CaptureViewHolder(LayoutInflater.from(parent.getContext()).inflate(GalleryResIds.layout.vid_gallery_capture_view, parent, false));
        } else if (viewType == 4) {
            // The placeholder is an empty full-width view (-1 is MATCH_PARENT). Its height comes
            // from a dimension resource, truncated to whole pixels by the cast.
            FrameLayout view = new FrameLayout(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(-1,
                    (int) context.getResources().getDimension(GalleryResIds.dimen.vid_gallery_placeholder_height)));
            return new PlaceholderViewHolder(view);
        } else {
            // Every view type other than 2, 3 and 4 gets an image tile, which matches the default
            // branch of getItemViewType.
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(GalleryResIds.layout.vid_gallery_item_image, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Capture and placeholder rows have nothing to bind.
        int viewType = getItemViewType(position);
        // The view type is recomputed from the position, so it matches the holder created for that
        // position as long as medias is unchanged.
        if (viewType == VIEW_TYPE_TITLE) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.bind(position);
        } else if (viewType == 1) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the placeholder, so after a setMedias call it is one more than the
        // number of the caller's items.
        return medias.size();
    }

    /**
     * Two Media objects with the same path count as the same selection.
     */
    private boolean isMediaSelected(Media m) {
        // A linear scan by path; every selected entry needs a non-null path, because equals is
        // called on it.
        for (Media media : selectedMedias) {
            if (media.getPath().equals(m.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * This returns the 1-based order (2 for the second selected item) or 0 when the item is not
     * selected.
     */
    private int getSelectedIndex(Media m) {
        // Here m's path is the receiver, so m needs a non-null path; a path that appears twice
        // returns its first position.
        for (int i = 0; i < selectedMedias.size(); i++) {
            if (m.getPath().equals(selectedMedias.get(i).getPath())) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * fillAfter keeps the final alpha after the animation. The view becomes VISIBLE only when the
     * animation starts.
     */
    private void fadeInView(final View view, final long time) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(time);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);
    }

    /**
     * GONE is set only when the fade ends, so the view keeps its space while it fades.
     */
    private void fadeOutView(final View view, final long time) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // fillAfter holds alpha 0 after the end, so the view stays invisible until a new
        // fadeInView clears this animation.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(time);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);
    }

    /**
     * onMediaClick is for a tap on the tile, and onSelectClick is for a tap on the crop icon.
     */
    public interface MediaActionListener {
        void onSelectClick(Media media, int position);

        void onMediaClick(Media media, int position);
    }

    /**
     * Holds one image tile; bind replaces media, so clicks always act on the Media bound last.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage;
        public TextView durationText;
        public TextView selectNoText;
        public TextView noFaceTip;
        public FrameLayout shade;
        public Media media;
        public ImageView cropView;

        public ImageViewHolder(final View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(GalleryResIds.id.iv_preview_img);
            durationText = itemView.findViewById(GalleryResIds.id.tv_time);
            selectNoText = itemView.findViewById(GalleryResIds.id.tv_select_no);
            shade = itemView.findViewById(GalleryResIds.id.fl_foreground_shade);
            // Looked up once per holder, because these views are reused across binds.
            cropView = itemView.findViewById(GalleryResIds.id.iv_preview_crop);
            noFaceTip = itemView.findViewById(GalleryResIds.id.tv_no_face_tip);
        }

        /**
         * Shared by the tile tap and the crop-icon tap.
         */
        private void onMediaSelected(final int position) {
            // A tap before the first bind, while media is still null, is dropped.
            if (listener != null && media != null) {
                // The size is recorded before the listener runs, so later code can tell whether
                // the click changed the selection.
                lastSize = selectedMedias.size();
                listener.onMediaClick(media, position);
            }
        }

        public void bind(final int position) {
            this.media = medias.get(position);
            // Glide shows the error drawable when the path cannot be loaded.
            RequestOptions options = new RequestOptions().error(GalleryResIds.drawable.vid_gallery_error);
            Glide.with(context)
                    .load(media.getPath())
                    .apply(options)
                    .into(previewImage);
            // Only mediaType 3 shows a duration; INVISIBLE, unlike GONE, keeps the text's layout
            // space.
            if (media.mediaType == 3) {
                durationText.setText(DurationFormatter.format((int) media.getDuration()));
                durationText.setVisibility(View.VISIBLE);
            } else {
                durationText.setVisibility(View.INVISIBLE);
            }


            // Listeners are attached again on every bind, so each one captures the position and
            // media from this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMediaSelected(position);
                }
            });
            cropView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the media first when it is not selected yet
                    if (!outerAdapter().isMediaSelected(media)) {
                        // In this case onMediaClick runs before onSelectClick.
                        onMediaSelected(position);
                    }
                    // outerAdapter() is the enclosing adapter, so this reads the same listener
                    // field that onMediaSelected uses.
                    MediaActionListener listener = ImageViewHolder.this.outerAdapter().listener;
                    if (listener != null) {
                        listener.onSelectClick(media, position);
                    }
                }
            });
            // The no-face tip shows only for a selected item that has no face. Outside
            // multi-select the tip keeps its earlier visibility.
            if (multiSelect) {
                if (isMediaSelected(this.media)) {
                    if (!this.media.isHaveFace()) {
                        noFaceTip.setVisibility(View.VISIBLE);
                    } else {
                        noFaceTip.setVisibility(View.GONE);
                    }
                } else {
                    noFaceTip.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Gives the anonymous click handlers a named way to reach the enclosing adapter.
         */
        final ImageMediaGridAdapter outerAdapter() {
            return ImageMediaGridAdapter.this;
        }


    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public Media media;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(GalleryResIds.id.tv_gallery_title);
        }

        public void bind(int position) {
            this.media = medias.get(position);
            // A title row shows the name of its Media entry.
            this.titleText.setText(media.getName());
        }
    }

    /**
     * Capture rows are never rebound, so the click listener set in this constructor is the only
     * one they get.
     */
    public class CaptureViewHolder extends RecyclerView.ViewHolder {
        public ImageView captureView;

        public CaptureViewHolder(@NonNull View itemView) {
            super(itemView);
            captureView = itemView.findViewById(GalleryResIds.id.iv_capture_view);
            captureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the capture tile is ignored when no capture listener is set.
                    if (captureListener != null) {
                        captureListener.onDone();
                    }
                }
            });
        }
    }

    /**
     * This holds an empty view that only takes up space at the end of the list, and nothing is
     * bound to it.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
