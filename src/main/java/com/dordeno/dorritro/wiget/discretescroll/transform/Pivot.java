/*
 * Sets a view's pivot on one axis from a stored point. The negative markers are resolved against
 * the view's current size when applyTo runs. The X and Y enums build ready-made pivots for the two
 * edges and the centre.
 */
package com.dordeno.dorritro.wiget.discretescroll.transform;

import android.view.View;

/**
 * A transform pivot on one axis (0 = x, 1 = y): a fixed offset, or the start, center or end of
 * the view.
 */
public class Pivot {
    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    /**
     * Negative markers for the centre and the far edge. Any other value is used as a pixel offset,
     * unchanged.
     */
    private static final int PIVOT_CENTER = -1;
    private static final int PIVOT_MAX = -2;

    private final int axis;
    private final int pivotPoint;

    public Pivot(int axis, int pivotPoint) {
        this.axis = axis;
        this.pivotPoint = pivotPoint;
    }

    public void applyTo(View view) {
        // The size is read at apply time, so before layout the view reports 0 and every pivot
        // resolves to 0.
        int size = axis == AXIS_X ? view.getWidth() : view.getHeight();
        // A width of 200 gives LEFT 0, CENTER 100 and RIGHT 200.
        float point = pivotPoint == PIVOT_CENTER ? size * 0.5f : pivotPoint == PIVOT_MAX ? size : pivotPoint;
        if (axis == AXIS_X) {
            view.setPivotX(point);
        } else {
            view.setPivotY(point);
        }
    }

    public int getAxis() {
        return axis;
    }

    public enum X {
        LEFT(0), CENTER(PIVOT_CENTER), RIGHT(PIVOT_MAX);

        private final int point;

        X(int point) {
            this.point = point;
        }

        public Pivot create() {
            return new Pivot(AXIS_X, point);
        }
    }

    public enum Y {
        TOP(0), CENTER(PIVOT_CENTER), BOTTOM(PIVOT_MAX);

        private final int point;

        Y(int point) {
            this.point = point;
        }

        public Pivot create() {
            return new Pivot(AXIS_Y, point);
        }
    }
}
