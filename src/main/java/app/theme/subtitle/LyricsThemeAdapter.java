/*
 * Lists lyrics-theme templates in a RecyclerView. Position 0 is bound by ThemeNoneViewHolder and
 * every other position by ThemeViewHolder. setTemplates and setSelectedTemplate swap the shared
 * list or the selection and rebind all rows, while notifyTemplateChanged rebinds only the rows
 * holding one instance. Both holders read templates and selectedTemplate when bound and hand their
 * last bound template to the OnTemplateClickListener: the none row from a raw touch handler, the
 * others from a click.
 */
package app.theme.subtitle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class LyricsThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnTemplateClickListener listener;
    /**
     * Starts empty. setTemplates swaps in the caller's list by reference, and getTemplates hands
     * back that same list.
     */
    private List<VidTemplate> templates = new ArrayList<>();
    /**
     * Held by reference, and bind marks a row as selected only when its entry is this exact
     * instance.
     */
    private VidTemplate selectedTemplate;

    public LyricsThemeAdapter(Context context, OnTemplateClickListener listener) {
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
     * Matches by equals through List.indexOf and returns -1 when the template is absent, while
     * notifyTemplateChanged matches by reference.
     */
    public int indexOfTemplate(VidTemplate template) {
        return templates.indexOf(template);
    }

    public VidTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    /**
     * The old selection is kept even if the new list lacks it, and the call to setSelectedTemplate
     * supplies the full rebind.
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
     * With list [none, A, B], passing B rebinds index 2 only; an instance not in the list rebinds
     * nothing.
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
        // The casts hold because onCreateViewHolder picks the holder class from the same
        // getItemViewType value.
        if (getItemViewType(position) == 0) {
            ((ThemeNoneViewHolder) holder).bind(position);
        } else {
            ((ThemeViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ThemeNoneViewHolder(LayoutInflater.from(context)
                    .inflate(ResourceIds.LayoutIds.editor_lyrics_theme_item_none, parent, false));
        } else {
            return new ThemeViewHolder(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.editor_lyrics_theme_item, parent, false));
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

    public class ThemeNoneViewHolder extends RecyclerView.ViewHolder {

        public int position;
        /**
         * Set by bind and read by the touch handler on ACTION_UP.
         */
        public VidTemplate template;
        public TextView titleView;
        public ImageView coverView;

        public ThemeNoneViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIds.ViewIds.tv_name);
            coverView = itemView.findViewById(ResourceIds.ViewIds.iv_cover);
            // Handles raw touches instead of a click so the cover can switch to the pressed
            // drawable while the finger is down.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        // Returning true on ACTION_DOWN claims the gesture, which the view needs
                        // in order to receive the later MOVE, UP and CANCEL events.
                        case MotionEvent.ACTION_DOWN:
                            coverView.setImageResource(ResourceIds.DrawableIds.lorlavia_theme_none_h);
                            return true;
                        // A cancelled gesture restores the normal drawable and then falls into the
                        // MOVE case, so it is consumed without reporting a tap.
                        case MotionEvent.ACTION_CANCEL:
                            coverView.setImageResource(ResourceIds.DrawableIds.lorlavia_theme_none_n);
                            // falls through
                        case MotionEvent.ACTION_MOVE:
                            return true;
                        // Any ACTION_UP restores the normal drawable and reports the none
                        // template, even if the finger moved before lifting.
                        case MotionEvent.ACTION_UP:
                            coverView.setImageResource(ResourceIds.DrawableIds.lorlavia_theme_none_n);
                            if (listener != null) {
                                listener.onTemplateClick(template);
                            }
                            return true;
                        default:
                            break;
                    }
                    // Actions not listed above are left unconsumed.
                    return false;
                }
            });
        }

        public void bind(int position) {
            this.position = position;
            template = templates.get(position);

            // A null entry returns early, leaving the row as its previous bind left it.
            if (template == null) {
                return;
            }

            // The title is set only for built-in entries; otherwise the text from the layout or an
            // earlier bind stays.
            if (template.getSource() == VidTemplate.Source.Inner) {
                titleView.setText(template.getTitle());
            }

            // The none row has no check view, so selection shows only as full title opacity,
            // against 0.6 for other rows.
            if (template == selectedTemplate) {
                titleView.setAlpha(1.0f);
            } else {
                titleView.setAlpha(0.6f);
            }
        }
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public VidTemplate template;
        public TextView titleView;
        public ImageView coverView;
        public ImageView downloadFlag;
        public ImageView downloadingView;
        public ImageView selectView;
        public View maskView;
        public Animation downloadAnimation;

        public ThemeViewHolder(View itemView) {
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
                    // Passes the template from the latest bind; it is still null if the row is
                    // tapped before any bind.
                    if (listener != null) {
                        listener.onTemplateClick(template);
                    }
                }
            });
            // Loaded once per holder; bind starts it while a download runs and cancels it in the
            // other states.
            downloadAnimation = AnimationUtils.loadAnimation(itemView.getContext(), ResourceIds.AnimIds.downloading);
        }

        public void bind(int position) {
            this.position = position;
            template = templates.get(position);

            if (template == null) {
                return;
            }

            // Built-in themes skip downloading, so both indicators are hidden and the spin is
            // stopped.
            if (template.getSource() == VidTemplate.Source.Inner) {
                titleView.setText(template.getTitle());
                downloadFlag.setVisibility(View.INVISIBLE);
                downloadingView.setVisibility(View.INVISIBLE);
                downloadAnimation.cancel();
            } else {
                titleView.setText(template.getTitle());
                // For downloadable themes, None shows the download flag, Ing shows the spinning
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
            // Needs no position check, since position 0 is never bound here. Glide replaces any
            // image that a recycled view still shows.
            com.bumptech.glide.Glide.with(context).load(template.getIcon()).into(coverView);

            // The selected row shows the check view at full opacity, and other rows hide it and
            // dim the title to 0.6.
            if (template == selectedTemplate) {
                selectView.setVisibility(View.VISIBLE);
                titleView.setAlpha(1.0f);
            } else {
                selectView.setVisibility(View.INVISIBLE);
                titleView.setAlpha(0.6f);
            }

            // The mask covers a row that is selected or still downloading. With A selected and B
            // in Ing, both rows are masked.
            if (template == selectedTemplate || template.getDownloadState() == VidTemplate.DownloadState.Ing) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
