package app.discretescroll.transform;

import android.view.View;

import androidx.annotation.FloatRange;

import com.dordeno.dorritro.wiget.discretescroll.transform.Pivot;

/**
 * Scales items around the configured pivots by their distance from center. The default fields give
 * scale 1 at center and 0.8 one item away.
 */
public class ItemTransformers implements ItemTransformer {

    private Pivot pivotX = Pivot.X.CENTER.create();
    private Pivot pivotY = Pivot.Y.CENTER.create();

    private float minScale = 0.8f;
    private float scaleDiff = 0.2f;
    private float minAlpha;

    @Override
    public void transformChild(View item, float position) {
        // Pivots are set before scaling so the scale is applied around them.
        pivotX.applyTo(item);
        pivotY.applyTo(item);

        // This turns offset into closeness: 1 at center and 0 one item away. Beyond one item it
        // goes negative and shrinks below minScale. For example, 0.5 becomes 0.5, giving scale 0.8
        // + 0.2 × 0.5 = 0.9.
        position = 1 - Math.abs(position);

        float scale = minScale + scaleDiff * position;
        item.setScaleX(scale);
        item.setScaleY(scale);

        item.setAlpha(minAlpha + (1 - minAlpha) * position);
    }
    public static class ItemTransformerBuilder {

        private ItemTransformers transformer = new ItemTransformers();
        private float maxScale = 1f;
        /**
         * Checks that {@code pivot} has the given {@code axis}.
         * @param pivot pivot to check
         * @param axis axis that this pivot must have, 0 for x or 1 for y
         */
        private void checkAxis(Pivot pivot, int axis) {
            // Axis 0 is x and 1 is y.
            if (pivot.getAxis() != axis)
                throw new IllegalArgumentException("You passed a Pivot for wrong axis.");
        }

        /**
         * Builds ItemTransformer.
         * @return configured instance of ItemTransformer
         */
        public ItemTransformers build() {
            // scaleDiff is derived here, so setter order does not matter. For example, min 0.6 and
            // max 1.2 give a diff of 0.6. Each build returns the same instance, so later setters
            // also change transformers that were already built.
            transformer.scaleDiff = maxScale - transformer.minScale;
            return transformer;
        }

        public ItemTransformerBuilder setMinAlpha(float minAlpha) {

            transformer.minAlpha = minAlpha;
            return this;
        }

        /**
         * Sets maximum scale.
         * @param maxScale maximum scale. Default is 1.
         * @return itself
         */
        public ItemTransformerBuilder setMaxScale(@FloatRange(from = 0.01) float maxScale) {
            this.maxScale = maxScale;
            return this;
        }

        /**
         * Sets minimum scale for edge items. Default is 0.8.
         * @param minScale minimum scale
         * @return itself
         */
        public ItemTransformerBuilder setMinScale(@FloatRange(from = 0.01) float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        /**
         * Sets pivot of item along x axis.
         * @param pivotX pivot of item along x axis
         * @return itself
         * @see #setPivotX(Pivot)
         */
        public ItemTransformerBuilder pivotXAxis(Pivot.X pivotX) {
            return setPivotX(pivotX.create());
        }

        /**
         * Sets pivot of item along x axis.
         * @param pivotX pivot of item along x axis
         * @return itself
         * @see #pivotXAxis(Pivot.X)
         */
        public ItemTransformerBuilder setPivotX(Pivot pivotX) {
            checkAxis(pivotX, 0);
            transformer.pivotX = pivotX;
            return this;
        }

        /**
         * Sets pivot of item along y axis.
         * @param pivotY pivot of item along y axis
         * @return itself
         * @see #setPivotY(Pivot)
         */
        public ItemTransformerBuilder pivotYAxis(Pivot.Y pivotY) {
            return setPivotY(pivotY.create());
        }

        /**
         * Sets pivot of item along y axis.
         * @param pivotY pivot of item along y axis
         * @return itself
         * @see #pivotYAxis(Pivot.Y)
         */
        public ItemTransformerBuilder setPivotY(Pivot pivotY) {
            checkAxis(pivotY, 1);
            transformer.pivotY = pivotY;
            return this;
        }
    }
}
