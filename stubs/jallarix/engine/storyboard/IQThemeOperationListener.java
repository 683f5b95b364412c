// Stand-in for the native video engine's theme operation callback.
package jallarix.engine.storyboard;

public interface IQThemeOperationListener {
    int onThemeOperation(QThemeOperation operation);
}
