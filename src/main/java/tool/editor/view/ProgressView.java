/*
 * The progress UI an implementer supplies: loading state, stage and total progress, cancelability,
 * overlays, a yes/no prompt and reset.
 */
package tool.editor.view;

import android.view.View;

public interface ProgressView {
    void addOverlay(View view);

    void dismissYesNo();

    void hideProgress();

    void reset();

    void setCancelable(boolean flag);

    void setDuration(int duration);

    void setLoading(boolean flag);

    void setProgress(int progress);

    void setStage(int stageIndex);

    void setTotalProgress(int progress);
}
