/*
 * ViewPager that lets a tap on a visible child page select it. On each ACTION_UP,
 * dispatchTouchEvent asks findTouchedChild for the first child whose bounds contain the touch. If
 * that child's index differs from the current item, it becomes current. The event is then passed
 * to ViewPager in every case, so normal swiping and clicks still run.
 */
package com.dordeno.dorritro.home.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks the children in index order and returns the first hit, or null when the touch lies
     * outside all of them.
     */
    private View findTouchedChild(MotionEvent event) {
        int cnt = getChildCount();
        int[] tmpLocation = new int[2];
        for (int i = 0; i < cnt; ++i) {
            View view = getChildAt(i);
            view.getLocationOnScreen(tmpLocation);
            int x = tmpLocation[0];
            int leftBound = 0;
            int rightBound = x + view.getWidth();
            int bottomBound = getHeight();
            float eventX = event.getRawX();
            float eventY = event.getY();
            // The child's left edge and event X are in screen coordinates, while event Y and the
            // vertical bounds are relative to this view. Strict comparisons exclude taps that land
            // exactly on an edge.
            if (eventX > x && eventX < rightBound && eventY > leftBound && eventY < bottomBound) {
                return view;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            View child = findTouchedChild(ev);
            if (child != null) {
                // The child's index in the view hierarchy is used directly as the adapter
                // position.
                int pos = indexOfChild(child);
                int currentItemIndex = getCurrentItem();
                if (currentItemIndex != pos) {
                    setCurrentItem(indexOfChild(child));
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
