/*
 * Forwards child-view and scrolling operations to one RecyclerView.LayoutManager, so layout code
 * can attach, detach, scrap, measure, place, offset and recycle children through a single object.
 * The typical pass is to scrap the attached children, then call addViewForPosition per visible
 * position, size each child with the getDecorated…WithMargins methods, and place it with
 * layoutDecorated.
 */
package app.discretescroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutManagerHelper {

    private RecyclerView.LayoutManager layoutManager;

    public LayoutManagerHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void attachChildView(View view) {
        layoutManager.attachView(view);
    }

    /**
     * Scrapped views stay with the recycler, so getViewForPosition can hand them back cheaply in
     * the same layout pass.
     */
    public void detachAndScrapAll(RecyclerView.Recycler recycler) {
        layoutManager.detachAndScrapAttachedViews(recycler);
    }

    public void detachAndScrapChild(View view, RecyclerView.Recycler recycler) {
        layoutManager.detachAndScrapView(view, recycler);
    }

    public void detachChild(View view) {
        layoutManager.detachView(view);
    }

    public View getChildAt(int position) {
        return layoutManager.getChildAt(position);
    }

    public int getChildCount() {
        return layoutManager.getChildCount();
    }

    public int getHeight() {
        return layoutManager.getHeight();
    }

    public int getItemCount() {
        return layoutManager.getItemCount();
    }

    /**
     * Fetches a view from the recycler, adds it as the last child and measures it with no space
     * already used, so it is ready for layoutDecorated. It is not positioned yet.
     */
    public View addViewForPosition(int position, RecyclerView.Recycler recycler) {
        View result = recycler.getViewForPosition(position);

        layoutManager.addView(result);
        layoutManager.measureChildWithMargins(result, 0, 0);

        return result;
    }

    /**
     * Requires MarginLayoutParams, otherwise the cast throws ClassCastException. Example:
     * decorated height 100 with top margin 8 and bottom margin 4 gives 112.
     */
    public int getDecoratedHeightWithMargins(View child) {
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(child) + margins.topMargin + margins.bottomMargin;
    }

    public int getDecoratedWidthWithMargins(View child) {
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return layoutManager.getDecoratedMeasuredWidth(child) + margin.leftMargin + margin.rightMargin;
    }

    public int getPosition(View view) {
        return layoutManager.getPosition(view);
    }

    public int getWidth() {
        return layoutManager.getWidth();
    }

    /**
     * Calls layoutDecoratedWithMargins, so the given bounds include the child's margins as well as
     * its decorations.
     */
    public void layoutDecorated(View child, int left, int top, int right, int bottom) {
        layoutManager.layoutDecoratedWithMargins(child, left, top, right, bottom);
    }

    /**
     * Shifts the children already attached without a new layout pass; a negative dx moves them
     * left.
     */
    public void offsetChildrenHorizontal(int dx) {
        layoutManager.offsetChildrenHorizontal(dx);
    }

    public void offsetChildrenVertical(int dy) {
        layoutManager.offsetChildrenVertical(dy);
    }

    public void recycleView(View view, RecyclerView.Recycler recycler) {
        recycler.recycleView(view);
    }

    public void removeAllViews() {
        layoutManager.removeAllViews();
    }

    public void removeAndRecycleAll(RecyclerView.Recycler recycler) {
        layoutManager.removeAndRecycleAllViews(recycler);
    }

    public void requestLayout() {
        layoutManager.requestLayout();
    }

    public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        layoutManager.startSmoothScroll(smoothScroller);
    }
}
