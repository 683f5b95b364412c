/*
 * Declares a view fed audio beans and told when one is used.
 */
package music.panel;

import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import java.util.List;

public interface MusicRecommendView {
    void setAudioDataSource(List<AudioBean> data);

    void onAudioUsed(AudioBean audio);
}
