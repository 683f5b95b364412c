// Stand-in for the native video engine's PCM extraction callback.
package jallarix.engine.base.pcm;

public interface QPCMEListener {
    void onCallback(QPCMECallbackData data);
}
