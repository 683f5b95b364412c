/*
 * Drives a grid of media items, optionally led by a camera cell at position 0, with selection held
 * in the PickerManager instance for pickerKey. mediaLoader, a MediaGridAdapter set up in the
 * constructor, creates the views and binds the items; this class maps adapter positions to media
 * indexes and routes clicks. A click goes through handleItemClick into toggleSelection, which adds
 * or removes the path in PickerManager, redraws the affected items, and then notifies the
 * OnItemSelectedListener. release() must come last, as it drops mediaLoader.
 */
package filepicker.photo;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import c.w.j.b.adapter.MediaGridAdapter;

import app.log.Logger;
import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.selterel.library.gallery.bean.Media;
import filepicker.R;
import gallery.config.picker.PickerManager;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseMediaAdapter<PhotoGridAdapter.PhotoViewHolder, Media> {


    private static final String TAG6 = "PhotoGridAdapter";

    public void setCameraClickListener(View.OnClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
    }
    /**
     * View types; TYPE_CAMERA is used only at position 0, and only when showCamera is true.
     */
    public final static int TYPE_CAMERA = 100;
    public final static int TYPE_ITEM = 101;
    private View.OnClickListener cameraClickListener;

    public String pickerKey;
    private Context context;
    private boolean showCamera;
    private OnItemSelectedListener listener;
    private int itemWidth;
    public int mediaType;
    /**
     * Creates holders and binds items; it is null after release().
     */
    public c.w.j.b.adapter.BaseMediaAdapter<PhotoViewHolder, Media> mediaLoader;

    public PhotoGridAdapter(Context context, RequestManager requestManager, ArrayList<Media> medias, ArrayList<String> selectedPaths, boolean showCamera, OnItemSelectedListener listener){
        // Uses picker key KEY_DEFAULT and media type 1.
        this(context, "KEY_DEFAULT", medias, selectedPaths, 1, showCamera, listener);
    }

    public PhotoGridAdapter(
            Context context,
            String pickerKey,
            ArrayList<Media> medias,
            ArrayList<String> selectedPaths,
            int type,
            boolean showCamera,
            OnItemSelectedListener listener) {
        super(medias, selectedPaths);
        this.pickerKey = pickerKey;
        this.context = context;
        this.mediaType = type;
        this.showCamera = showCamera;
        this.listener = listener;

        // Four columns across the screen width, using integer division: a 1080px wide screen gives
        // 270px cells.
        itemWidth = computeItemWidth(context, 4);

        // Only types 1 and 7 are accepted, and both get the same MediaGridAdapter; any other value
        // throws.
        if(mediaType == 1){
            mediaLoader = new MediaGridAdapter(context, pickerKey);

        }else if(mediaType == 7) {
            mediaLoader = new MediaGridAdapter(context, pickerKey);
        }else{
            throw new RuntimeException("Media Type not support!! must be one of [MEDIA_TYPE_IMAGE, MEDIA_TYPE_VIDEO, MEDIA_TYPE_WHATSAPP_STATUS ,MEDIA_TYPE_IMAGE_VIDEO]");
        }
        mediaLoader.setListener(listener);
        mediaLoader.setDataList(medias);
        mediaLoader.setImageSize(itemWidth);

    }



    /**
     * Passes -1 for a full bind, whereas bindItemWithIndex passes the index taken from a payload.
     */
    private void bindItem(final PhotoViewHolder holder, int position, final Media item){
        mediaLoader.bindItem(holder, position, item, -1);

    }

    private void bindItemWithIndex(final PhotoViewHolder holder, int position, final Media item, int indexToSHow){
        mediaLoader.bindItem(holder, position, item, indexToSHow);

    }


    private View getClickableView(PhotoViewHolder holder){
        return mediaLoader.getItemView(holder);
    }

    /**
     * Reads the full display width in pixels, not the RecyclerView's own width.
     */
    private int computeItemWidth(Context context, int columnNum) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels / columnNum;
    }
    private synchronized void notifySelectionChanged(int currentClickItemIndex) {
        int startIndex = currentClickItemIndex < 0 ? 0 : currentClickItemIndex;
        ArrayList<String> list = getPickerManager().getSelectedPaths();
        for (int j = startIndex; j < list.size() ; j++) {
            String path1 = list.get(j);
            {
                int len = getItemCount()  ;
                for (int i = 0; i < len ; i ++){
                    String path2 = getMedias().get(i).getPath();
                    if(path1.equals(path2)){
                        notifyItemChanged(i);
                        break;
                    }
                }
            }

        }

    }

    private void toggleSelection(Media media, PhotoViewHolder holder, int position) {

         // The checked state comes from PickerManager's paths, not from the holder or from
         // selectedItems.
         boolean isChecked = getPickerManager().getSelectedPaths().contains(media.getPath());

         // Paths are added or removed here only when mediaLoader.canSelect returns false. When it
         // returns true, this branch is skipped and only the listener is called.
         if(!mediaLoader.canSelect(holder, position, media, isChecked)){
             // An item tagged illegal shows a toast and returns before the listener is called.
             if(holder.itemView.getTag(R.id.picker_item_illegal) != null && (Boolean) holder.itemView.getTag(R.id.picker_item_illegal)){
                 ToastUtils.showToastWithDuration(context, R.string.str_gallery_item_illegal, Toast.LENGTH_SHORT);
                 return;
             }else {
                 int currentClickItemIndex = -1;

                 // With a max count of 1, any earlier choice is cleared and this path is added. A
                 // tap on the selected item therefore keeps it selected rather than removing it.
                 if(getPickerManager().getMaxCount() == 1){
                     getPickerManager().clearSelectedPaths();
                     getPickerManager().setMaxCount(1);
                     getPickerManager().addPath(media.getPath(), 1);


                 }else if(isChecked){
                     //绘制取消选择
                     ArrayList<String> list = getPickerManager().getSelectedPaths();
                     // The index in the selected list before removal; -1 if the path is absent,
                     // which starts the refresh at 0.
                     currentClickItemIndex = list.indexOf(media.getPath());
                     getPickerManager().removePath(media.getPath(), 1);

                     // The tapped cell's checkbox is reset at once rather than waiting for a
                     // rebind.
                     holder.checkboxText.setBackgroundResource(R.drawable.dorritro_picker_galary_checkbox_bg_n);
                     // refresh the selection index shown on every item after the removed one
                     int startIndex = currentClickItemIndex < 0 ? 0 : currentClickItemIndex;
                     // Only selected entries from the removed one onward are refreshed. With paths
                     // [a, b, c] and b unselected, the loop starts at index 1, so a's cell is left
                     // alone.
                     for (int j = startIndex; j < list.size() ; j++) {
                         String path1 = list.get(j);
                         {
                             int len = getMedias().size();
                             for (int i = 0; i < len ; i ++){
                                 String path2 = getMedias().get(i).getPath();
                                 if(path1.equals(path2)){
                                     // Adds 1 when the camera cell occupies position 0. j is
                                     // passed as the payload, and onBindViewHolder hands it to
                                     // bindItemWithIndex as the index to show.
                                     notifyItemChanged(showCamera ? i + 1 : i, j);
                                     break;
                                 }
                             }
                         }

                     }

                 }else{
                     //绘制新增选择
                     if(getPickerManager().canSelectMore()) {
                         getPickerManager().addPath(media.getPath(), 1);
                         holder.checkboxText.setBackgroundResource(R.drawable.dorritro_picker_galary_checkbox_bg);
                     }else{
                         // Selection is full: a toast is shown and the listener is not called.
                         ToastUtils.showToastWithDuration(context, R.string.str_gallery_max_tip, Toast.LENGTH_SHORT);
                         return;
                     }

                 }

             }
         }

        if (listener != null) {
            listener.onItemSelected();
        }

    }

    @Override
    public int getItemCount() {
        // The camera cell takes one extra slot in front of the media.
        if (showCamera){
            return getMedias().size() + 1;
        }
        return getMedias().size();
    }

    @Override
    public int getItemViewType(int position) {
        if(showCamera && position == 0)return TYPE_CAMERA;
        return TYPE_ITEM;
    }

    @Override
    public void setMedias(List<Media> medias) {
        super.setMedias(medias);
        // mediaLoader is null after release(), so this check still lets the list be replaced then.
        if(mediaLoader != null){
            mediaLoader.setDataList(medias);
        }
    }

    public View getItemView(PhotoViewHolder holder) {
        return holder.itemView;
    }

    public final PickerManager getPickerManager() {
        // Looked up by pickerKey on each call rather than cached.
        return PickerManager.getInstance(pickerKey);
    }

    /**
     * A null payload list makes the three-argument overload do a full bind.
     */
    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        onBindViewHolder(holder, position, null);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public View checkboxView;
        public TextView checkboxText;
        public View shadowView;
        public View checkboxHighlight;
        public View checkboxNormal;
        public View transparentBg;
        public ImageView photoView;
        public TextView timeView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            checkboxView = itemView.findViewById(R.id.viewCheckbox);

            checkboxText = (TextView)itemView.findViewById(R.id.textViewCheckbox);


            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            transparentBg = itemView.findViewById(R.id.transparent_bg);
            timeView = (TextView) itemView.findViewById(R.id.textViewTime);
            shadowView = itemView.findViewById(R.id.viewShadow);
            checkboxHighlight = itemView.findViewById(R.id.viewCheckboxH);
            checkboxNormal = itemView.findViewById(R.id.viewCheckboxN);


        }
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position, List<Object> payloads) {

        if (getItemViewType(position) == TYPE_ITEM) {
            // The media index is the adapter position minus one when the camera cell is shown.
            Media photo = getMedias().get(showCamera ? position - 1 : position);
            if(payloads == null || payloads.isEmpty()) {
                bindItem(holder, position, photo);
            }else{
                // The payload is the selection index sent from toggleSelection's refresh loop.
                bindItemWithIndex(holder, position, photo, (Integer) payloads.get(0));
            }

            // The listener goes on the view that mediaLoader chooses, and it captures position as
            // it was at bind time.
            getClickableView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long t = System.currentTimeMillis();
                    handleItemClick(PhotoGridAdapter.this, photo, holder, position);
                    Logger.d(TAG6, "onItemClick:" + (System.currentTimeMillis() - t));
                }


            });
        } else {
            // The camera cell uses a media holder, so its checkbox is hidden. Its click goes to
            // cameraClickListener, which is null unless it has been set.
            holder.photoView.setImageResource(R.drawable.ic_camera);
            holder.checkboxView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(cameraClickListener);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mediaLoader creates both view types; the camera cell is adapted in onBindViewHolder.
        return mediaLoader.createViewHolder(parent, viewType);
    }


    /**
     * Static entry point used by the item click listener; it only forwards to the private
     * toggleSelection.
     */
    public static void handleItemClick(PhotoGridAdapter adapter, Media photo, PhotoViewHolder holder, int position) {
        adapter.toggleSelection(photo, holder, position);
    }
    /**
     * Drops the context and listeners and releases mediaLoader. After this, creating or binding
     * items would fail, since mediaLoader is null.
     */
    public void release() {
        context = null;
        cameraClickListener = null;
        listener = null;
        if(mediaLoader != null){
            mediaLoader.release();
        }
        mediaLoader = null;
    }

}
