/*
 * Converts between pixel coordinates and a relative scale where the full width or height equals
 * SCALE_NORM. A rectangle can then be stored independently of frame size and mapped back onto
 * another frame. Left and right use the width, top and bottom use the height.
 */
package app.text.symbol;

import android.graphics.Rect;
import android.graphics.RectF;

public class RectScaler {
	private static final String TAG = "SvgTextManager_Log";
	/**
	 * For example, x=540 in a 1080-wide frame gives round(540*10000/1080)=5000.
	 */
	public static final int SCALE_NORM = 10000;

	public static int toRelativeValue(int lAbsoluteValue, int lFullSize,
			int lScaleNorm) {
		// A zero full size yields 0 instead of dividing by zero; the product is computed in float
		// and then rounded.
		if (lFullSize == 0)
			return 0;
		return Math.round((float) lAbsoluteValue * lScaleNorm / lFullSize);
	}

	public static Rect toRelativeRect(RectF rtAbsolute, int width, int height) {
		if (rtAbsolute != null && width > 0 && height > 0) {
			Rect rect = new Rect();
			// The float edges are truncated toward zero before scaling.
			rect.left = toRelativeValue((int) rtAbsolute.left, width, SCALE_NORM);
			rect.top = toRelativeValue((int) rtAbsolute.top, height, SCALE_NORM);
			rect.right = toRelativeValue((int) rtAbsolute.right, width, SCALE_NORM);
			rect.bottom = toRelativeValue((int) rtAbsolute.bottom, height, SCALE_NORM);
			return rect;
		}
		return null;
	}

	public static int toAbsoluteValue(int lScaleValue, int lFullSize,
			int lScaleNorm) {
		if (lScaleNorm == 0)
			return 0;
		return Math.round((float) lScaleValue * lFullSize / lScaleNorm);
	}

	public static Rect toAbsoluteRect(Rect rtRelative, int frameWidth,
			int frameHeight) {
		if (rtRelative != null && frameWidth > 0 && frameHeight > 0) {
			Rect rect = new Rect();
			rect.left = toAbsoluteValue(rtRelative.left, frameWidth, SCALE_NORM);
			rect.top = toAbsoluteValue(rtRelative.top, frameHeight, SCALE_NORM);
			rect.right = toAbsoluteValue(rtRelative.right, frameWidth, SCALE_NORM);
			rect.bottom = toAbsoluteValue(rtRelative.bottom, frameHeight, SCALE_NORM);
			return rect;
		}
		// Invalid input returns the given rectangle unchanged, possibly null, whereas
		// toRelativeRect returns null.
		return rtRelative;
	}
}
