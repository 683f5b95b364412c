/*
 * Shows filter templates in a RecyclerView, where position 0 is a "none" entry with a fixed cover
 * and every later position loads its icon through Glide. The owner fills the list with
 * setTemplates and marks the chosen entry with setSelectedTemplate, and both rebind every row.
 * notifyTemplateChanged rebinds only the rows holding one given instance. Each FilterViewHolder
 * reads the shared templates list and selectedTemplate when it is bound, and a tap reports the
 * holder's last bound template to the OnTemplateClickListener.
 */
package app.theme.subtitle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.template.VidTemplate;

import editor.theme.stats.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnTemplateClickListener listener;
    /**
     * Starts empty, so getItemCount is 0 before setTemplates. setTemplates swaps in the caller's
     * list by reference, and getTemplates returns that same list.
     */
    private List<VidTemplate> templates = new ArrayList<>();
    /**
     * Compared by reference in bind, so a different instance with equal fields is not shown as
     * selected.
     */
    private VidTemplate selectedTemplate;

    public FilterAdapter(Context context, OnTemplateClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public List<VidTemplate> getTemplates() {
        return templates;
    }

    /**
     * Uses List.indexOf, which matches by equals, and returns -1 when the template is absent;
     * notifyTemplateChanged instead matches by reference.
     */
    public int indexOfTemplate(VidTemplate template) {
        return templates.indexOf(template);
    }

    public VidTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    /**
     * Keeps the current selection even if the new list lacks it, and calls setSelectedTemplate
     * only to get its notifyDataSetChanged.
     */
    public void setTemplates(List<VidTemplate> templates) {
        this.templates = templates;
        setSelectedTemplate(selectedTemplate);
    }

    public void setSelectedTemplate(VidTemplate selectedTemplate) {
        this.selectedTemplate = selectedTemplate;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every index holding this exact instance. With list [none, A, B], passing B calls
     * notifyItemChanged(2), and an object not in the list rebinds nothing.
     */
    public void notifyTemplateChanged(VidTemplate template) {
        for (int i = 0; i < templates.size(); i++) {
            if (template == templates.get(i)) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            ((FilterViewHolder) holder).bind(position);
        } else {
            ((FilterViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Both view types use FilterViewHolder and differ only in the inflated layout, so bind
            // expects both layouts to contain the views the constructor looks up.
            return new FilterViewHolder(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.editor_filter_item_none, parent, false));
        } else {
            return new FilterViewHolder(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.editor_filter_item, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first item is the "none" entry
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public interface OnTemplateClickListener {
        void onTemplateClick(VidTemplate template);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public int position;
        /**
         * Set on each bind and read by the click listener, so a tap reports whatever template this
         * holder showed last.
         */
        public VidTemplate template;
        public TextView titleView;
        public ImageView coverView;
        public ImageView downloadFlag;
        public ImageView downloadingView;
        public ImageView selectView;
        public View maskView;
        public Animation downloadAnimation;

        public FilterViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.ViewIds.tv_name);
            coverView = itemView.findViewById(ResourceIds.ViewIds.iv_cover);
            downloadFlag = itemView.findViewById(ResourceIds.ViewIds.iv_download_flag);
            selectView = itemView.findViewById(ResourceIds.ViewIds.iv_select);
            maskView = itemView.findViewById(ResourceIds.ViewIds.v_mask);
            downloadingView = itemView.findViewById(ResourceIds.ViewIds.iv_downloading);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTemplateClick(template);
                    }
                }
            });
            downloadAnimation = AnimationUtils.loadAnimation(itemView.getContext(), ResourceIds.AnimIds.downloading);
        }

        public void bind(int position) {
            this.position = position;
            template = templates.get(position);

            // A null entry returns before any view is touched, so the row keeps what an earlier
            // bind left in it.
            if (template == null) {
                return;
            }

            // Built-in templates need no download, so both download indicators are hidden and any
            // running spin is stopped.
            if (template.getSource() == VidTemplate.Source.Inner) {
                titleView.setText(template.getTitle());
                downloadFlag.setVisibility(View.INVISIBLE);
                downloadingView.setVisibility(View.INVISIBLE);
                downloadAnimation.cancel();
            } else {
                titleView.setText(template.getTitle());
                // For downloadable templates, None shows the download flag, Ing shows the spinning
                // downloading icon, and Downloaded shows neither.
                switch (template.getDownloadState()) {
                    case None:
                        downloadFlag.setImageResource(ResourceIds.DrawableIds.vid_filter_item_flag_download);
                        downloadFlag.setVisibility(View.VISIBLE);
                        downloadingView.setVisibility(View.INVISIBLE);
                        downloadAnimation.cancel();
                        break;
                    case Ing:
                        downloadFlag.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                        downloadingView.startAnimation(downloadAnimation);
                        break;
                    case Downloaded:
                        downloadFlag.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.INVISIBLE);
                        downloadAnimation.cancel();
                        break;
                }
            }
            // Position 0 gets a fixed drawable. Other rows load template.getIcon() with Glide,
            // which also replaces any image still shown by a recycled view.
            if (position == 0) {
                coverView.setImageResource(ResourceIds.DrawableIds.vid_filter_item_none);
            } else {
                com.bumptech.glide.Glide.with(context).load(template.getIcon()).into(coverView);
            }

            if (template == selectedTemplate) {
                selectView.setVisibility(View.VISIBLE);
                titleView.setAlpha(1.0f);
            } else {
                selectView.setVisibility(View.INVISIBLE);
                titleView.setAlpha(0.6f);
            }

            // The mask covers a row that is selected or still downloading. With list [none, A, B],
            // A selected and B in Ing, rows 1 and 2 are both masked.
            if (template == selectedTemplate || template.getDownloadState() == VidTemplate.DownloadState.Ing) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
