/*
 * Callbacks for a track being prepared, starting to play, and reporting seek progress.
 */
package music.panel;

import com.selterel.garvotia.module.tool.music.bean.AudioBean;

public interface DownloadListener {

    void onMusicPrepare(AudioBean audioBean,
                        boolean isAutoNext);

    void onMusicPlay(AudioBean audioBean,
                     boolean isAutoNext);

    void onProgressSeek(int seek);
}
