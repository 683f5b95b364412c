/*
 * Gives every item of the RecyclerView the same fixed offset on all four sides. The offset is
 * computed once, when the decoration is created.
 */
package com.selterel.garvotia.module.tool.editor.misc.ucenter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.DensityUtils;

/**
 * The spacing of the creator page's two-column template grid: every card gets half the gap on
 * each side, so neighbouring cards are one gap apart.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 3 dp converted to pixels at construction. Two neighbours add 3 + 3 = 6 dp between them,
     * while the outer edge of the grid gets only 3 dp.
     */
    private final int halfGap = DensityUtils.dpToPx(3f);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(halfGap, halfGap, halfGap, halfGap);
    }
}
