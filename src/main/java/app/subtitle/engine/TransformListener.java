package app.subtitle.engine;

/**
 * Receives transform edits for the selected FObject. The translate offsets are floats named as
 * percentages, while the start and end times are ints (ms).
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
     * set the end time of FObject
     *
     * @param endTime the end time
     */
    void setEndTime(int endTime);

    /**
     * set the start time of FObject
     *
     * @param startTime the start time
     */
    void setStartTime(int startTime);
}
