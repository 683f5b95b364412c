/*
 * Shows a list of strings as plain TextViews built in code and passes the tapped string to a
 * listener. setTexts replaces the whole list and redraws every row. The adapter keeps the list
 * object it is given rather than copying it.
 */
package app.subtitle.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the texts of one subtitle class; tapping one reports it.
 */
public class SubtitleTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface TextSelectListener {
        void onSelected(String text);
    }

    private final Context context;
    private List<String> texts = new ArrayList<>();
    private TextSelectListener listener;

    public SubtitleTextAdapter(Context context) {
        this.context = context;
    }

    public void setTexts(List<String> texts) {
        // Null becomes an empty list, so getItemCount and binding never see null.
        this.texts = texts == null ? new ArrayList<>() : texts;
        notifyDataSetChanged();
    }

    public void setListener(TextSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // The padding is in raw pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String text = texts.get(position);
        ((TextView) holder.itemView).setText(text);
        // A new click handler is set on each bind so it carries this row's current text. The
        // listener is read at click time, so it can be set after the rows are bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelected(text);
            }
        });
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }
}
