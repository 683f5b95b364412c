/*
 * Adapts a list of IconifiedText rows for a ListView, and keeps each row's checked state on the
 * item itself rather than in the adapter. setData and setAllChecked change only the data; rows
 * show the change the next time the list is redrawn, for example after notifyDataSetChanged.
 * Ticking a box writes the new state to its item and then calls the listener, which can ask
 * isAllChecked to update a select-all control.
 */
package app.module.tool.file.explorer.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selterel.garvotia.module.tool.fileexplorer.IconifiedText;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the file explorer: icon, name and a check box for files; folders have no check box.
 */
public class FileListAdapter extends BaseAdapter {

    public interface CheckStateListener {
        void onCheckStateChanged();
    }

    private final Context context;
    private final CheckStateListener listener;
    private List<IconifiedText> items = new ArrayList<>();

    public FileListAdapter(Context context, CheckStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<IconifiedText> items) {
        // The list is kept as given, not copied, so later changes the caller makes to it show up
        // here.
        this.items = items;
    }

    /** True when there is at least one row and every row is checked. */
    public boolean isAllChecked() {
        if (items.isEmpty()) {
            return false;
        }
        for (IconifiedText item : items) {
            if (!item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void setAllChecked(boolean allChecked) {
        for (IconifiedText item : items) {
            // Only the items change; the listener is not called and the visible boxes update only
            // when the rows are bound again.
            item.setSelected(allChecked);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so ids follow positions rather than items when the
        // data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused when one is given; otherwise a new row is inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.file_explorer_list_item, parent, false);
        final IconifiedText item = items.get(position);
        ((ImageView) view.findViewById(ResourceIds.ViewIds.file_item_icon)).setImageDrawable(item.getIcon());
        ((TextView) view.findViewById(ResourceIds.ViewIds.file_item_name)).setText(item.getName());
        CheckBox check = view.findViewById(ResourceIds.ViewIds.file_item_check);
        // A recycled row still carries the listener of its previous item, so the listener is
        // cleared before setChecked; otherwise binding would write this state onto the old item
        // and fire onCheckStateChanged.
        check.setOnCheckedChangeListener(null);
        check.setChecked(item.isSelected());
        // A new listener is set on each bind, capturing this row's item, so a tick always updates
        // the item now shown.
        check.setOnCheckedChangeListener((button, checked) -> {
            item.setSelected(checked);
            if (listener != null) {
                listener.onCheckStateChanged();
            }
        });
        return view;
    }
}
