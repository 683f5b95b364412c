package app.subtitle.engine;

/**
 * Receives transform edits for an FObject. The translate offsets are floats named as percentages,
 * while alpha and the layer index are ints.
 */
public interface TransformListener {
    /**
     * Move the FObject
     *
     * @param xPercent the x offset
     * @param yPercent the y offset
     */
    void translate(float xPercent, float yPercent);

    /**
     * scaling the FObject
     *
     * @param scale the scaling factor
     */
    void scale(float scale);

    /**
     * rotating the FObject
     *
     * @param angle the rotation angle
     */
    void rotate(float angle);

    /**
     * set the alpha of FObject
     *
     * @param alpha the alpha value
     */
    void setAlpha(int alpha);

    /**
     * set the layer index
     *
     * @param layerIndex the layer index
     */
    void setLayerIndex(int layerIndex);
}
