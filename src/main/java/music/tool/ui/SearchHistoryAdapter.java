/*
 * Lists search history strings with a clear-all row placed first at position 0, shown only when
 * there is at least one entry. The adapter keeps its own copy of the strings, and history rows map
 * to index position - 1 in that copy. Deleting a row removes it from the copy and reports the text
 * to the listener, while clearing all is left wholly to the listener.
 */
package music.tool.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import music.tool.app.MusicResources.MusicIdRes;
import music.tool.app.MusicResources.MusicLayoutIds;

import app.utils.AspectRatioUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnHistoryActionListener listener;
    private List<String> items;
    /**
     * View type of the history rows.
     */
    private final int ITEM_TYPE_NORMAL = 1;
    /**
     * View type of the clear-all row shown at position 0.
     */
    private final int ITEM_TYPE_FOOTER = 2;

    /**
     * A null list becomes empty; otherwise the list is copied, so later changes to the caller's
     * list do not show here.
     */
    public SearchHistoryAdapter(List<String> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = new ArrayList<>(items);
        }
    }

    @Override
    public int getItemCount() {
        // Example: three entries give four rows; an empty list gives none, so the clear-all row
        // disappears too.
        if (items != null && items.size() > 0) {
            return items.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && items.size() > 0 && position == 0) {
            return ITEM_TYPE_FOOTER;
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * Copies the list like the constructor and rebinds everything.
     */
    public void setData(List<String> data) {
        if (data == null) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>(data);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnHistoryActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof HistoryHolder) {
            // Captured at bind time; both click handlers check it against the current size because
            // a deletion can shrink the list before this row is rebound.
            final int index = position - 1;
            ((HistoryHolder) holder).getTextView().setText(items.get(index));
            ((HistoryHolder) holder).getDeleteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores a repeat tap that isFastDoubleClick reports as too quick.
                    if (AspectRatioUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (listener != null && index < items.size()) {
                        // Removes from the adapter's own copy and hands the removed text to the
                        // listener; the full refresh then rebinds every row so each captures its
                        // new index.
                        String removeString = items.remove(index);
                        listener.onItemRemove(removeString);
                        notifyItemRemoved(index);
                        notifyDataSetChanged();
                    }
                }
            });
            ((HistoryHolder) holder).getTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && index < items.size()) {
                        // Passes the index in the history list, not the adapter position.
                        listener.onItemClick(items.get(index), index);
                    }
                }
            });
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).getClearAllView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The adapter does not empty its own list here; the listener has to call
                        // setData for the rows to go.
                        listener.onClearAll();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_NORMAL) {
            return new HistoryHolder(LayoutInflater.from(parent.getContext()).inflate(MusicLayoutIds.search_music_history_item_normal, parent, false));
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(MusicLayoutIds.search_music_history_item_footer, parent, false));
        }
        // Null for any other view type; getItemViewType returns only the two.
        return null;
    }


    /**
     * Holds the text and delete icon of one history row.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView deleteView;
        private View itemView;

        public HistoryHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            textView = (TextView) itemView.findViewById(MusicIdRes.tv_search_history_item);
            deleteView = (ImageView) itemView.findViewById(MusicIdRes.iv_delete_search_history_item);
        }

        public TextView getTextView() {
            return textView;
        }

        public ImageView getDeleteView() {
            return deleteView;
        }
    }

    /**
     * Holds the clear-all button of the first row.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        private View clearAllView;

        public FooterHolder(View itemView) {
            super(itemView);
            clearAllView = itemView.findViewById(MusicIdRes.ll_clear_all);
        }

        public View getClearAllView() {
            return clearAllView;
        }
    }

    /**
     * 搜索记录列表改动监听
     */
    public interface OnHistoryActionListener {
        /**
         * name is the history text and position its index in the list.
         */
        void onItemClick(String name, int position);

        void onItemRemove(String name);

        void onClearAll();
    }

}
