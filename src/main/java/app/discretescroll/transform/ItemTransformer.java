package app.discretescroll.transform;

import android.view.View;

/**
 * ItemTransformers treats an absolute position of 1 as an edge item and gives it the minimum
 * scale.
 */
public interface ItemTransformer {

    /**
     * Transform child view instance.
     * @param item child view instance
     * @param position position relative to center. Can be fractional. If position is zero, item is centered
     */
    void transformChild(View item, float position);

}
