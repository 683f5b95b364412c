/*
 * RecyclerView adapter that shows a row of image URLs and highlights one selected slot with a
 * white-stroke background. A tap only forwards the tapped position to the listener. The adapter
 * does not change the selection itself, so the caller must call setSelectedPosition, which rebinds
 * every row to move the highlight. An empty URL shows the common background drawable instead of
 * loading an image.
 */
package app.editor.preview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.utils.DensityUtils;
import app.editor.config.ModuleResource;

import java.util.List;

public class MattingPreviewAdapter extends RecyclerView.Adapter<MattingPreviewAdapter.MattingViewHolder> {
    private List<String> urls;
    private Context context;
    private OnPhotoClickListener listener;
    /**
     * Starts at 0, so the first item is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    private void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onPhotoClick(position);
        }
    }

    public MattingPreviewAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // When no list has been set yet, there are zero items.
        if (urls == null) {
            return 0;
        } else {
            return urls.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MattingViewHolder holder, final int position) {
        // urls is only read after setUrls has given a list, because getItemCount reports zero
        // until then.
        final String url = urls.get(position);
        if (TextUtils.isEmpty(url)) {
            holder.imageView.setImageResource(ModuleResource.Drawable.bg_mast_common);
        } else {
            ImageLoader.loadRounded(holder.imageView, url, DensityUtils.dpToPx(4.0f));
        }
        // Both branches set a background, so a recycled view never keeps a previous row's
        // highlight.
        if (selectedPosition == position) {
            holder.background.setBackgroundResource(ModuleResource.Drawable2.corners_stroke_white_bg);
        } else {
            holder.background.setBackgroundResource(ModuleResource.Drawable.transparent);
        }
        // The lambda captures the position passed at bind time, and that value is what the
        // listener receives.
        holder.imageView.setOnClickListener(view -> {
            onItemClick(position, view);
        });
    }

    @NonNull
    @Override
    public MattingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MattingViewHolder(LayoutInflater.from(context).inflate(ModuleResource.Layout2.module_tool_editor_matting_preview_item, parent, false));
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then refreshes every row.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public static class MattingViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout background;

        public MattingViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ModuleResource.Id.iv_template_preview_image);
            background = itemView.findViewById(ModuleResource.Id.bg_layout);
        }
    }
}
