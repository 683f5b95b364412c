/*
 * Shows subtitle classes as a single-choice list. Each item carries its own selected flag, and
 * rows draw white when selected and gray otherwise. A tap sets the flag on the tapped item only,
 * redraws all rows and then reports the text. The list passed to setTextList is used as it is, so
 * the selection is written into the caller's own items.
 */
package app.subtitle.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of subtitle classes; tapping one selects it alone and reports its name.
 */
public class SubtitleTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface TypeTextSelectListener {
        void onSelected(String text);
    }

    /**
     * A mutable item whose selected flag is read only when a row is bound. A change made outside
     * the adapter shows only after a notify.
     */
    public static class TypeTextItem {
        private String text;
        private boolean selected;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    private final Context context;
    private List<TypeTextItem> items = new ArrayList<>();
    private TypeTextSelectListener listener;

    public SubtitleTypeAdapter(Context context) {
        this.context = context;
    }

    public void setTextList(List<TypeTextItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setTypeTextSelectListener(TypeTextSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(24, 12, 24, 12);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeTextItem item = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.getText());
        view.setTextColor(item.isSelected() ? Color.WHITE : Color.GRAY);
        view.setOnClickListener(v -> {
            // Compares by identity, so two items with the same text are still told apart; for
            // example, tapping the second of three items leaves only that one selected.
            for (TypeTextItem other : items) {
                other.setSelected(other == item);
            }
            // Redraws every row, since any row may have lost its selection.
            notifyDataSetChanged();
            // Reported after the flags change, so a listener that reads the items sees the new
            // selection.
            if (listener != null) {
                listener.onSelected(item.getText());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
