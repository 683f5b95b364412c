/*
 * Base for media-grid adapters. It holds the context, the key naming a PickerManager instance, the
 * item list, a size for item images and a selection listener. Subclasses create view holders and
 * bind items, and may override canSelect and allowsMultiSelect, whose defaults return false.
 * getPickerManager looks up the shared selection state by key on every call. release() drops these
 * references and empties the list.
 */
package c.w.j.b.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import gallery.config.picker.PickerManager;

import com.selterel.library.gallery.bean.Media;

import java.util.List;

import filepicker.photo.OnItemSelectedListener;

public abstract class BaseMediaAdapter<RH extends RecyclerView.ViewHolder, T> {

    /**
     * 上下文对象
     */
    public Context context;

    /**
     * 图库操作关键字
     */
    public String pickerManagerKey;

    /**
     * 媒体文件数据列表
     */
    public List<T> dataList;

    /**
     * 媒体文件参照尺寸
     */
    public int imageSize;

    /**
     * 媒体文件选中监听
     */
    public OnItemSelectedListener listener;

    public BaseMediaAdapter(Context context, String pickerManagerKey) {
        this.context = context;
        this.pickerManagerKey = pickerManagerKey;
    }

    public View getItemView(RH holder) {
        return holder.itemView;
    }

    /**
     * 创建媒体文件对应的view holder对象
     */
    public abstract RH createViewHolder(ViewGroup parent, int viewType);

    /**
     * Binds one item. orderIndex is passed through from the caller, and its handling is left to
     * the subclass.
     */
    public abstract void bindItem(final RH holder, int position, Media media, int orderIndex);

    /**
     * 绑定已选择的item数据
     */
    public abstract void bindSelectedItem(final RH holder, int position, Media media, final boolean isSeclected);

    /**
     * Returns false for any item unless a subclass overrides it.
     */
    public boolean canSelect(final RH holder, int position, Media media, final boolean isSeclected) {
        return false;
    }

    public boolean allowsMultiSelect() {
        return false;
    }



    /**
     * Depends on pickerManagerKey, which release() sets to null, so call it only before release().
     */
    public final PickerManager getPickerManager() {
        return PickerManager.getInstance(pickerManagerKey);
    }


    /**
     * Empties the list in place before dropping it. setDataList stores the caller's reference, so
     * any other holder of that same list sees it emptied too.
     */
    public void release() {
        context = null;
        pickerManagerKey = null;
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
