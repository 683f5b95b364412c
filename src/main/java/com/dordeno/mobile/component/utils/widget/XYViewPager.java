/*
 * Extends RtlViewPager so that touch paging can be switched off with setCanScroll. When it is off,
 * or when the parent's touch handling throws, both touch methods return false, so the pager
 * neither takes nor consumes the event.
 */
package com.dordeno.mobile.component.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dordeno.mobile.component.utils.widget.rtl.RtlViewPager;

public class XYViewPager extends RtlViewPager {
    private boolean scrollEnabled = true;

    public XYViewPager(Context context) {
        super(context);
    }

    public XYViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false here leaves the gesture to the child views instead of the pager taking
        // it for a swipe.
        if (this.scrollEnabled) {
            try {
                return super.onInterceptTouchEvent(motionEvent);
            } catch (Exception unused) {
                // Ignored
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.scrollEnabled) {
            try {
                return super.onTouchEvent(motionEvent);
            } catch (Exception unused) {
                // Ignored
            }
        }
        return false;
    }

    /**
     * Starts as true. A change affects the next touch event the pager receives.
     */
    public void setCanScroll(boolean canScroll) {
        this.scrollEnabled = canScroll;
    }
}
