/*
 * Builds an animator that takes a RecyclerView item from its current height to the height it
 * measures at its parent's width. ViewHeightAnimator drives the height change.
 * RecyclableToggleListener keeps the view holder out of recycling while the animation runs, and
 * LayoutParamsResetListener restores match-parent width and wrap-content height when it ends.
 */
package app.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ItemHeightAnimator {

    public static Animator createCollapseAnimator(RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        View view = (View) itemView.getParent();
        // The target measure needs the parent's measured width, so an item that is not attached to
        // a parent is rejected.
        if (view == null) {
            throw new IllegalStateException("Cannot animate the layout of a view that has no parent");
        }

        // Read before the measure() call below, which overwrites the measured height.
        int fromHeight = itemView.getMeasuredHeight();

        // Measure the height the item needs at the parent's width.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        // UNSPECIFIED lets the item report its full content height with no cap.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        viewHolder.itemView.measure(widthMeasureSpec, heightMeasureSpec);

        int toHeight = itemView.getMeasuredHeight();

        Animator animator = ViewHeightAnimator.createHeightAnimator(itemView, fromHeight, toHeight);
        animator.setDuration(200);
        animator.addListener(new RecyclableToggleListener(viewHolder));
        // Restores wrap-content after the fixed pixel heights set during the animation, so the
        // item can resize when its content changes later.
        animator.addListener(new LayoutParamsResetListener(viewHolder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return animator;
    }

    public static class RecyclableToggleListener extends AnimatorListenerAdapter {

        private final RecyclerView.ViewHolder holder;

        public RecyclableToggleListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // A non-recyclable holder is not reused for another position while its height is
            // changing; both cancel and end undo this.
            holder.setIsRecyclable(false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            holder.setIsRecyclable(true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            holder.setIsRecyclable(true);
        }
    }

    public static class LayoutParamsResetListener extends AnimatorListenerAdapter {

        private final View view;
        private final int width;
        private final int height;


        public LayoutParamsResetListener(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            view.setLayoutParams(layoutParams);
        }
    }
}
