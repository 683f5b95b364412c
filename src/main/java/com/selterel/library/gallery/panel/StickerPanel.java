/*
 * Shows sticker templates in tabbed pages, one page per group, each page a five-column grid, and
 * lets the user download, pick or clear a sticker. onViewCreated finds the views, puts a tab strip
 * into the title area and shows the loading state. setGroups then attaches the pager once, and
 * setTemplates supplies the group-to-templates map and switches to the content view or the
 * no-network view. Selection spans pages: the panel keeps the selected template and, in its
 * adapter field, the page adapter that last made a selection, so a new pick can remove the
 * highlight from the old page.
 */
package com.selterel.library.gallery.panel;

import android.content.Context;
import android.graphics.Rect;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.editor.gallery.base.R;
import app.panel.BasePanel;
import app.panel.PanelListener;
import app.network.NetworkUtils;
import app.utils.AspectRatioUtils;
import com.media.common.android.utils.image.ImageLoader;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.template.TemplatePackageList;
import com.dordeno.dorritro.wiget.PagerSlidingTabStrip;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.library.gallery.panel.download.TemplateDownloader;
import com.selterel.garvotia.module.tool.camera.record2.other.CustomGridLayoutManager;

import java.util.List;
import java.util.Map;

public class StickerPanel extends BasePanel {

    private static final String TAG = "StickerPanel";

    private View noNetworkView;
    private View loadingView;
    private ImageView loadingImage;
    private ViewPager viewPager;
    /**
     * The page adapter that holds the current selection; it is set in selectTemplate and cleared
     * when its page is destroyed, so it can be null while a sticker is still selected.
     */
    private StickerAdapter adapter;
    private PanelListener listener;

    /**
     * Set once by setGroups; its order determines the page order and the tab titles.
     */
    private List<TemplatePackageList.TemplateGroupListBean> groups;
    /**
     * Keyed by the same group beans as groups and looked up with containsKey, so its keys must be
     * equal to those beans.
     */
    private Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>> templatesByGroup;

    /**
     * The last picked template, possibly on another page; clearSelection unselects it first.
     */
    private VidTemplate selectedTemplate;

    private PagerSlidingTabStrip tabStrip;

