/*
 * Feeds a RecyclerView with a list of local media items, framed by an optional header row and a
 * footer row that is always present. Adapter positions map to list indexes by shifting one when
 * the header is on. The item that is the same instance as the current media gets a spinning state
 * icon and a visible edit area. Row, trim, next, sort and scan taps go to a single
 * MediaActionListener and are skipped when it is null. setHasHeader and setUseAltHeader only store
 * flags, so they take effect on the next refresh, such as the one setMediaList or setCurrentMedia
 * triggers.
 */
package music.tool.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

import music.tool.app.R;

import java.util.ArrayList;
import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to be distinct from each other.
     */
    private int TYPE_HEADER = 1;
    private int TYPE_LOCAL_HEADER = 2;
    private int TYPE_ITEM = 3;
    private int TYPE_FOOTER = 4;
    /**
     * When true, position 0 is a header row and every item position is shifted by one.
     */
    private boolean hasHeader;
    /**
     * Chooses the header layout for position 0: true gives the plain header, false the local
     * header with its count, sort and scan controls.
     */
    private boolean useAltHeader;

    private List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Matched by reference in bind, so it must be the very instance held in the media list for its
     * row to be highlighted.
     */
    private MediaItem currentMedia;

    /**
     * The most recently created local header holder, kept so setSortBackground can reach its sort
     * button outside of binding.
     */
    private LocalHeaderViewHolder localHeaderHolder;

    public interface MediaActionListener {
        void onMediaTrim(MediaItem mediaItem);

        void onSortClicked();

        void onScanClicked();

        void onMediaItemClick(MediaItem mediaItem);

        void onClickNext();
    }

    private MediaActionListener listener;

    public MediaListAdapter(Context mContext, MediaActionListener listener) {
        this.context = mContext;
        this.listener = listener;
    }

    public class MediaItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView stateIcon;
        public TextView titleText, artistText;
        public View editView, postView, trimButton;
        /**
         * Item from the last bind call; the click listeners set once in the constructor read it at
         * tap time, so a recycled row reports the item it shows now.
         */
        public MediaItem boundItem;

        public MediaItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_stateicon);
            titleText = (TextView) itemView.findViewById(R.id.tv_music_name);
            artistText = (TextView) itemView.findViewById(R.id.tv_artist_name);
            editView = itemView.findViewById(R.id.ll_edit);
            postView = itemView.findViewById(R.id.post_view);
            trimButton = itemView.findViewById(R.id.btnTrimMusic);
            rootLayout.setOnClickListener((v) -> {
                onItemClicked(v);
            });
            postView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClickNext();
                    }
                }
            });
        }

        private void onItemClicked(View v) {
            if (listener != null) {
                listener.onMediaItemClick(boundItem);
            }
        }

        /**
         * Expects an item position, not the header or footer; with a header, position 2 reads list
         * index 1.
         */
        public void bind(final int position) {
            final MediaItem item = mediaItems.get(hasHeader ? position - 1 : position);
            boundItem = item;
            artistText.setText(item.artist);
            titleText.setText(boundItem.title);
            // Reference comparison: the current row rotates its state icon once every 3000 ms,
            // without end, and shows the edit area, while other rows stop any animation left on a
            // recycled view.
            if (boundItem == currentMedia) {
                RotateAnimation rotateAnimation = new RotateAnimation(
                        0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(3000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                stateIcon.startAnimation(rotateAnimation);
                editView.setVisibility(View.VISIBLE);
            } else {
                stateIcon.clearAnimation();
                editView.setVisibility(View.GONE);
            }
            // Set again on every bind; it reads boundItem when tapped rather than the local
            // captured item.
            trimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMediaTrim(boundItem);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer and one more for the header: 3 items with a header give 5
        // rows, header at 0, items at 1 to 3, footer at 4.
        return hasHeader ? mediaItems.size() + 2 : mediaItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return useAltHeader ? TYPE_HEADER : TYPE_LOCAL_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public List<MediaItem> getMediaList() {
        // Returns the adapter's own list reference, so changes made through it show up on the next
        // refresh.
        return mediaItems;
    }

    /**
     * Stores the given list itself and re-applies the current media only to trigger
     * notifyDataSetChanged.
     */
    public void setMediaList(List<MediaItem> items) {
        mediaItems = items;
        setCurrentMedia(currentMedia);
    }

    public void setHasHeader(boolean flag) {
        hasHeader = flag;
    }

    public void setUseAltHeader(boolean header) {
        useAltHeader = header;
    }

    public void setCurrentMedia(MediaItem item) {
        currentMedia = item;
        notifyDataSetChanged();
    }

    /**
     * Only works once a local header row has been created, because it goes through the stored
     * holder.
     */
    public void setSortBackground(int res) {
        localHeaderHolder.sortButton.setBackgroundResource(res);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        if (holder instanceof MediaItemViewHolder) {
            final MediaItemViewHolder mediaItemViewHolder = (MediaItemViewHolder) holder;
            mediaItemViewHolder.bind(position);
        } else if (holder instanceof LocalHeaderViewHolder) {
            ((LocalHeaderViewHolder)holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            View root = LayoutInflater.from(context).inflate(R.layout.local_music_item, parent, false);
            viewHolder = new MediaItemViewHolder(root);
        } else if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(context).inflate(R.layout.dorritro_base_no_more_footer, parent, false);
            viewHolder = new FooterViewHolder(footer);
        } else if (viewType == TYPE_HEADER) {
            View header = LayoutInflater.from(context).inflate(R.layout.music_fragment_header, parent, false);
            viewHolder = new HeaderViewHolder(header);
        } else if (viewType == TYPE_LOCAL_HEADER){
            View header = LayoutInflater.from(context).inflate(R.layout.music_fragment_local_header, parent, false);
            // Saved before returning so setSortBackground can reach this header later.
            localHeaderHolder = new LocalHeaderViewHolder(header);
            viewHolder = localHeaderHolder;
        }
        return viewHolder;
    }

    public class LocalHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView localNumberText;
        public View sortButton;
        public View scanButton;

        public LocalHeaderViewHolder(View itemView) {
            super(itemView);
            localNumberText = (TextView) itemView.findViewById(R.id.tv_local_number);
            scanButton = itemView.findViewById(R.id.iv_scan);
            sortButton = itemView.findViewById(R.id.iv_sort);
        }

        public void bind(int position) {
            // Formats the item count into a string resource, using 0 when the list is null.
            String localNumber = context.getString(R.string.module_tool_music_str_79, mediaItems == null ? 0 : mediaItems.size());
            localNumberText.setText(localNumber);
            // The sort control is dimmed to 40% opacity when there is nothing to sort; its tap
            // still reaches the listener.
            sortButton.setAlpha(mediaItems == null || mediaItems.size() == 0 ? 0.4f : 1.0f);
            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onScanClicked();
                    }
                }
            });
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSortClicked();
                    }
                }
            });
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
