// Stand-in for the native video engine's cover title info.
package jallarix.engine.cover;

import jallarix.engine.base.QBubbleTextSource;

public class QTitleInfo {
    public int textstart, textend;
    public QBubbleTextSource bubbleInfo;
}
