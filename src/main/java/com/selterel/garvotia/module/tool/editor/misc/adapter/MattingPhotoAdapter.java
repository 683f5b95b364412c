/*
 * RecyclerView adapter for the matting screen's photo strip, where each cell is a square ImageView
 * built in code. setData copies the photo paths into the adapter's own list, and Glide loads each
 * path on bind. A framed background marks the cell at selectedPosition. A tap reports the holder's
 * current adapter position to the listener, and the listener is expected to call
 * setSelectedPosition to move the frame.
 */
package com.selterel.garvotia.module.tool.editor.misc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of template photos on the matting screen; the selected photo is framed.
 */
public class MattingPhotoAdapter extends RecyclerView.Adapter<MattingPhotoAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Owned copy, so later changes to the list passed to setData do not reach the adapter.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * Defaults to 0, so the first photo is framed until a position is set.
     */
    private int selectedPosition;
    private OnItemClickListener onItemClickListener;

    public MattingPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        photos.clear();
        // A null argument leaves the strip empty instead of failing.
        if (data != null) {
            photos.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every cell, since both the old and new selected cells must redraw and the old
        // position is not kept.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sized in dp: for example, 56 at density 3 gives 168 px cells, with 21 px side margins
        // and 10 px padding (168 / 16).
        int size = (int) (56 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, 0, size / 8, 0);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int padding = size / 16;
        imageView.setPadding(padding, padding, padding, padding);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        Glide.with(context).load(photos.get(position)).into(imageView);
        if (position == selectedPosition) {
            GradientDrawable frame = new GradientDrawable();
            // The stroke is as wide as the padding, so the frame fills the band around the image
            // without covering it.
            frame.setStroke(imageView.getPaddingLeft(), Color.parseColor("#FEC426"));
            imageView.setBackground(frame);
        } else {
            imageView.setBackground(null);
        }
        imageView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read when the tap happens rather than captured at bind time,
                // because the holder may have been rebound or moved since then.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
