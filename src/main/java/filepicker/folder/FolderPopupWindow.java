/*
 * A popup whose content is a title and a vertical list of folders driven by FolderAdapter. A tap
 * on a folder is passed to the listener field, and then the popup closes; showDirectory only moves
 * the check mark. The popup is 240dp wide, and its height grows with the folder count up to a
 * fixed limit.
 */
package filepicker.folder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.DensityUtils;

import com.selterel.library.gallery.bean.PhotoDirectory;
import filepicker.R;

import java.util.List;

public class FolderPopupWindow extends PopupWindow {

    public List<PhotoDirectory> directories;
    public FolderAdapter adapter;
    public OnFolderClickListener listener;

    public TextView titleView;
    public RecyclerView recyclerView;

    public FolderPopupWindow(@NonNull Context context, List<PhotoDirectory> directories, OnFolderClickListener onItemClickListener) {
        // An empty title leaves the text set by the layout in place.
        this(context, directories, onItemClickListener, "");
    }

    public void showDirectory(PhotoDirectory directory){
        adapter.setSelectedDirectory(directory);
    }

    public FolderPopupWindow(@NonNull Context context, List<PhotoDirectory> directories, OnFolderClickListener onItemClickListener, String title) {
        super(View.inflate(context, R.layout.lorlavia_picker_gallery_pop, null));
        listener = onItemClickListener;
        // directories must not be null, because its size is read below before FolderAdapter could
        // swap a null list for an empty one.
        this.directories = directories;
        setWidth(DensityUtils.dip2px(context, 240f));
        // 65dp per folder plus 30dp for the title, at most 340dp
        int h = this.directories.size() * 65 + 30;
        int m = 340;
        // With 3 folders h is 225dp. With 5 folders it would be 355dp and is capped at 340dp, and
        // the list then scrolls.
        setHeight(DensityUtils.dip2px(context, Math.min(h, m)));
        titleView = (TextView) getContentView().findViewById(R.id.tv);
        if(!TextUtils.isEmpty(title))
        {
            titleView.setText(title);
        }

        recyclerView = (RecyclerView) getContentView().findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new FolderAdapter(context, this.directories, new FolderAdapter.OnFolderSelectListener() {
            @Override
            public void onFolderSelected(PhotoDirectory directory) {
                // listener is read at click time, so a listener assigned after construction is the
                // one called.
                if (listener != null)
                    listener.onFolderClicked(directory);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public interface OnFolderClickListener {
        void onFolderClicked(PhotoDirectory directory);
    }

}
