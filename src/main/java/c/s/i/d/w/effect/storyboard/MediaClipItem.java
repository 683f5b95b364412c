/*
 * Wraps one media entry of a project's data as a ProjectItem, exposing its file path and father
 * type.
 */
package c.s.i.d.w.effect.storyboard;

import jallarix.engine.storyboard.QProjectData;

public class MediaClipItem extends ProjectItem {

    private QProjectData.QProjectMediaInfo mediaInfo;

    public MediaClipItem(QProjectData.QProjectMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    @Override
    public String getPath() {
        // A null media info gives an empty path and a father type of 0 instead of throwing.
        if (mediaInfo == null) {
            return "";
        }
        return mediaInfo.strFilePath;
    }

    public int getFatherType() {
        if (mediaInfo == null) {
            return 0;
        }
        return mediaInfo.nFatherType;
    }
}
