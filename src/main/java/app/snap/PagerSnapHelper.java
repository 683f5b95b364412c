package app.snap;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * {@link SnapHelper} supporting snapping in either vertical or horizontal orientation.
 * <p>
 * The target child view is snapped to the start of the attached {@link RecyclerView}, or to its
 * center when center snapping is enabled. A fling moves the target position by the span count.
 */
public class PagerSnapHelper extends SnapHelper {

    // Orientation helpers for the attached RecyclerView.
    @Nullable
    private OrientationHelper verticalHelper;
    /**
     * Helpers are created on first use and then reused. Each stays bound to the layout manager
     * passed on that first call.
     */
    @Nullable
    private OrientationHelper horizontalHelper;
    /**
     * Number of positions a fling advances past the current snap view.
     */
    private int spanCount;
    /**
     * Defaults to false, which snaps children to the start edge.
     */
    private boolean enableCenter;

    public PagerSnapHelper(int spanCount) {
        this.spanCount = spanCount;
    }

    public PagerSnapHelper(int spanCount, boolean enableCenter) {
        this.spanCount = spanCount;
        this.enableCenter = enableCenter;
    }

    /**
     * A positive result means the child starts after the padding. For example, a child starting at
     * 120 with 16 padding gives a distance of 104.
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    // Picks the first visible child while at least half of it is shown, otherwise the next one.
    private View findStartSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();

            // Once the last item is fully visible, no start snap is made, so the list is not
            // pulled back from its end.
            boolean isLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    == layoutManager.getItemCount() - 1;

            if (firstVisiblePos == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            }

            View firstVisibleChild = layoutManager.findViewByPosition(firstVisiblePos);

            // For example, a 300-pixel child ending at 160 is kept, because 160 >= 150. If it
            // ended at 140, the next child is chosen. The > 0 test rejects a child whose end sits
            // exactly at the edge.
            if (helper.getDecoratedEnd(firstVisibleChild) >= helper.getDecoratedMeasurement(firstVisibleChild) / 2
                    && helper.getDecoratedEnd(firstVisibleChild) > 0) {
                return firstVisibleChild;
            } else {
                if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    return null;
                } else {
                    // Can be null if the next position is not laid out.
                    return layoutManager.findViewByPosition(firstVisiblePos + 1);
                }
            }
        } else {
            return findCenterView(layoutManager, helper);
        }
    }


    /**
     * Return the distance for the targetView to get into the center position
     */
    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager,
                                 @NonNull View targetView, OrientationHelper helper) {
        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        // With clipToPadding, the center is taken within the padded area. For example, a start
        // padding of 20 and a total space of 400 give a center of 220. Otherwise it is half of the
        // full end.
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        // A positive value means the child's center lies past the container's center.
        return childCenter - containerCenter;
    }

    /**
     * Return the child view that is currently closest to the center of this parent.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached
     *                      {@link RecyclerView}.
     * @return the child view that is currently closest to the center of this parent.
     */
    @Nullable
    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        // The strict < comparison below keeps the earlier child on a tie.
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        final int center;
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child)
                    + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);

            /** if child center is closer than previous closest, set it as closest  **/
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    /**
     * Return the horizontal helper if it already exists, otherwise create it and attach to the
     * provided {@link RecyclerView.LayoutManager}.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached
     *                      {@link RecyclerView}.
     * @return The horizontal {@link OrientationHelper} instance.
     */
    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Return the vertical helper if it already exists, otherwise create it and attach to the
     * provided {@link RecyclerView.LayoutManager}.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached
     *                      {@link RecyclerView}.
     * @return The vertical {@link OrientationHelper} instance.
     */
    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull final RecyclerView.LayoutManager layoutManager, @NonNull final View targetView) {
        // out[0] holds the x distance and out[1] the y distance. An axis that cannot scroll gets
        // 0.
        int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            out[0] = enableCenter ?
                    distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager)) :
                    distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = enableCenter ?
                    distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager)) :
                    distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }

    @Nullable
    @Override
    public View findSnapView(final RecyclerView.LayoutManager layoutManager) {
        // Vertical scrolling is checked first, so it wins if both axes can scroll.
        if (layoutManager.canScrollVertically()) {
            return enableCenter ?
                    findCenterView(layoutManager, getVerticalHelper(layoutManager)) :
                    findStartSnapView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return enableCenter ?
                    findCenterView(layoutManager, getHorizontalHelper(layoutManager)) :
                    findStartSnapView(layoutManager, getHorizontalHelper(layoutManager));
        }

        return null;
    }

    @Override
    public int findTargetSnapPosition(final RecyclerView.LayoutManager layoutManager, final int velocityX, final int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        View currentView = null;
        if (layoutManager.canScrollVertically()) {
            currentView = enableCenter ?
                    findCenterView(layoutManager, getVerticalHelper(layoutManager)) :
                    findStartSnapView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            currentView = enableCenter ?
                    findCenterView(layoutManager, getHorizontalHelper(layoutManager)) :
                    findStartSnapView(layoutManager, getHorizontalHelper(layoutManager));
        }

        // With no snap view, SnapHelper treats NO_POSITION as no snap target, and the fling runs
        // unsnapped.
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // Only a positive velocity along the scrolling axis counts as forward. Zero or negative
        // velocity keeps the current position.
        boolean forwardDirection = layoutManager.canScrollHorizontally() ?
                velocityX > 0 : velocityY > 0;

        boolean reverseLayout = false;
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            final PointF vectorForEnd = ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager)
                    .computeScrollVectorForPosition(itemCount - 1);
            if (vectorForEnd != null) {
                // In a reversed layout, the scroll vector toward the last item points in the
                // negative direction.
                reverseLayout = vectorForEnd.x < 0 || vectorForEnd.y < 0;
            }
        }

        // For example, with current position 6 and spanCount 3, a forward fling gives 9, or 3 in a
        // reversed layout. The position is not clamped here.
        int position = reverseLayout ?
                (forwardDirection ? currentPosition - spanCount : currentPosition) : (forwardDirection ? currentPosition + spanCount : currentPosition);

        return position;
    }
}
