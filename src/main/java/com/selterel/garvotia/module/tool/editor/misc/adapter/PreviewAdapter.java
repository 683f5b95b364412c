package com.selterel.garvotia.module.tool.editor.misc.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo panel's row of template photos. A tap on any photo hands the current photos on, so
 * the editor can reopen the gallery with them.
 */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.Holder> {

    public interface PreviewClickListener {
        void onPreviewClick(GalleryOutParams params);
    }

    private final Context context;
    private final List<String> previewList = new ArrayList<>();
    private int maxSelect;
    private PreviewClickListener previewClickListener;

    public PreviewAdapter(Context context) {
        this.context = context;
    }

    public List<String> getPreviewUrlList() {
        return previewList;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setPreviewClickListener(PreviewClickListener listener) {
        previewClickListener = listener;
    }

    public void setPreviewList(List<String> list) {
        previewList.clear();
        if (list != null) {
            previewList.addAll(list);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        if (position < previewList.size()) {
            Glide.with(context).load(previewList.get(position)).into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
        imageView.setOnClickListener(v -> {
            if (previewClickListener != null) {
                previewClickListener.onPreviewClick(new GalleryOutParams(new ArrayList<>(previewList), true, false));
            }
        });
    }

    /**
     * One slot per photo the template takes, or one per photo when no maximum is set.
     */
    @Override
    public int getItemCount() {
        return Math.max(maxSelect, previewList.size());
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
