package com.dordeno.dorritro.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.dordeno.dorritro.model.AppModelConfig;
import com.dordeno.dorritro.model.ModelConfig;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import core.shared.feature.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's two-column template grid. The first tab may carry a full-width tools row at
 * position 1 (item type 3); every other item is a template (type 0). Ad slot positions are kept
 * for the template wheel, which places its own ads.
 */
public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_TEMPLATE = 0;
    public static final int TYPE_TOOLS = 3;

    public interface OnTemplateClickListener {
        void onTemplateClick(int data);

        void onSelected(int tabPosition);
    }

    /** One row of the grid. */
    public static class TemplateItem {
        private final int itemType;
        private final VidTemplate vidTemplate;

        TemplateItem(int itemType, VidTemplate vidTemplate) {
            this.itemType = itemType;
            this.vidTemplate = vidTemplate;
        }

        public int getItemType() {
            return itemType;
        }

        public VidTemplate getVidTemplate() {
            return vidTemplate;
        }
    }

    private final Context context;
    private final List<TemplateItem> items = new ArrayList<>();
    private final List<Integer> adPositions = new ArrayList<>();
    private List<ModelConfig> tools = new ArrayList<>();
    private OnTemplateClickListener clickListener;
    private String categoryId;
    private String categoryName;
    private boolean paused;
    private boolean guideVisible;

    public TemplateAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(OnTemplateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public List<TemplateItem> getItems() {
        return items;
    }

    public List<Integer> getAdPositions() {
        return adPositions;
    }

    public VidTemplate getItem(int position) {
        return items.get(position).getVidTemplate();
    }

    /** Replaces the templates; a tools row set before is dropped until setAdConfig runs again. */
    public void setData(List<VidTemplate> data) {
        items.clear();
        if (data != null) {
            for (VidTemplate template : data) {
                items.add(new TemplateItem(TYPE_TEMPLATE, template));
            }
        }
        notifyDataSetChanged();
    }

    public List<VidTemplate> getData() {
        List<VidTemplate> list = new ArrayList<>();
        for (TemplateItem item : items) {
            if (item.getItemType() == TYPE_TEMPLATE) {
                list.add(item.getVidTemplate());
            }
        }
        return list;
    }

    public void appendData(List<VidTemplate> data) {
        int start = items.size();
        for (VidTemplate template : data) {
            items.add(new TemplateItem(TYPE_TEMPLATE, template));
        }
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Puts the app model's tools row at position 1 (when it has tools) and keeps the ad slot
     * positions, channel and key.
     */
    public void setAdConfig(AppModelConfig appModelConfig, List<Integer> positions, int adChannel, String adKey) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getItemType() == TYPE_TOOLS) {
                items.remove(i);
            }
        }
        tools = appModelConfig == null || appModelConfig.getToolsConfig() == null
                ? new ArrayList<ModelConfig>() : appModelConfig.getToolsConfig();
        if (!tools.isEmpty() && items.size() >= 1) {
            items.add(1, new TemplateItem(TYPE_TOOLS, null));
        }
        adPositions.clear();
        if (positions != null) {
            adPositions.addAll(positions);
        }
        notifyDataSetChanged();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean getPaused() {
        return paused;
    }

    /** While paused, covers are not loaded; resume() loads what was skipped. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void resume() {
        paused = false;
        notifyDataSetChanged();
    }

    public boolean getGuideVisible() {
        return guideVisible;
    }

    /** The guide is drawn over the first template. */
    public void setGuideVisible(boolean guideVisible) {
        if (this.guideVisible != guideVisible) {
            this.guideVisible = guideVisible;
            if (!items.isEmpty()) {
                notifyItemChanged(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOOLS) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            row.setLayoutParams(params);
            return new RecyclerView.ViewHolder(row) {
            };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.home_item_template, parent, false);
        return new TemplateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_TOOLS) {
            LinearLayout row = (LinearLayout) holder.itemView;
            row.removeAllViews();
            for (ModelConfig tool : tools) {
                ImageView icon = new ImageView(row.getContext());
                row.addView(icon, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                if (!paused) {
                    Glide.with(context).load(tool.getImage()).into(icon);
                }
            }
            return;
        }
        TemplateHolder templateHolder = (TemplateHolder) holder;
        VidTemplate template = getItem(position);
        templateHolder.title.setText(template.getTitle());
        templateHolder.guide.setVisibility(guideVisible && position == 0 ? View.VISIBLE : View.GONE);
        if (!paused) {
            Glide.with(context).load(template.getIcon()).into(templateHolder.cover);
        }
        final int adapterPosition = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTemplateClick(adapterPosition);
                }
            }
        });
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final View guide;

        TemplateHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_template_cover);
            title = itemView.findViewById(R.id.tv_template_name);
            guide = itemView.findViewById(R.id.iv_template_guide);
        }
    }
}
