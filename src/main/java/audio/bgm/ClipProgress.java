/*
 * Progress counters for one clip job, with a remaining count clamped at zero and a playable check.
 */
package audio.bgm;

import app.asset.FileUtils;

public class ClipProgress {
    public String name;
    public String filePath;
    public int totalCount;
    public int doneCount = 0;
    public int durationMs;
    public String tag;

    /**
     * Never negative: totalCount 5 with doneCount 7 gives 0.
     */
    public int getRemainingCount() {
        int remainingCount = totalCount - doneCount;
        if (remainingCount < 0) {
            remainingCount = 0;
        }
        return remainingCount;
    }

    public boolean isPlayable() {
        return FileUtils.isFilePath(filePath) && (totalCount>doneCount);
    }
}
