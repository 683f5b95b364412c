// Stand-in for the native video engine's rotation key frames.
package jallarix.engine.clip;

public class QKeyFrameTransformRotationData {
    public static class Value {
        public int ts, method;
        public float rotation;
        public QKeyFrameTransformData.EasingInfo easingInfo;
    }

    public Value[] values;
    public float baseRotation;
}
