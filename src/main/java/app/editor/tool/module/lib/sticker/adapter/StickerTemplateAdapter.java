/*
 * Keeps a list of VidTemplate rows and one selected template, draws each row as a plain ImageView
 * whose icon Glide loads, and passes taps to the listener. Selection is by object identity:
 * onBindViewHolder highlights a row only when it is the same instance as selected, which is why
 * updateTemplate carries the selection over to the replacing instance. setTemplates,
 * setSelectedTemplate and selectTemplate rebind every row, while updateTemplate rebinds only the
 * changed one.
 */
package app.editor.tool.module.lib.sticker.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of sticker (and subtitle, see TemplateAdapter) templates of the editor; a tap reports the template, the selected one is highlighted.
 */
public class StickerTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnTemplateClickListener {
        void onTemplateClick(VidTemplate template);
    }

    private List<VidTemplate> templates = new ArrayList<>();
    private VidTemplate selected;
    private EditorType editorType;
    private OnTemplateClickListener listener;

    public void setOnTemplateClickListener(OnTemplateClickListener listener) {
        this.listener = listener;
    }

    public void setEditorType(EditorType editorType) {
        this.editorType = editorType;
    }

    public void setTemplates(List<VidTemplate> templates) {
        // The caller's list itself is kept, so changes the caller makes to it show on screen only
        // after another notify; null becomes an empty list.
        this.templates = templates == null ? new ArrayList<>() : templates;
        notifyDataSetChanged();
    }

    public List<VidTemplate> getTemplates() {
        // Returns the live list, so edits to it change what the adapter shows.
        return templates;
    }

    public void setSelectedTemplate(VidTemplate template) {
        selected = template;
        notifyDataSetChanged();
    }

    /**
     * Replaces the entry with the same template id, e.g. after its download finished.
     */
    public void updateTemplate(VidTemplate template) {
        for (int i = 0; i < templates.size(); i++) {
            // Only the first entry with an equal id is replaced; when none matches, nothing
            // changes and no row is rebound.
            if (templates.get(i).getTtidLong() == template.getTtidLong()) {
                // selected is compared by identity, so without moving it to the new instance the
                // row would lose its highlight.
                if (templates.get(i) == selected) {
                    selected = template;
                }
                templates.set(i, template);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public int indexOfTemplate(VidTemplate template) {
        // List.indexOf matches by equals and answers -1 when the template is absent.
        return templates.indexOf(template);
    }

    /**
     * Selects the template with the given id; none when no entry matches.
     */
    public void selectTemplate(long templateId) {
        VidTemplate match = null;
        for (VidTemplate template : templates) {
            if (template.getTtidLong() == templateId) {
                match = template;
                break;
            }
        }
        // A null match clears the selection and still rebinds every row.
        setSelectedTemplate(match);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the ImageView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VidTemplate template = templates.get(position);
        ImageView view = (ImageView) holder.itemView;
        view.setContentDescription(template.getTitle());
        view.setBackgroundColor(template == selected ? Color.WHITE : Color.TRANSPARENT);
        if (!TextUtils.isEmpty(template.getIcon())) {
            // A null or empty icon skips the load.
            Glide.with(view).load(template.getIcon()).into(view);
        }
        view.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still gets the tap; with
            // none set, the tap is dropped.
            if (listener != null) {
                listener.onTemplateClick(template);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }
}
