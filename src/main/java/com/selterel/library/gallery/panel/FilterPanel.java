/*
 * Shows a single horizontal row of filter templates and lets the user download one or pick one.
 * The panel creates its FilterAdapter in onViewCreated, so setTemplates must be called after that.
 * The adapter's bind step turns each template's cached, download and selected flags into the
 * item's flag, spinner, mask and highlight. A tap either starts a TemplateDownloader, which
 * redraws the row when it finishes, or makes the template the only selected entry and reports it
 * to the PanelListener. Selection state is stored on the VidTemplate objects in the list passed
 * in, so that list is changed in place.
 */
package com.selterel.library.gallery.panel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.editor.gallery.base.R;
import app.panel.BasePanel;
import app.panel.PanelListener;
import app.network.NetworkUtils;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.library.gallery.panel.download.TemplateDownloader;
import com.selterel.garvotia.module.tool.camera.record2.other.CustomGridLayoutManager;
import com.selterel.library.gallery.view.FilterCircleImageView;

import java.util.List;

public class FilterPanel extends BasePanel {

    /**
     * Created in onViewCreated and null before that, so calling setTemplates earlier would throw a
     * NullPointerException.
     */
    private FilterAdapter adapter;
    /**
     * Receives onTemplateSelected; it may stay null, and both places that call it check for null
     * first.
     */
    private PanelListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.panel_filter;
    }

    @Override
    public void onViewCreated(View parent) {

        // titleView comes from BasePanel and may be absent; when it exists, its clear control is
        // hidden for this panel.
        if (titleView != null) {
            titleView.setImageClearVisibility(false);
        }

        RecyclerView rvTab = parent.findViewById(R.id.recycler_view);
        // A span count of 1 with horizontal orientation produces one scrolling row of filters.
        rvTab.setLayoutManager(new CustomGridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
        adapter = new FilterAdapter();
        rvTab.setAdapter(adapter);
    }

    public void setTemplates(List<VidTemplate> templates) {
        // Replaces the whole list and redraws every item; the list reference is stored as given,
        // so later flag changes on its templates appear on the next bind.
        adapter.setTemplates(templates);
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Null until setTemplates is called; getItemCount reports 0 in that case.
         */
        private List<VidTemplate> templates;

        /**
         * Unselects every template in the current list, so only one stays selected after a tap;
         * does nothing when no list has been set.
         */
        private void clearSelection() {
            if (null != templates) {
                for (VidTemplate template : templates) {
                    template.setSelected(false);
                }
            }
        }

        private void setTemplates(List<VidTemplate> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }

        /**
         * Shows the spinner and starts a freshly loaded loading animation, or hides it and cancels
         * any running animation; both branches are needed because a recycled holder may still
         * carry the animation from an earlier item.
         */
        private void updateLoading(FilterViewHolder holder, boolean isLoading) {
            holder.downloadingImage.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
            if (isLoading) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading);
                holder.downloadingImage.startAnimation(anim);
            } else {
                if (holder.downloadingImage.getAnimation() != null) {
                    holder.downloadingImage.getAnimation().cancel();
                }

            }
        }

        @Override
        public int getItemCount() {
            if (null == templates) {
                return 0;
            }

            return templates.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FilterViewHolder viewHolder = (FilterViewHolder) holder;
            VidTemplate template = templates.get(position);
            viewHolder.nameText.setText(template.getTitle());

            // There are three display states: a cached template shows neither flag nor spinner; an
            // uncached one that needs download shows the download flag; an uncached one that does
            // not need download is shown with the spinner.
            if (template.isCached()) {
                viewHolder.downloadFlag.setVisibility(View.INVISIBLE);
                updateLoading(viewHolder, false);
            } else {
                if (template.isNeedDownload()) {
                    viewHolder.downloadFlag.setVisibility(View.VISIBLE);
                    updateLoading(viewHolder, false);
                } else {
                    viewHolder.downloadFlag.setVisibility(View.INVISIBLE);
                    updateLoading(viewHolder, true);
                }
            }
            // An empty icon URL falls back to the bundled placeholder; otherwise Glide loads the
            // URL into the cover.
            if (TextUtils.isEmpty(template.getIcon())) {
                viewHolder.coverImage.setImageResource(R.drawable.panel_filter_none);
            } else {
                Glide.with(context)
                        .load(template.getIcon())
                        .into(viewHolder.coverImage);
            }
            // When the template has its own thumbnail, the template service renders a bitmap at
            // the cover's current width and height, and a non-null result is set on the cover.
            if (template.isHasThumbnailInXyt()) {
                Bitmap bitmap = ModuleServiceMgr.getService(ITemplateService2.class).
                        getTemplateThumbnail(
                                template, viewHolder.coverImage.getWidth(), viewHolder.coverImage.getHeight());
                if (null != bitmap) {
                    viewHolder.coverImage.setImageBitmap(bitmap);
                }
            }
            // cover is masked while downloading or when selected
            viewHolder.coverImage.setMask(template.getDownloadState() == VidTemplate.DownloadState.Ing || template.isSelected());

            // The listener is called whenever a selected item is bound, not only on taps, so each
            // notifyDataSetChanged that rebinds that item repeats onTemplateSelected.
            if (template.isSelected()) {
                viewHolder.selectImage.setVisibility(View.VISIBLE);
                viewHolder.nameText.setAlpha(1f);
                if (null != listener) {
                    listener.onTemplateSelected(template);
                }
            } else {
                viewHolder.selectImage.setVisibility(View.INVISIBLE);
                viewHolder.nameText.setAlpha(0.6f);
            }

            // The tag passes the template to the shared click listener, which reads it back
            // instead of using a position.
            viewHolder.itemView.setTag(template);
            viewHolder.itemView.setOnClickListener(clickListener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panel_filter, parent, false);
            return new FilterViewHolder(itemView);
        }

        /**
         * One listener instance serves every row and acts on whichever template is tagged on the
         * tapped view.
         */
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                final VidTemplate template = (VidTemplate) tag;
                // With no connection, a toast is shown and the template's state is left unchanged.
                if (template.isNeedDownload()) {
                    if (!NetworkUtils.isConnected(context)) {
                        ToastUtils.show(context, context.getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                        return;
                    }

                    // Both callbacks redraw the list; on failure the state is first reset to None,
                    // so the cover mask, which depends on DownloadState.Ing, is removed.
                    TemplateDownloader downloader = new TemplateDownloader(template, new TemplateDownloader.OnTemplateDownloadListener() {
                        @Override
                        public void onDownloadComplete(VidTemplate template, String filePath) {
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onDownloadFailed(VidTemplate template, int errCode, String errMsg) {
                            template.setDownloadState(VidTemplate.DownloadState.None);
                            notifyDataSetChanged();
                        }
                    });
                    // The state is set to Ing before the redraw, so the rebind masks the cover at
                    // once while the download runs.
                    template.setDownloadState(VidTemplate.DownloadState.Ing);
                    downloader.download();
                    notifyDataSetChanged();
                } else {
                    // A filter that is still downloading cannot be selected yet.
                    if (!template.isCached()) {
                        return;
                    }
                    // Clearing first ensures a single selected template; the redraw then moves the
                    // highlight and the mask to the new choice.
                    clearSelection();
                    template.setSelected(true);
                    notifyDataSetChanged();
                    if (null != listener) {
                        listener.onTemplateSelected(template);
                    }
                }
            }
        };

    }

    /**
     * Holds the views of item_panel_filter; its fields are public so the adapter can set them
     * directly on bind.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public FilterCircleImageView coverImage;
        public ImageView downloadFlag;
        public ImageView downloadingImage;
        public ImageView selectImage;
        public TextView nameText;

        private FilterViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.image_cover);
            downloadFlag = itemView.findViewById(R.id.image_download_flag);
            downloadingImage = itemView.findViewById(R.id.image_downloading);
            selectImage = itemView.findViewById(R.id.image_select);
            nameText = itemView.findViewById(R.id.text_name);
        }
    }

}
