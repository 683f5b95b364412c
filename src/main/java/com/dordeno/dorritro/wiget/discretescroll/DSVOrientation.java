/*
 * Pairs each scroll orientation with a helper that maps the layout manager's axis-neutral logic
 * onto one axis, and createHelper returns a new helper on each call. Each helper takes the x or y
 * part of points, sizes and velocities and offsets children along its axis through
 * LayoutManagerHelper. The helpers also test whether a child is in bounds and whether more items
 * can be scrolled into view. The two helpers mirror each other and differ only in the axis they
 * read and write.
 */
package com.dordeno.dorritro.wiget.discretescroll;

import android.graphics.Point;
import android.view.View;

import app.discretescroll.LayoutManagerHelper;

/**
 * Defines scrolling orientation: horizontal or vertical
 * Scrolling strategy depends on the orientation type.
 */
public enum DSVOrientation {

    HORIZONTAL {
        @Override
        public OrientationHelper2 createHelper() {
            return new HorizontalHelper();
        }
    },
    VERTICAL {
        @Override
        public OrientationHelper2 createHelper() {
            return new VerticalHelper();
        }
    };


    public abstract OrientationHelper2 createHelper();

    /**
     * Handles main logic of scrolling orientation-specific behavior.
     */
    public interface OrientationHelper2 {
        void shiftCenter(Direction direction, int shift, Point center);

        boolean isInBounds(Point viewCenter, int viewWidth, int viewHeight, int allowedDistance, int rvCoordinate);

        void scrollHelperBy(int amount, LayoutManagerHelper providedListener);

        void getCenterAfterScroll(Point rvCenter, int pendingScroll, Point out);

        float getDistanceToCenter(Point rvCenter, int childCenterX, int childCenterY);

        boolean isHorizontal();

        boolean isVertical();

        int getMainScroll(int dy);

        int getCrossScroll(int dy);

        boolean hasScrollableChild(DiscreteScrollLayoutManager layout);

        int getChildSize(int width, int height);

        int getMainVelocity(int velocityX, int velocityY);

        int getLayoutSize(int width, int height);

    }

    public static class HorizontalHelper implements OrientationHelper2 {

        @Override
        public void shiftCenter(Direction direction, int shift, Point center) {
            center.set(center.x + direction.applyTo(shift), center.y);
        }

        @Override
        public boolean isInBounds(Point viewCenter, int viewWidth, int viewHeight, int pivotX, int rvLeft) {
            return viewCenter.x - viewWidth < rvLeft + pivotX
                    && viewCenter.x + viewWidth > -rvLeft;
        }

        @Override
        public void scrollHelperBy(int amount, LayoutManagerHelper providedListener) {
            providedListener.offsetChildrenHorizontal(amount);
        }

        @Override
        public void getCenterAfterScroll(Point rvCenter, int pendingScroll, Point out) {
            out.set(rvCenter.x - pendingScroll, rvCenter.y);
        }

        @Override
        public float getDistanceToCenter(Point rvCenter, int childCenterX, int childCenterY) {
            return childCenterX - rvCenter.x;
        }

        @Override
        public boolean isHorizontal() {
            return true;
        }

        @Override
        public boolean isVertical() {
            return false;
        }

        @Override
        public int getMainScroll(int dx) {
            return dx;
        }

        @Override
        public int getCrossScroll(int dx) {
            return 0;
        }

        @Override
        public boolean hasScrollableChild(DiscreteScrollLayoutManager layout) {
            View firstVisibleChild = layout.getFirstChild();
            View lastVisibleChild = layout.getLastChild();
            int left = -layout.getExtraLayoutSpace();
            int right = layout.getWidth() + layout.getExtraLayoutSpace();
            boolean hasPrev = layout.getDecoratedLeft(firstVisibleChild) > left
                    && layout.getPosition(firstVisibleChild) > 0;
            boolean hasNext = layout.getDecoratedRight(lastVisibleChild) < right
                    && layout.getPosition(lastVisibleChild) < layout.getItemCount() - 1;
            return hasPrev || hasNext;
        }

        @Override
        public int getChildSize(int width, int height) {
            return width;
        }

        @Override
        public int getMainVelocity(int velocityX, int velocityY) {
            return velocityX;
        }

        @Override
        public int getLayoutSize(int width, int height) {
            return width;
        }

    }

    /**
     * Mirrors HorizontalHelper on the y axis. Each method uses y, height or velocityY where the
     * horizontal helper uses x, width or velocityX.
     */
    public static class VerticalHelper implements OrientationHelper2 {

        @Override
        public void shiftCenter(Direction direction, int shift, Point center) {
            center.set(center.x, center.y + direction.applyTo(shift));
        }

        @Override
        public boolean isInBounds(Point viewCenter, int viewWidth, int viewHeight, int pivotY, int pivot2) {
            return viewCenter.y - viewHeight < pivotY + pivot2
                    && viewCenter.y + viewHeight > -pivot2;
        }

        @Override
        public void scrollHelperBy(int amount, LayoutManagerHelper providedListener) {
            providedListener.offsetChildrenVertical(amount);
        }

        @Override
        public void getCenterAfterScroll(Point rvCenter, int pendingScroll, Point out) {
            // A positive pending scroll moves the expected center toward smaller y, and x is
            // unchanged.
            out.set(rvCenter.x, rvCenter.y - pendingScroll);
        }

        @Override
        public float getDistanceToCenter(Point rvCenter, int childCenterX, int childCenterY) {
            return childCenterY - rvCenter.y;
        }

        @Override
        public boolean isHorizontal() {
            return false;
        }

        @Override
        public boolean isVertical() {
            return true;
        }

        @Override
        public int getMainScroll(int dy) {
            return dy;
        }

        @Override
        public int getCrossScroll(int dx) {
            return 0;
        }

        @Override
        public boolean hasScrollableChild(DiscreteScrollLayoutManager layout) {
            View firstVisibleChild = layout.getFirstChild();
            View lastVisibleChild = layout.getLastChild();
            int top = -layout.getExtraLayoutSpace();
            int bottom = layout.getHeight() + layout.getExtraLayoutSpace();
            boolean hasPrev = layout.getDecoratedTop(firstVisibleChild) > top
                    && layout.getPosition(firstVisibleChild) > 0;
            boolean hasNext = layout.getDecoratedBottom(lastVisibleChild) < bottom
                    && layout.getPosition(lastVisibleChild) < layout.getItemCount() - 1;
            return hasPrev || hasNext;
        }

        @Override
        public int getChildSize(int width, int height) {
            return height;
        }

        @Override
        public int getMainVelocity(int velocityX, int velocityY) {
            return velocityY;
        }

        @Override
        public int getLayoutSize(int width, int height) {
            return height;
        }

    }
}
