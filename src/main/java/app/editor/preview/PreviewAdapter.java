/*
 * RecyclerView adapter for template preview slots. setPreviewUrls pads the list with empty strings
 * up to maxSelectNum, and each empty slot shows a placeholder. Tapping any slot, not just a filled
 * one, gives the listener a GalleryOutParams holding all non-empty URLs in order. For the padding
 * to apply, setMaxSelectNum must be called before setPreviewUrls.
 */
package app.editor.preview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.utils.DensityUtils;
import app.editor.config.ModuleResource;

import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.TemplatePreviewViewHolder> {
    private List<String> urls;
    private Context context;
    private PreviewClickListener previewClickListener;
    /**
     * Defaults to 0, which means no padding until it is set.
     */
    private int maxSelectNum;

    public interface PreviewClickListener {
        void onPreviewSelected(GalleryOutParams params);
    }

    public PreviewAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        if (urls == null) {
            return 0;
        } else {
            return urls.size();
        }
    }

    /**
     * Returns the padded list, including any "" placeholder entries.
     */
    public List<String> getPreviewUrls() {
        return urls;
    }

    @Override
    public void onBindViewHolder(@NonNull TemplatePreviewViewHolder holder, final int position) {
        final String url = urls.get(position);
        // INVISIBLE rather than GONE keeps the placeholder's layout space when an image is loaded.
        if (TextUtils.isEmpty(url)) {
            holder.image.setImageResource(ModuleResource.Drawable.bg_mast_common);
            holder.placeholder.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.loadRounded(holder.image, url, DensityUtils.dpToPx(4.0f));
            holder.placeholder.setVisibility(View.INVISIBLE);
        }
        // Ignores which slot was tapped. For example, urls ["a","",""] give the listener ["a"].
        // The list is rebuilt on each tap, so it reflects the current urls.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewClickListener!= null) {
                    List<String> list = new ArrayList<>();
                    for (String s : PreviewAdapter.this.urls) {
                        if(!TextUtils.isEmpty(s)){
                            list.add(s);
                        }
                    }
                    GalleryOutParams galleryOutParams = new GalleryOutParams(list, true, false);
                    previewClickListener.onPreviewSelected(galleryOutParams);
                }
            }
        });
    }

    @NonNull
    @Override
    public TemplatePreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TemplatePreviewViewHolder(LayoutInflater.from(context).inflate(ModuleResource.Layout2.module_tool_editor_template_preview_item, parent, false));
    }

    /**
     * Changes the caller's list in place, so that list must be non-null and mutable. For example,
     * with maxSelectNum 3 and one URL, two "" entries are appended. A list already at or above the
     * limit is kept unchanged.
     */
    public void setPreviewUrls(List<String> urls) {
        // pad with empty slots up to the selectable count
        if (urls.size()<this.maxSelectNum) {
            int more = this.maxSelectNum - urls.size();
            for (int i = 0; i < more; i++) {
                urls.add("");
            }
        }
        this.urls = urls;
        notifyDataSetChanged();
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setPreviewClickListener(PreviewClickListener previewClickListener) {
        this.previewClickListener = previewClickListener;
    }

    public static class TemplatePreviewViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView placeholder;

        public TemplatePreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(ModuleResource.Id.iv_template_preview_image);
            placeholder = itemView.findViewById(ModuleResource.Id.iv_placeholder);
        }
    }
}
