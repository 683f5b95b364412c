/*
 * Shows folders as list rows, each with a cover image, its name, a media count and a check mark on
 * the selected folder. bind reads the row's folder from directories by position and stores it in
 * the holder, so a tap on that row reports that folder through OnFolderSelectListener.
 * setSelectedDirectory redraws every row, so only the chosen folder shows the mark.
 */
package filepicker.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import filepicker.R;

import java.util.LinkedList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PhotoGridAdapter";

    /**
     * Kept by reference, so the caller's list and this adapter see the same items; the adapter
     * learns of changes only through a notify call.
     */
    public List<PhotoDirectory> directories;
    private OnFolderSelectListener listener;
    private Context context;

    public FolderAdapter(Context context, List<PhotoDirectory> directories, OnFolderSelectListener listener) {
        this.context = context;
        this.directories = directories;
        this.listener = listener;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if (this.directories == null){
            this.directories = new LinkedList<>();
        }
    }

    private PhotoDirectory selectedDirectory;

    @Override
    public int getItemCount() {
        return directories.size();
    }

    /**
     * bind compares folders by reference, so pass the same PhotoDirectory object held in
     * directories. notifyDataSetChanged rebinds all rows, which hides the old mark and shows the
     * new one.
     */
    public void setSelectedDirectory(PhotoDirectory directory) {
        this.selectedDirectory = directory;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FolderViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_gallery_item_pop, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView imageView;
        public TextView countView;
        public PhotoDirectory directory;
        private ImageView checkView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // directory stays null until bind runs, so taps before the first bind are
                    // ignored.
                    if (listener != null && directory != null)
                        listener.onFolderSelected(directory);
                }
            });
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_number);
            checkView = (ImageView)itemView.findViewById(R.id.iv_select);
        }

        public void bind(int pos) {
            directory = directories.get(pos);
            nameView.setText(directory.getName());
            if (directory.getMedias() != null && directory.getMedias().size() > 0) {
                RequestOptions options = new RequestOptions() .error(R.drawable.vid_gallery_folder_error);

                // the first media of the folder is shown as its cover
                Glide.with(context).load((directory.getMedias().get(0)).getPath()).apply(options).into(imageView);

                int mediaNum = 0;
                // Media whose type is -1 are not counted, so a folder of three items with one of
                // type -1 shows 2.
                for(Media media: directory.getMedias()) if(media.getMediaType() != -1) mediaNum++;
                countView.setText(String.valueOf(mediaNum));
            } else {
                // Clearing stops a recycled row from keeping the previous folder's cover, or from
                // getting a load that is still pending.
                Glide.with(context).clear(imageView);
                countView.setText(String.valueOf(0));
            }
            if (directory == selectedDirectory){
                checkView.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps the check mark's space, so the row layout does not shift when
                // the selection moves.
                checkView.setVisibility(View.INVISIBLE);
            }


        }
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(PhotoDirectory directory);
    }
}
