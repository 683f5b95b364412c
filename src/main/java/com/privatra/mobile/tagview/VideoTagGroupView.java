/*
 * Horizontally scrolling row of views built from a GroupAdapter. populateViews, called by
 * setAdapter, rebuilds the whole row inside one inner horizontal LinearLayout, giving each child a
 * click handler that passes its index to onItemClickListener. selectedGroup and selectedSubTag are
 * plain fields. setSelectedItem sets them and clearSelection clears them, and both then rebuild
 * the row. How an item looks comes only from the adapter's getView.
 */
package com.privatra.mobile.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class VideoTagGroupView<T, S> extends HorizontalScrollView {

    public VideoTagGroupView(Context context) {
        super(context);
    }

    public VideoTagGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales dp by screen density and adds 0.5 so the caller's int cast rounds; 12 dp at density
     * 2.0 gives 24.5, cast to 24.
     */
    private static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5F;
    }

    /**
     * Supplies items and their views. Subclasses must implement getView and may override the
     * selection hooks, which by default only log or return false.
     */
    public static abstract class GroupAdapter<T> {

        private List<T> items;

        /**
         * Keeps the caller's list itself, so changes to it appear on the next populateViews. A
         * null list counts as zero items.
         */
        public GroupAdapter(List<T> datas) {
            this.items = datas;
        }

        @Deprecated
        public GroupAdapter(T[] datas) {
            // Copies the array into a new modifiable list.
            this.items = new ArrayList<>(Arrays.asList(datas));
        }

        public abstract View getView(View parent, int position, T t);

        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Throws if items is null or the position is out of range; populateViews asks only for 0
         * to getCount()-1.
         */
        public T getItem(int position) {
            return items.get(position);
        }

        public void onSelected(int position, View view) {
            Logger.log("tagview", "onSelected " + position);
        }

        public void onUnselected(int position, View view) {
            Logger.log("tagview", "unSelected " + position);
        }

        public boolean isSelected(int position, T Tag) {
            return false;
        }

    }

    public interface OnItemClickListener {
        /**
         *
         * @param parent VideoTagGroupView
         * @param view 被点击的view
         * @param position 点击的位置
         */
        void onItemClick(VideoTagGroupView parent, View view, int position);
    }


    public GroupAdapter<T> adapter;
    /**
     * Both stay null until setSelectedItem. The sub-tag is stored even when the group is null.
     */
    @Nullable
    public T selectedGroup;
    public S selectedSubTag;


    public void clearSelection() {
        selectedGroup = null;
        selectedSubTag = null;
        populateViews();
    }

    /**
     * Throws NullPointerException with "Adapter not set!" when no adapter is set. Views from
     * earlier calls are removed and recreated, and any state held on them is lost.
     */
    public void populateViews() {
        Objects.requireNonNull(adapter, "Adapter not set!");


        removeAllViews();
        // Hides the scroll bar by giving it zero size.
        setScrollBarSize(0);

        LinearLayout linearLayout1 = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 12 dp of padding on each side; with clipToPadding off, children can scroll into that
        // padding.
        int padding = (int) dpToPx(getContext(), 12);
        linearLayout1.setPadding(padding, 0, padding, 0);
        linearLayout1.setClipChildren(false);// 不剪裁子类的绘制内容
        linearLayout1.setClipToPadding(false);// 不自动给子类留padding的空间
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setLayoutParams(layoutParams1);
        addView(linearLayout1);


        for (int i = 0; i < adapter.getCount(); i++) {
            T data = adapter.getItem(i);
            View view = adapter.getView(this, i, data);
            linearLayout1.addView(view);

            // Copy of i so each listener reports its own index.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(VideoTagGroupView.this, v, position);
                    }
                }
            });
        }
    }


    public GroupAdapter<T> getAdapter() {
        return adapter;
    }

    @Nullable
    public T getSelectedGroup() {
        return selectedGroup;
    }

    @Nullable
    public S getSelectedSubTag() {
        return selectedSubTag;
    }

    public void setAdapter(GroupAdapter<T> adapter) {
        this.adapter = adapter;
        populateViews();
    }

    /**
     * Stores both values first. A null group returns before the adapter check, without rebuilding.
     */
    public void setSelectedItem(T select, S subTag) {
        this.selectedGroup = select;
        this.selectedSubTag = subTag;

        if (null == select) {
            return;
        }

        Objects.requireNonNull(adapter, "Adapter not set!");

        for (int i = 0; i < adapter.getCount(); i++) {
            T data = adapter.getItem(i);
            // Calls equals on each item, so a null item before the match throws.
            if (data.equals(select)) {
                adapter.isSelected(i, select);
                break;
            }
        }
        // Rebuilds whether or not a matching item was found.
        populateViews();
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
