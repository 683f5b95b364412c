// Stand-in for the native video engine's transform key frames (position, size ratio, rotation per time stamp).
package jallarix.engine.clip;

public class QKeyFrameTransformData {
    public static class ExtInfo {
    }

    public static class EasingInfo {
    }

    public static class Value {
        public int ts, method;
        public int x, y;
        public float widthRatio = 1f, heightRatio = 1f, rotation;
        public EasingInfo easingInfo;
    }

    public Value[] values;
}
