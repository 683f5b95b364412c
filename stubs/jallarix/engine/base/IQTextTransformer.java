// Stand-in for the native video engine's text transformer callback.
package jallarix.engine.base;

public interface IQTextTransformer {
    String TransformText(String originText, QTextTransformerParam param);
}
