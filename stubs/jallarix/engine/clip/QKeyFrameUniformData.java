package jallarix.engine.clip;

/**
 * Key frames for one GL uniform, found by name.
 */
public class QKeyFrameUniformData {
	/**
	 * 值结构定义
	 */
	public static class Value {
		public int ts = 0;		///< time stamp, equal or greater than 0
		/**
		 * Only read for the offset method; any other method ignores it.
		 */
		public float offsetValue = 0;	///< value for method KFM_OFFSET, not used for others
		/**
		 * Kept within 0.0 to 1.0, a range split into several portions.
		 */
		public double floatValue = 0;	// value for uniform(gl) in a float range from 0.0 to 1.0, the range needs to be divided into several portions.
		public int method = 0;	///< method: see the ::QKeyFrameMethod
		public long templateID = 0;		// template sticker ID
		public QKeyFrameTransformData.ExtInfo extInfo = null;
		public QKeyFrameTransformData.EasingInfo easingInfo = null;
	}
	public Value[] values = null;
	public String name = null; // gl uniform name
}
