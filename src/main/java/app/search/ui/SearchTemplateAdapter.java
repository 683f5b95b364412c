/*
 * Shows search materials in a RecyclerView, with an optional header row first and an optional
 * footer row last. getItemCount and getItemViewType map adapter positions to those rows, and
 * onCreateViewHolder inflates the layout for each row type. onBindViewHolder subtracts the header
 * offset to index materials, loads the cover and wires clicks to the listener. The header and
 * footer flags and the list are read on every call, so after changing any of them the caller must
 * notify the adapter.
 */
package app.search.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.core.base.context.AppContext;
import app.device3.DeviceClassUtil;
import app.image.ImageLoader;
import app.image.ImageLoaderOptions;
import app.search.config.R;
import app.utils.DensityUtils;
import app.system.util.ScreenUtils;

import com.selterel.garvotia.module.service.search.MaterialRecordsBean;

import java.util.ArrayList;
import java.util.List;

public class SearchTemplateAdapter extends Adapter<ViewHolder> {

    /**
     * Cover width divided by height. With a 1080 px screen at density 3, ITEM_WIDTH is (1080 - 96)
     * / 2 = 492 and cover height is 492 / 0.6956 ≈ 707 px.
     */
    public static final float ITEM_RATIO = 0.6956F;
    /**
     * Read once when the class loads: screen width minus 32dp, split between two columns.
     */
    public static final float ITEM_WIDTH = (ScreenUtils.getScreenWidth(AppContext.getContext()) - DensityUtils
            .dp2px(AppContext.getContext(), 32.0F)) / 2;

    /**
     * Instance constants that getItemViewType returns and that onCreateViewHolder and the span
     * lookup match against.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * setMaterials stores the caller's list itself, so later changes to it show here.
     */
    private List<MaterialRecordsBean> materials;
    /**
     * Null until setMaterialClickListener is called.
     */
    private OnItemClickListener materialClickListener;
    /**
     * Both are false by default, which gives plain material rows with no header or footer.
     */
    private boolean showHeader;
    private boolean showFooter;
    private boolean loadMoreEnabled;

    public SearchTemplateAdapter() {
        // Starts with an empty list so addMaterials and clearMaterials work before setMaterials is
        // called.
        materials = new ArrayList<>();
    }

    /**
     * Assumes setMaterialClickListener was called before any item can be clicked.
     */
    private void onMaterialClicked(MaterialRecordsBean materialBean, View view) {
        materialClickListener.onMaterialClick(materialBean);
    }

    public void addMaterials(List<MaterialRecordsBean> materialList) {
        // Appends to whatever list is held now, including one given to setMaterials; a null
        // argument throws from addAll.
        materials.addAll(materialList);
        // A full refresh, since the header and footer rows can appear or vanish as the list
        // becomes empty or non-empty.
        notifyDataSetChanged();
    }

    public void clearMaterials() {
        // Empties the held list in place, so a list given to setMaterials is emptied as well.
        materials.clear();
        notifyDataSetChanged();
    }

    /**
     * An empty or null list gives 0 rows, so header and footer vanish with the data. With 10
     * materials and both shown the count is 12.
     */
    @Override
    public int getItemCount() {
        if (showFooter && showHeader) {
            return materials == null || materials.isEmpty() ? 0 : materials.size() + 2;
        } else if (showFooter || showHeader) {
            return materials == null || materials.isEmpty() ? 0 : materials.size() + 1;
        } else {
            return materials == null || materials.isEmpty() ? 0 : materials.size();
        }
    }

