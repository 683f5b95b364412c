/*
 * Empty holder class; its private constructor prevents any instance.
 */
package app.ai.segcloth;

public final class SegclothModelUtils {
  private SegclothModelUtils() {
  }
}
