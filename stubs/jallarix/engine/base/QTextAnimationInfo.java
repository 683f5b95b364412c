// Stand-in for the native video engine's text animation info.
package jallarix.engine.base;

public class QTextAnimationInfo {
    private String text;

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