    /**
     * Header at 0, items after it, footer last. With header and footer and 10 items: header 0,
     * items 1 to 10, footer 11; footer only: items 0 to 9, footer 10.
     */
    @Override
    public int getItemViewType(int position) {
        // With only a header, 10 items map to header 0 and items 1 to 10 with no footer; with
        // neither flag set, every position is an item.
        if (showHeader && position == 0) {
            return TYPE_HEADER;
        } else if (showHeader && showFooter && position == materials.size() + 1) {
            return TYPE_FOOTER;
        } else if (!showHeader && showFooter && position == materials.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Takes an index into materials, not an adapter position; out of range returns null.
     */
    public MaterialRecordsBean getMaterial(int position) {
        return position >= 0 && position < materials.size() ? materials.get(position) : null;
    }

    public List<MaterialRecordsBean> getMaterials() {
        // Returns the held list itself, not a copy; any edit to it needs a notify call before it
        // shows.
        return materials;
    }

    /**
     * These setters do not refresh the list; call notifyDataSetChanged() after changing them.
     */
    public void setMaterials(List<MaterialRecordsBean> materials) {
        this.materials = materials;
    }

    public void setMaterialClickListener(OnItemClickListener materialClickListener) {
        this.materialClickListener = materialClickListener;
    }

    public void setShowHeadView(boolean show) {
        this.showHeader = show;
    }

    public void setShowFooter(boolean show) {
        this.showFooter = show;
    }

    /**
     * Whether the list may ask for its next page when scrolled to the end. This adapter has no
     * loading row, so the value is only kept for the caller.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Only under a GridLayoutManager: the footer spans the whole row, header and items take one
     * span each.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager, no span sizes are set.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, the header takes one span, so the first material
                    // sits beside it, while the footer fills its own row.
                    return getItemViewType(position) == TYPE_FOOTER
                            ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder == null) return;
        if (holder instanceof EffectViewHolder) {
            // Shift the adapter position back by one so it indexes materials when a header
            // occupies row 0.
            if (showHeader) {
                position--;
            }
            EffectViewHolder materialViewHolder = (EffectViewHolder) holder;
            // With a header shown, adapter position 5 reads materials index 4.
            final MaterialRecordsBean materialBean = materials.get(position);
            // The same colour serves as both placeholder and error, so a failed cover looks like
            // one that is still loading.
            ImageLoaderOptions imageOptions = ImageLoaderOptions.create()
                    .setError(R.color.color_1b202b)
                    .setPlaceholder(R.color.color_1b202b);

            // DeviceClassUtil.isLowYearClass picks which ImageLoader call loads the cover; both
            // calls take the same view, url and options.
            if (DeviceClassUtil.isLowYearClass()) {
                ImageLoader.loadWithOptions(materialViewHolder.coverImage, materialBean.getIcon(),
                        imageOptions);
            } else {
                ImageLoader.loadWithOptionsSimple(materialViewHolder.coverImage,
                        materialBean.getIcon(), imageOptions);
            }

            materialViewHolder.nameText.setText(materialBean.getTitle());
            // Set on every bind so a recycled holder calls back with the material it now shows.
            materialViewHolder.itemRoot.setOnClickListener((v) -> {
                onMaterialClicked(materialBean, v);
            });
        } else if (holder instanceof FooterViewHolder) {
            // A footer row only exists while showFooter is true, so it shows the no-more view and
            // hides loading.
            if (showFooter) {
                // Both views are set on every bind, so a recycled footer does not keep an earlier
                // visibility state.
                FooterViewHolder.getLoadingView((FooterViewHolder) holder).setVisibility(View.GONE);
                FooterViewHolder.getNoMoreView((FooterViewHolder) holder).setVisibility(View.VISIBLE);
            } else {
                //不显示尾部View
                FooterViewHolder.getLoadingView((FooterViewHolder) holder).setVisibility(View.GONE);
                FooterViewHolder.getNoMoreView((FooterViewHolder) holder).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null for any view type other than the three above.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but with attachToRoot false, because
        // RecyclerView attaches the view itself.
        if (viewType == TYPE_HEADER) {
            return new HeadViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_list_headview, parent, false));
        } else if (viewType == TYPE_ITEM) {
            return new EffectViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_effect_item2, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_list_footer, parent, false));
        }
        return null;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only the base behaviour runs here; the span lookup set on attach stays on the layout
        // manager.
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Clears the cover image when a holder is recycled so an earlier load does not appear in the
     * reused view; errors from clearing are ignored.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof EffectViewHolder) {
            try {
                ImageLoader.clear(((EffectViewHolder) holder).coverImage);
            } catch (Exception ignored) {
                //ignored
            }
        }
    }

    /**
     * Receives the material bound to the row that was tapped.
     */
    public interface OnItemClickListener {

        void onMaterialClick(MaterialRecordsBean materialBean);
    }

    /**
     * Inner, non-static holder for a material row, in which the whole item view is the click
     * target.
     */
    public class EffectViewHolder extends ViewHolder {

        public View itemRoot;
        public ImageView coverImage;
        public TextView nameText;

        public EffectViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            // These ids must exist in search_result_effect_item2; a missing cover view makes the
            // layout-params line below throw.
            coverImage = itemView.findViewById(R.id.rl_covers);
            nameText = itemView.findViewById(R.id.tv_effect_name);
            // The params object is edited in place before the view's first layout, so the new
            // height applies when the row is measured.
            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            // Height comes from ITEM_WIDTH and ITEM_RATIO; width is left to the layout file.
            params.height = (int) (ITEM_WIDTH / ITEM_RATIO);
        }
    }

    /**
     * Holds the footer's loading and no-more views; the static getters let onBindViewHolder reach
     * these private fields.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private View loadingView;
        private View noMoreView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.loadingView = itemView.findViewById(R.id.loadingView);
            this.noMoreView = itemView.findViewById(R.id.noMoreView);
        }

        public static View getLoadingView(FooterViewHolder holder) {
            return holder.loadingView;
        }

        public static View getNoMoreView(FooterViewHolder holder) {
            return holder.noMoreView;
        }
    }

    /**
     * Holds the header layout; onBindViewHolder binds nothing to it, so it shows the layout
     * exactly as inflated.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
