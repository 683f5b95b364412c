/*
 * Text panel listing the template's text slots as TextItems. A tap first marks that item as the
 * only selected one, then reports its text and position to the listener. The items are replaced as
 * a whole through setTextList, and getTextList exposes the panel's own list, so edits made through
 * it appear only after something calls notify, such as selectItem.
 */
package com.selterel.garvotia.module.tool.editor.misc.panel;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.base.BasePanel;

import java.util.ArrayList;
import java.util.List;

/**
 * The text panel of the template editor: the template's text slots in a list; a tap on one asks
 * the editor to edit it.
 */
public class TextPanel extends BasePanel {

    /**
     * Holds one slot's text and whether it is the highlighted one.
     */
    public static class TextItem {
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

    public interface ItemClickListener {
        void onItemClick(String text, int pos);
    }

    /**
     * Owned list, so the panel keeps its own order even though the items are shared with the
     * caller.
     */
    private final List<TextItem> textList = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextItem item = textList.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(item.getText());
            // Selected items are drawn in the accent colour and the rest in white.
            textView.setTextColor(item.isSelected() ? Color.parseColor("#FEC426") : Color.WHITE);
            textView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                // Selection is redrawn before the listener runs, so the editor receives the tap
                // after the highlight has moved.
                selectItem(pos);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(textList.get(pos).getText(), pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return textList.size();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.module_tool_editor_panel_text;
    }

    @Override
    public void initView(View view) {
        RecyclerView listView = view.findViewById(R.id.rv_panel_text_list);
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<TextItem> getTextList() {
        return textList;
    }

    /**
     * Copies the element references into the panel's list, and the argument must be non-null.
     */
    public void setTextList(List<TextItem> list) {
        textList.clear();
        textList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Marks the item at pos as the only selected one.
     */
    public void selectItem(int pos) {
        // For example, pos 2 in four items sets only item 2, while a pos outside the list clears
        // every item.
        for (int i = 0; i < textList.size(); i++) {
            textList.get(i).setSelected(i == pos);
        }
        adapter.notifyDataSetChanged();
    }
}
