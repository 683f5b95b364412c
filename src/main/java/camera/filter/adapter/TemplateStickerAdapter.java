/*
 * RecyclerView adapter for a list of sticker templates. setTemplates loads the list, each view
 * holder binds its template's thumbnail, download state and selection mark, and row clicks go to
 * the StickerClickListener. Selection is held as one template reference. setSelectedTemplate and
 * selectTemplateById redraw only the affected rows, and refreshTemplateItem redraws one row after
 * a template's state changes.
 */
package camera.filter.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.video.module.tool.camera.record.CameraResources;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.ArrayList;
import java.util.List;

public class TemplateStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface StickerClickListener {
        void onTemplateClick(VidTemplate template);
    }

    private List<VidTemplate> templates = new ArrayList<>();
    private StickerClickListener listener;

    public List<VidTemplate> getTemplates() {
        return templates;
    }

    /**
     * Uses List.indexOf, so matching is by equals, and the result is -1 when the template is
     * absent.
     */
    public int indexOfTemplate(VidTemplate templateInfo) {
        return templates.indexOf(templateInfo);
    }

    public void setListener(StickerClickListener listener) {
        this.listener = listener;
    }

    private VidTemplate selectedTemplate;

    public VidTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    public void setSelectedTemplate(VidTemplate type) {
        // Indexes are looked up before and after the swap, so both the row losing the mark and the
        // row gaining it are redrawn; a template not in the list gives -1.
        int oldIndex = templates.indexOf(selectedTemplate);
        this.selectedTemplate = type;
        int newIndex = templates.indexOf(type);
        notifyItemChanged(oldIndex);
        notifyItemChanged(newIndex);
    }

    public void selectTemplateById(long ttid) {
        // A ttid of 0 clears the selection. Otherwise the first template with that ttid is
        // selected, and no match leaves the current selection as it was.
        if (ttid == 0) {
            setSelectedTemplate(null);
            return;
        }
        for (VidTemplate item : this.templates) {
            if (item.getTtidLong() == ttid) {
                setSelectedTemplate(item);
                break;
            }
        }
    }

    /**
     * Matches by reference, not equals, and redraws only the first hit; an unknown template
     * changes nothing.
     */
    public void refreshTemplateItem(VidTemplate templateInfoData) {
        for (int i = 0; i < templates.size(); i++) {
            if (templateInfoData == templates.get(i)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((StickerViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(CameraResources.LayoutIds.vid_camera_sticker_adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public void setTemplates(List<VidTemplate> templateInfoList) {
        // A null or empty list keeps the current templates but still refreshes every row.
        // Otherwise the template whose file path ends with the fixed name below is removed (the
        // last such one if several match), and the caller's list itself becomes the adapter's
        // list.
        if (templateInfoList != null
                && templateInfoList.size() > 0) {

            VidTemplate noneTemplateInfo = null;
            for (VidTemplate template : templateInfoList) {
                if (!TextUtils.isEmpty(template.getFilePath())
                        && template.getFilePath()
                        .endsWith("0x0100500000000000.xyt")) {
                    noneTemplateInfo = template;
                }
            }
            if (noneTemplateInfo != null) {
                templateInfoList.remove(noneTemplateInfo);
            }

            this.templates = templateInfoList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView flagView;
        public ImageView progressView;
        public ImageView selectedMark;

        /**
         * Template set by the latest bind; the click listener reads it, so a click reports
         * whatever bind set.
         */
        public VidTemplate template;
        /**
         * Template bound before the current bind, used to skip reloading the thumbnail when a row
         * is rebound to the same template.
         */
        public VidTemplate previousTemplate;

        public Animation downloadingAnimation;

        public StickerViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(CameraResources.ResIds.vliv);
            flagView = itemView.findViewById(CameraResources.ResIds.iv_flag);
            progressView = itemView.findViewById(CameraResources.ResIds.iv_progress);
            selectedMark = itemView.findViewById(CameraResources.ResIds.iv_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTemplateClick(template);
                    }
                }
            });

            // One animation per holder, started and cancelled by updateDownloadState.
            downloadingAnimation = AnimationUtils.loadAnimation(itemView.getContext(), CameraResources.AnimRes.downloading);
        }

        /**
         * Only .webp paths are loaded; an empty or other path shows the default filter image.
         */
        private void loadThumbnail(ImageView iv, String strPath) {
            if (!TextUtils.isEmpty(strPath) && strPath.endsWith(".webp")) {
                ImageLoader.loadSimple(iv, strPath);
            } else {
                ImageLoader.loadSimple(iv, CameraResources.DrawableIds.module_tool_sticker_editor_filter_default_image_n);
            }
        }

        /**
         * None shows the download flag and hides the spinner. Ing hides the flag, dims the
         * thumbnail to half alpha and spins the progress icon. Downloaded restores full alpha and
         * hides both; any other state leaves the views unchanged.
         */
        private void updateDownloadState() {
            if (template.getDownloadState() == VidTemplate.DownloadState.None) {
                flagView.setImageResource(CameraResources.DrawableIds.vid_sticker_item_flag_download);
                flagView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                downloadingAnimation.cancel();
            } else if (template.getDownloadState() == VidTemplate.DownloadState.Ing) {
                flagView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                thumbnail.setAlpha(0.5f);
                progressView.startAnimation(downloadingAnimation);
            } else if (template.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                progressView.setVisibility(View.INVISIBLE);
                flagView.setVisibility(View.INVISIBLE);
                thumbnail.setAlpha(1f);
                downloadingAnimation.cancel();
            }
        }

        /**
         * A new template reloads the visuals: inner templates get a placeholder colour only when
         * they are test files, and others load their thumbnail and download state. Rebinding the
         * same template, as after refreshTemplateItem, refreshes only the download state, so the
         * image is not reloaded.
         */
        public void bind(int position) {
            previousTemplate = template;
            template = getTemplates().get(position);
            // A null entry stops here, leaving the previous images and selection mark in place.
            if (template == null) {
                return;
            }
            if (previousTemplate != template) {
                if (template.getSource() == VidTemplate.Source.Inner) {
                    if (this.template.isTestFile()) {
                        thumbnail.setImageResource(CameraResources.DrawableIds.color_332b223d);
                    }
                } else {
                    loadThumbnail(thumbnail, template.getIcon());
                    updateDownloadState();
                }
            } else {
                updateDownloadState();
            }
            // The mark follows a reference comparison with the adapter's selected template.
            if (template == getSelectedTemplate()) {
                selectedMark.setVisibility(View.VISIBLE);
            } else {
                selectedMark.setVisibility(View.INVISIBLE);
            }
        }
    }
}
