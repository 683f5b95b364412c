/*
 * Empty holder class; its private constructor prevents any instance.
 */
package app.ai.face;

public final class FaceModelUtils {
  private FaceModelUtils() {
  }
}
