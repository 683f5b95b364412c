// Stand-in for the native video engine's float key frames.
package jallarix.engine.clip;

public class QKeyFrameFloatData {
    public static class Value {
        public int ts, method;
        public float floatValue;
        public QKeyFrameTransformData.EasingInfo easingInfo;
    }

    public Value[] values;
    public float baseValue;
}
