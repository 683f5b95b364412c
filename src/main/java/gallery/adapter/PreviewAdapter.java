/*
 * Drives a RecyclerView of selected-media thumbnails padded with placeholder slots. setImageList
 * copies the given media and appends empty-path Media entries until the list reaches maxSelectNum,
 * so setMaxSelectNum must run first for any padding to appear. Binding shows a rounded thumbnail
 * and a delete button for entries with a path, and a placeholder image with an add icon for
 * empty-path entries. Tapping delete removes that entry, appends a fresh placeholder so the slot
 * count stays the same, reports the position to the listener and redraws the whole list.
 */
package gallery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.utils.DensityUtils;

import com.selterel.library.gallery.bean.Media;

import gallery.config.GalleryResIds;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewHolder> {
    private final Context context;
    private List<Media> mediaList;
    private PreviewDeleteListener deleteListener;
    /**
     * Target slot count; it stays zero until setMaxSelectNum is called, and while it is zero
     * setImageList adds no placeholders.
     */
    private int maxSelectNum;

    public PreviewAdapter(Context context) {
        this.context = context;
        this.mediaList = new ArrayList<>();
    }

    /**
     * The position captured by the click lambda is the bind-time position; notifyDataSetChanged
     * after every delete rebinds all rows, so each listener is replaced with a current position.
     */
    private void bindPreview(PreviewHolder previewHolder, int position) {
        previewHolder.deleteContainer.setOnClickListener(v -> {
            // Guards against a position that no longer fits the list; the listener is still
            // notified and the list redrawn even when nothing was removed.
            if (position < mediaList.size()) {
                mediaList.remove(position);
                // Appending a placeholder after the removal keeps the item count unchanged, so a
                // full row of nine stays at nine slots.
                Media media = new Media(-1, "", "", 0, 0L, 0, 0);
                mediaList.add(media);
            }
            if (deleteListener != null) {
                deleteListener.onItemDelete(position);
            }
            notifyDataSetChanged();
        });
        Media previewBean = this.mediaList.get(position);
        // An empty path is what marks a placeholder slot, so real media without a path would also
        // be drawn as an add slot.
        if (!TextUtils.isEmpty(previewBean.getPath())) {
            // Corner radius is 4 dp converted to pixels for the current screen density.
            ImageLoader.loadRounded(previewHolder.previewImage, previewBean.getPath(), DensityUtils.dpToPx(4.0f));
            previewHolder.deleteContainer.setVisibility(View.VISIBLE);
            previewHolder.addPhotoIcon.setVisibility(View.GONE);
        } else {
            previewHolder.previewImage.setImageResource(GalleryResIds.drawable.library_gallery_image_preview_placeholder);
            previewHolder.addPhotoIcon.setVisibility(View.VISIBLE);
            previewHolder.deleteContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * Returns the adapter's own list, placeholders included, so changes made by a caller also
     * change what the adapter shows.
     */
    public List<Media> getMediaList() {
        return mediaList;
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
        bindPreview(holder, position);
    }

    @Override
    public @NonNull
    PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(this.context).inflate(GalleryResIds.layout.vid_gallery_preview_item, parent, false);
        return new PreviewHolder(itemView);
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public interface PreviewDeleteListener {
        void onItemDelete(int position);
    }

    public void setDeleteListener(PreviewDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Example: with maxSelectNum 9 and 3 media given, 6 placeholders are appended for 9 items;
     * with 12 given, nothing is appended and none are dropped.
     */
    public void setImageList(List<Media> mediaList) {
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);
        //add empty preview view
        if (this.mediaList.size() < maxSelectNum) {
            int complete = maxSelectNum - this.mediaList.size();
            for (int index = 0; index < complete; index++) {
                Media media = new Media(-1, "", "", 0, 0L, 0, 0);
                this.mediaList.add(media);
            }
        }
        notifyDataSetChanged();
    }

     public static class PreviewHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage;
        public ImageView addPhotoIcon;
        public FrameLayout deleteContainer;
        public ImageView deleteIcon;

        public PreviewHolder(View view) {
            super(view);
            previewImage = view.findViewById(GalleryResIds.id.iv_preview_img);
            addPhotoIcon = view.findViewById(GalleryResIds.id.iv_add_photo);
            deleteContainer = view.findViewById(GalleryResIds.id.fl_delete_container);
            deleteIcon = view.findViewById(GalleryResIds.id.iv_delete_img);
        }
    }
}
