// Stand-in for the native video engine's scale key frames.
package jallarix.engine.clip;

public class QKeyFrameTransformScaleData {
    public static class Value {
        public int ts, method;
        public float widthRatio = 1f, heightRatio = 1f;
        public QKeyFrameTransformData.EasingInfo easingInfo;
    }

    public Value[] values;
    public float baseWidthRatio = 1f, baseHeightRatio = 1f;
}
