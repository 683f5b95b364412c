/*
 * Empty holder class; its private constructor prevents any instance.
 */
package app.ai.segment.base;

public final class SegmentBaseModelUtils {
  private SegmentBaseModelUtils() {
  }
}
