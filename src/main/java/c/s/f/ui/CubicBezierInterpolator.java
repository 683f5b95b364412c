/*
 * Eases animation progress along a cubic Bézier curve from (0,0) to (1,1) with two control points
 * given to the constructor: the curve's parameter is sampled 4096 times, the first sample whose x
 * reaches the input is found, and that sample's y is returned.
 */
package c.s.f.ui;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {

    private final static float SAMPLE_STEP = 1 / 4096f;
    private       int          lastIndex     = 0; // 上一次查找到的位置
    private final PointF       controlPoint1 = new PointF();
    private final PointF       controlPoint2 = new PointF();

    public CubicBezierInterpolator(float startX, float startY, float endX, float endY) {
        controlPoint1.x = startX;
        controlPoint1.y = startY;
        controlPoint2.x = endX;
        controlPoint2.y = endY;
    }

    @Override
    public float getInterpolation(float input) {
        if (input == 0.0f) {
            lastIndex = 0;
        }
        float ft = 0;
        // The scan resumes at the previous match, and inputs 0 and 1 reset it. An input smaller
        // than the last one stops at once at lastIndex. An input that no sample reaches uses t =
        // 4095/4096.
        for (int i = lastIndex; i < 4096; i++) {
            ft = SAMPLE_STEP * i;
            double dx = bezier(ft, controlPoint1.x, controlPoint2.x);
            if (dx >= input) {
                lastIndex = i;
                break;
            }
        }
        double y = bezier(ft, controlPoint1.y, controlPoint2.y);
        if (input == 1.0f) {
            lastIndex = 0;
        }
        return (float) y;
    }

    public static double bezier(double percent, double c1, double c2) {
        double it = 1 - percent;
        return 3 * c1 * it * it * percent + 3 * c2 * it * percent * percent + percent * percent * percent;
    }

}
