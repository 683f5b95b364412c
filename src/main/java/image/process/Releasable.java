package image.process;

/**
 * Description : Engine 释放
 */
public interface Releasable {
    /**
     * Frees the engine resource held by the implementation; do not use the object afterwards.
     */
    void release();
}
