// Stand-in for the native video engine's session state callback.
package jallarix.engine.base;

public interface IQSessionStateListener {
    int onSessionStatus(QSessionState state);
}
