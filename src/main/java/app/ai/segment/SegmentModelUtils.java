/*
 * Empty holder class; its private constructor prevents any instance.
 */
package app.ai.segment;

public final class SegmentModelUtils {
  private SegmentModelUtils() {
  }
}
