/*
 * Empty holder class; its private constructor prevents any instance.
 */
package app.ai.sytedex;

public final class SytedexModelUtils {
  private SytedexModelUtils() {
  }
}
