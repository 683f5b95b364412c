/*
 * RecyclerView adapter that lists subtitle entries as numbered, single-line rows, highlights one
 * selected entry and reports taps to a listener. It keeps two lists: items, which is shown and
 * edited in place, and itemsBackup, a snapshot used to undo edits. backupItems commits the current
 * state and restoreItems rolls back to it. Selection is compared by reference, so selectedItem
 * only matches an element of the current items list. The first tap on a row selects it; a second
 * tap on the selected row, or a tap on its edit icon, calls onItemClicked.
 */
package app.theme.subtitle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selterel.mobile.engineapi.theme.EngineSubtitleInfoModel;
import com.selterel.garvotia.tool.theme.IndexTextView;

import editor.theme.stats.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class SubtitleTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setItems and setItemsAndBackup store the caller's list object itself, so the caller and the
     * adapter share it.
     */
    private List<EngineSubtitleInfoModel> items = new ArrayList<>();
    private Context context;
    /**
     * Normally holds copies made with the model's copy constructor, so in-place edits to items do
     * not reach it; after setBackupItems it holds the caller's own objects.
     */
    private List<EngineSubtitleInfoModel> itemsBackup = new ArrayList<>();
    private OnItemActionListener listener;
    /**
     * Compared with == in bind and in the click listener, never with equals.
     */
    private EngineSubtitleInfoModel selectedItem;

    public SubtitleTitleAdapter(Context context) {
        this.context = context;
    }

    public List<EngineSubtitleInfoModel> getItems() {
        return items;
    }

    public EngineSubtitleInfoModel getItem(int position)
    {
        return items.get(position);
    }

    public List<EngineSubtitleInfoModel> getBackupItems()
    {
        return  itemsBackup;    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shows the new list and snapshots a deep copy of it as the undo point.
     */
    public void setItemsAndBackup(List<EngineSubtitleInfoModel> themeTitleInfoList) {
        items = themeTitleInfoList;
        copyItems(themeTitleInfoList, itemsBackup);
        notifyDataSetChanged();
    }

    /**
     * desc is cleared before copying, so src and desc must be different lists; passing the same
     * list for both would leave it empty.
     */
    public void copyItems(List<EngineSubtitleInfoModel> src, List<EngineSubtitleInfoModel> desc) {
        desc.clear();
        for (EngineSubtitleInfoModel model : src) {
            desc.add(new EngineSubtitleInfoModel(model));
        }
    }

    /**
     * Refills the existing items list with fresh copies, so model references taken before the
     * restore no longer belong to it; the selection is cleared for that reason.
     */
    public void restoreItems() {
        copyItems(itemsBackup, items);
        selectedItem=null;
        notifyDataSetChanged();
    }

    /**
     * Commits the current edits as the new undo point; nothing is redrawn, but no row will be
     * highlighted on the next bind.
     */
    public void backupItems() {
        copyItems(items, itemsBackup);
        selectedItem=null;
    }

    /**
     * Does not notify the RecyclerView, so the caller has to trigger the redraw.
     */
    public void setItems(List<EngineSubtitleInfoModel> data) {
        items = data;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shallow: the backup holds the same model objects as originData, so later in-place edits to
     * those objects also change the backup.
     */
    public void setBackupItems(List<EngineSubtitleInfoModel> originData) {
        itemsBackup.clear();
        itemsBackup.addAll(originData);
    }

    /**
     * Returns the index found by equals, or -1 if the object is absent; redrawing every row
     * updates both the old and the new highlight.
     */
    public int selectItem(EngineSubtitleInfoModel selectObject) {
        selectedItem=selectObject;
        int currentposition = items.indexOf(selectObject);
        notifyDataSetChanged();
        return currentposition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.theme_title_item, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        titleViewHolder.bind(position);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public IndexTextView contentView;
        public TextView indexView;
        public ImageView editView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            contentView = (IndexTextView) itemView.findViewById(ResourceIds.ViewIds.tv_content);
            indexView = (TextView) itemView.findViewById(ResourceIds.ViewIds.tv_index);
            editView = (ImageView) itemView.findViewById(ResourceIds.ViewIds.iv_edit_theme_title);
        }

        public void bind(final int position) {
            // The listeners capture this position and item, so they act on what was bound at that
            // moment.
            final EngineSubtitleInfoModel item = items.get(position);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == listener) {
                        return;
                    }
                    // A tap on the row that is already selected opens it; a tap on any other row
                    // only moves the selection.
                    if (selectedItem == item) {
                        listener.onItemClicked(position, item);
                    } else {
                        selectItem(item);
                        listener.onItemSelected(item);
                    }
                }
            });
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == listener) {
                        return;
                    }
                    listener.onItemClicked(position, item);
                }
            });
            if (item != null) {
                new String();
                String text = items.get(position).mText;


                // Newlines become spaces so the row stays on one line; the index is 1-based, so
                // position 0 shows "1.".
                contentView.setText(text.replace("\n", " "));
                indexView.setText(String.valueOf(position+1).concat("."));
                // The selected row gets a green index, a visible edit icon and white text at alpha
                // 0xcc; other rows get a white_40 index and white text at alpha 0x66.
                if (item == selectedItem) {
                    contentView.setIsSelect(true);
                    indexView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.color_00CC75));
                    editView.setVisibility(View.VISIBLE);
                    contentView.setTextColor(0xccffffff);

                } else {
                    contentView.setIsSelect(false);
                    indexView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.white_40));
                    editView.setVisibility(View.GONE);
                    contentView.setTextColor(0x66ffffff);
                }
            }
        }
    }


    public interface OnItemActionListener {
        void onItemSelected(EngineSubtitleInfoModel item);

        void onItemClicked(int position, EngineSubtitleInfoModel item);
    }

    /**
     * Edits the model in place, so any other holder of that object sees the new text, and only
     * that row is redrawn.
     */
    public void setItemText(String _text, int position)
    {
        items.get(position).mText=_text;
       notifyItemChanged(position);

    }

}
