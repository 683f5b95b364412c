/*
 * RecyclerView adapter that shows a fixed list of nine community languages and tracks which one is
 * selected. The constructor builds the list, matches the stored community language tag against it
 * and reports any match to the click listener with a null view. Unselected rows show the local and
 * English names above a colored strip. The selected row hides them and shows a cover image that
 * slides up from below. A row click moves the selection, rebinds the old and new rows, and reports
 * the new choice through the listener.
 */
package setting.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.context.AppContext;
import app.ui.callback.ItemClickListener;
import com.mobile.module.setting.R;
import app.language.LanguageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    /**
     * Index into items of the selected row, or -1 while nothing is selected.
     */
    private int selectedPosition = -1;
    /**
     * Selection held before the latest click; read only in the click handler, to rebind the row
     * that lost the selection.
     */
    private int previousPosition = -1;
    private LanguageItem selectedItem = null;
    /**
     * Stays true until the first bind of a selected row consumes it, so only that first slide-up
     * waits 200 ms and later ones start at once.
     */
    private AtomicBoolean animationPending = new AtomicBoolean(true);
    private ItemClickListener listener;
    /**
     * Built during field initialization, before the constructor body runs, so
     * selectInitialLanguage in the constructor already sees the full list.
     */
    private List<LanguageItem> items = createLanguageList();
    /**
     * Holds the cover view for the delayed animation; the posted runnable reads it when it runs,
     * so it animates the cover most recently stored on that thread.
     */
    private ThreadLocal<View> animatingView = new InheritableThreadLocal<>();

    /**
     * The listener is assigned before selectInitialLanguage so that the initial match can be
     * reported to it.
     */
    public LanguageAdapter(Context context, ItemClickListener listener) {
        this.listener = listener;
        selectInitialLanguage(context);
    }

    @Override
    public int getItemCount() {
        // Returns 0 after setItems(null) instead of throwing.
        return items == null ? 0 : items.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public LanguageItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * List order is the display order, and the positions in selectedPosition refer to it; each
     * entry pairs a native-script name, an English name, a language tag, a strip color and a cover
     * drawable.
     */
    public List<LanguageItem> createLanguageList() {
        List<LanguageItem> items = new ArrayList<>();
        LanguageItem hi = LanguageItem.create("हिंदी",
                "Hindi",
                "hi",
                AppContext.getContext().getResources().getColor(R.color.color_language_hi),
                R.drawable.lorlavia_hindi_1_n);
        items.add(hi);
        LanguageItem ta = LanguageItem.create("தமிழ்",
                "Tamil",
                "ta",
                AppContext.getContext().getResources().getColor(R.color.color_language_ta),
                R.drawable.lorlavia_tamil_1_n);
        items.add(ta);
        LanguageItem te = LanguageItem.create("తెలుగు",
                "Telugu",
                "te",
                AppContext.getContext().getResources().getColor(R.color.color_language_te),
                R.drawable.lorlavia_telugu_1_n);
        items.add(te);
        LanguageItem ml = LanguageItem.create("മലയാളം",
                "Malayalam",
                "ml",
                AppContext.getContext().getResources().getColor(R.color.color_language_ml),
                R.drawable.lorlavia_malayalam_1_n);
        items.add(ml);
        LanguageItem mr = LanguageItem.create("मराठी",
                "Marathi",
                "mr",
                AppContext.getContext().getResources().getColor(R.color.color_language_mr),
                R.drawable.lorlavia_marathi_1_n);
        items.add(mr);
        LanguageItem kn = LanguageItem.create("ಕನ್ನಡ",
                "Kannada",
                "kn",
                AppContext.getContext().getResources().getColor(R.color.color_language_kn),
                R.drawable.lorlavia_kannada_1_n);
        items.add(kn);
        LanguageItem gu = LanguageItem.create("ગુજરાતી",
                "Gujarati",
                "gu",
                AppContext.getContext().getResources().getColor(R.color.color_language_gu),
                R.drawable.lorlavia_gujarati_1_n);
        items.add(gu);
        LanguageItem bn = LanguageItem.create("বাংলা",
                "Bengali",
                "bn",
                AppContext.getContext().getResources().getColor(R.color.color_language_bn),
                R.drawable.lorlavia_bengali_1_n);
        items.add(bn);
        LanguageItem pa = LanguageItem.create("ਪੰਜਾਬੀ",
                "Punjabi",
                "pa",
                AppContext.getContext().getResources().getColor(R.color.color_language_pa),
                R.drawable.lorlavia_punjabi_1_n);
        items.add(pa);
        return items;
    }

    public void selectInitialLanguage(Context context) {
        // Tags are compared by exact string equality; for example "ta" selects position 1. A tag
        // that is not in the list leaves the selection at -1, and the listener is not called.
        String currentTag = LanguageHelper.getCommunityLanTag(context);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).languageTag.equals(currentTag)) {
                selectedItem = items.get(i);
                selectedPosition = i;
                if (listener != null) {
                    // The listener gets a null view here, whereas a tap passes the row's view.
                    listener.onItemClick(null, selectedPosition, selectedItem);
                }
                // The first matching row wins.
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, int position) {
        final LanguageItem item = items.get(position);
        // Guards against null entries in a list supplied through setItems.
        if (item == null) {
            return;
        }
        // Holders are recycled, so each branch resets every view the other branch changes.
        if (position == selectedPosition) {
            holder.englishNameView.setVisibility(View.GONE);
            holder.localNameView.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.GONE);
            holder.coverView.setBackgroundResource(item.bgImage);
            holder.coverView.setVisibility(View.VISIBLE);
            // Before the first layout the measured height is 0, so the cover keeps whatever
            // translation it already had.
            if (holder.itemView.getMeasuredHeight() > 0) {
                // start the cover below the item so it slides up into place
                holder.coverView.setTranslationY(holder.itemView.getMeasuredHeight());
            }
            animatingView.set(holder.coverView);
            // The delay is fixed at bind time: compareAndSet succeeds only on the first call, so
            // the first selected bind waits 200 ms and later ones wait 0 ms.
            holder.coverView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatingView.get()
                            .animate()
                            .translationY(0f)
                            .start();
                }
            }, animationPending.compareAndSet(true, false) ? 200 : 0);
        } else {
            holder.englishNameView.setVisibility(View.VISIBLE);
            holder.localNameView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.coverView.setVisibility(View.GONE);
            holder.englishNameView.setText(item.englishName);
            holder.localNameView.setText(item.localName);
            holder.bottomView.setBackgroundColor(item.bgColor);
        }
        // Set again on every bind, replacing the previous listener, so the handler captures the
        // item and holder of the current bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = item;
                previousPosition = selectedPosition;
                // Uses the holder's current adapter position rather than the bind-time position,
                // which may be stale; RecyclerView returns -1 when the holder has no position.
                selectedPosition = holder.getAdapterPosition();
                // Tapping the row that is already selected only reassigns selectedItem; no rebind
                // and no callback follow.
                if (selectedPosition != previousPosition) {
                    // Rebinds both rows, so the old one goes back to its names and the new one
                    // shows its cover.
                    notifyItemChanged(previousPosition);
                    notifyItemChanged(selectedPosition);
                    if (listener != null) {
                        listener.onItemClick(holder.itemView, selectedPosition, item);
                    }
                }
            }
        });
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's own layout params are not applied and the
        // layout manager supplies its defaults.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lorlavia_setting_community_list_item, null, false);
        return new LanguageViewHolder(view);
    }

    /**
     * Replaces the list without notifying the RecyclerView or resetting the selection, so the
     * caller must trigger a refresh, and selectedPosition keeps pointing at the same index in the
     * new list.
     */
    public void setItems(List<LanguageItem> items) {
        this.items = items;
    }

    /**
     * Holder for one row's data; fields are public and are also exposed through getters.
     */
    public static class LanguageItem {
        public String localName;
        public String englishName;
        public String languageTag;
        public @ColorInt
        int bgColor;
        public @DrawableRes
        int bgImage;

        /**
         * Private, so instances come only through create.
         */
        private LanguageItem(String communityLanguage, String communityLanguageInEnglish, String communityLanguageTag, int bgColor, int bgImage) {
            this.localName = communityLanguage;
            this.englishName = communityLanguageInEnglish;
            this.languageTag = communityLanguageTag;
            this.bgColor = bgColor;
            this.bgImage = bgImage;
        }

        public static LanguageItem create(String communityLanguage, String communityLanguageInEnglish, String communityLanguageTag, int bgColor, int bgImage) {
            return new LanguageItem(communityLanguage, communityLanguageInEnglish, communityLanguageTag, bgColor, bgImage);
        }

        public int getBgColor() {
            return bgColor;
        }


        public int getBgImage() {
            return bgImage;
        }

        public String getLocalName() {
            return localName;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getLanguageTag() {
            return languageTag;
        }
    }

    /**
     * Looks up the row's subviews once, when the holder is created, so binding reuses them without
     * searching the view tree again.
     */
    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        private View contentView;
        private TextView localNameView;
        private TextView englishNameView;
        private View bottomView;
        private View coverView;

        private LanguageViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.layoutContent);
            localNameView = (TextView) itemView.findViewById(R.id.tvLocalLanguage);
            englishNameView = (TextView) itemView.findViewById(R.id.tvEnglish);
            bottomView = itemView.findViewById(R.id.viewBottom);
            coverView = itemView.findViewById(R.id.imageViewCover);
        }
    }
}
