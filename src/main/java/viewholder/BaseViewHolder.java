/*
 * RecyclerView holder that caches child views by id in a SparseArray, so a found view is looked up
 * in the item view only once, and offers setters that return this so calls can be chained.
 */
package viewholder;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to the view found for it; a missing id is stored as null and is searched again
     * on the next call.
     */
    private SparseArray<View> views;

    private View itemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<View>();
        this.itemView = itemView;
    }

    public View getItemView(){
        return itemView;
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T findView(int viewId) {
        //如果已经找到，就直接返回，不继续findView
        View view = views.get(viewId);
        if (view == null) {
            // When the id is not in the item view, null is stored and returned, and the setters
            // below then throw NullPointerException.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong type T fails with ClassCastException where
        // the caller assigns the result.
        return (T) view;
    }

    public BaseViewHolder setImage(int viewId, int resId) {
        // The id must belong to an ImageView, or the assignment throws ClassCastException.
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setOnClick(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnTouch(int viewId, View.OnTouchListener listener) {
        findView(viewId).setOnTouchListener(listener);
        return this;
    }

    public BaseViewHolder setText2(int viewId, CharSequence text) {
        // The id must belong to a TextView; the same holds for setTextColor2.
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor2(int viewId, int textColor) {
        TextView tv = findView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setLayoutParams2(int viewId, ViewGroup.LayoutParams layoutParams) {
        View view = findView(viewId);
        view.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * visible takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public BaseViewHolder setVisible(int viewId, int visible){
        findView(viewId).setVisibility(visible);
        return this;
    }
}
