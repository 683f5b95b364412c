// Stand-in for the native video engine's colour curve key frames (control points per channel).
package jallarix.engine.clip;

import jallarix.utils.QPoint;

public class QKeyFrameColorCurveData {
    public static class Value {
        public int ts, method;
        public QPoint[] rgb, red, green, blue;
    }

    public Value[] values;
}
