// Stand-in for the native video engine's mask key frames.
package jallarix.engine.clip;

public class QKeyFrameMaskData {
    public static class Value {
        public int ts, method;
        public int centerX, centerY, radiusX, radiusY, softness, rotation, reversed;
        public QKeyFrameTransformData.EasingInfo easingInfo;
    }

    public Value[] values;
}
