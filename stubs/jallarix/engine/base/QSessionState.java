// Stand-in for the native video engine's session state, as reported to IQSessionStateListener (status 1 ready, 2 running, 3 paused, 4 stopped).
package jallarix.engine.base;

public class QSessionState {
    public String strUserData;
    public int aPrcErr, vDecErr, vPrcErr, openglErr;
    private final int status, errorCode, currentTime, duration;

    public QSessionState(int status, int errorCode, int currentTime, int duration) {
        this.status = status; this.errorCode = errorCode; this.currentTime = currentTime; this.duration = duration;
    }

    public int getStatus() { return status; }
    public int getErrorCode() { return errorCode; }
    public int getCurrentTime() { return currentTime; }
    public int getDuration() { return duration; }
}
