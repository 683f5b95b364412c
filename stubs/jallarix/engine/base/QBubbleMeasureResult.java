// Stand-in for the native video engine's bubble text measure result.
package jallarix.engine.base;

public class QBubbleMeasureResult {
    public int bubbleW, bubbleH, textLines;
}
