// Stand-in for the native video engine's text transformer parameter.
package jallarix.engine.base;

public class QTextTransformerParam {
    public int mType;
    public Object mParam;
}
