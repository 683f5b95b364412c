/*
 * An immutable value made once per report: the constructor stores both fields and the getters only
 * return them, so every new stage or error needs a new object.
 */
package app.editor.module.tool.mast.editor.misc.export;

import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ExportState;

/**
 * One export report of an editor view model: the stage and, for a failure, the engine's error
 * code (0 otherwise).
 */
public class ExportStateData {
    private final ExportState state;
    private final long errorCode;

    public ExportStateData(ExportState state, long errorCode) {
        this.state = state;
        this.errorCode = errorCode;
    }

    public ExportState getState() {
        return state;
    }

    public long getErrorCode() {
        return errorCode;
    }
}
