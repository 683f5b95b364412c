/*
 * Binds a list of VidTemplate items to card views, with one holder per card, and reports taps and
 * cards coming on screen to a single ItemListener as adapter positions. setData replaces the whole
 * list but does not notify the RecyclerView, so the caller has to call a notify method afterwards.
 * getData hands back the same list object the adapter reads from.
 */
package com.selterel.garvotia.module.tool.editor.misc.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.editor.R;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;

/**
 * A grid of template cards (cover and title). Tells its listener which card was tapped and which
 * cards came on screen.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateHolder> {

    public interface ItemListener {
        void onItemClick(int position);

        void onItemVisible(int position);
    }

    private final Context context;
    /**
     * Never null, because setData swaps in an empty list for null; getItemCount and
     * onBindViewHolder use it without checks.
     */
    private List<VidTemplate> data = new ArrayList<>();
    private ItemListener itemListener;

    public TemplateAdapter(Context context) {
        this.context = context;
    }

    public List<VidTemplate> getData() {
        return data;
    }

    public void setData(List<VidTemplate> data) {
        this.data = data == null ? new ArrayList<VidTemplate>() : data;
    }

    public void setItemActionListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached (false), because
        // RecyclerView attaches holder views itself.
        return new TemplateHolder(LayoutInflater.from(context).inflate(R.layout.ucenter_item_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TemplateHolder holder, int position) {
        VidTemplate template = data.get(position);
        holder.title.setText(template.getTitle());
        ImageLoader.load(holder.cover, template.getIcon());
        // A new listener is set on every bind. It reads the holder's position at click time
        // instead of capturing position, so a card that moved after binding reports where it is
        // now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION comes back while the item is being removed or the data changed
                // without a rebind; such taps are dropped.
                if (itemListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(adapterPosition);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull TemplateHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs every time a holder view is attached, so a card scrolled off and back on reports
        // its position again; the listener can get the same position many times.
        int adapterPosition = holder.getAdapterPosition();
        if (itemListener != null && adapterPosition != RecyclerView.NO_POSITION) {
            itemListener.onItemVisible(adapterPosition);
        }
    }

    public static class TemplateHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        TemplateHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_ucenter_template_cover);
            title = itemView.findViewById(R.id.tv_ucenter_template_title);
        }
    }
}