    /**
     * Each of the three show methods leaves exactly one of the pager, the no-network view and the
     * loading view visible; the loading animation runs only in the loading state.
     */
    private void showLoading() {
        viewPager.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading);
        loadingImage.startAnimation(anim);
    }

    private void showNoNetwork() {
        viewPager.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    private void showContent() {
        viewPager.setVisibility(View.VISIBLE);
        noNetworkView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.panel_sticker;
    }

    @Override
    public void onClearClicked() {
        // Nothing is cleared unless a listener is set; when one is, the tracked page adapter drops
        // its selection and redraws.
        if (listener != null) {
            listener.onTemplateCleared();
            if (adapter != null) {
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View parent) {
        viewPager = parent.findViewById(R.id.view_pager);
        noNetworkView = parent.findViewById(R.id.image_no_network);
        loadingView = parent.findViewById(R.id.layout_loading);
        loadingImage = parent.findViewById(R.id.image_loading);
        // The tab strip is created only when a title view exists; without one, the pager has no
        // tabs.
        if (titleView != null) {
            tabStrip = (PagerSlidingTabStrip) LayoutInflater.from(context).inflate(R.layout.panel_tab_strip, titleView, false);
            titleView.setTitleView(tabStrip);
        }

        // The loading view stays visible until setTemplates is called.
        showLoading();
    }

    public void setGroups(List<TemplatePackageList.TemplateGroupListBean> groups) {
        // Only the first non-null list is accepted, and later calls are ignored, so groups cannot
        // be replaced; this must run after onViewCreated, which finds the pager.
        if (groups != null && this.groups == null) {
            this.groups = groups;
            viewPager.setAdapter(pagerAdapter);
            if (tabStrip != null) {
                tabStrip.setViewPager(viewPager);
            }
        }
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    public void setTemplates(Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>> templates) {
        this.templatesByGroup = templates;
        // A null or empty map is treated as a failed load and shows the no-network view.
        if (templates == null || templates.size() == 0 ) {
            showNoNetwork();
        } else {
            showContent();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            RecyclerView recyclerView = (RecyclerView) object;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // If the destroyed page's adapter holds the selection, the panel drops its reference,
            // so selectTemplate does not redraw a page that has been removed.
            if (StickerPanel.this.adapter == adapter) {
                StickerPanel.this.adapter = null;
            }
            container.removeView(recyclerView);
        }

        @Override
        public int getCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page object is the view itself, so an identity check is enough.
            return view == o;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            TemplatePackageList.TemplateGroupListBean group = groups.get(position);
            // Groups marked as new get the shared "new" label instead of their own title.
            if (group.isNew()) {
                return context.getResources().getString(R.string.str_new);
            }
            return group.getTitle();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            //create the page's recycler view
            TemplatePackageList.TemplateGroupListBean group = groups.get(position);
            // A page becomes a grid only if the map already holds this group when the pager builds
            // the page; otherwise a bare TextView is returned and is not added to the container.
            if (templatesByGroup != null && templatesByGroup.containsKey(group)) {
                RecyclerView recyclerView = new RecyclerView(context);
                recyclerView.setLayoutManager(new CustomGridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false));
                recyclerView.addItemDecoration(new StickerSpacingDecoration(context));
                // Each page gets its own StickerAdapter; the panel tracks only the one holding the
                // selection.
                StickerAdapter adapter = new StickerAdapter();
                recyclerView.setAdapter(adapter);
                adapter.setTemplates(templatesByGroup.get(group));
                container.addView(recyclerView);
                return recyclerView;
            }
            return new TextView(context);
        }
    };

    /**
     * Binds one group's templates in a page grid and handles taps on them; selection is
     * coordinated across pages through the panel's selectedTemplate and adapter fields.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<VidTemplate> templates;

        /**
         * Unselects the panel-wide selected template, which may be on another page, then every
         * template on this page; the early return skips only the loop, so the cross-page step runs
         * even for an empty page.
         */
        private void clearSelection() {
            if (selectedTemplate != null) {
                selectedTemplate.setSelected(false);
            }
            if (AspectRatioUtils.isEmpty(templates)) {
                return;
            }
            for (VidTemplate template : templates) {
                template.setSelected(false);
            }
        }

        private void setTemplates(List<VidTemplate> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }

        /**
         * Shows and animates the downloading view, or hides it and clears its animation, so a
         * recycled holder does not keep spinning.
         */
        private void updateLoading(StickerViewHolder holder, boolean isLoading) {
            holder.downloadingView.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
            if (isLoading) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading);
                holder.downloadingView.startAnimation(anim);
            } else {
                holder.downloadingView.clearAnimation();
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
            StickerViewHolder viewHolder = (StickerViewHolder) holder;
            VidTemplate template = templates.get(position);

            // A cached template shows no flag or spinner; one that needs download shows the flag;
            // any other template is shown as downloading.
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
            // A URL ending in .webp goes to loadWebp, and anything else, including an empty icon,
            // goes to loadImage with the default image; for example, "a.png" takes the first
            // branch and "b.webp" the second.
            if (TextUtils.isEmpty(template.getIcon()) || !template.getIcon().endsWith(".webp")) {
                ImageLoader.loadImage(viewHolder.coverImage, template.getIcon(), R.drawable.panel_sticker_editor_filter_default_image_n);
            } else {
                ImageLoader.loadWebp(viewHolder.coverImage, template.getIcon());
            }
            // Selection is shown through the item view's selected state rather than through a
            // separate view.
            viewHolder.itemView.setSelected(template.isSelected());
            viewHolder.itemView.setTag(template);
            viewHolder.itemView.setOnClickListener(clickListener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panel_sticker, parent, false);
            return new StickerViewHolder(itemView);
        }

        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                final VidTemplate template = (VidTemplate) tag;
                // A template that needs download is downloaded when online and then selected on
                // success; a cached one is selected at once; a template in neither state is
                // ignored on tap.
                if (template.isNeedDownload()) {
                    if (!NetworkUtils.isConnected(context)) {
                        ToastUtils.show(context, context.getResources().getString(R.string.str_no_network_tips), Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
                        return;
                    }

                    // On success, the downloaded template is selected immediately; on failure, its
                    // state returns to None and the page redraws.
                    TemplateDownloader downloader = new TemplateDownloader(template, new TemplateDownloader.OnTemplateDownloadListener() {
                        @Override
                        public void onDownloadComplete(VidTemplate template, String filePath) {
                            StickerAdapter.this.selectTemplate(template);
                        }

                        @Override
                        public void onDownloadFailed(VidTemplate template, int errCode, String errMsg) {
                            template.setDownloadState(VidTemplate.DownloadState.None);
                            notifyDataSetChanged();
                        }
                    });
                    // The state is set to Ing before the redraw, so the rebind reflects the
                    // download that has just started.
                    template.setDownloadState(VidTemplate.DownloadState.Ing);
                    downloader.download();
                    notifyDataSetChanged();
                } else if (template.isCached()) {
                    selectTemplate(template);
                }
            }
        };

        // the selection spans pages, so the previously active adapter is refreshed too
        private void selectTemplate(VidTemplate template) {
            // The old choice is cleared first, including the one held in selectedTemplate on
            // another page.
            clearSelection();
            template.setSelected(true);
            notifyDataSetChanged();
            // At this point, adapter still points to the page of the previous selection, so that
            // page is redrawn without its highlight; this has to happen before the reassignment
            // below.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (null != listener) {
                listener.onTemplateSelected(template);
            }
            // These are recorded last, so the next selection can find and clear this template and
            // its page.
            selectedTemplate = template;
            adapter = this;
        }

    }

    /**
     * Holds the item_panel_sticker views used for the cover, the download flag and the downloading
     * spinner.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public View downloadingView;
        public ImageView coverImage;
        public View downloadFlag;

        private StickerViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.image_cover);
            downloadFlag = itemView.findViewById(R.id.image_download_flag);
            downloadingView = itemView.findViewById(R.id.image_downloading);
        }
    }

    /**
     * Adds spacing for the five-column grid: the outer columns get the side edge on their outer
     * side, the first row gets the top edge, and the row at maxRow gets extra space below it.
     */
    public static class StickerSpacingDecoration extends RecyclerView.ItemDecoration {

        private int topEdge;
        private int verticalSpacing;
        private int horizontalSpacing;
        private int sideEdge;
        private int bottomEdge;
        /**
         * The index of the row that gets the extra bottom space; with the default of 100, only
         * positions 500 to 504 get it until setItemCount is called.
         */
        private int maxRow = 100;

        public void setItemCount(int itemCount) {
            // The zero-based index of the last row; for example, 12 items give (12-1)/5 = 2, so
            // rows 0 to 2 exist and row 2 is last.
            maxRow = (itemCount - 1) / 5;
        }

        private StickerSpacingDecoration(Context context) {
            // Pixel sizes are computed once from dp values, and the int casts truncate the float
            // results.
            topEdge = AspectRatioUtils.dpToPx(context, 15);
            verticalSpacing = (int) AspectRatioUtils.dpToPxFloat(context, 7.5f);
            sideEdge = (int) AspectRatioUtils.dpToPxFloat(context, 13f);
            horizontalSpacing = (int) AspectRatioUtils.dpToPxFloat(context, 10.5f);
            bottomEdge = (int) AspectRatioUtils.dpToPxFloat(context, 50f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // five columns: the outer columns get the side edge on their outer side
            if (parent.getChildAdapterPosition(view) % 5 == 0) {
                outRect.left = sideEdge;
                outRect.right = horizontalSpacing;
            } else if (parent.getChildAdapterPosition(view) % 5 == 4) {
                outRect.left = horizontalSpacing;
                outRect.right = sideEdge;
            } else {
                outRect.left = outRect.right = horizontalSpacing;
            }

            // Every item first gets vertical spacing above and below; the first and last rows then
            // override one side.
            outRect.top = outRect.bottom = verticalSpacing;

            // The row is position / 5, so position 7 is in row 1 and column 7 % 5 = 2, a middle
            // column. The first-row branch takes precedence, so with five items or fewer maxRow is
            // 0 and no extra bottom space is added.
            if (parent.getChildAdapterPosition(view) / 5 == 0) {
                outRect.top = topEdge;
            } else if ((parent.getChildAdapterPosition(view) / 5 == maxRow)) {
                // The last row gets the top edge plus the bottom edge below it, leaving room at
                // the end of the grid.
                outRect.bottom = topEdge + bottomEdge;
            }
        }
    }

}
