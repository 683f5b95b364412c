package jallarix.engine.base;

/**
 * Scale defaults to 1, shift and anchor to 0.5, all other fields to 0.
 */
public class QTransformInfo {
	public float mScaleX = 1.0F;
	public float mScaleY = 1.0F;
	public float mScaleZ = 1.0F;

	public float mShiftX = 0.5F;
	public float mShiftY = 0.5F;
	public float mShiftZ = 0.0F;

	public float mAngleX = 0.0F;
	public float mAngleY = 0.0F;
	public float mAngleZ = 0.0F;
	
	public float mAnchorX = 0.5F;
	public float mAnchorY = 0.5F;
	public float mAnchorZ = 0.5F;
}
