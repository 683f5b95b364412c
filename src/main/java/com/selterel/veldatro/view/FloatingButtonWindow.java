/*
 * Floating window whose layout holds a FloatingLayout. Each position the layout reports, during a
 * drag or its edge animation, is passed to updatePosition to move the overlay.
 */
package com.selterel.veldatro.view;

import android.content.Context;

import com.selterel.tools.R;

public class FloatingButtonWindow extends BaseFloatingWindow {

    private FloatingLayout layout;

    public FloatingButtonWindow(Context context) {
        super(context);
    }

    @Override
    public int getResId() {
        return R.layout.veldatro_floating_view;
    }

    @Override
    public void initViews() {
        // Runs inside the base constructor, so this field is assigned before this class's
        // constructor body runs.
        layout =  contentView.findViewById(R.id.floating_layout);
        layout.setOnLayoutListener(new FloatingLayout.OnLayoutListener() {
            @Override
            public void onPositionChanged(float x, float y, float mTouchX, float mTouchY) {
                updatePosition(x, y, mTouchX, mTouchY);
            }
        });
    }
}
