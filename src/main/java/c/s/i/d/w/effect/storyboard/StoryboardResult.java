/*
 * Holds the outcome of creating, loading or saving a storyboard: a client error code, an engine
 * error code, the storyboard itself and warning flags set during loading.
 */
package c.s.i.d.w.effect.storyboard;

import jallarix.engine.storyboard.QStoryboard;

public class StoryboardResult {

    /**
     * Client codes count up from this base: 101 project missing, 102 load failed, 103 save failed,
     * 104 unknown.
     */
    private static int ERROR_BASE = 100;
    private final static int ERROR_NONE = 0;
    public static int ERROR_PROJECT_MISSING = ERROR_BASE + 1;
    public static int ERROR_LOAD_FAILED = ERROR_BASE + 2;
    public static int ERROR_SAVE_FAILED = ERROR_BASE + 3;
    public static int ERROR_UNKNOWN = ERROR_BASE + 4;

    public int clientErrorCode = ERROR_NONE;
    public int engineErrorCode = ERROR_NONE;
    public String userData = "";
    public QStoryboard storyboard;
    public boolean templateMissing;
    public boolean sessionFlag;
    public String projectPath;

    /**
     * Success needs both codes at 0; templateMissing and sessionFlag do not affect it.
     */
    public boolean isSuccess() {
        return clientErrorCode == ERROR_NONE && engineErrorCode == ERROR_NONE;
    }

    @Override
    public String toString() {
        return "QEStoryBoardResult{" +
                "clientErrorCode=" + clientErrorCode +
                ", engineErrorCode=" + engineErrorCode +
                ", qStoryBoard=" + storyboard +
                ", templateMissing=" + templateMissing +
                ", prjPath=" + projectPath +
                '}';
    }
}
