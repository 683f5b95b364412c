package jallarix.engine.clip;

/**
 * A position key frame track made of timed values with a base reference size.
 */
public class QKeyFrameTransformPosData {
	/**
	 * 值结构定义
	 */
	public static class Value {
		public int ts = 0;		///< time stamp, equal or greater than 0
		public int x = 0;		///< x value (ignored if method is 1)
		public int y = 0;		///< y value (ignored if method is 1)
		public int method = 0;	///< method: see the ::QKeyFrameMethod
		public long templateID = 0;		// template sticker ID
		public QKeyFrameTransformData.ExtInfo extInfo = null;
		public QKeyFrameTransformData.EasingInfo easingInfo;
	}
	/**
	 * Each entry is one key frame, keyed by its ts.
	 */
	public Value[] values = null;
	/**
	 * 0 takes the background size as the base; 1 measures x and y from the top-left corner.
	 */
	public int baseX = 0;	///< base x, 0 for same as background width, can set to 1 for left-top corner
	public int baseY = 0;	///< base y, 0 for same as background height, can set to 1 for left-top corner
}
