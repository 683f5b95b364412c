// Stand-in for the native video engine's bubble text source (a text sticker's content).
package jallarix.engine.base;

import jallarix.utils.QPoint;
import jallarix.utils.QRect;

public class QBubbleTextSource {
    public class QTextExtraEffect {
        public boolean enableEffect;
        public float shadowBlurRadius, shadowXShift, shadowYShift, strokeWPercent;
        public int shadowColor, strokeColor;
    }

    public int textColor, textAlignment;
    public boolean horizontalReversal, verticalReversal;
    public float rotateAngle;
    public String text, auxiliaryFont;
    private int bgColor, transparency;
    private QPoint rotateCenter;
    private QRect textRegion;
    public long bubbleTemplateID;
    public QTextExtraEffect tee;

    public QBubbleTextSource() { }

    public QBubbleTextSource(int bgColor, boolean horizontalReversal, boolean verticalReversal, float rotateAngle,
                             QPoint rotateCenter, QRect textRegion, int transparency, int textColor,
                             String text, long bubbleTemplateID, String auxiliaryFont) {
        this.bgColor = bgColor; this.horizontalReversal = horizontalReversal; this.verticalReversal = verticalReversal;
        this.rotateAngle = rotateAngle; this.rotateCenter = rotateCenter; this.textRegion = textRegion;
        this.transparency = transparency; this.textColor = textColor; this.text = text;
        this.bubbleTemplateID = bubbleTemplateID; this.auxiliaryFont = auxiliaryFont;
    }

    public long getBubbleTemplateID() { return bubbleTemplateID; }
    public boolean getHorizontalReversal() { return horizontalReversal; }
    public boolean getVerticalReversal() { return verticalReversal; }
    public float getRotateAngle() { return rotateAngle; }
    public int getTextColor() { return textColor; }
    public String getText() { return text; }
}
