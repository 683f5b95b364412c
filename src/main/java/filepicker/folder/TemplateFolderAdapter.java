/*
 * Lists folders exactly like FolderAdapter but inflates a different row layout. That layout must
 * contain the same view ids that FolderViewHolder looks up and bind uses.
 */
package filepicker.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selterel.library.gallery.bean.PhotoDirectory;
import filepicker.R;

import java.util.List;

public class TemplateFolderAdapter extends FolderAdapter {


    public TemplateFolderAdapter(Context context, List<PhotoDirectory> directories, OnFolderSelectListener listener) {
        super(context, directories, listener);
        this.directories = directories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the row layout changes; the holder, binding and click handling are inherited.
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_gallery_template_pop_item, parent, false));
    }

}
