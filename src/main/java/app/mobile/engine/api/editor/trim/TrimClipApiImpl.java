/*
 * Trims the first clip of the storyboard that the request supplies. setTrimRange stores start and
 * end, writes the range onto the clip, has the engine re-apply the data clip and seeks the player
 * to zero. getRange and getTrimOutParams read the range back from the clip. applyTrim uses the
 * stored start and end from the last setTrimRange to set the total progress and notify each
 * TrimListener in the Output.
 */
package app.mobile.engine.api.editor.trim;

import com.lorlavia.mobile.tools.service.tool.trim.bean.TrimOutParams;
import com.selterel.mobile.engine.Output;

import java.util.Iterator;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;

public class TrimClipApiImpl implements TrimClipApi {

    private static final String TAG = "ClipAPIImpl";

    private int startTime;
    private int endTime;
    private TrimRequest request;
    private Output<TrimListener> output = new Output<TrimListener>();

    public TrimClipApiImpl(TrimRequest request) {
        this.request = request;
    }


    @Override
    public void setTrimRange(int start, int end) {
        startTime = start;
        endTime = end;
        QStoryboard storyboard = request.getStoryboard();
        QClip clip = storyboard.getClip(0);
        // QRange holds a start and a length, so start 1000 and end 5000 give QRange(1000, 4000).
        QRange range = new QRange(start, end - start);
        // 12292: trim range of the clip
        clip.setProperty(12292, range);
        request.getPlayerApi().getEngineWork().applyEffect(storyboard.getDataClip(), 11, null);
        request.getPlayerApi().getPlayerControl().seekTo(0);
    }

    @Override
    public Output<TrimListener> getOutput() {
        return output;
    }

    @Override
    public QRange getRange() {
        QStoryboard storyboard = request.getStoryboard();
        if (storyboard != null) {
            QClip clip = storyboard.getClip(0);
            return (QRange) clip.getProperty(12292);
        }
        return null;
    }

    @Override
    public TrimOutParams getTrimOutParams() {
        QStoryboard storyboard = request.getStoryboard();
        if (storyboard == null) {
            return null;
        }
        QClip clip = storyboard.getClip(0);
        if (clip == null) {
            return null;
        }
        QRange range = (QRange) clip.getProperty(12292);
        // 12290: media source of the clip
        QMediaSource source = (QMediaSource) clip.getProperty(12290);
        String originalFilePath = (String) source.getSource();
        // Converts back to an end time: a range of (1000, 4000) gives start 1000 and end 5000.
        return new TrimOutParams(originalFilePath, range.get(0), range.get(0) + range.get(1), null, 0, false, false);
    }

    @Override
    public void applyTrim() {
        // Before any setTrimRange call, both times are zero, so the progress total is 0.
        int duration = endTime - startTime;
        request.getDataApi().getBasicData().setTotalProgress(duration);
        Iterator<TrimListener> iterator = output.iterator();
        while (iterator.hasNext()) {
            TrimListener listener = iterator.next();
            listener.onRangeChanged(startTime, endTime);
        }

    }
}
