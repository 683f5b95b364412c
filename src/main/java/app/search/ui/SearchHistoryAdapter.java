/*
 * RecyclerView adapter that shows search history keywords plus one extra clear-all row at position
 * 0. It keeps its own copy of the list, so row position p (p ≥ 1) shows keyword index p - 1.
 * onCreateViewHolder picks the layout from getItemViewType, and onBindViewHolder fills the keyword
 * rows and wires their clicks to HistoryActionListener. A delete click tells the listener, then
 * removes the keyword from the local copy and refreshes. Keyword clicks and clear-all only notify
 * the listener.
 */
package app.search.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.search.config.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends Adapter<ViewHolder> {

    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    private List<String> historyList;
    private HistoryActionListener listener;

    /**
     * Copies the given list so later changes to the caller's list do not shift rows; null becomes
     * an empty list.
     */
    public SearchHistoryAdapter(List<String> historyList) {
        if (historyList == null) {
            this.historyList = new ArrayList<>();
        } else {
            this.historyList = new ArrayList<>(historyList);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so there is no clear-all row either; three keywords give 4
        // rows.
        return historyList != null && historyList.size() > 0 ? historyList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the clear-all row whenever there is history; with three keywords,
        // positions 1 to 3 are TYPE_ITEM.
        return historyList != null && historyList.size() > 0 && position == 0 ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void setHistoryList(List<String> historyList) {
        if (historyList == null) {
            this.historyList = new ArrayList<>();
        } else {
            this.historyList = new ArrayList<>(historyList);
        }
        // Full refresh, because the whole list was replaced.
        notifyDataSetChanged();
    }

    public void setListener(HistoryActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder == null) return;

        if (holder instanceof HistoryViewHolder) {
            // Skips past the clear-all row, so position 2 shows keyword index 1. The click
            // listeners below capture this index at bind time.
            final int realPosition = position - 1;
            HistoryViewHolder.getNameText((HistoryViewHolder) holder)
                    .setText(historyList.get(realPosition));
            HistoryViewHolder.getDeleteIcon((HistoryViewHolder) holder)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The listener gets the keyword before it is removed; with no
                                // listener set, nothing is removed.
                                listener.onHistoryDelete(
                                        historyList.get(realPosition));
                                historyList.remove(realPosition);
                                // Rebinds every row so the captured indices match the shorter
                                // list. Removing the last keyword makes getItemCount return 0,
                                // which also hides the clear-all row.
                                notifyDataSetChanged();
                            }
                        }
                    });
            HistoryViewHolder.getNameText((HistoryViewHolder) holder)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The index passed is the list index, the same as realPosition,
                                // not the adapter position.
                                listener.onHistoryClick(historyList.get(realPosition), position - 1);
                            }
                        }
                    });
        } else if (holder instanceof ClearAllViewHolder) {
            ClearAllViewHolder.getClearAllView((ClearAllViewHolder) holder)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClearAll();
                            }
                        }
                    });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new HistoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_history_item_normal, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new ClearAllViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_history_item_footer, parent, false));
        }
        return null;
    }

    public interface HistoryActionListener {

        void onHistoryDelete(String keyword);

        void onHistoryClick(String keyword, int index);

        void onClearAll();
    }

    public class HistoryViewHolder extends ViewHolder {

        private View itemRoot;
        private TextView nameText;
        private ImageView deleteIcon;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            // Both views come from the search_history_item_normal layout inflated in
            // onCreateViewHolder.
            nameText = itemView.findViewById(R.id.tv_search_history_item);
            deleteIcon = itemRoot.findViewById(R.id.iv_delete_search_history_item);
        }

        public static TextView getNameText(HistoryViewHolder holder) {
            return holder.nameText;
        }

        public static ImageView getDeleteIcon(HistoryViewHolder holder) {
            return holder.deleteIcon;
        }
    }

    public class ClearAllViewHolder extends ViewHolder {

        private View clearAllView;

        public ClearAllViewHolder(View itemView) {
            super(itemView);
            // The click listener is set on this view, not on the whole row.
            clearAllView = itemView.findViewById(R.id.ll_clear_all);
        }

        public static View getClearAllView(ClearAllViewHolder holder) {
            return holder.clearAllView;
        }
    }
}
