// Stand-in for the native video engine's video import parameter.
package jallarix.engine.base;

public class QVideoImportParam {
}
