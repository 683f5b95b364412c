// Stand-in for the native video engine's position key frames.
package jallarix.engine.clip;

public class QKeyFrameTransformPosData {
    public static class Value {
        public int ts, method;
        public float x, y;
        public QKeyFrameTransformData.EasingInfo easingInfo;
    }

    public Value[] values;
    public float baseX, baseY;
}
